package com.qualarex.brucezh.nmc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.base.AppManager;
import com.qualarex.brucezh.nmc.server.NmcAction;

/**
 * Base of the app's screens: a title bar (back | title | right icon or text) above the screen's own
 * layout, the shared API client, and registration with AppManager.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected NmcAction action;

    private RelativeLayout rlTitleBar;
    private TextView tvTitleMiddle;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private FrameLayout flContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        action = new NmcAction(this);
        super.setContentView(R.layout.activity_base);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        ImageView ivTitleLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        tvTitleMiddle = (TextView) findViewById(R.id.tv_title_bar_middle);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_bar_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_bar_right);
        flContent = (FrameLayout) findViewById(R.id.fl_base_content);
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        };
        ivTitleRight.setOnClickListener(rightListener);
        tvTitleRight.setOnClickListener(rightListener);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Puts the screen's layout under the title bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        flContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, flContent, true);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        tvTitleMiddle.setText(title);
    }

    public void setTvMiddleTitleText(String text) {
        tvTitleMiddle.setText(text);
    }

    public NmcAction getAction() {
        return action;
    }

    /**
     * Shows or hides the whole title bar.
     */
    public void setHeadVisibility(int visibility) {
        rlTitleBar.setVisibility(visibility);
    }

    /**
     * Shows or hides the right-hand title icon.
     */
    public void setRightVisibility(int visibility) {
        ivTitleRight.setVisibility(visibility);
    }

    public TextView getTvTitleMiddle() {
        return tvTitleMiddle;
    }

    public ImageView getIvTitleRight() {
        return ivTitleRight;
    }

    public TextView getTvTitleRight() {
        return tvTitleRight;
    }

    /**
     * The back arrow: closes the screen.
     */
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * The right icon or text; does nothing unless a screen overrides it.
     */
    public void onRightClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
