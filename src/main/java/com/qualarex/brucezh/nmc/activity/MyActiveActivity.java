/*
 * Shows the activities the member has joined as a list. initData asks the server through
 * action.queryMyActive2, unwraps each AllMyActiveResponse into its ActiveBean and gives the result
 * to a new AllActiveAdapter. onCreate sets up the row tap and registers a receiver for the
 * "RefreshMyActive" broadcast before the first load, and onDestroy unregisters it. listData is
 * shared between the loader and the tap handler, and each load replaces it with a new list.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.AllActiveAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.AllMyActiveCallback;
import com.qualarex.brucezh.nmc.server.response.AllActiveResponse;
import com.qualarex.brucezh.nmc.server.response.AllMyActiveResponse;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的活动: the activities (types 4 and 5) the member signed up for or joined. A tap opens
 * MyActiveDetailActivity; the list reloads on its "RefreshMyActive" broadcast.
 */
public class MyActiveActivity extends BaseActivity {
    private ListView lvMyActive;
    private TextView tvEmpty;
    /**
     * Holds the rows on screen, in the same order. The tap handler indexes it by position, so it
     * must be the list that was last given to the adapter.
     */
    private List<AllActiveResponse.ActiveBean> listData = new ArrayList<>();
    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_active);
        setTitle(getString(R.string.title_my_active));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        lvMyActive = (ListView) findViewById(R.id.lv_my_active);
        tvEmpty = (TextView) findViewById(R.id.tv_my_active_empty);
        lvMyActive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into listData because the adapter is built from that
                // list. The item's id is sent as the "ActivityId" extra.
                startActivity(new Intent(mContext, MyActiveDetailActivity.class)
                        .putExtra("ActivityId", listData.get(position).getId()));
            }
        });
        // Reloads the whole list, with the loading dialog, each time the broadcast arrives.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        // Paired with unregisterReceiver in onDestroy. Moving either call to another lifecycle
        // step would leave the registration unbalanced.
        registerReceiver(refreshReceiver, new IntentFilter("RefreshMyActive"));
        initData();
    }

    /**
     * Both outcomes dismiss the dialog. On failure, the previous list and adapter stay as they
     * were.
     */
    private void initData() {
        LoadDialog.show(mContext);
        action.queryMyActive2(new AllMyActiveCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }

            @Override
            public void onResponse(List<AllMyActiveResponse> response, int id) {
                LoadDialog.dismiss(mContext);
                // Built fresh on each answer. Entries whose getActivity() is null are skipped, so
                // three responses with one null give two rows.
                listData = new ArrayList<>();
                if (response != null) {
                    for (AllMyActiveResponse myActive : response) {
                        if (myActive.getActivity() != null) {
                            listData.add(myActive.getActivity());
                        }
                    }
                }
                // The empty hint shows only when no rows are left, which includes a null response.
                tvEmpty.setVisibility(listData.size() == 0 ? View.VISIBLE : View.GONE);
                lvMyActive.setAdapter(new AllActiveAdapter(mContext, listData));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }
}
