/*
 * Shows two-button confirm dialogs through one lazily created shared instance. Each call builds
 * and shows a new AlertDialog with the message and the app's cancel and confirm strings. The
 * callback type passed decides which buttons report back.
 */
package com.qualarex.brucezh.nmc.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qualarex.brucezh.nmc.R;

/**
 * A confirm dialog: the message with "cancel" and "confirm".
 */
public class DialogWithYesOrNoUtils {

    private static DialogWithYesOrNoUtils instance;

    /**
     * The instance is created lazily without locking. It keeps no state, so each showDialog call
     * is independent.
     */
    public static DialogWithYesOrNoUtils getInstance() {
        if (instance == null) {
            instance = new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    /**
     * Confirm calls executeEvent.
     */
    public void showDialog(Context context, String msg, final DialogCallBack callBack) {
        // Cancel has no listener here, so it only closes the dialog. This class never calls
        // executeEditEvent or updatePassword.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.executeEvent();
                    }
                })
                .show();
    }

    /**
     * Cancel calls cancel() and confirm calls confirm(). Closing the dialog with the back key
     * triggers neither button listener.
     */
    public void showDialog(Context context, String msg, final ButtonCallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.cancel();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.confirm();
                    }
                })
                .show();
    }

    /**
     * Implementers must still supply the edit and password methods, though only executeEvent is
     * called from this class.
     */
    public interface DialogCallBack {
        void executeEvent();

        void executeEditEvent(String editText);

        void updatePassword(String oldPassword, String newPassword);
    }

    public interface ButtonCallBack {
        void confirm();

        void cancel();
    }
}
