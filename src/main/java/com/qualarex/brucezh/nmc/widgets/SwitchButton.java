package com.qualarex.brucezh.nmc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off toggle; a tap flips it and calls its OnCheckedChangeListener.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
