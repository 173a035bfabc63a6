/*
 * Shows the pioneer passed in the "pioData" serializable extra. The picture is loaded through
 * Universal Image Loader with the app's shared display options, the name is set as plain text and
 * the content is parsed as HTML.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.application.NmcApp;
import com.qualarex.brucezh.nmc.server.response.PioneerRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;

/**
 * 先锋风采: one pioneer ("pioData") with picture, name and text.
 */
public class PioneerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pioneer);
        setTitle(getString(R.string.title_pioneer));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        ImageView ivPhoto = (ImageView) findViewById(R.id.iv_pioneer_photo);
        TextView tvName = (TextView) findViewById(R.id.tv_pioneer_detail_name);
        TextView tvContent = (TextView) findViewById(R.id.tv_pioneer_detail_content);

        // The cast expects the extra to be a PioneerRes.PioneerBean.
        PioneerRes.PioneerBean pioData = (PioneerRes.PioneerBean) getIntent().getSerializableExtra("pioData");
        // Without the extra, every view keeps its layout defaults.
        if (pioData != null) {
            ImageLoader.getInstance().displayImage(pioData.getImageUrl(), ivPhoto, NmcApp.getOptions());
            tvName.setText(pioData.getName());
            // Empty content is skipped, so the layout's own text stays. Otherwise HTML tags in the
            // content render as styled text instead of showing as markup.
            if (!TextUtils.isEmpty(pioData.getContent())) {
                tvContent.setText(Html.fromHtml(pioData.getContent()));
            }
        }
    }
}
