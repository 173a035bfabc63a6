/*
 * Shows a pull-to-refresh list of activities of type activeType, loaded through the host
 * PartyBuildActive's action object, and opens ActiveDetailActivity for a tapped row. onCreateView
 * binds the views and registers with the default EventBus, then loads the unfiltered list and
 * wires the refresh and click handlers. Events carrying an organisation id or a sort value
 * re-query the same type with that filter. Each load that applies a response sets listData and a
 * fresh AllActiveAdapter from the same list, so row positions and listData indexes match.
 */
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrganizeLifeFragment extends Fragment {

    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    private ListView lvActive;
    private Context mContext;
    private PartyBuildActive mActivity;
    private List<AllActiveResponse.ActiveBean> listData = new ArrayList<>();
    /**
     * The type of the activities listed: 4, organisation life; VolunteerServiceFragment lists 5.
     */
    protected int activeType = 4;


    public OrganizeLifeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from the container, not the host, and is shared by the dialogs, toasts
        // and adapters of every later request.
        mContext = container.getContext();
        View rootView = View.inflate(container.getContext(), R.layout.fragment_organize_life, null);
        // init must run first: it binds lvActive, which the load callback writes to, and registers
        // for filter events.
        init(rootView);
        initData(activeType);
        initEvent();
        return rootView;
    }

    /**
     * Loads the list for the given type with no filter. The host is cast and kept in mActivity
     * here, and the two filter requests below use mActivity without checking it. With no host
     * attached, no request is made.
     */
    public void initData(int type) {
        LoadDialog.show(mContext);
        mActivity = (PartyBuildActive) getActivity();
        if (mActivity != null) {
            mActivity.getAction().filterByActiveType(type, new AllActiveCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LoadDialog.dismiss(mContext);
                    ToastUtil.shortToast(mContext, "数据获取失败！");
                }

                @Override
                public void onResponse(List<AllActiveResponse.ActiveBean> response, int id) {
                    LoadDialog.dismiss(mContext);
                    // The response becomes the list that row clicks index into, so it is set
                    // together with the adapter.
                    listData = response;
                    lvActive.setAdapter(new AllActiveAdapter(mContext, response));
                }
            });
        }
    }

    private void initEvent() {
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData(activeType);
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }, 1500L);
            }
        });

        lvActive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose bean has a null or empty id are not opened; others pass the id under
                // the "ActivityId" extra.
                if (!TextUtils.isEmpty(listData.get(position).getId())) {
                    startActivity(new Intent(mContext, ActiveDetailActivity.class).putExtra("ActivityId", listData.get(position).getId()));
                }
            }
        });
    }

    private void init(View rootView) {
        ptrClassicFrameLayout = (PtrClassicLayoutCompat) rootView.findViewById(R.id.frame_list_active);
        lvActive = (ListView) rootView.findViewById(R.id.lv_ptr_active);
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, mContext);

        // The guard stops a second view creation from registering the fragment twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(EventBean event) {
        if (TextUtils.equals(event.getKey(), "send_activity_id")) {
            String id = (String) event.getValue();
            filterByOrgReq(activeType, id);
        } else if (TextUtils.equals(event.getKey(), "send_smart_sorting")) {
            int likeSort = (Integer) event.getValue();
            filterByAttendReq(activeType, likeSort);
        }
    }

    /**
     * Re-queries the type sorted by the given value; a null response leaves the shown list and
     * listData unchanged.
     */
    public void filterByAttendReq(int type, int like) {
        LoadDialog.show(mContext);
        mActivity.getAction().filterByActiveAttend2(type, like, new AllActiveCallback() {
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
        });
    }

    public void filterByOrgReq(int type, String id) {
        LoadDialog.show(mContext);
        mActivity.getAction().filterByOrganization2(type, id, new AllActiveCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }

            @Override
            public void onResponse(List<AllActiveResponse.ActiveBean> response, int id) {
                LoadDialog.dismiss(mContext);
                listData = response;
                lvActive.setAdapter(new AllActiveAdapter(mContext, response));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with registration in init, this limits event delivery to the lifetime of the view
        // the handlers write to.
        EventBus.getDefault().unregister(this);
    }
}
