/*
 * Shows a vertical list of subject entries fetched from the server and opens a detail screen when
 * an entry is tapped. The host ActivitySubjects supplies the network action. Attaching registers
 * this fragment as the host's page listener. Three things run knowledgeRequest: selecting page 2,
 * a "RefreshKnow" broadcast, or a pull-to-refresh. A successful response replaces mKnowledgeList
 * and builds a new adapter over that same list, so click positions index exactly the rows on
 * screen.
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
import com.qualarex.brucezh.nmc.adapter.SubKnowledgeAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.SubjectCall2;
import com.qualarex.brucezh.nmc.server.response.SubjectRes2;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class KnowledgeFragment extends Fragment implements SubKnowledgeAdapter.OnKnowledgeClickListener, ActivitySubjects.OnPageSelectedListener {
    private RecyclerView rvKnowledgeContainer;
    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    /**
     * Holds the rows the current adapter binds. It is replaced by reference on each successful
     * load, so onKnowledgeClick reads the same list the adapter shows.
     */
    private List<SubjectRes2.SubjectBean> mKnowledgeList;
    private ActivitySubjects mActivity;
    private View rootView;
    private BroadcastReceiver refreshBroadcast;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an ActivitySubjects, or the cast throws ClassCastException.
        mActivity = (ActivitySubjects) getActivity();
        mActivity.setOnPageSelectedListener(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        rootView = inflater.inflate(R.layout.fragment_knowledge, container, false);
        // Order matters: init creates the list, and initView finds the views that initPtr and the
        // broadcast-driven reload later use.
        init();
        initView();
        initPtr();
        handleRefresh();
        return rootView;
    }

    private void handleRefresh() {
        // Any broadcast with action "RefreshKnow" triggers a reload. The receiver is registered on
        // the activity here, replacing the one of an earlier view, and unregistered in onDestroy.
        if (refreshBroadcast != null) {
            mActivity.unregisterReceiver(refreshBroadcast);
        }
        IntentFilter filter = new IntentFilter("RefreshKnow");
        refreshBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                knowledgeRequest();
            }
        };
        mActivity.registerReceiver(refreshBroadcast, filter);
    }

    private void init() {
        mActivity = (ActivitySubjects) getActivity();
        mKnowledgeList = new ArrayList<>();
    }

    private void initView() {
        rvKnowledgeContainer = rootView.findViewById(R.id.rv_knowledge_container);
        ptrClassicFrameLayout = rootView.findViewById(R.id.ptr_subject_knowledge);
    }

    private void initPtr() {
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, getContext());
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload starts after 1500 ms. refreshComplete runs right after the request is
                // sent, not when it answers, so the refresh header can close while the loading
                // dialog is still up.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        knowledgeRequest();
                        ptrClassicFrameLayout.refreshComplete();
                        if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        }
                    }
                }, 1500);
            }
        });
        // Load-more reports completion at once without fetching anything, so scrolling to the end
        // adds no rows.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    private void knowledgeRequest() {
        // Both callbacks dismiss the dialog, so it stays up only until the server answers or the
        // call fails.
        LoadDialog.show(mActivity);
        mActivity.getAction().getSubjects(22, new SubjectCall2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mActivity);
                ToastUtil.shortToast(mActivity, "数据获取失败");
            }

            @Override
            public void onResponse(List<SubjectRes2.SubjectBean> response, int id) {
                LoadDialog.dismiss(mActivity);
                // A null response leaves the current rows as they are. An empty list still
                // replaces them with an empty adapter.
                if (response != null) {
                    showKnowledge(response);
                }
            }
        });
    }

    private void showKnowledge(List<SubjectRes2.SubjectBean> response) {
        mKnowledgeList.clear();
        mKnowledgeList = response;
        // Each load builds a fresh layout manager and adapter instead of notifying the existing
        // adapter of changes.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setAutoMeasureEnabled(true);
        rvKnowledgeContainer.setLayoutManager(manager);
        SubKnowledgeAdapter adapter = new SubKnowledgeAdapter(mActivity, mKnowledgeList, this);
        rvKnowledgeContainer.setAdapter(adapter);
    }

    @Override
    public void onKnowledgeClick(View view, int position) {
        Intent intent = new Intent(mActivity, ActivitySubjectInfo.class);
        // The selected entry travels as an extra, so its type must be Parcelable or Serializable
        // for this putExtra overload to apply.
        intent.putExtra("subjectInfo", mKnowledgeList.get(position));
        intent.putExtra("subjectType", 6);
        startActivity(intent);
    }

    @Override
    public void onPageSelected(int position) {
        // Only the tab at index 2 triggers a fetch, and it fetches again every time that tab is
        // reselected.
        if (position == 2) {
            knowledgeRequest();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This empties the list the adapter still references. The next successful load points the
        // field at a new list.
        if (mKnowledgeList != null) {
            mKnowledgeList.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in handleRefresh on the same activity.
        mActivity.unregisterReceiver(refreshBroadcast);
    }
}
