/*
 * Pairs a required String name with a JSONArray value, comparing and hashing on both fields
 * through the httpclient LangUtils helpers, which accept a null value.
 */
package com.lorlenia.ipcenter.widget;

import cz.msebera.android.httpclient.annotation.Immutable;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.util.LangUtils;

import java.io.Serializable;

import org.json.JSONArray;

@Immutable
public class BasicNameValuePair2 implements Cloneable, Serializable {

    private static final long serialVersionUID = -6437800749411518984L;

    private final String name;
    private final JSONArray value;

    public BasicNameValuePair2(final String name, final JSONArray value) {
        super();
        // Args.notNull rejects a null name, so equals can call name.equals without a check; the
        // value may be null.
        this.name = Args.notNull(name, "Name");
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public JSONArray getValue() {
        return this.value;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (object instanceof BasicNameValuePair2) {
            BasicNameValuePair2 that = (BasicNameValuePair2) object;
            return this.name.equals(that.name)
                    && LangUtils.equals(this.value, that.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = LangUtils.HASH_SEED;
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.value);
        return hash;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares this pair's JSONArray instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
