/*
 * Inflates a list row once and then reuses it. get builds a new holder only when the adapter
 * passes no recycled view; otherwise it returns the holder stored in that view's tag. Views looked
 * up by id are cached per row, so findViewById runs once per id, and setText returns the holder so
 * calls can be chained.
 */
package com.qualarex.brucezh.nmc.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder of one list row for UtilCommonAdapter; it caches the row's views by id and is kept in the
 * row's tag.
 */
public class UtilViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private UtilViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get recovers the holder from this tag when the row is recycled. It casts the tag, so a
        // recycled view must have been inflated here.
        mConvertView.setTag(this);
    }

    public static UtilViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new UtilViewHolder(context, parent, layoutId);
        }
        return (UtilViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A cache miss falls through to findViewById and the result is stored. An id absent from
        // the layout stores null, so it is looked up again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public UtilViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
