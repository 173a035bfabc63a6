/*
 * Shows one member's point history: the header comes from a RankRes.RankBean passed in the intent
 * as "scoreDetail", and the list rows come from a server request keyed by that member's id.
 * onCreate binds the annotated views through ButterKnife before initView writes into them.
 * initData then fetches the history behind a loading dialog, and handleData renders it. The first
 * response creates the list adapter, and any later one reuses it through onDataChange.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.ScoreDetailCall2;
import com.qualarex.brucezh.nmc.server.response.RankRes;
import com.qualarex.brucezh.nmc.server.response.ScoreDetailRes2;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilCommonAdapter;
import com.qualarex.brucezh.nmc.utils.UtilViewHolder;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.view.CircleImageView;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * @description:积分明细
 */
public class ActivityScoreDetail extends BaseActivity{
    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null until that call, so nothing
     * may read them earlier.
     */
    @BindView(R.id.circle_score_detail_head)
    CircleImageView imlHead;
    @BindView(R.id.tv_score_detail_name)
    TextView tvName;
    @BindView(R.id.tv_score_detail_score)
    TextView tvScore;
    @BindView(R.id.tv_score_detail_belong)
    TextView tvBelong;
    @BindView(R.id.lv_score_detail_content)
    ListView lvContent;
    /**
     * Read from the intent in initView; the header fields and memberId all come from it.
     */
    private RankRes.RankBean rankBean;
    private String memberId;
    private List<ScoreDetailRes2.ScoreBean> listData2;
    private UtilCommonAdapter<ScoreDetailRes2.ScoreBean> adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView(){
        setTitle("积分详情");
        CommonUtils.setStatusBarColor(this,R.color.red_bg);
        if(getIntent() != null){
            rankBean = (RankRes.RankBean) getIntent().getSerializableExtra("scoreDetail");
        }
        if(!TextUtils.isEmpty(rankBean.getMemberName()))tvName.setText(rankBean.getMemberName());
        tvScore.setText("积分：" + rankBean.getScore());
        if(!TextUtils.isEmpty(rankBean.getMemberOrganization()))tvBelong.setText(rankBean.getMemberOrganization());
        // memberId stays null when the member id is empty, and is passed to getScoreDetail as is.
        if(!TextUtils.isEmpty(rankBean.getMemberId())) memberId = rankBean.getMemberId();
    }

    private void initData(){
        LoadDialog.show(mContext);
        action.getScoreDetail(memberId, new ScoreDetailCall2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                // An IllegalStateException ends the request without a toast; every other error
                // shows the failure message.
                if(!(e instanceof IllegalStateException))ToastUtil.shortToast(mContext,"数据获取失败");
            }

            @Override
            public void onResponse(List<ScoreDetailRes2.ScoreBean> response, int id) {
                LoadDialog.dismiss(mContext);
                // A null response only closes the dialog and leaves the list as it was.
                if(response != null){
                    listData2 = response;
                    handleData();
                }
            }
        });
    }

    private void handleData(){
        // The adapter is created once and kept; e.g. a second response calls onDataChange with the
        // new list instead of building another adapter.
        if(adapter2 == null){
            adapter2 = new UtilCommonAdapter<ScoreDetailRes2.ScoreBean>(mContext,listData2,R.layout.activity_attend_score_item) {
                @Override
                public void convert(UtilViewHolder holder, ScoreDetailRes2.ScoreBean item) {
                    // The title is the activity name, plus the work title in parentheses when a
                    // work is present. If a work is present but its title is empty, the title is
                    // left blank, as is a date that is not given: a recycled row keeps no old text.
                    holder.setText(R.id.tv_attend_score_item_times,"");
                    holder.setText(R.id.tv_attend_score_item_total,"");
                    if(item.getActivity() != null){
                        if(!TextUtils.isEmpty(item.getActivity().getActivityName())){
                            if(item.getWork() != null){
                                if(!TextUtils.isEmpty(item.getWork().getTitle())){
                                    holder.setText(R.id.tv_attend_score_item_times,item.getActivity().getActivityName() + "(" + item.getWork().getTitle() + ")");
                                }
                            }else{
                                holder.setText(R.id.tv_attend_score_item_times,item.getActivity().getActivityName());
                            }
                        }
                        if(!TextUtils.isEmpty(item.getCreatedDate())){
                            TextView tvTime = (TextView)holder.getView(R.id.tv_attend_score_item_total);
                            // The created date is parsed with the FORMAT_T pattern and shown with
                            // FORMAT_YMD, so only the calendar date appears; this runs only when
                            // the item has an activity.
                            Date participateDate = DateUtil.str2Date(item.getCreatedDate(),DateUtil.FORMAT_T);
                            tvTime.setText(DateUtil.date2Str(participateDate,DateUtil.FORMAT_YMD));
                        }
                    }
                   // Every row shows its point value with a leading plus sign, whether or not an
                   // activity is present; e.g. a point of 5 reads "+5".
                   holder.setText(R.id.tv_attend_score_item_month,"+" + item.getPoint());
                }
            };
            lvContent.setAdapter(adapter2);
        }else{
            adapter2.onDataChange(listData2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list the adapter was given once the activity is destroyed.
        if(listData2 != null)listData2.clear();
    }
}
