/*
 * A generic RecyclerView adapter that inflates one layout for every row, hands each row and its
 * item to the subclass's convert, and reports row clicks to an optional listener. The data list is
 * kept by reference, not copied, so the caller must notify the adapter after changing it. Each
 * ViewHolder caches its view lookups, so convert can ask for the same ids on every bind cheaply.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter for lists whose rows all use one layout. Subclasses fill a row in convert;
 * a click on a row goes to the OnItemClickListener with the row's position.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    protected Context mContext;
    protected List<T> mDataList;
    private int mLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseAdapter(Context context, List<T> dataList, int layoutId) {
        mContext = context;
        mDataList = dataList;
        mLayoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // The listener is set once per created row, not once per bind. The position is read at
        // click time, so it follows the row after it is recycled or moved.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that happen before a listener is set are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind passes the item at that position to convert, along with the position.
        convert(holder, mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and no get is called on it.
        return mDataList == null ? 0 : mDataList.size();
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The row's view with this id, looked up once and then kept.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                // When the id is not in the row, null is stored, and the lookup runs again on the
                // next call.
                mViews.put(viewId, view);
            }
            return (V) view;
        }
    }
}
