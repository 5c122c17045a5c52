// Stand-in for RichText: renders an HTML string into a TextView with android.text.Html.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    /** Html shows pictures as placeholders and fetches nothing, so nothing is cached. */
    public static void initCacheDir(Context context) {
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    /** No pictures are shown, so none play. */
    public RichText autoPlay(boolean autoPlay) {
        return this;
    }

    /** Links in the text open on tap. */
    public void into(TextView textView) {
        textView.setText(Html.fromHtml(html));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
