/*
 * Lists notification entries as rows of title, date and hour, with a divider under every row
 * except the last. Each getView call looks up its views afresh on the new or recycled row.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.InfoNotifyResponse;

import java.util.List;

public class InfoNotifyAdapter extends BaseAdapter {
    private Context context;
    private List<InfoNotifyResponse> infoNotifyList;
    private LayoutInflater inflater;

    public InfoNotifyAdapter(Context context, List<InfoNotifyResponse> infoNotifyList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.infoNotifyList = infoNotifyList;
    }

    @Override
    public int getCount() {
        return infoNotifyList == null ? 0 : infoNotifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoNotifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // With a null parent, the root layout attributes of the inflated row are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.adapter_item_info_notify, null);
        }

        InfoNotifyResponse itemBean = infoNotifyList.get(position);
        TextView tvNotifyContent = (TextView) convertView.findViewById(R.id.tv_notify_content);
        TextView tvNotifyDate = (TextView) convertView.findViewById(R.id.tv_notify_date);
        TextView tvNotifyHour = (TextView) convertView.findViewById(R.id.tv_notify_hour);
        View divideLine = convertView.findViewById(R.id.divide_notify_item);
        if (itemBean != null) {
            tvNotifyContent.setText(itemBean.getTitle());
            // Requires the time text to contain a space: the part before the first space goes to
            // the date view and the part after it, up to any next space, goes to the hour view.
            // With no space the array has one element and timeArr[1] throws.
            String[] timeArr = itemBean.getTime().split(" ");
            tvNotifyDate.setText(timeArr[0]);
            tvNotifyHour.setText(timeArr[1]);
            // The last row, judged against getCount(), hides its divider. Every other row shows it
            // again, since a recycled row may have been the last one before.
            if (position == getCount() - 1) {
                divideLine.setVisibility(View.GONE);
            } else {
                divideLine.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
