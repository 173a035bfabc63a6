/*
 * Shows live streams in a two-column grid, fetched once when the view is created, and opens a
 * player for the tapped stream. init must run first because it sets the context and host that the
 * view setup and the request use. The response is stored in mDataList, the list the adapter is
 * given, so a grid position maps to the same object on click. If the saved roles string contains
 * the live-admin role name, a button is shown that opens the live settings screen.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.LivePlayActivity;
import com.qualarex.brucezh.nmc.activity.LiveSettingsActivity;
import com.qualarex.brucezh.nmc.activity.PartyBuildActive;
import com.qualarex.brucezh.nmc.adapter.BaseAdapter;
import com.qualarex.brucezh.nmc.adapter.LiveOnlineListAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.GetLiveListCallback;
import com.qualarex.brucezh.nmc.server.response.GetLiveRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.StartLiveDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LiveOnlineFragment extends Fragment implements BaseAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView rvLiveOnlineList;
    private PartyBuildActive mActivity;
    private Context mContext;
    /**
     * Replaced by the server's list on success. onItemClick indexes it, so it must stay the list
     * the adapter was built from.
     */
    private List<GetLiveRes> mDataList;
    private ImageView ivStartLive;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_online, container, false);

        init();
        initView(root);
        initData();

        return root;
    }

    private void init() {
        mContext = getContext();
        // The host must be a PartyBuildActive, or the cast throws ClassCastException. The request
        // goes through its getAction().
        mActivity = (PartyBuildActive) getActivity();
        mDataList = new ArrayList<>();
    }

    private void initView(View root) {
        rvLiveOnlineList = root.findViewById(R.id.rv_live_online_list);
        ivStartLive = root.findViewById(R.id.iv_start_live);
        // Roles are read from shared preferences with an empty default. Unless the string contains
        // the admin role name, the start-live button keeps its layout visibility and gets no
        // listener.
        String role = (String) UtilSP.get(mContext, "roles", "");
        if (Check.checkStringNotNull(role) && role.contains("直播管理员")) {
            ivStartLive.setVisibility(View.VISIBLE);
            ivStartLive.setOnClickListener(this);
        }
    }

    private void initData() {
        getLiveListRequest();
    }

    private void getLiveListRequest() {
        showLoadingDialog();
        mActivity.getAction().getLiveList(new GetLiveListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                shortToast(R.string.get_live_list_fail);
            }

            @Override
            public void onResponse(List<GetLiveRes> response, int id) {
                dismissLoadingDialog();
                // When this check fails, the grid is left without an adapter and no toast is
                // shown.
                if (Check.checkListNotNull(response)) {
                    mDataList = response;
                    setLiveListAdapter(response);
                }
            }
        });
    }

    private void setLiveListAdapter(List<GetLiveRes> dataList) {
        // Two columns. This runs once per created view, via initData, so each grid receives a
        // single margin decoration.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rvLiveOnlineList.setLayoutManager(manager);
        rvLiveOnlineList.addItemDecoration(new GridMarginDecoration(mContext));
        LiveOnlineListAdapter adapter = new LiveOnlineListAdapter(mContext, dataList, R.layout.item_live_online);
        adapter.setOnItemClickListener(this);
        rvLiveOnlineList.setAdapter(adapter);
    }

    /**
     * Gives every cell the same inset on all four sides. Neighbouring cells are therefore two
     * margins apart, and the outer edge is one margin from the grid.
     */
    private static class GridMarginDecoration extends RecyclerView.ItemDecoration {
        private int margin;
        private Context mContext;

        GridMarginDecoration(Context context) {
            mContext = context;
            // The 5 dp margin is converted to pixels once, from the density of the context passed
            // in.
            margin = dp2px(5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(margin, margin, margin, margin);
        }

        private int dp2px(int dp) {
            // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For
            // example, density 1.5 and 5 dp give 7.5 + 0.5 = 8.0, which becomes 8 px.
            return (int) (mContext.getResources()
                    .getDisplayMetrics().density * dp + 0.5f);
        }
    }


    private void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    private void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

    private void shortToast(int messageId) {
        ToastUtil.shortToast(mContext, messageId);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped stream object is passed to the player under the "live_play" extra.
        Intent intent = new Intent(mContext, LivePlayActivity.class);
        intent.putExtra("live_play", mDataList.get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the start-live button has this listener, so any other id falls through to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.iv_start_live:
                jumpToLiveSettingActivity();
                break;
            default:
                break;
        }
    }

    private void jumpToLiveSettingActivity(){
        Intent liveSettings = new Intent(mContext, LiveSettingsActivity.class);
        startActivity(liveSettings);
    }

    private void showStartLiveDialog() {
        StartLiveDialog dialog = new StartLiveDialog(mActivity);
        dialog.show();
    }
}
