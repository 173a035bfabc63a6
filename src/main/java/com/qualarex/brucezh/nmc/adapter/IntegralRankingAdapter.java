/*
 * Shows ranking rows of order index, member name, point total and organization, striped by
 * position in two background colours. getView inflates a row and stores a ViewHolder in its tag on
 * first use, and reuses that holder for recycled rows.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.IntegralRankResponse;

import java.util.List;

public class IntegralRankingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<IntegralRankResponse.DataBean> rankingBeanList;
    private Context context;

    public IntegralRankingAdapter(Context context, List<IntegralRankResponse.DataBean> rankingBeanList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rankingBeanList = rankingBeanList;
    }

    @Override
    public int getCount() {
        return rankingBeanList == null ? 0 : rankingBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankingBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_item_integral_ranking, parent, false);
            viewHolder.llRankingItem =  (LinearLayout) convertView.findViewById(R.id.ll_ranking_item);
            viewHolder.tvRankNum = (TextView) convertView.findViewById(R.id.tv_ranking_item_num);//序号
            viewHolder.tvRankName = (TextView) convertView.findViewById(R.id.tv_ranking_item_name);//姓名
            viewHolder.tvRankTotalIntegral = (TextView) convertView.findViewById(R.id.tv_ranking_item_total);//贡献值
            viewHolder.tvRankBelong = (TextView) convertView.findViewById(R.id.tv_ranking_item_organization);//所属
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IntegralRankResponse.DataBean rankingBean = rankingBeanList.get(position);
        if (rankingBean != null) {
            // Numbers go through String.valueOf so that setText receives text and not an int,
            // which TextView would treat as a string resource id.
            viewHolder.tvRankNum.setText(String.valueOf(rankingBean.getOrderIndex()));
            viewHolder.tvRankName.setText(rankingBean.getMemberName());
            viewHolder.tvRankTotalIntegral.setText(String.valueOf(rankingBean.getPoint()));
            viewHolder.tvRankBelong.setText(rankingBean.getOrganizationName());
            // Even positions get white and odd positions rank_bg, so positions 0, 2 and 4 are
            // white while 1, 3 and 5 are shaded. Both branches set a colour, so a recycled row
            // never keeps its former stripe; the else-if test holds for every non-negative odd
            // position.
            if (position % 2 == 0) {
                viewHolder.llRankingItem.setBackgroundResource(R.color.white);
            } else if (position % 2 == 1){
                viewHolder.llRankingItem.setBackgroundResource(R.color.rank_bg);
            }
        }

        return convertView;
    }


    /**
     * Static holder for the five views of a row, kept in the row's tag.
     */
    private static class ViewHolder{
        LinearLayout llRankingItem;
        TextView tvRankNum;
        TextView tvRankName;
        TextView tvRankTotalIntegral;
        TextView tvRankBelong;
    }
}
