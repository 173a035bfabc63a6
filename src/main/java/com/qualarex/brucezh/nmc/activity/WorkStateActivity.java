/*
 * Shows a news screen with an auto-playing image banner, three vertical article lists and a
 * horizontal list of pioneer profiles. Pulling to refresh waits 1.5 seconds, then requests the
 * banner, the three lists (types 0, 1 and 2, each with row id "0" and page size 3) and the pioneer
 * list. A "RefreshList" broadcast reloads only the three lists. Each network callback replaces the
 * list field it fills, and the click handlers index into those same fields, so a tapped row maps
 * to the item shown there. Tapping an item opens a detail screen, and each "more" link opens a
 * longer list screen for its section.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.PioneerStyleAdapter;
import com.qualarex.brucezh.nmc.adapter.WorkStateAdapter;
import com.qualarex.brucezh.nmc.application.NmcApp;
import com.qualarex.brucezh.nmc.entity.ChildrenBean;
import com.qualarex.brucezh.nmc.server.network.callback.PioneerCallback2;
import com.qualarex.brucezh.nmc.server.network.callback.WorkStateCallback;
import com.qualarex.brucezh.nmc.server.response.PioneerRes;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.banner.Banner;
import com.qualarex.brucezh.nmc.widgets.banner.ImageLoader;
import com.qualarex.brucezh.nmc.widgets.banner.OnBannerClickListener;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;
import com.qualarex.brucezh.nmc.widgets.view.HorizontalListView;
import com.qualarex.brucezh.nmc.widgets.view.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能：党务动态
 */

