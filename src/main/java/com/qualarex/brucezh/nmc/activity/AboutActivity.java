/*
 * Shows an about page. After the views are bound, it sets the screen title and loads a web page
 * into the WebView, with JavaScript enabled and the app's version name in the query.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.app.AppUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.wv_about)
    WebView wvAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come before initWebView, because wvAbout is only set by this call.
        ButterKnife.bind(this);
        init();
        initWebView();
    }

    private void init() {
        setTitle(getString(R.string.title_about));
    }

    private void initWebView() {
        String version = AppUtils.getVerName(mContext);
        // For example, version name 1.2 gives the query edition=v1.2.
        String webUrl = "http://app.example/AboutUs/index?edition=v" + version;
        wvAbout.getSettings().setJavaScriptEnabled(true);
        wvAbout.loadUrl(webUrl);
    }
}
