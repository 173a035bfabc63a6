/*
 * A dialog pinned to the bottom of the screen. The constructor sets its style, layout and window
 * size, and wires cancel to dismiss. Callers attach the photo and album actions.
 */
package com.qualarex.brucezh.nmc.utils.photo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qualarex.brucezh.nmc.R;

/**
 * A menu at the bottom of the screen: take a photo (confirm), pick from the album (middle) and
 * cancel.
 */
public class BottomMenuDialog extends Dialog {

    public BottomMenuDialog(Context context) {
        super(context, R.style.BottomMenuDialogStyle);
        setContentView(R.layout.dialog_bottom_menu);
        // The window spans the full width and wraps its height at the bottom. getWindow can return
        // null, hence the check.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.btn_bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The listener replaces any earlier one and does not close the dialog, so the caller dismisses
     * it if needed.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.btn_bottom_menu_photo).setOnClickListener(listener);
    }

    public void setMiddleListener(View.OnClickListener listener) {
        findViewById(R.id.btn_bottom_menu_album).setOnClickListener(listener);
    }
}
