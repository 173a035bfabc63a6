/*
 * Backs a ListView with a list and one row layout. getView gets a UtilViewHolder for the recycled
 * or new row, getItem picks the item, and the subclass's convert fills the row. onDataChange swaps
 * the list and notifies the ListView, which then asks for the count and the rows again.
 */
package com.qualarex.brucezh.nmc.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter for one row layout: subclasses fill a row in convert.
 */
public abstract class UtilCommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutId;

    public UtilCommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    /**
     * Replaces the data and redraws the list.
     */
    public void onDataChange(List<T> data) {
        // The caller's list is stored itself, so later edits to it show after the next notify.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not called while it is null.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UtilViewHolder holder = UtilViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(UtilViewHolder holder, T item);
}
