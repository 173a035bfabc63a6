/*
 * Lists help requests fetched from the server and opens a detail screen for a tapped row. It also
 * plays a row's first voice clip with a countdown shown in that row. Lists are loaded on
 * pull-to-refresh and on RefreshEvent posts received through EventBus while the view exists, and
 * the public showData can also install one. Play state is shared across all rows: tvTime and
 * tvPlay point at the last clicked row's views, and pause and duration control what onTick and
 * onFinish write there.
 */
package com.qualarex.brucezh.nmc.fragment;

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
import com.qualarex.brucezh.nmc.adapter.InteractionHelpAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.InteracHelpCallback;
import com.qualarex.brucezh.nmc.server.response.InteracHelpRes;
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

public class OptionAppealFragment extends Fragment implements InteractionHelpAdapter.InteractHelpItemClickListener, RecordPlayUtil2.OnTimeCountDownListener {
    private RecyclerView rvHelpList;
    private View rootView;

    private InteractionOnlineActivity mActivity;
    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    private Context mContext;

    private static final String TAG = OptionAppealFragment.class.getSimpleName();
    /**
     * Starts at 0, so the first click on any row other than 0 also redraws row 0.
     */
    private int lastPosition;
    private List<InteracHelpRes.DataBean> mDataList;
    private InteractionHelpAdapter mAdapter;
    private TextView tvTime, tvPlay;
    /**
     * Set when the user stops playback, so that later ticks and the finish callback leave the time
     * text alone.
     */
    private boolean pause;
    /**
     * The clip length as a whole-seconds string, written back to the time view when playback
     * finishes.
     */
    private String duration;
    /**
     * Created with this fragment as its listener, so its countdown calls onTick and onFinish here.
     */
    private final RecordPlayUtil2 recordPlayUtil = new RecordPlayUtil2(this);

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_request_help, container, false);
        init();
        initView();
        initPtrFrameLayout();
        return rootView;
    }

    private void init() {
        mContext = getContext();
        mActivity = (InteractionOnlineActivity) getActivity();
        // EventBus throws when the same object registers twice, so this check lets init run again
        // for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDataList = new ArrayList<>();
    }

    private void initView() {
        rvHelpList = rootView.findViewById(R.id.rv_help_list);
    }

    private void initPtrFrameLayout() {
        ptrClassicFrameLayout = rootView.findViewById(R.id.ptr_help_list_container);
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, mContext);
        // Load-more is only triggered explicitly, not by scrolling to the end.
        ptrClassicFrameLayout.setAutoLoadMoreEnable(false);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Reloads after a 1500 ms delay. refreshComplete follows as soon as the request is
                // sent, not when its response arrives.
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
        mActivity.getAction().getSubmitHelps(new InteracHelpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, R.string.get_help_list_fail);
            }

            @Override
            public void onResponse(List<InteracHelpRes.DataBean> response, int id) {
                LoadDialog.dismiss(mContext);
                // A null or empty response keeps the rows already shown.
                if (response != null && response.size() > 0) {
                    showData(response);
                }
            }
        });
    }

    public void showData(List<InteracHelpRes.DataBean> dataList) {
        // The old list is emptied before the field is pointed at the new one. The adapter gets
        // that same reference, so onItemClick and onPlayClick index the rows on screen.
        mDataList.clear();
        mDataList = dataList;
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvHelpList.setLayoutManager(manager);
        mAdapter = new InteractionHelpAdapter(this, mDataList);
        rvHelpList.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent detail = new Intent(mContext, InteractionDetailActivity.class);
        detail.putExtra("Interaction", InteractionDetailActivity.FLAG_FROM_HELP);
        detail.putExtra("data", mDataList.get(position));
        startActivity(detail);
    }

    @Override
    public void onPlayClick(View view, TextView play, int position) {
        // view is the row's time text and play is its play/pause label. Both are kept for the
        // timer callbacks.
        tvTime = (TextView) view;
        tvPlay = play;
        InteracHelpRes.DataBean bean = mDataList.get(position);
        List<String> voices = mDataList.get(position).getVoiceUrl();
        // Rows without a voice clip only update lastPosition.
        if (voices != null && voices.size() > 0) {
            // The previous row is redrawn with a payload when another row is clicked.
            if (mAdapter != null && lastPosition != position) {
                mAdapter.notifyItemChanged(lastPosition, lastPosition);
            }
            // The label text decides the toggle: if it shows the play string, the first clip
            // starts; any other text stops playback.
            if (play.getText().toString().equals(getString(R.string.play))) {
                pause = false;
                duration = bean.getDuration();
                recordPlayUtil.startPlay((TextView) view, voices.get(0), bean.getDuration());
                play.setText(getString(R.string.pause));
            } else {
                pause = true;
                recordPlayUtil.stopPlay();
                play.setText(getString(R.string.play));
            }
        }
        lastPosition = position;
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // A new help request or a reply to one reloads the list. Other codes are ignored.
        if (event.getRefreshCode() == RefreshEvent.REFRESH_HELP || event.getRefreshCode() == RefreshEvent.REFRESH_GRID_LIST)
            initData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init, so events stop arriving once the view is gone.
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

    @Override
    public void onTick(long millisUntilFinished) {
        if (!pause) {
            // Remaining milliseconds are cut to whole seconds. For example, 8400 ms gives 8, shown
            // as 00:08.
            tvTime.setText(getFormatTime(millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (!pause) {
            tvTime.setText(getFormatDuration(duration));
        }
        // The play label is restored whether or not the user paused.
        tvPlay.setText(getString(R.string.play));
    }

    private String getFormatTime(long time) {
        // Prints the seconds after a fixed 00: minute part and pads single digits, so 7 gives
        // 00:07 and 42 gives 00:42.
        return time < 10 ? "00:0" + time : "00:" + time;
    }

    public static String getFormatDuration(String duration) {
        // The duration is parsed only to decide padding: "5" gives 00:05 and "30" gives 00:30. A
        // non-numeric string throws NumberFormatException.
        return Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration;
    }
}
