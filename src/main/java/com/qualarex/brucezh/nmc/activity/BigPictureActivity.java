/*
 * Shows one image full screen, loaded by Universal Image Loader from the "ImageUrl" intent extra
 * with the app's shared display options, and closes on a tap on the picture.
 */
package com.qualarex.brucezh.nmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.application.NmcApp;

/**
 * 查看大图: one picture ("ImageUrl") full screen; a tap closes it.
 */
public class BigPictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar for this window only, so the picture can use the
        // whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_big_picture);
        ImageView ivBigPicture = (ImageView) findViewById(R.id.iv_big_picture);
        // The image loads asynchronously, so the view may appear empty until the download
        // finishes.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("ImageUrl"), ivBigPicture, NmcApp.getOptions());
        ivBigPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole picture is the close target; there is no other control on this screen.
                finish();
            }
        });
    }
}
