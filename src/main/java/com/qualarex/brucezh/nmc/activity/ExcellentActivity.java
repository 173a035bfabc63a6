/*
 * Lists WorkRes items under the title "更多推荐", paged by cursor. Each request passes the id of the
 * last item received and a page size of count. Pull-to-refresh sends "0" and clears the list when
 * its response arrives. Load-more sends num and appends. A short or empty page turns load-more
 * off, and the next refresh turns it back on. Tapping a row opens WorkStateDetailsActivity with
 * that item.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.WorkFullAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.WorKCall;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ExcellentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lvExcellentActive;
    private PtrClassicLayoutCompat ptrClassicLayoutCompat;
    /**
     * Holds all pages received so far; it is cleared only when a refresh response arrives.
     */
    private List<WorkRes> excellentList = new ArrayList<>();
    /**
     * Read in the response callback, so it reflects whichever trigger, refresh or load-more, ran
     * most recently.
     */
    private boolean isRefresh;
    /**
     * Page size sent with each request. A response shorter than this is treated as the last page.
     */
    private int count = 20;
    /**
     * Id of the last item of the latest non-empty response. It is null before the first one, and
     * load-more sends it as lastid.
     */
    private String num;
    /**
     * Scroll position captured when load-more starts and restored after the adapter is rebuilt. A
     * refresh reuses the last captured value, which starts at 0.
     */
    private int firstVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excellent_active);

        initView();
        initPtrFrameLayout();
    }




    private void initView() {
        setTitle("更多推荐");
        lvExcellentActive = (ListView) findViewById(R.id.lv_excellent_active_more);
        lvExcellentActive.setOnItemClickListener(this);
        ptrClassicLayoutCompat = (PtrClassicLayoutCompat) findViewById(R.id.frame_list_excellent_active);

    }

    private void initPtrFrameLayout() {

        CommonUtils.initPtrFrameLayout(ptrClassicLayoutCompat, mContext);
        ptrClassicLayoutCompat.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        isRefresh = true;
                        // "0" as lastid requests the first page. Load-more is re-enabled because
                        // the list starts over.
                        excellentActiveRequest("0", count);
                        ptrClassicLayoutCompat.refreshComplete();
                        ptrClassicLayoutCompat.setLoadMoreEnable(true);
                    }
                }, 1500);
            }
        });
        ptrClassicLayoutCompat.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                // Captured before the 1500 ms delay, while the list still shows the old rows.
                firstVisiblePosition = lvExcellentActive.getFirstVisiblePosition();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The load-more indicator ends before the request is sent, not after its
                        // response.
                        ptrClassicLayoutCompat.loadMoreComplete(true);
                        isRefresh = false;
                        excellentActiveRequest(num, count);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Shows the loading dialog, and both callback paths dismiss it.
     */
    public void excellentActiveRequest(final String lastid, final int pagesize) {
        LoadDialog.show(mContext);
        action.homeMoreWorkState(lastid, pagesize, new WorKCall() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "onError:" + e.getMessage());

            }

            @Override
            public void onResponse(List<WorkRes> response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null && response.size() > 0) {
                    // Example: a 20-item page whose last id is "57" sets num to "57" and keeps
                    // load-more on. A 12-item page also sets num but turns load-more off.
                    num= response.get(response.size() - 1).getId();
                    if (response.size() < count) {
                        ptrClassicLayoutCompat.setLoadMoreEnable(false);
                    }
                } else {
                    ptrClassicLayoutCompat.setLoadMoreEnable(false);
                }

                // Clearing happens just before adding, so a refresh replaces the rows instead of
                // appending to them.
                if (isRefresh) {
                    excellentList.clear();
                }

                if (response != null) {
                    excellentList.addAll(response);
                }
                // A fresh adapter resets the scroll to the top, which is why setSelection restores
                // firstVisiblePosition.
                WorkFullAdapter excellentAdapter = new WorkFullAdapter(mContext, excellentList);
                lvExcellentActive.setAdapter(excellentAdapter);
                lvExcellentActive.setSelection(firstVisiblePosition);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (excellentList != null && excellentList.size() > 0) {
            if (excellentList != null && excellentList.size() > 0) {
                // The position indexes excellentList directly. The extras carry "from"="dong_tai"
                // and the selected WorkRes under "workRes".
                startActivity(new Intent(mContext, WorkStateDetailsActivity.class).putExtra("from", "dong_tai").putExtra("workRes", excellentList.get(position)));
            }
        }
    }
}
