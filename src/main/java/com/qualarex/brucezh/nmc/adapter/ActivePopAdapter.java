/*
 * Shows a list of organisation names as rows with a single text each. It inflates pop_item_active
 * for new rows and reuses recycled ones. The list passed to ArrayAdapter is also kept here and
 * read directly by getCount, getItem and getView, so every element must be a String.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;

import java.util.List;

public class ActivePopAdapter extends ArrayAdapter {
    private Context mContext;
    private List popItemList;
    private LayoutInflater inflater;

    @SuppressWarnings("unchecked")
    public ActivePopAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        mContext = context;
        popItemList = objects;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return popItemList == null ? 0 : popItemList.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return popItemList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_item_active, parent, false);
        }
        // The cast is unchecked; an element that is not a String throws ClassCastException here.
        String organizeName = (String) popItemList.get(position);
        TextView tvPop = (TextView) convertView.findViewById(R.id.pop_item_active);
        tvPop.setText(organizeName);
        return convertView;
    }
}
