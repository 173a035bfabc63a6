package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.view.View;

import com.qualarex.brucezh.nmc.server.response.SubjectRes2;

import java.util.List;

/**
 * Article ("knowledge") rows, laid out as the video rows are (title, a plain-text summary of the
 * HTML body, date, clicks).
 */
public class SubKnowledgeAdapter extends SubVideoAdapter {

    public interface OnKnowledgeClickListener {
        void onKnowledgeClick(View view, int position);
    }

    public SubKnowledgeAdapter(Context context, List<SubjectRes2.SubjectBean> knowledgeList, final OnKnowledgeClickListener listener) {
        super(context, knowledgeList, new OnVideoClickListener() {
            @Override
            public void onVideoClick(View view, int position) {
                listener.onKnowledgeClick(view, position);
            }
        });
    }
}
