package com.qualarex.brucezh.nmc.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qualarex.brucezh.nmc.R;

/**
 * Marks the agreement link of the register screen: red and underlined. The TextView that holds
 * it opens the agreement on its own click, so a tap on the span adds nothing to that.
 */
public class MyUnderlineSpan extends ClickableSpan {

    private final int mColor;

    /**
     * @param context context for the link colour
     * @param text    the whole text the span is set on
     */
    public MyUnderlineSpan(Context context, String text) {
        mColor = ContextCompat.getColor(context, R.color.red_bg);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
    }
}
