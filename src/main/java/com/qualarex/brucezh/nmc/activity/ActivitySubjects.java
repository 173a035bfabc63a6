/*
 * Hosts three pages in a ViewPager (video, knowledge and quiz) under a header of three clickable
 * tabs, each with an icon and a Chinese and an English label. onCreate looks up the views and
 * reads optional tab labels from the "child" extra. It then builds the fragment list and colors,
 * wires the header clicks, attaches the adapter and styles the header for page 0. changeBg is
 * where icons and label colors are painted for a page, and both swipes and header clicks route
 * through it. Clicks also notify an optional OnPageSelectedListener registered from outside.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.SubPagerAdapter;
import com.qualarex.brucezh.nmc.entity.ChildrenBean;
import com.qualarex.brucezh.nmc.fragment.FragmentAnswer;
import com.qualarex.brucezh.nmc.fragment.KnowledgeFragment;
import com.qualarex.brucezh.nmc.fragment.VideoFragment;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySubjects extends BaseActivity implements View.OnClickListener {
    /**
     * Built once in initData, and its order fixes the page positions: 0 video, 1 knowledge, 2
     * quiz.
     */
    private List<Fragment> mFragmentList;
    private LinearLayout llPolicy, llKnowledge, llVideo;
    private ImageView ivPolicy, ivKnowledge, ivVideo;
    private TextView tvPolicyCn, tvPolicyUs, tvKnowledgeCn, tvKnowledgeUs, tvVideoCn, tvVideoUs;
    /**
     * Stays null unless setOnPageSelectedListener is called, and each notification in onClick
     * checks for null first.
     */
    private OnPageSelectedListener mOnPageSelectedListener;
    private ViewPager vpSubjectContainer;
    /**
     * Filled in initData and read by changeBg, so initData must run before showFragment styles
     * page 0.
     */
    private int colorSelected, colorNormalCn, colorNormalUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sujects2);
        initView();
        initData();
        initListener();
        showFragment();
    }

    private void initData() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
            VideoFragment videoFragment = new VideoFragment();
            mFragmentList.add(videoFragment);

            KnowledgeFragment knowledgeFragment = new KnowledgeFragment();
            mFragmentList.add(knowledgeFragment);
            // The policy tab labels describe page 1, the knowledge fragment, and the knowledge tab
            // labels describe page 2, the quiz.
            tvPolicyCn.setText("党务知识");
            tvPolicyUs.setText("Knowledge");
            FragmentAnswer fragmentAnswer = new FragmentAnswer();
            mFragmentList.add(fragmentAnswer);
            tvKnowledgeCn.setText("在线答题");
            tvKnowledgeUs.setText("Quiz");
        }

        colorSelected = ContextCompat.getColor(mContext, R.color.red_bg);
        colorNormalCn = ContextCompat.getColor(mContext, R.color.message_username);
        colorNormalUs = ContextCompat.getColor(mContext, R.color.message_time);
    }

    private void initView() {
        setTitle("手机课堂");
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        llPolicy = (LinearLayout) findViewById(R.id.ll_subject_head_policy);
        llKnowledge = (LinearLayout) findViewById(R.id.ll_subject_head_knowledge);
        llVideo = (LinearLayout) findViewById(R.id.ll_subject_head_video);
        ivPolicy = (ImageView) findViewById(R.id.iv_subject_head_policy_img);
        ivKnowledge = (ImageView) findViewById(R.id.iv_subject_head_knowledge_img);
        ivVideo = (ImageView) findViewById(R.id.iv_subject_head_video_img);
        tvPolicyCn = (TextView) findViewById(R.id.tv_subject_head_policy_title_cn);
        tvPolicyUs = (TextView) findViewById(R.id.tv_subject_head_policy_title_us);
        tvKnowledgeCn = (TextView) findViewById(R.id.tv_subject_head_knowledge_title_cn);
        tvKnowledgeUs = (TextView) findViewById(R.id.tv_subject_head_knowledge_title_us);
        tvVideoCn = (TextView) findViewById(R.id.tv_subject_head_video_title_cn);
        tvVideoUs = (TextView) findViewById(R.id.tv_subject_head_video_title_us);
        vpSubjectContainer = (ViewPager) findViewById(R.id.vp_subject_container);

        // Only children marked editable supply labels; with one or two editable children only the
        // video label changes, and with three or more the first three are used in order.
        ChildrenBean childrenBean = (ChildrenBean) getIntent().getSerializableExtra("child");
        if (Check.checkObjectNotNull(childrenBean)) {
            List<ChildrenBean> childrens = childrenBean.getChildren();
            if (Check.checkListNotNull(childrens)) {
                List<ChildrenBean> titles = new ArrayList<>();
                for (ChildrenBean child : childrens) {
                    if (child.isIsEditable()) {
                        titles.add(child);
                    }
                }
                if (Check.checkListNotNull(titles)) {
                    // get(1) and get(2) are read only with three editable children. initData
                    // runs afterwards and overwrites tvKnowledgeCn and tvPolicyCn, so only
                    // tvVideoCn keeps its label from here.
                    tvVideoCn.setText(titles.get(0).getLabel());
                    if (titles.size() > 2) {
                        tvKnowledgeCn.setText(titles.get(1).getLabel());
                        tvPolicyCn.setText(titles.get(2).getLabel());
                    }
                }
            }
        }
    }

    private void initListener() {
        llPolicy.setOnClickListener(this);
        llKnowledge.setOnClickListener(this);
        llVideo.setOnClickListener(this);
    }

    private void showFragment() {
        SubPagerAdapter mPagerAdapter = new SubPagerAdapter(getSupportFragmentManager(), mFragmentList);
        vpSubjectContainer.setAdapter(mPagerAdapter);
        // A limit of three covers all three pages, so switching tabs does not tear down any
        // fragment.
        vpSubjectContainer.setOffscreenPageLimit(3);
        vpSubjectContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeBg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Setting the item already shown does not fire onPageSelected, so the header is painted
        // directly for page 0.
        vpSubjectContainer.setCurrentItem(0);
        changeBg(0);
    }

    private void changeBg(int position) {
        // Each case sets all three icons and all six label colors, so the result does not depend
        // on the previous page; a position outside 0 to 2 leaves the header unchanged.
        switch (position) {
            case 0:
                ivPolicy.setImageResource(R.mipmap.knowledge_normal);
                ivKnowledge.setImageResource(R.mipmap.test_select);
                ivVideo.setImageResource(R.mipmap.video);
                tvVideoCn.setTextColor(colorSelected);
                tvVideoUs.setTextColor(colorSelected);
                tvKnowledgeCn.setTextColor(colorNormalCn);
                tvKnowledgeUs.setTextColor(colorNormalUs);
                tvPolicyCn.setTextColor(colorNormalCn);
                tvPolicyUs.setTextColor(colorNormalUs);
                break;
            case 1:
                ivKnowledge.setImageResource(R.mipmap.test_select);
                ivPolicy.setImageResource(R.mipmap.knowledge);
                ivVideo.setImageResource(R.mipmap.video_normal);
                tvPolicyCn.setTextColor(colorSelected);
                tvPolicyUs.setTextColor(colorSelected);
                tvKnowledgeCn.setTextColor(colorNormalCn);
                tvKnowledgeUs.setTextColor(colorNormalUs);
                tvVideoCn.setTextColor(colorNormalCn);
                tvVideoUs.setTextColor(colorNormalUs);
                break;
            case 2:
                ivKnowledge.setImageResource(R.mipmap.test);
                ivPolicy.setImageResource(R.mipmap.knowledge_normal);
                ivVideo.setImageResource(R.mipmap.video_normal);
                tvKnowledgeCn.setTextColor(colorSelected);
                tvKnowledgeUs.setTextColor(colorSelected);
                tvPolicyCn.setTextColor(colorNormalCn);
                tvPolicyUs.setTextColor(colorNormalUs);
                tvVideoCn.setTextColor(colorNormalCn);
                tvVideoUs.setTextColor(colorNormalUs);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs map to pages as video 0, policy 1 and knowledge 2. Each switch is immediate rather
        // than animated, and changeBg is also called directly so the header updates even when the
        // chosen page is already current.
        switch (v.getId()) {
            case R.id.ll_subject_head_knowledge:
                vpSubjectContainer.setCurrentItem(2, false);
                changeBg(2);
                // The listener receives 1 here while the pager shows page 2; the policy case
                // passes 2 for page 1, and the video case passes 0 for page 0.
                if (mOnPageSelectedListener != null) {
                    mOnPageSelectedListener.onPageSelected(1);
                }
                break;
            case R.id.ll_subject_head_policy:
                vpSubjectContainer.setCurrentItem(1, false);
                changeBg(1);
                if (mOnPageSelectedListener != null) {
                    mOnPageSelectedListener.onPageSelected(2);
                }
                break;
            case R.id.ll_subject_head_video:
                vpSubjectContainer.setCurrentItem(0, false);
                changeBg(0);
                if (mOnPageSelectedListener != null) {
                    mOnPageSelectedListener.onPageSelected(0);
                }
                break;
        }
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        mOnPageSelectedListener = onPageSelectedListener;
    }


    /**
     * Receives the number passed by onClick: 0 for the video tab, 1 for the knowledge tab and 2
     * for the policy tab.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
