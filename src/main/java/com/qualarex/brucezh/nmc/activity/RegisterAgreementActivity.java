/*
 * Displays the registration agreement layout under a red status bar with its own title. Its back
 * action simply defers to BaseActivity.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.view.View;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.CommonUtils;

public class RegisterAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        setTitle(getString(R.string.title_agreement));
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
    }
}
