/*
 * Shows the advice list for the hosting InteractionOnlineActivity, fetched through the activity's
 * action object on every resume, on pull-to-refresh, on a REFRESH_ADVISES event and on an OK
 * result for request code 0. Each non-empty fetch replaces the list and attaches a fresh adapter.
 * Tapping a row opens InteractionDetailActivity with that row's bean. A row's play button toggles
 * voice playback through one shared RecordPlayUtil2, whose countdown callbacks write into the
 * views of the row tapped last.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.InteractionDetailActivity;
import com.qualarex.brucezh.nmc.activity.InteractionOnlineActivity;
import com.qualarex.brucezh.nmc.adapter.InteractionAdvisesAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.InteracAdvisesCallback;
import com.qualarex.brucezh.nmc.server.response.InteracAdvisesRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.RecordPlayUtil2;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.event.RefreshEvent;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as both the adapter's click listener and recordPlayUtil's countdown listener, so the fields
 * below carry state between taps and callbacks.
 */
public class AdvicesFragment extends Fragment implements InteractionAdvisesAdapter.AdvisesItemClickListener, RecordPlayUtil2.OnTimeCountDownListener {

    private View rootView;
    private Context mContext;

    private RecyclerView rvAdvisesList;
    private PtrClassicLayoutCompat ptrClassicFrameLayout;

    private List<InteracAdvisesRes.DataBean> mDataList;
    private InteractionAdvisesAdapter mAdapter;

    /**
     * Row whose play controls were used last; it starts at 0, and tapping a different row repaints
     * this one.
     */
    private int lastPosition;
    /**
     * Cast in init without a check, so the host must be an InteractionOnlineActivity; every fetch
     * goes through its getAction().
     */
    private InteractionOnlineActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_advises, container, false);
        init();
        initView();
        initPtrFrameLayout();
        return rootView;
    }

    private void init() {
        mContext = getContext();
        mActivity = ((InteractionOnlineActivity) getActivity());
        mDataList = new ArrayList<>();
        // The guard matters because EventBus refuses to register a subscriber that is already
        // registered; onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        rvAdvisesList = ((RecyclerView) rootView.findViewById(R.id.rv_advises_list));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is what fills the list, since onCreateView starts no fetch itself.
        initData();
    }

    private void initPtrFrameLayout() {
        ptrClassicFrameLayout = (PtrClassicLayoutCompat) rootView.findViewById(R.id.ptr_advises_list_container);
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, mContext);
        // There is no paging: the load-more listener below only closes its footer at once.
        ptrClassicFrameLayout.setAutoLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // refreshComplete runs right after the request is sent, 1.5 s after the pull, so
                // the header closes before the response arrives while the LoadDialog covers the
                // wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        ptrClassicFrameLayout.refreshComplete();
                        if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        }
                    }
                }, 1500);
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    private void initData() {
        LoadDialog.show(mContext);
        mActivity.getAction().getSubmitAdvises(new InteracAdvisesCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, R.string.get_advises_list_fail);
            }

            @Override
            public void onResponse(List<InteracAdvisesRes.DataBean> response, int id) {
                LoadDialog.dismiss(mContext);
                // A null or empty response leaves the rows already on screen as they were; the
                // dialog is dismissed either way.
                if (response != null && response.size() > 0) {
                    showData(response);
                }
            }
        });
    }

    public void showData(List<InteracAdvisesRes.DataBean> dataList) {
        // The old list object is emptied before the field points at the new one, and a new layout
        // manager and adapter are attached on every call instead of updating the old adapter.
        mDataList.clear();
        mDataList = dataList;
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvAdvisesList.setLayoutManager(manager);
        mAdapter = new InteractionAdvisesAdapter(mDataList, this);
        rvAdvisesList.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent detail = new Intent(mContext, InteractionDetailActivity.class);
        detail.putExtra("Interaction", InteractionDetailActivity.FLAG_FROM_ADVISES);
        detail.putExtra("data", mDataList.get(position));
        startActivity(detail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    /**
     * Views of the row tapped last; onTick and onFinish write into them, so onPlayClick must set
     * them before playback starts.
     */
    private TextView tvTime, tvPlay;
    private boolean pause; // 播放是否已暂停
    private String duration;
    private final RecordPlayUtil2 recordPlayUtil = new RecordPlayUtil2(this);
    @Override
    public void onPlayClick(View view, TextView play, int position) {
        tvTime = ((TextView) view);
        tvPlay = play;
        InteracAdvisesRes.DataBean bean = mDataList.get(position);
        List<String> voices = bean.getVoiceUrl();
        if (voices != null && voices.size() > 0) {
            // Repaints the previously tapped row, passing its position as the payload, before this
            // row starts or stops.
            if (mAdapter != null && lastPosition != position) {
                mAdapter.notifyItemChanged(lastPosition, lastPosition);
            }
            // The button's current text decides the action, not the pause field: text equal to
            // R.string.play starts the first voice URL, any other text stops playback.
            if (play.getText().toString().equals(getString(R.string.play))) {
                pause = false;
                // 录音的时长
                duration = bean.getDuration();
                recordPlayUtil.startPlay((TextView) view, voices.get(0), bean.getDuration());
                play.setText(getString(R.string.pause));
            } else {
                pause = true;
                recordPlayUtil.stopPlay();
                play.setText(getString(R.string.play));
            }
        }
        // Updated even when the row has no voice, so a later tap on another row still repaints
        // this one.
        lastPosition = position;
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        if (event.getRefreshCode() == RefreshEvent.REFRESH_ADVISES) {
            //刷新列表
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A clip still playing stops with the screen, so its countdown no longer calls back here.
        recordPlayUtil.stopPlay();
    }

    // 录音或放音的回调函数
    @Override
    public void onTick(long millisUntilFinished) {
        // After a stop, ticks no longer touch the time label; millisUntilFinished is cut to whole
        // seconds, e.g. 8900 gives "00:08".
        if (!pause) {
            tvTime.setText(getFormatTime(millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        // After a stop the label keeps the last tick's value, while a natural finish resets it to
        // the full duration; in both cases the play label comes back.
        if (!pause) {
            tvTime.setText(getFormatDuration(duration));
        }
        tvPlay.setText(getString(R.string.play));
    }

    private String getFormatTime(long time) {
        // Pads single digits, e.g. 7 gives "00:07" and 23 gives "00:23"; the value is always
        // placed after "00:".
        return time < 10 ? "00:0" + time : "00:" + time;
    }

    public static String getFormatDuration(String duration) {
        // duration must be a decimal integer string, or parseInt throws NumberFormatException; "5"
        // gives "00:05" and "15" gives "00:15".
        return Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration;
    }
}
