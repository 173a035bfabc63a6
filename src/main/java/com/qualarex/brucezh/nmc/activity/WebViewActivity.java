package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.CommonUtils;

/**
 * Opens the "url" extra (a link tapped in rich text) in a WebView. Links stay inside; back closes
 * the screen.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getString(R.string.web_view_title));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        initWebView();
    }

    private void initWebView() {
        WebView wvContent = (WebView) findViewById(R.id.wv_web_view);
        wvContent.getSettings().setJavaScriptEnabled(true);
        // with a client set, the WebView opens links itself instead of handing them to a browser
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(getIntent().getStringExtra("url"));
    }
}
