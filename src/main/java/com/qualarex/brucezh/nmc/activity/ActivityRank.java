/*
 * Lists point rankings as tabs, one per title fetched from the server. onCreate sets the header,
 * finds the tab strip and pager, then starts an asynchronous title request behind a loading
 * dialog. On success, handleData builds one BranchFragment per title and hands them, with their
 * names, to MyPagerAdapter, which the tab strip then follows. A non-empty "from" extra switches
 * the header to a different fixed title and tags every fragment with "PartyStanding".
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.fragment.BranchFragment;
import com.qualarex.brucezh.nmc.server.network.callback.RangeTitleCall;
import com.qualarex.brucezh.nmc.server.response.TitleRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @description:积分排行
 */
public class ActivityRank extends BaseActivity{
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager mViewPager;
    private List<TitleRes.TitleBean> listData = new ArrayList<TitleRes.TitleBean>();
    private String from;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_2);
        init();
        initView();
        initData();
    }

    private void init(){
        CommonUtils.setStatusBarColor(this,R.color.red_bg);
        // Any non-empty value selects the standing mode; a missing extra or an empty string keeps
        // the points-ranking title.
        from = getIntent().getStringExtra("from");
        if(!TextUtils.isEmpty(from)){
            getTvTitleMiddle().setText("党龄排名");
        }else {
            getTvTitleMiddle().setText(getString(R.string.integral_ranking));
        }
    }

    private void initView(){
        pagerSlidingTabStrip = (PagerSlidingTabStrip)findViewById(R.id.rank_pager_sliding_tabs);
        mViewPager = (ViewPager)findViewById(R.id.vp_activity_rank_detail_content);
    }

    private void initData(){
        LoadDialog.show(mContext);
        action.getRangeTitle(new RangeTitleCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is dismissed on both the error and the response path, so a finished
                // request never leaves it showing.
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext,"获取数据失败！");
            }

            @Override
            public void onResponse(List<TitleRes.TitleBean> response, int id) {
                LoadDialog.dismiss(mContext);
                if(response != null){
                    // clear empties the previous list before the field is pointed at the response,
                    // and a null response leaves the old tabs in place.
                    listData.clear();
                    listData = response;
                    handleData();
                }
            }
        });
    }

    private void handleData(){
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Titles and fragments share one index, so the two arrays given to the adapter stay the
        // same length; an entry with an empty name leaves its slot null and that tab gets no title
        // text.
        String[] strTitles = new String[listData.size()];
        for(int i=0;i<listData.size();i++){
            if(!TextUtils.isEmpty(listData.get(i).getName()))strTitles[i] = listData.get(i).getName();
            BranchFragment branchFragment = new BranchFragment();
            // Each fragment receives its title's id, so three titles with ids 4, 7 and 9 give
            // three tabs whose fragments carry 4, 7 and 9.
            branchFragment.currentIndex = listData.get(i).getId();
            if(!TextUtils.isEmpty(from)){
                branchFragment.from = "PartyStanding";
            }
            fragments.add(branchFragment);
        }
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, strTitles));
        pagerSlidingTabStrip.setViewPager(mViewPager);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /* 供ViewPager显示的fragments */
        private ArrayList<Fragment> fragmentList;
        private String[] tabTitleArr;

        MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, String[] tabTitleArr) {
            super(fm);
            this.tabTitleArr = tabTitleArr;
            this.fragmentList = fragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitleArr[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegates to the default, which reports every page as unchanged, so refreshing the
            // pages takes a new adapter rather than a data change.
            return super.getItemPosition(object);
        }
    }
}
