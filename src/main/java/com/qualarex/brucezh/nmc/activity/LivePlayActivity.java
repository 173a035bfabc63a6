/*
 * Plays another member's live stream full screen from the GetLiveRes record passed in the intent.
 * init reads the record and starts a TXLivePlayer that draws into playerView. Tapping the video
 * toggles the exit icon, and the exit icon or back both stop playback, detach the view and finish.
 * onDestroy stops the player again if one was created.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.GetLiveRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * INTENT_FLAG selects how init reads the intent, defaulting to FROM_FLAG_LIVE_LIST; FLAG_DATA
     * holds the serialized GetLiveRes to play.
     */
    public static final String INTENT_FLAG = "play";
    public static final int FROM_FLAG_LIVE_LIST = 1;
    public static final String FLAG_DATA = "live_play";

    private int from_flag;
    private Context mContext;
    private GetLiveRes getLiveRes;
    private TXLivePlayer mLivePlayer;

    private TXCloudVideoView playerView;
    private ImageView ivExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_play);

        initView();
        init();
    }

    private void init() {
        mContext = this;
        Intent intent = getIntent();
        from_flag = intent.getIntExtra(INTENT_FLAG, FROM_FLAG_LIVE_LIST);
        switch (from_flag) {
            case FROM_FLAG_LIVE_LIST:
                // The extra must be a GetLiveRes or the cast fails; its getUrl supplies the play
                // address.
                getLiveRes = (GetLiveRes) intent.getSerializableExtra(FLAG_DATA);
                startPlayLive();
                break;
        }
    }

    private void initView() {
        setHeadVisibility(View.GONE);

        playerView = (TXCloudVideoView) findViewById(R.id.video_view);
        ivExit = (ImageView) findViewById(R.id.iv_exit_play);

        ivExit.setOnClickListener(this);
        // The video view is clickable so that tapping it can show or hide the exit icon.
        playerView.setOnClickListener(this);
    }

    private void startPlayLive() {
        //创建player对象
        mLivePlayer = new TXLivePlayer(this);
        //关联player对象与界面view
        mLivePlayer.setPlayerView(playerView);
        // The record's URL is played as an RTMP live stream.
        mLivePlayer.startPlay(getLiveRes.getUrl(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit_play:
                exitPlay();
                break;
            case R.id.video_view:
                // A visible icon becomes GONE; a GONE or INVISIBLE icon becomes VISIBLE.
                boolean flag = ivExit.getVisibility() == View.VISIBLE;
                ivExit.setVisibility(flag ? View.GONE : View.VISIBLE);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed by returning true, and exitPlay does the stopping and finishing
                // itself.
                exitPlay();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    private void exitPlay() {
        mLivePlayer.stopPlay(true);
        mLivePlayer.setPlayerView(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a player that was never created. After exitPlay, stop and detach
        // run a second time here.
        if (Check.checkObjectNotNull(mLivePlayer)){
            mLivePlayer.stopPlay(true);
            mLivePlayer.setPlayerView(null);
        }
    }
}
