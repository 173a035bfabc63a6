/*
 * Backs a branch picker with its own list, which add replaces wholesale before notifying the view.
 * The caller's elements are copied into this list, so later changes to the caller's list are not
 * shown. getView recycles convertView and sets the name of the branch at that position.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.OrganizationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the party branches to choose from.
 */
public class SelectBranchAdapter extends BaseAdapter {
    /**
     * Never null: it starts empty, and add only clears and refills it, so getCount needs no null
     * check.
     */
    private List<OrganizationBean> branchList = new ArrayList<>();

    /**
     * Replaces the shown branches with these (none for null).
     */
    public void add(List<OrganizationBean> list) {
        // Clearing first stops calls from piling up. For example, adding three branches and then
        // adding null shows zero rows.
        branchList.clear();
        if (list != null) {
            branchList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return branchList.size();
    }

    @Override
    public Object getItem(int position) {
        return branchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No context is stored, so the inflater comes from the parent's context.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_branch, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_select_branch_name);
        tvName.setText(branchList.get(position).getName());
        return convertView;
    }
}
