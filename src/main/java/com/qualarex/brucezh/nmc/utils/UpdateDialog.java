/*
 * Builds and shows the update prompt for a VersionRes. The edition fills the dialog's text, and
 * "later" only dismisses the dialog. "Update now" dismisses it, builds an AppVersionResponse from
 * the download URL, the stored file name plus ".apk", the app name and the edition, and hands it
 * to AppUpdateUtils.init before calling upDate.
 */
package com.qualarex.brucezh.nmc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.AppVersionResponse;
import com.qualarex.brucezh.nmc.server.response.VersionRes;
import com.qualarex.brucezh.nmc.utils.app.AppUpdateUtils;

/**
 * The "new version" prompt: shows the new edition; "update" downloads the APK (saved as
 * fileName + ".apk") and installs it, "later" closes the prompt.
 */
public class UpdateDialog {

    private final String mFileName;

    public UpdateDialog(String fileName) {
        mFileName = fileName;
    }

    public void showDialog(final Activity activity, final VersionRes versionRes) {
        // Each call builds a new Dialog, so every showDialog call shows its own prompt.
        final Dialog dialog = new Dialog(activity, R.style.TipDialog);
        dialog.setContentView(R.layout.dialog_update);
        ((TextView) dialog.findViewById(R.id.tv_update_edition))
                .setText(activity.getString(R.string.update_dialog_edition, versionRes.getEdition()));
        dialog.findViewById(R.id.btn_update_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes before the download is set up.
                dialog.dismiss();
                AppVersionResponse av = new AppVersionResponse();
                av.setUrl(versionRes.getUrl());
                // mFileName is stored without the extension: "nmc" is saved as "nmc.apk".
                av.setApkName(mFileName + ".apk");
                av.setAppName(activity.getString(R.string.app_name));
                av.setVersionName(versionRes.getEdition());
                AppUpdateUtils.init(activity, av, false, false);
                // Called only after init has been given the response above.
                AppUpdateUtils.upDate();
            }
        });
        dialog.show();
    }
}
