/*
 * Shows either a party-anniversary greeting or a birthday greeting in a dialog, chosen by type.
 * One shared instance serves all callers, and each showDialog builds a fresh dialog. The dialog's
 * close button defers to the caller's DialogCallBack.
 */
package com.qualarex.brucezh.nmc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;

/**
 * The greeting popup: type 2 on the anniversary of joining the party (with the join date),
 * otherwise on the member's birthday.
 */
public class BirthDialog {

    public static final int TYPE_BIRTHDAY = 1;
    public static final int TYPE_PARTY = 2;

    /**
     * Is created lazily and keeps no fields, so the shared instance holds no reference to any
     * Activity between calls.
     */
    private static BirthDialog instance;

    /**
     * Creates the instance on the first call; the null check and the assignment are not
     * synchronized.
     */
    public static BirthDialog getInstance() {
        if (instance == null) {
            instance = new BirthDialog();
        }
        return instance;
    }

    public void showDialog(Activity activity, int type, String date, String userName, final DialogCallBack callBack) {
        final Dialog dialog = new Dialog(activity, R.style.TipDialog);
        dialog.setContentView(R.layout.dialog_birth);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_birth_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_birth_content);
        // Only 2 picks the party text; 1 and any other value fall to the birthday text, e.g. type
        // 0 shows a birthday greeting.
        if (type == TYPE_PARTY) {
            tvTitle.setText(R.string.birth_dialog_title_party);
            // The party string is given the name and then the date; the birthday branch passes
            // only the name, so date goes unused there.
            tvContent.setText(activity.getString(R.string.birth_dialog_party, userName, date));
        } else {
            tvTitle.setText(R.string.birth_dialog_title_birthday);
            tvContent.setText(activity.getString(R.string.birth_dialog_birthday, userName));
        }
        dialog.findViewById(R.id.btn_birth_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is up to the callback, since nothing here closes the dialog. The back
                // key still cancels it without calling the callback, because only outside touches
                // were disabled.
                callBack.cancel(dialog);
            }
        });
        dialog.show();
    }

    public interface DialogCallBack {
        void cancel(Dialog dialog);
    }
}
