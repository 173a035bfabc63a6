/*
 * Lets the user pick a new profile portrait and shows it in a circular image view. Tapping the
 * portrait row opens a bottom menu: the confirm button takes a photo with the camera, and the
 * middle button picks an existing image. On Android M and later, the camera path first checks the
 * camera permission. PhotoUtils starts the camera, gallery and crop screens, and their results
 * come back through onActivityResult. It then reports the final URI to the listener set up in
 * setPortraitChangeListener, which stores it in selectUri and loads it into userImage.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.photo.BottomMenuDialog;
import com.qualarex.brucezh.nmc.utils.photo.PhotoUtils;
import com.qualarex.brucezh.nmc.widgets.view.CircleImageView;

/**
 * 功能：修改用户头像
 */

public class UserPortraitActivity extends BaseActivity {

    /**
     * Request code used for both camera permission requests made from showPhotoDialog.
     */
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 101;

    private RelativeLayout rlUserPortrait;
    private CircleImageView userImage, imageView;

    /**
     * Last picture URI with a non-empty path reported by PhotoUtils; it is set only in the result
     * listener.
     */
    private Uri selectUri;
    private PhotoUtils photoUtils;
    private BottomMenuDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protrait);
        initView();
        initListeners();
        // photoUtils is only used after the user taps the row or a result comes back, so creating
        // it last in onCreate is early enough.
        setPortraitChangeListener();
    }

    private void initView() {
        setTitle(R.string.title_user_portrait);

        rlUserPortrait = (RelativeLayout) findViewById(R.id.rl_user_portrait);
        userImage = (CircleImageView) findViewById(R.id.image_circle);

    }

    private void initListeners() {
        rlUserPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
    }

    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(this , new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // A null URI or an empty path is ignored, so the previously shown portrait and
                // selectUri stay as they were.
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    selectUri = uri;
                    ImageLoader.getInstance().displayImage("file://" + uri.getPath() , userImage);
                }

            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showPhotoDialog() {
        // Any menu still on screen is dismissed before a new one replaces the field, so at most
        // one menu shows at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(this);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Runtime permission checks exist only from M on; older versions go straight to
                // takePicture.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // Both denied branches return without taking a picture. If a rationale
                        // should be shown, the permission is requested directly. Otherwise an
                        // alert offers to request it again. Either way the user must tap the
                        // camera option once more after granting.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA} , REQUEST_CODE_ASK_PERMISSIONS);
                            return;
                        }
                        new AlertDialog.Builder(mContext)
                                .setMessage("您需要在设置里打开相机权限。")
                                .setPositiveButton("确认" , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog , int which) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA} , REQUEST_CODE_ASK_PERMISSIONS);
                                    }
                                }).setNegativeButton("取消" , null)
                                .create().show();
                        return;
                    }
                }
                photoUtils.takePicture(UserPortraitActivity.this);
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The gallery path has no permission check here and hands straight to PhotoUtils.
                photoUtils.selectPicture(UserPortraitActivity.this);
            }
        });
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent data) {
        // results of the photo requests are handled by PhotoUtils
        switch (requestCode) {
            case PhotoUtils.INTENT_TAKE:
            case PhotoUtils.INTENT_SELECT:
            case PhotoUtils.INTENT_CROP:
                // Only these request codes go to PhotoUtils. Any other code is ignored here and
                // not passed on.
                photoUtils.onActivityResult(this , requestCode , resultCode , data);
                break;
        }
    }
}
