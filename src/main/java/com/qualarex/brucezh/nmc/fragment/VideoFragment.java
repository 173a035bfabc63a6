/*
 * Shows a list of subject videos in a RecyclerView and opens ActivitySubjectInfo for a tapped
 * item. On attach the fragment registers itself with the host ActivitySubjects as page listener.
 * Creating the view loads nothing: the list is fetched when page 0 is selected, on
 * pull-to-refresh, or when a "RefreshVideo" broadcast reaches the host. Each non-null response
 * replaces mVideoList and gets a new layout manager and adapter, so clicked positions index the
 * same list the adapter shows.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.ActivitySubjectInfo;
import com.qualarex.brucezh.nmc.activity.ActivitySubjects;
import com.qualarex.brucezh.nmc.adapter.SubVideoAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.SubjectCall2;
import com.qualarex.brucezh.nmc.server.response.SubjectRes2;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VideoFragment extends Fragment implements SubVideoAdapter.OnVideoClickListener, ActivitySubjects.OnPageSelectedListener {

    private ActivitySubjects mActivity;
    private RecyclerView rvVideoContainer;
    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    private List<SubjectRes2.SubjectBean> mVideoList;
    private View rootView;
    private BroadcastReceiver refreshBroadcast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (ActivitySubjects) getActivity();
        // Selecting page 0 on the host is what triggers a load, through onPageSelected.
        mActivity.setOnPageSelectedListener(this);
    }

    public VideoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        init();
        initView();
        initPtr();
        // The broadcast receiver is registered last, after the views that its reload writes to are
        // bound.
        handleRefresh();
        return rootView;
    }

    private void init() {
        mActivity = (ActivitySubjects) getActivity();
        mVideoList = new ArrayList<>();
    }

    private void initView() {
        rvVideoContainer = (RecyclerView) rootView.findViewById(R.id.rv_video_container);
        ptrClassicFrameLayout = (PtrClassicLayoutCompat) rootView.findViewById(R.id.ptr_subjects_video);
    }

    private void initPtr() {
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, getContext());

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 1500 ms a request is started and the header is closed at once, without
                // waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoRequest();
                        ptrClassicFrameLayout.refreshComplete();
                        if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        }
                    }
                }, 1500L);
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more fetches nothing: the footer is closed at once and the list stays as it
                // is.
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    private void videoRequest() {
        LoadDialog.show(mActivity);
        // Errors show a toast; a null response keeps the current list and adapter.
        mActivity.getAction().getSubjects(20, new SubjectCall2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mActivity);
                ToastUtil.shortToast(mActivity, "获取视频列表失败");
            }

            @Override
            public void onResponse(List<SubjectRes2.SubjectBean> response, int id) {
                LoadDialog.dismiss(mActivity);
                if (response != null) {
                    showVideo(response);
                }
            }
        });
    }

    private void showVideo(List<SubjectRes2.SubjectBean> response) {
        // The old list is emptied before the reference moves to the response; the previous adapter
        // still holds that old list, so it shows nothing until the new adapter is set below.
        mVideoList.clear();
        mVideoList = response;
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setAutoMeasureEnabled(true);
        rvVideoContainer.setLayoutManager(manager);
        SubVideoAdapter adapter = new SubVideoAdapter(mActivity, mVideoList, this);
        rvVideoContainer.setAdapter(adapter);
    }

    @Override
    public void onVideoClick(View view, int position) {
        Intent intent = new Intent(mActivity, ActivitySubjectInfo.class);
        // The position comes from the adapter built over mVideoList, so both index the same list;
        // the bean goes under "subjectInfo" and subjectType is fixed at 7.
        intent.putExtra("subjectInfo", mVideoList.get(position));
        intent.putExtra("subjectType", 7);
        startActivity(intent);
    }

    @Override
    public void onPageSelected(int position) {
        // Only the first page triggers a reload, and it does so on every selection of that page.
        if (position == 0) {
            videoRequest();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing also empties the list held by the current adapter.
        if (mVideoList!=null) {
            mVideoList.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives on the host, so it is removed when the fragment is destroyed rather
        // than with its view.
        mActivity.unregisterReceiver(refreshBroadcast);
    }

    /**
     * Any "RefreshVideo" broadcast reaching the host activity reloads the list. The receiver is
     * registered on the activity, not on the fragment's view; a new view replaces the receiver of
     * the one before.
     */
    private void handleRefresh() {
        if (refreshBroadcast != null) {
            mActivity.unregisterReceiver(refreshBroadcast);
        }
        final IntentFilter filter = new IntentFilter("RefreshVideo");
        refreshBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                videoRequest();
            }
        };
        mActivity.registerReceiver(refreshBroadcast, filter);
    }

}
