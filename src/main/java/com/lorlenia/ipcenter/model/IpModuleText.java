/*
 * Styled text: the text itself with a colour string, an int size and an alignment string. Nothing
 * is parsed or checked here, so any colour or alignment string is stored exactly as given.
 */
package com.lorlenia.ipcenter.model;

public class IpModuleText {
    private String txt;
    private String color;
    private int size;
    private String align;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }
}
