/*
 * Builds a new sign-in dialog and shows it on each call to showDialog. What closing does is left
 * to the caller, through DialogCallBack.
 */
package com.qualarex.brucezh.nmc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;

/**
 * The daily sign-in popup: the day's tip text and the number of days signed in.
 */
public class AttendDialog {

    public void showDialog(Activity activity, String content, int days, final DialogCallBack callBack) {
        final Dialog dialog = new Dialog(activity, R.style.TipDialog);
        dialog.setContentView(R.layout.dialog_attend);
        // Only touches outside the dialog are ignored; the dialog stays cancelable, so the back
        // key still closes it without calling the callback.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_attend_days)).setText(activity.getString(R.string.attend_dialog_days, days));
        ((TextView) dialog.findViewById(R.id.tv_attend_content)).setText(content);
        dialog.findViewById(R.id.btn_attend_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is handed to the callback, which must dismiss it; nothing here
                // dismisses it, so otherwise it stays on screen.
                callBack.cancel(dialog);
            }
        });
        dialog.show();
    }

    public interface DialogCallBack {
        void cancel(Dialog dialog);
    }
}
