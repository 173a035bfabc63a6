/*
 * Fetches the member's collection on create and again on each "RefreshCollect" broadcast, splits
 * it into video and article lists, and shows one of them in a single ListView. showVideo selects
 * the tab; a tab click sets it and calls showList, which recolours both tabs, swaps in a fresh
 * adapter and toggles the empty label. The row click reads from the same list showList chose, so a
 * position always maps to the list on screen. The receiver registered in handleRefresh is
 * unregistered in onDestroy.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.CollectItemAdapter;
import com.qualarex.brucezh.nmc.adapter.CollectVideoAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.CollectCall2;
import com.qualarex.brucezh.nmc.server.response.CollectRes2;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的收藏：the member's collected tutorials, videos (a tutorial with a video url) and articles on
 * two tabs. A row opens ActivitySubjectInfo; its "RefreshCollect" broadcast reloads the list, so an
 * uncollected tutorial leaves it.
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvVideo;
    private TextView tvArticle;
    private TextView tvEmpty;
    private ListView lvCollect;
    /**
     * Both lists are replaced with new ones on every successful response, never changed in place.
     */
    private List<CollectRes2.CollectBean> videoList = new ArrayList<>();
    private List<CollectRes2.CollectBean> articleList = new ArrayList<>();
    /**
     * True while the video tab is shown.
     */
    private boolean showVideo = true;
    private BroadcastReceiver refreshBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        init();
        initView();
        // The receiver is registered before the first request, so a broadcast arriving during
        // loading starts another request.
        handleRefresh();
        collectRequest();
    }

    private void init() {
        setTitle(getString(R.string.collect_title));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
    }

    private void initView() {
        tvVideo = (TextView) findViewById(R.id.tv_collect_video);
        tvArticle = (TextView) findViewById(R.id.tv_collect_article);
        tvEmpty = (TextView) findViewById(R.id.tv_collect_empty);
        lvCollect = (ListView) findViewById(R.id.lv_collect);

        tvVideo.setOnClickListener(this);
        tvArticle.setOnClickListener(this);
        lvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes whichever list showVideo selects, the same one showList gave
                // the adapter.
                CollectRes2.CollectBean bean = showVideo ? videoList.get(position) : articleList.get(position);
                Intent intent = new Intent(mContext, ActivitySubjectInfo.class);
                intent.putExtra("collectInfo", bean);
                // the same types as VideoFragment (7) and KnowledgeFragment (6)
                intent.putExtra("subjectType", showVideo ? 7 : 6);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collect_video:
                showVideo = true;
                showList();
                break;
            case R.id.tv_collect_article:
                showVideo = false;
                showList();
                break;
        }
    }

    /**
     * On error both lists and the adapter keep whatever the previous load produced.
     */
    private void collectRequest() {
        LoadDialog.show(mContext);
        action.getMyCollect(new CollectCall2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "获取收藏失败！");
            }

            @Override
            public void onResponse(List<CollectRes2.CollectBean> response, int id) {
                LoadDialog.dismiss(mContext);
                // New lists on each response keep a reload from appending duplicates to the
                // previous entries.
                videoList = new ArrayList<>();
                articleList = new ArrayList<>();
                // no collection comes back as null
                if (response != null) {
                    for (CollectRes2.CollectBean bean : response) {
                        // A bean counts as video only when it has a tutorial with a non-empty url;
                        // a bean with no tutorial, or a tutorial without url, goes to articles.
                        if (bean.getTutorial() != null && !TextUtils.isEmpty(bean.getTutorial().getUrl())) {
                            videoList.add(bean);
                        } else {
                            articleList.add(bean);
                        }
                    }
                }
                // Keeps the current tab, so a reload triggered from the detail screen redraws the
                // tab the user was on.
                showList();
            }
        });
    }

    private void showList() {
        // Exactly one tab is coloured red_bg at a time, the one that showVideo selects.
        tvVideo.setTextColor(getResources().getColor(showVideo ? R.color.red_bg : R.color.font_color));
        tvArticle.setTextColor(getResources().getColor(showVideo ? R.color.font_color : R.color.red_bg));
        if (showVideo) {
            lvCollect.setAdapter(new CollectVideoAdapter(mContext, videoList));
        } else {
            lvCollect.setAdapter(new CollectItemAdapter(mContext, articleList));
        }
        List<CollectRes2.CollectBean> shown = showVideo ? videoList : articleList;
        // The label follows the list on screen: with three videos and no articles it shows only on
        // the article tab.
        tvEmpty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void handleRefresh() {
        refreshBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                collectRequest();
            }
        };
        registerReceiver(refreshBroadcast, new IntentFilter("RefreshCollect"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in handleRefresh; without it Android reports the receiver as
        // leaked when the screen is destroyed.
        unregisterReceiver(refreshBroadcast);
    }
}
