/*
 * Shows a static screen from activity_label_description, titled with the title_label string, with
 * the status bar colored red_bg through CommonUtils.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.CommonUtils;

public class LabelDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_description);
        init();
    }

    private void init() {
        setTitle(getString(R.string.title_label));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
    }
}
