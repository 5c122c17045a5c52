/*
 * Lists the two request methods, GET and POST, as an enum.
 */
package com.lorlenia.ipcenter.model;

public enum HttpType {
    GET, POST
}
