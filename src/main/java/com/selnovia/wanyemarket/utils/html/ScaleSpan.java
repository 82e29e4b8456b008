/*
 * Applies a relative text size between the opening and closing scale tags while Html builds its
 * output, by remembering where the tag opened and spanning from there to the closing tag.
 */
package com.selnovia.wanyemarket.utils.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import org.xml.sax.XMLReader;

/** Html tag handler: the text inside a &lt;scale&gt; tag is sized by the factor (1.2 unless given). */
public class ScaleSpan implements Html.TagHandler {
    private final float scale;
    /**
     * Output length when the latest scale tag opened; the closing tag spans from here to the
     * current length.
     */
    private int start;

    public ScaleSpan() {
        this(1.2f);
    }

    public ScaleSpan(float scale) {
        this.scale = scale;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Html passes each tag it does not know to this handler, so every tag other than scale is
        // ignored here.
        if (!"scale".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            start = output.length();
        } else {
            output.setSpan(new RelativeSizeSpan(scale), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