public class WorkStateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPartyFeature, tvMorePartyFeature, tvPionneer, tvNews, tvToday, tvNoPioneer, tvPoliticalNews, tvTodayJinChang;
    private ListViewForScrollView lvPartyFeature, lvPoliticalNews;
    private HorizontalListView hlPioneerStyle;
    private ListViewForScrollView lvTodayJinChang;
    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    private TextView tvMorePoliticalNews, tvMoreTodayJinChang;
    /**
     * Full banner response; it may hold more items than the up to four images shown, and banner
     * clicks index into it.
     */
    private List<WorkRes> infoBannerList;//咨讯banner列表
    private PioneerStyleAdapter pioneerStyleAdapter;//先锋风采适配器
    private List<PioneerRes.PioneerBean> pioneerList;//先锋风采数据
    private Banner bannerInfo;//咨讯banner
    private List<String> bannerList;//咨讯banner图片
    /**
     * Filled with the non-empty pioneer image URLs each time pioneer data arrives.
     */
    private List<String> pioBanList;//风采banner图片

    private List<WorkRes> politicalNews;
    private List<WorkRes> todayJinChang;
    private List<WorkRes> partyFeature;
    private BroadcastReceiver br;
    /**
     * Removed from ObserverManager in onDestroy when it is not null.
     */
    private ObserverListener observerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before showView and initListeners, since both use the views it looks
        // up. initBanner must run before the refresh handler can call initBannerData, which uses
        // bannerInfo. initPtrFrameLayout creates the lists used by the banner and pioneer
        // callbacks.
        setContentView(R.layout.fragment_information);
        initTitle();
        initView();
        showView();
        initBanner();
        initPtrFrameLayout();
        initListeners();
        handleRefresh();
    }

    private void showView() {
        tvPoliticalNews.setText("时事新闻");
        tvTodayJinChang.setText("走进南马");
        tvPartyFeature.setText("他山之石");
    }

    /**
     * 刷新接口
     */

    private void handleRefresh() {
        // Only the three article lists reload on this broadcast; the banner and pioneer list keep
        // their data. The receiver is unregistered in onDestroy.
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initAllData(0, "0", 3);
                initAllData(1, "0", 3);
                initAllData(2, "0", 3);
            }
        };
        registerReceiver(br, new IntentFilter("RefreshList"));

    }

    private void initTitle() {
        setTitle("新闻动态");
        CommonUtils.setStatusBarColor(this,R.color.red_bg);
    }

    private void initView() {
        hlPioneerStyle = (HorizontalListView) findViewById(R.id.horizontal_info_list);

        tvMorePoliticalNews = (TextView) findViewById(R.id.tv_more_political_news);
        tvPoliticalNews = (TextView) findViewById(R.id.tv_political_news);
        lvPoliticalNews = (ListViewForScrollView) findViewById(R.id.lv_political_news);
        lvPoliticalNews.setFocusable(false);

        tvMoreTodayJinChang = (TextView) findViewById(R.id.tv_more_today_jinchang);
        tvTodayJinChang = (TextView) findViewById(R.id.tv_today_jinchang);
        lvTodayJinChang = (ListViewForScrollView) findViewById(R.id.lv_today_jinchang);
        lvTodayJinChang.setFocusable(false);

        tvMorePartyFeature = (TextView) findViewById(R.id.tv_more_party_feature);
        tvPartyFeature = (TextView) findViewById(R.id.tv_party_feature);
        // tvNews and tvToday look up the same ids as tvPoliticalNews and tvTodayJinChang, so each
        // pair refers to one view.
        tvNews = (TextView) findViewById(R.id.tv_political_news);
        tvToday = (TextView) findViewById(R.id.tv_today_jinchang);
        tvPionneer = (TextView) findViewById(R.id.tv_pionneer);
        lvPartyFeature = (ListViewForScrollView) findViewById(R.id.lv_party_feature);
        lvPartyFeature.setFocusable(false);
        tvNoPioneer = (TextView) findViewById(R.id.tv_no_pioneer);
        // The optional "child" extra supplies header labels. Because showView runs after this
        // method in onCreate, the first three headers end up with showView's fixed texts, and only
        // tvPionneer keeps a label set here.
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
                // Headers take their labels by position among the editable children only, when all
                // four are there: 0 party feature, 1 news, 2 today, 3 pioneer.
                if (titles.size() > 3) {
                    tvPartyFeature.setText(titles.get(0).getLabel());
                    tvNews.setText(titles.get(1).getLabel());
                    tvToday.setText(titles.get(2).getLabel());
                    tvPionneer.setText(titles.get(3).getLabel());
                }
            }
        }
    }

    private void initPtrFrameLayout() {
        // These start empty so the click and "more" checks have a list to test before any response
        // arrives.
        politicalNews = new ArrayList<>();
        todayJinChang = new ArrayList<>();
        partyFeature = new ArrayList<>();
        pioBanList = new ArrayList<>();
        bannerList = new ArrayList<>();
        pioneerList = new ArrayList<>();

        ptrClassicFrameLayout = (PtrClassicLayoutCompat) findViewById(R.id.frame_list_info);
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout , mContext);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The loads start after a 1500 ms delay. refreshComplete is called right after the
                // requests are sent, not when their responses return.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBannerData();
                        initAllData(0, "0", 3);
                        initAllData(1, "0", 3);
                        initAllData(2, "0", 3);
                        queryPioneerStyleRequest();
                        ptrClassicFrameLayout.refreshComplete();
                        if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        }
                    }
                }, 1500);

            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                // Nothing is loaded here; the load-more request is reported as finished at once.
                ptrClassicFrameLayout.loadMoreComplete(true);

            }
        });
    }

    private void initListeners() {
        tvMorePoliticalNews.setOnClickListener(this);
        lvPoliticalNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // The position indexes politicalNews, which initAllData sets to the same response
                // that backs this list's adapter.
                startActivity(new Intent(mContext , WorkStateDetailsActivity.class)
                        .putExtra("from" , "dong_tai")
                        .putExtra("workRes" , (Serializable) politicalNews.get(position)));

            }
        });
        tvMoreTodayJinChang.setOnClickListener(this);
        lvTodayJinChang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                startActivity(new Intent(mContext , WorkStateDetailsActivity.class)
                        .putExtra("from" , "dong_tai")
                        .putExtra("workRes" , (Serializable) todayJinChang.get(position)));
            }
        });
        tvMorePartyFeature.setOnClickListener(this);
        lvPartyFeature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                startActivity(new Intent(mContext , WorkStateDetailsActivity.class)
                        .putExtra("from" , "dong_tai")
                        .putExtra("workRes" , (Serializable) partyFeature.get(position)));
            }
        });
        hlPioneerStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // The emptiness check stops a click from indexing an empty pioneer list.
                if (pioneerList != null && pioneerList.size() > 0) {
                    PioneerRes.PioneerBean pioData = pioneerList.get(position);
                    Intent detail = new Intent(mContext , PioneerActivity.class);
                    detail.putExtra("pioData" , pioData);
                    startActivity(detail);
                }
            }
        });
        hlPioneerStyle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v , MotionEvent event) {
                switch (event.getAction()) {
                    // While the finger moves, the parent is kept from taking the gesture so
                    // horizontal scrolling works inside the vertically scrolling layout. Releasing
                    // on up or cancel hands control back.
                    case MotionEvent.ACTION_MOVE:
                        // Disallow the parent to intercept touch events.
                        hlPioneerStyle.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Allow the parent to intercept touch events.
                        hlPioneerStyle.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle HorizontalListView touch events.
                return false;
            }
        });
    }

    /**
     * 获取数据
     */

    private void initAllData(final int type , String rowId , int pagesize) {

        // The type picks the section: 0 political news, 1 today, 2 party feature. A null response
        // leaves the section's previous list and adapter unchanged. An error only shows a toast.
        getAction().workStateData(type , rowId , pagesize , new WorkStateCallback() {
            @Override
            public void onError(Call call , Exception e , int id) {
                ToastUtil.shortToast(mContext , "数据获取失败！");
            }

            @Override
            public void onResponse(List<WorkRes> response , int id) {
                if (response != null) {
                    // The field and the adapter get the same list, so item clicks stay in step
                    // with the rows shown.
                    WorkStateAdapter workStateAdapter = new WorkStateAdapter(response , 0);
                    if (type == 0) {
                        politicalNews = response;
                        lvPoliticalNews.setAdapter(workStateAdapter);
                    } else if (type == 1) {
                        todayJinChang = response;
                        lvTodayJinChang.setAdapter(workStateAdapter);
                    } else if (type == 2) {
                        partyFeature = response;
                        lvPartyFeature.setAdapter(workStateAdapter);
                    }
                }
            }
        });

    }

    /**
     * 获取数据
     */

    private void initBannerData() {

        // Builds at most four banner images. Six items give images for the first four. Three
        // items, one with an empty URL, give two real URLs and the bundled loading image in that
        // item's place.
        getAction().workStateBanner(new WorkStateCallback() {
            @Override
            public void onError(Call call , Exception e , int id) {
                ToastUtil.shortToast(mContext , "数据获取失败！");
            }

            @Override
            public void onResponse(List<WorkRes> response , int id) {
                if (response != null) {
                    infoBannerList = response;
                    // The old images are cleared so a refresh replaces the banner contents instead
                    // of adding to them.
                    if (bannerList != null && bannerList.size() > 0) {

                        bannerList.clear();
                    }
                    if (infoBannerList != null && infoBannerList.size() > 0) {
                        if (infoBannerList.size() > 4) {
                            for (int i = 0; i < 4; i++) {
                                if (!TextUtils.isEmpty(infoBannerList.get(i).getImageUrl())) {
                                    bannerList.add(infoBannerList.get(i).getImageUrl());
                                } else {
                                    bannerList.add("file:///android_asset/img_loading.png");
                                }
                            }
                        } else {
                            for (WorkRes dataBean : infoBannerList) {
                                if (!TextUtils.isEmpty(dataBean.getImageUrl())) {
                                    bannerList.add(dataBean.getImageUrl());
                                } else {
                                    bannerList.add("file:///android_asset/img_loading.png");
                                }

                            }
                        }
                        // setImages and start run only when the response has at least one item, so
                        // an empty response leaves the old banner images in place.
                        bannerInfo.setImages(bannerList);
                        bannerInfo.start();
                    }
                }
            }
        });
    }

    private void initBanner() {
        infoBannerList = new ArrayList<WorkRes>();
        bannerInfo = (Banner) findViewById(R.id.banner_info);
        bannerInfo.setBannerStyle(Banner.CIRCLE_INDICATOR);
        bannerInfo.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context , Object path , ImageView imageView) {
                if (path != null) {
                    // A null path is passed to the loader as an empty string, so it still goes
                    // through the shared display options.
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path.toString() , imageView , NmcApp.getOptions());
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("" , imageView , NmcApp.getOptions());
                }
            }
        });
        // The banner auto-advances every 3000 ms; onResume, onPause and onStop start and stop that
        // play.
        bannerInfo.isAutoPlay(true);
        bannerInfo.setDelayTime(3000);
        bannerInfo.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is taken as one higher than the list index. A click reported
                // as 1 opens the first banner item.
                if (infoBannerList != null && infoBannerList.size() > 0) {
                    startActivity(new Intent(mContext , WorkStateDetailsActivity.class)
                            .putExtra("from" , "dong_tai")
                            .putExtra("workRes" , (Serializable) infoBannerList.get(position - 1)));
                }
            }
        });
    }


    /**
     * 获取数据
     */
    private void queryPioneerStyleRequest() {
        getAction().queryPioneerStyle2(new PioneerCallback2() {
            @Override
            public void onError(Call call , Exception e , int id) {
                ToastUtil.shortToast(mContext , "数据获取失败！");
                // On error the "no pioneer" text replaces the horizontal list.
                tvNoPioneer.setVisibility(View.VISIBLE);
                hlPioneerStyle.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(List<PioneerRes.PioneerBean> response , int id) {
                if (response != null) {
                    pioneerList = response;
                    if (pioBanList != null && pioBanList.size() > 0) {
                        pioBanList.clear();
                    }
                    // A non-null but empty response also shows the "no pioneer" text. The adapter
                    // is still rebuilt with that empty list.
                    if (pioneerList != null && pioneerList.size() > 0) {
                        for (PioneerRes.PioneerBean dataBean : pioneerList) {
                            if (!TextUtils.isEmpty(dataBean.getImageUrl())) {
                                pioBanList.add(dataBean.getImageUrl());
                            }
                        }
                        tvNoPioneer.setVisibility(View.GONE);
                        hlPioneerStyle.setVisibility(View.VISIBLE);
                    } else {
                        tvNoPioneer.setVisibility(View.VISIBLE);
                        hlPioneerStyle.setVisibility(View.GONE);
                    }
                    pioneerStyleAdapter = new PioneerStyleAdapter(mContext , pioneerList);
                    hlPioneerStyle.setAdapter(pioneerStyleAdapter);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerInfo.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerInfo.stopAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerInfo.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_party_feature:
                // Each section loads three items, so the more screen opens only when a section got
                // more than two. A section with three items opens it, and one with two shows the
                // "no more data" toast. The flag tells WorkStateMoreActivity which section to
                // show.
                if (partyFeature != null && partyFeature.size() > 2) {
                    Intent workStateMore = new Intent(mContext , WorkStateMoreActivity.class).putExtra("flag" , "PartyFeature");
                    startActivity(workStateMore);
                } else {
                    ToastUtil.shortToast(mContext , "没有更多数据了！");
                }
                break;
            case R.id.tv_more_political_news:
                if (politicalNews != null && politicalNews.size() > 2) {
                    Intent workStateMore = new Intent(mContext , WorkStateMoreActivity.class).putExtra("flag" , "PoliticalNews");
                    startActivity(workStateMore);
                } else {
                    ToastUtil.shortToast(mContext , "没有更多数据了！");
                }
                break;
            case R.id.tv_more_today_jinchang:
                if (todayJinChang != null && todayJinChang.size() > 2) {
                    Intent workStateMore = new Intent(mContext , WorkStateMoreActivity.class).putExtra("flag" , "TodayJinChang");
                    startActivity(workStateMore);
                } else {
                    ToastUtil.shortToast(mContext , "没有更多数据了！");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observerListener != null) {
            ObserverManager.getInstance().remove(observerListener);
        }
        // Unregisters the receiver registered in handleRefresh from onCreate.
        unregisterReceiver(br);
    }
}
