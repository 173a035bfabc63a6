/*
 * Shows a pull-to-refresh list of news items fetched through action.queryNews2 with the fixed
 * argument 4. Pull-to-refresh, load-more and any ObserverManager broadcast all call
 * currentNewsRequest. Each successful response replaces both the list and its adapter. The
 * observer is registered in initView and removed in onDestroy. Tapping a row hands the bean at
 * that position to CommonUtils.putInfoDetailData2.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.NewsAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.NewsCallback2;
import com.qualarex.brucezh.nmc.server.response.NewsRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CurrentNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lvCurrentNews;
    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    private List<NewsRes.NewsBean> currentNewsBeanList;
    private NewsAdapter currentNewsAdapter;
    /**
     * Page counter: the pull-refresh path resets it to 1 and each load-more adds one.
     */
    private int pageNum = 1;

    /**
     * Set true by the delayed refresh runnable and false by load-more, so currentNewsRequest knows
     * whether to reset pageNum.
     */
    private boolean isRefresh = false;
    /**
     * Static handle to the most recently created instance, assigned in init; nothing in this class
     * clears it.
     */
    public static CurrentNewsActivity newsActivity;
    private ObserverListener observerListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_news);

        init();
        initView();
        // Must run after initView, because it configures ptrClassicFrameLayout, which initView
        // looks up.
        initPtrFrameLayout();
    }

    private void init() {
        newsActivity = this;
        setTitle(getString(R.string.info_current_news));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
    }

    private void initView() {
        lvCurrentNews = (ListView) findViewById(R.id.lv_loading_more);
        lvCurrentNews.setOnItemClickListener(this);

        ptrClassicFrameLayout = (PtrClassicLayoutCompat) findViewById(R.id.frame_list_current_news);
        // Reload the news whenever an observer update is broadcast
        observerListener = new ObserverListener() {
            @Override
            public void observerUpData(int fromType) {
                currentNewsRequest();
            }
        };
        // The matching remove in onDestroy drops the manager's reference to this activity's
        // anonymous listener.
        ObserverManager.getInstance().add(observerListener);
    }

    /**
     * Shows the loading dialog, and both callback paths dismiss it again.
     */
    public void currentNewsRequest() {
        LoadDialog.show(mContext);
        if (isRefresh) {
            pageNum = 1;
        }
        action.queryNews2(4, new NewsCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }

            @Override
            public void onResponse(List<NewsRes.NewsBean> response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    // The response replaces the list instead of appending to it, so after a
                    // load-more only the latest response is shown. onItemClick reads this same
                    // list, so its positions match the new adapter.
                    currentNewsBeanList = response;
                    currentNewsAdapter = new NewsAdapter(mContext, currentNewsBeanList);
                    lvCurrentNews.setAdapter(currentNewsAdapter);
                }
            }
        });

    }

    private void initPtrFrameLayout() {
        // Starts empty, so onItemClick's size check fails until the first response arrives.
        currentNewsBeanList = new ArrayList<>();

        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, mContext);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 1500 ms on the main thread before sending the request. refreshComplete
                // runs as soon as the request is sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        currentNewsRequest();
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
                isRefresh = false;
                pageNum++;
                currentNewsRequest();
                // Ends the load-more indicator right after dispatch; the response is handled later
                // in the callback.
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into the list that built the current
        // adapter.
        if (currentNewsBeanList != null && currentNewsBeanList.size() > 0) {
            NewsRes.NewsBean newsBean = currentNewsBeanList.get(position);
            CommonUtils.putInfoDetailData2(mContext, newsBean);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (observerListener != null) {
            ObserverManager.getInstance().remove(observerListener);
        }
    }
}
