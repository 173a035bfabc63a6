/*
 * Shows a street-level points ranking. onCreateView inflates the layout, then initView finds the
 * list and inflates a separate header whose description comes from a string resource. After that,
 * initData fills rankStreetList with ten sample entries.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.IntegralRankingAdapter;
import com.qualarex.brucezh.nmc.server.response.IntegralRankingResponse;
import com.qualarex.brucezh.nmc.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 积分排名-街道
 */

public class IntegralRankStreetFragment extends Fragment {
    private View view;
    private View headView;
    private ListView lvRankStreet;
    private TextView tvRankStreetDescription;
    private List<IntegralRankingResponse> rankStreetList;
    private IntegralRankingAdapter rankingAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the root of the layout are
        // not applied from a container.
        view = inflater.inflate(R.layout.fragment_integral_rank_street, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        CommonUtils.adpterDisplay(getActivity());
        // The header is a separate view; only its description text is set here.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_item_integral_ranking_head, null);
        lvRankStreet = (ListView) view.findViewById(R.id.lv_integral_rank_street);
        tvRankStreetDescription = (TextView) headView.findViewById(R.id.tv_ranking_description);
        tvRankStreetDescription.setText(getString(R.string.ranking_street_description));
    }

    private void initData() {
        rankStreetList = new ArrayList<>();
        // Builds ten entries with identical values (rank 1, 82 points) into a fresh list on each
        // view creation.
        for (int i = 0; i < 10; i++) {
            IntegralRankingResponse rankingBean = new IntegralRankingResponse();
            rankingBean.setBelong("彩香一区");
            rankingBean.setRankingNum(1);
            rankingBean.setRankName("周扒皮");
            rankingBean.setTotalIntegral(82);
            rankStreetList.add(rankingBean);
        }
    }
}
