/*
 * Shows one category of work-state items, chosen by the "flag" extra, as a paged list with
 * pull-to-refresh and load-more. onCreate binds the views, reads the flag and sets the title,
 * installs the refresh handlers and then the item click handler. Both handlers wait 1.5 s and then
 * call initAllData with a type from 0 to 2 mapped from the flag. Each response is appended to
 * workStateMore, the id of its last item is kept in num as the cursor for the next page, and a new
 * adapter is set. Tapping a row opens WorkStateDetailsActivity with that item.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.WorkStateAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.WorkStateCallback;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WorkStateMoreActivity extends BaseActivity {

    @BindView(R.id.lv_work_state_more)
    ListView lvWorkStateMore;

    /**
     * Items from all pages loaded so far; refresh clears it, load-more appends, and a row click
     * indexes it directly, so its order must match the adapter's.
     */
    private List<WorkRes> workStateMore = new ArrayList<>();
    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    /**
     * True while the latest request is a load-more, so the response handler knows to restore the
     * scroll position; refresh sets it back to false.
     */
    private boolean loadMore;
    /**
     * Page size sent with each request; a shorter response marks the last page.
     */
    private int count = 20;
    /**
     * Id of the last item of the latest non-empty page, sent as rowId on load-more; an empty
     * response leaves it unchanged.
     */
    private String num;
    private String flag;
    private TextView more;
    /**
     * Top visible row before a load-more, restored afterwards because replacing the adapter
     * scrolls the list back to the top.
     */
    private int firstVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_state_more);
        // Must follow setContentView so lvWorkStateMore is found; initEvent uses it.
        ButterKnife.bind(this);
        // Runs before initRefresh because both refresh handlers switch on flag.
        initIntent();
        initRefresh();
        initEvent();

    }

    private void initRefresh() {
        ptrClassicFrameLayout = (PtrClassicLayoutCompat) findViewById(R.id.work_more_refresh);
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, mContext);
        //设置刷新加载监听器
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh starts over: clear the list and request the first page with
                        // rowId "0".
                        loadMore = false;
                        if (workStateMore != null && workStateMore.size() > 0) {
                            workStateMore.clear();
                        }
                        // A flag outside the three cases sends no request.
                        switch (flag) {
                            case "PoliticalNews":
                                initAllData(0, "0", count);
                                break;
                            case "TodayJinChang":
                                initAllData(1, "0", count);
                                break;
                            case "PartyFeature":
                                initAllData(2, "0", count);
                                break;
                        }
                        // Called right after the request starts, not when its result arrives, so
                        // the refresh header hides while LoadDialog is still showing.
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }, 1500);

            }
        });

        //设置加载更多的监听器
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Captured before the delay, while the list still shows the rows the user was
                // viewing.
                firstVisiblePosition = lvWorkStateMore.getFirstVisiblePosition();
                loadMore = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The footer is closed before fetching; whether load-more stays enabled is
                        // decided later in onResponse from the page size.
                        ptrClassicFrameLayout.loadMoreComplete(true);
                        switch (flag) {
                            case "PoliticalNews":
                                initAllData(0, num, count);
                                break;
                            case "TodayJinChang":
                                initAllData(1, num, count);
                                break;
                            case "PartyFeature":
                                initAllData(2, num, count);
                                break;
                        }
                    }
                }, 1500);
            }
        });
    }


    private void initEvent() {
        lvWorkStateMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes workStateMore directly; the item is passed as a Serializable
                // extra, with "from" marking where the details screen was opened from.
                startActivity(new Intent(mContext, WorkStateDetailsActivity.class)
                        .putExtra("from", "dong_tai")
                        .putExtra("workRes", (Serializable) workStateMore.get(position)));
            }
        });
    }

    private void initIntent() {
        flag = getIntent().getStringExtra("flag");
        // The flag sets the title here and later selects the request type; a value outside the
        // three cases leaves the title unset.
        switch (flag) {
            case "PoliticalNews":
                getTvTitleMiddle().setText("时事新闻");
                break;
            case "TodayJinChang":
                getTvTitleMiddle().setText("走进南马");
                break;
            case "PartyFeature":
                getTvTitleMiddle().setText("他山之石");
                break;
        }
    }


    /**
     * Shows LoadDialog, requests up to pagesize items of the given type after rowId, and on either
     * outcome dismisses the dialog. On success it appends the items, updates the cursor and
     * load-more state, and replaces the adapter.
     */
    private void initAllData(final int type, String rowId, int pagesize) {
        LoadDialog.show(mContext);
        getAction().workStateData(type, rowId, pagesize, new WorkStateCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }

            @Override
            public void onResponse(List<WorkRes> response, int id) {
                LoadDialog.dismiss(mContext);
                // With count 20, a full page of 20 keeps load-more enabled and sets num to the
                // 20th item's id; a page of 7, or an empty one, disables it.
                if (response!=null && response.size() > 0){
                    if (type == 0) {
                        workStateMore.addAll(response);
                    } else if (type == 1) {
                        workStateMore.addAll(response);
                    } else if (type == 2) {
                        workStateMore.addAll(response);
                    }
                    num = response.get(response.size() - 1).getId();
                    if(response.size()<count){
                        ptrClassicFrameLayout.setLoadMoreEnable(false);
                    }else {
                        ptrClassicFrameLayout.setLoadMoreEnable(true);
                    }
                }else {
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                }
                // The new adapter covers the whole accumulated list, not just this page.
                WorkStateAdapter adapter = new WorkStateAdapter(workStateMore, 1);
                lvWorkStateMore.setAdapter(adapter);
                // Only after a load-more; after a refresh the list stays at the top.
                if(loadMore){
                    lvWorkStateMore.setSelection(firstVisiblePosition);
                }
            }
        });
    }
}
