/*
 * Shows one ranking list for the hosting ActivityRank, 50 rows per page, above a summary of the
 * current member's own name, organization, score and rank. A pull-to-refresh, started
 * automatically 150 ms after the view is first built, resets the offset and reloads page one
 * through dataRequest, and scoreRequest refreshes the summary. Load-more advances the offset and
 * appends the next page. The public fields from and currentIndex go into every request, and from
 * also sets the column title and decides whether tapping a row opens ActivityScoreDetail.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.ActivityRank;
import com.qualarex.brucezh.nmc.activity.ActivityScoreDetail;
import com.qualarex.brucezh.nmc.server.network.callback.NewIntegralRankCallback;
import com.qualarex.brucezh.nmc.server.network.callback.RankCall;
import com.qualarex.brucezh.nmc.server.response.IntegralScoreRes;
import com.qualarex.brucezh.nmc.server.response.RankRes;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilCommonAdapter;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.UtilViewHolder;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BranchFragment extends Fragment {
    private ActivityRank mActivity;
    private View rootView;

    private TextView tvCategory;
    private TextView tvName;
    private TextView tvRank;
    private TextView tvScore;
    private TextView tvBelong;

    /**
     * Read once from UtilSP under "memberid", with an empty string as default, and sent with every
     * score request.
     */
    private String memberId;
    /**
     * initEvent reads it only when the view is first built, so the column title and click handling
     * follow its value at that moment; requests read it each time they are sent.
     */
    public String from;

    private List<RankRes.RankBean> listData = new ArrayList<>();
    private UtilCommonAdapter<RankRes.RankBean> adapter;

    /**
     * Offset of the page last requested. A refresh sets it to 0, each load-more raises it by
     * mPageSize, and a failed load-more lowers it again.
     */
    private int mRowId;
    private int mPageSize = 50;
    /**
     * Read as each request is sent, so a new value applies from the next refresh or load-more.
     */
    public int currentIndex;

    private static final int FLAG_REFRESH = 1;
    private static final int FLAG_LOAD_MORE = 2;
    private PtrClassicLayoutCompat ptrClassicLayoutCompat;
    private ListView mListView;
    private View headView;

    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (ActivityRank) getActivity();

        // The view is built once per fragment instance and then reused, so initialization and the
        // automatic refresh run only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_branch, null, false);

            initView();
            initPtr();
            initEvent();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A returned view must have no parent, so the cached root is detached from the container
        // it was last added to; adding it again while still attached throws IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        memberId = (String) UtilSP.get(mActivity, "memberid", "");
        ptrClassicLayoutCompat = ((PtrClassicLayoutCompat) rootView.findViewById(R.id.ptr_fragment_branch));
        mListView = ((ListView) rootView.findViewById(R.id.lv_fragment_branch_item));
        // Header row holding the column title; showData adds it to the list only once rows arrive.
        headView = LayoutInflater.from(mActivity).inflate(R.layout.rank_head_view, null);

        tvCategory = ((TextView) headView.findViewById(R.id.tv_category));
        tvName = ((TextView) rootView.findViewById(R.id.tv_branch_name));
        tvRank = ((TextView) rootView.findViewById(R.id.tv_branch_range));
        tvScore = ((TextView) rootView.findViewById(R.id.tv_branch_score));
        tvBelong = ((TextView) rootView.findViewById(R.id.tv_branch_belong));
    }

    private void initEvent() {
        if (!TextUtils.isEmpty(from)) {
            tvCategory.setText("党龄(天)");
        } else {
            tvCategory.setText("总积分");
        }
        // A non-empty from leaves the rows with no click action.
        if (TextUtils.isEmpty(from)) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, ActivityScoreDetail.class);
                    // Positions include header rows, e.g. with one header a tap at position 3
                    // opens listData.get(2).
                    int p = position - mListView.getHeaderViewsCount();
                    // 点击表头或表尾时不跳转
                    if (p < 0 || p >= listData.size()) {
                        return;
                    }
                    intent.putExtra("scoreDetail", listData.get(p));
                    startActivity(intent);
                }
            });
        }
    }

    private void initPtr() {
        // Delayed so the layout is in place before autoRefresh(true), which then triggers
        // onRefreshBegin below.
        ptrClassicLayoutCompat.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicLayoutCompat.autoRefresh(true);
            }
        }, 150);

        ptrClassicLayoutCompat.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRowId = 0;
                        if (!TextUtils.isEmpty(from)) {
                            dataRequest(from, mRowId, mPageSize, FLAG_REFRESH);
                        } else {
                            dataRequest(from, mRowId, mPageSize, FLAG_REFRESH);
                        }
                        scoreRequest();
                        // Closes the refresh header as soon as the requests are sent rather than
                        // when they answer; the LoadDialog covers the wait.
                        ptrClassicLayoutCompat.refreshComplete();
                    }
                }, 1500);
            }
        });

        ptrClassicLayoutCompat.setLoadMoreEnable(true);
        ptrClassicLayoutCompat.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //请求加载数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a refresh the offset is 0, so the first load-more asks for offset
                        // 50 and the next for 100.
                        mRowId = mRowId + mPageSize;
                        dataRequest(from, mRowId, mPageSize, FLAG_LOAD_MORE);
                    }
                }, 1000);
            }
        });
    }

    private void dataRequest(String from, int rowId, int pageSize, final int flag) {
        // Fewer loaded rows than the requested offset means the last page was short. For example,
        // with 30 rows loaded, a load-more at offset 50 stops here and marks no more data without
        // sending a request. With exactly 50 rows the check passes and offset 50 is fetched. A
        // refresh uses offset 0 and never stops here.
        if (listData.size() < rowId) {
            ptrClassicLayoutCompat.loadMoreComplete(true);
            ptrClassicLayoutCompat.setNoMoreData();
        } else {
            LoadDialog.show(mActivity);
            mActivity.getAction().getDetailRank2(from, currentIndex, rowId, pageSize, new RankCall() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LoadDialog.dismiss(mActivity);
                    // Only a load-more needs its footer closed here; a refresh was already
                    // completed when it was sent. The offset steps back so the next load-more asks
                    // for the failed page again.
                    if (flag == FLAG_LOAD_MORE) {
                        mRowId -= mPageSize;
                        ptrClassicLayoutCompat.loadMoreComplete(true);
                    }
                }

                @Override
                public void onResponse(List<RankRes.RankBean> response, int id) {
                    LoadDialog.dismiss(mActivity);
                    if (response != null) {
                        // A refresh replaces the rows and draws them on the UI thread. A load-more
                        // closes its footer and appends the page to the current list.
                        if (flag == FLAG_REFRESH) {
                            listData.clear();
                            listData = response;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showData(listData);
                                }
                            });
                        } else if (flag == FLAG_LOAD_MORE) {
                            ptrClassicLayoutCompat.loadMoreComplete(true);
                            listData.addAll(response);
                            adapter.notifyDataSetChanged();
                            showData(listData);
                        }
                    }
                }
            });
        }
    }

    private void scoreRequest() {
        mActivity.getAction().getIntegral(from, memberId, currentIndex + "", new NewIntegralRankCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.shortToast(mActivity, "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(IntegralScoreRes response, int id) {
                if (response != null) {
                    // A blank name or organization leaves the text already in that view, while
                    // score and rank are always written.
                    if (!TextUtils.isEmpty(response.getMemberName())) {
                        tvName.setText(response.getMemberName());
                    }
                    if (!TextUtils.isEmpty(response.getOrganizationName())) {
                        tvBelong.setText(response.getOrganizationName());
                    }
                    tvScore.setText("" + response.getScore());
                    tvRank.setText("" + response.getRank());
                }
            }
        });
    }

    private void showData(List<RankRes.RankBean> response) {
        listData = response;

        if (listData != null && listData.size() > 0) {
            // Removing the header first stops it from being added twice across calls; if no rows
            // ever arrive, the header is never added.
            mListView.removeHeaderView(headView);
            mListView.addHeaderView(headView);
            // The adapter and its row binding are created once; later calls pass the new list to
            // it through onDataChange.
            if (adapter == null) {
                adapter = new UtilCommonAdapter<RankRes.RankBean>(mActivity, listData, R.layout.rank_item) {
                    @Override
                    public void convert(UtilViewHolder holder, RankRes.RankBean item) {
                        holder.setText(R.id.tv_rank_item_range, item.getRank() + "");
                        // A blank member name or organization is not written into the row.
                        if (!TextUtils.isEmpty(item.getMemberName())) {
                            holder.setText(R.id.tv_rank_item_name, item.getMemberName());
                        }
                        holder.setText(R.id.tv_rank_item_score, item.getScore() + "");
                        if (!TextUtils.isEmpty(item.getMemberOrganization())) {
                            holder.setText(R.id.tv_rank_item_belong, item.getMemberOrganization());
                        }
                    }
                };
                mListView.setAdapter(adapter);
            } else {
                adapter.onDataChange(listData);
            }
        } else if (adapter != null) {
            // An empty refresh empties the rows on screen too.
            adapter.onDataChange(listData);
        }
    }
}
