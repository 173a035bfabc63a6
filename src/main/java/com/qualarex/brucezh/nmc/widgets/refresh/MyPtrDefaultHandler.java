/*
 * Ends a pull-to-refresh after a fixed pause: when the frame starts refreshing, a delayed task
 * redraws the ranking list from its adapter's current data and then tells the frame layout the
 * refresh is complete.
 */
package com.qualarex.brucezh.nmc.widgets.refresh;

import android.os.Handler;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.qualarex.brucezh.nmc.adapter.IntegralRankingAdapter;

/**
 * Description: Ptr Default Handler
 */

public class MyPtrDefaultHandler extends PtrDefaultHandler {

    private IntegralRankingAdapter rankingAdapter;
    private PtrClassicFrameLayout frameLayout;

    /**
     * Constructor
     *
     * @param frameLayout PtrClassicFrameLayout
     * @param adapter     IntegralRankingAdapter
     */
    public MyPtrDefaultHandler(PtrClassicFrameLayout frameLayout, IntegralRankingAdapter adapter) {
        this.rankingAdapter = adapter;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Handler() binds to the calling thread's Looper, so the task runs on that same thread
        // after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rankingAdapter != null) {
                    rankingAdapter.notifyDataSetChanged();
                }
                // Runs even when no adapter was given, so the header always leaves its refreshing
                // state.
                frameLayout.refreshComplete();
            }
        }, 1500);
    }
}
