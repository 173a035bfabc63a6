package com.qualarex.brucezh.nmc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.ActiveDetailActivity;
import com.qualarex.brucezh.nmc.activity.PartyBuildActive;
import com.qualarex.brucezh.nmc.adapter.AllActiveAdapter;
import com.qualarex.brucezh.nmc.entity.EventBean;
import com.qualarex.brucezh.nmc.server.network.callback.AllActiveCallback;
import com.qualarex.brucezh.nmc.server.response.AllActiveResponse;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 志愿服务: activities of type 5 in a pull-to-refresh list, the twin of OrganizeLifeFragment. The
 * street and sort filters of PartyBuildActive reach it over EventBus too.
 */
public class VolunteerServiceFragment extends Fragment {
    private static final int TYPE_VOLUNTEER = 5;

    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    private ListView lvActive;
    private Context mContext;
    private PartyBuildActive mActivity;
    private List<AllActiveResponse.ActiveBean> listData = new ArrayList<>();

    public VolunteerServiceFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = container.getContext();
        mActivity = (PartyBuildActive) getActivity();
        View rootView = View.inflate(mContext, R.layout.fragment_organize_life, null);
        init(rootView);
        initData();
        initEvent();
        return rootView;
    }

    private void init(View rootView) {
        ptrClassicFrameLayout = (PtrClassicLayoutCompat) rootView.findViewById(R.id.frame_list_active);
        lvActive = (ListView) rootView.findViewById(R.id.lv_ptr_active);
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, mContext);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        LoadDialog.show(mContext);
        mActivity.getAction().filterByActiveType(TYPE_VOLUNTEER, new ActiveListCallback());
    }

    private void initEvent() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }, 1500L);
            }
        });

        lvActive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!TextUtils.isEmpty(listData.get(position).getId())) {
                    startActivity(new Intent(mContext, ActiveDetailActivity.class).putExtra("ActivityId", listData.get(position).getId()));
                }
            }
        });
    }

    /**
     * "send_activity_id" carries the organisation id (String), "send_smart_sorting" the sort
     * order (Integer: 0 heat, 1 time).
     */
    @Subscribe
    public void onEvent(EventBean event) {
        if (TextUtils.equals(event.getKey(), "send_activity_id")) {
            LoadDialog.show(mContext);
            mActivity.getAction().filterByOrganization2(TYPE_VOLUNTEER, (String) event.getValue(), new ActiveListCallback());
        } else if (TextUtils.equals(event.getKey(), "send_smart_sorting")) {
            LoadDialog.show(mContext);
            mActivity.getAction().filterByActiveAttend2(TYPE_VOLUNTEER, (Integer) event.getValue(), new ActiveListCallback());
        }
    }

    /**
     * Shows a reply in the list; a null reply leaves the list as it was.
     */
    private class ActiveListCallback extends AllActiveCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            LoadDialog.dismiss(mContext);
            ToastUtil.shortToast(mContext, "数据获取失败！");
        }

        @Override
        public void onResponse(List<AllActiveResponse.ActiveBean> response, int id) {
            LoadDialog.dismiss(mContext);
            if (response != null) {
                listData = response;
                lvActive.setAdapter(new AllActiveAdapter(mContext, response));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
