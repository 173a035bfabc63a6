/*
 * Builds the home screen: an image banner, a horizontal menu strip and a list of recommended work
 * items inside a pull-to-refresh ScrollView. onCreateView runs the init steps once, in order, and
 * caches the root view. initView must run before the other steps because they use the widgets it
 * finds, and initData sets activity, which handleRefresh and every network request use. The menu
 * is read as JSON from shared preferences, or otherwise requested through AllAppMenuPresenter,
 * whose success callback flattens the returned tree, keeps the default entries, stores them and
 * fills the strip. Banner and recommendation data are requested from the pull-to-refresh handler,
 * and recommendations also on a "RefreshIntegral" broadcast, whose receiver is registered on the
 * activity and unregistered in onDestroy.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.ActiveDetailActivity;
import com.qualarex.brucezh.nmc.activity.ExcellentActivity;
import com.qualarex.brucezh.nmc.activity.InfoNotifyActivity;
import com.qualarex.brucezh.nmc.activity.MainActivity;
import com.qualarex.brucezh.nmc.activity.WorkStateDetailsActivity;
import com.qualarex.brucezh.nmc.adapter.HLvAdapter;
import com.qualarex.brucezh.nmc.adapter.WorkAdapter;
import com.qualarex.brucezh.nmc.entity.ChildrenBean;
import com.qualarex.brucezh.nmc.entity.HomeBannerBean;
import com.qualarex.brucezh.nmc.entity.SelectBean;
import com.qualarex.brucezh.nmc.presenter.AllAppMenuPresenter;
import com.qualarex.brucezh.nmc.server.network.callback.HomeBannerCallback;
import com.qualarex.brucezh.nmc.server.network.callback.WorKCall;
import com.qualarex.brucezh.nmc.server.response.HomeBannerRes;
import com.qualarex.brucezh.nmc.server.response.WorkRes;
import com.qualarex.brucezh.nmc.utils.AllAppJumpUtil;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.view.AllAppMenuView;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.banner.Banner;
import com.qualarex.brucezh.nmc.widgets.banner.ImageLoader;
import com.qualarex.brucezh.nmc.widgets.banner.OnBannerClickListener;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;
import com.qualarex.brucezh.nmc.widgets.view.HorizontalListView;
import com.qualarex.brucezh.nmc.widgets.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomepageFragment extends Fragment implements View.OnClickListener, AllAppMenuView {
    private static final String TAG = "HomePageFragment";
    private Banner banner;
    private ImageView imMsg;
    private TextView tvSuggest;
    /**
     * The host cast to MainActivity, set in initData; it supplies getAction() for all requests and
     * registers the refresh receiver.
     */
    private MainActivity activity;
    private ScrollView mScrollView;
    private ListViewForScrollView mListView;
    private List<WorkRes> excellentList;
    private WorkAdapter excellentAdapter;
    private List<HomeBannerBean> infoBannerList;
    /**
     * Banner data in the same order as bannerList, so a banner click can map its position back to
     * the matching entry.
     */
    private List<HomeBannerRes.DataBean> mBannerInfoList;
    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    private List<String> bannerList;
    private TextView tvLoadMore;
    private HLvAdapter hLvAdapter;
    private HorizontalListView horizontalLv;
    private AllAppMenuPresenter mAllMenuPresenter;
    private Map<SelectBean, List<SelectBean>> mapList;
    /**
     * Entries shown in the horizontal strip; a strip click reads the entry at the clicked
     * position, so this must be the same list the adapter holds.
     */
    private List<SelectBean> mainMenuList;

    /**
     * Every default menu node found at any depth of the menu tree, stored under "main_child".
     */
    private List<ChildrenBean> mContainsChildList;

    private String[] strName = new String[]{"新闻动态", "手机党课", "参加活动", "网格在线", "党费缴纳", "我的积分"};
    private List<String> titleList = new ArrayList<>();
    private BroadcastReceiver refreshBroadcast;
    private String token, memberId;
    /**
     * Kept across onCreateView calls so the view and its listeners are built only once per
     * fragment instance.
     */
    private View rootView;
    private Activity mActivity;
    private int currentPosition;

    /**
     * Lists are created eagerly so the first banner response can clear them and the first menu
     * response can append to mainMenuList without a null check.
     */
    public HomepageFragment() {
        bannerList = new ArrayList<>();
        infoBannerList = new ArrayList<>();
        mBannerInfoList = new ArrayList<>();
        mapList = new HashMap<>();
        mContainsChildList = new ArrayList<>();
        mainMenuList = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, before onCreateView, because initMenu and the preference helpers
        // use it while the view is being built.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view. The order matters: initData sets activity before
        // handleRefresh registers the receiver on it, and before initMenu may call
        // activity.getAction().
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_homepage_nmc, container, false);

            initView();
            initBanner();
            initPtrFrameLayout();
            initData();
            initListener();
            handleRefresh();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each "RefreshIntegral" broadcast re-runs the recommendation request. The receiver is
     * registered on the host activity once per fragment instance and is unregistered in onDestroy.
     */
    private void handleRefresh() {
        IntentFilter filter = new IntentFilter("RefreshIntegral");
        refreshBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recommendRequest();
            }
        };
        activity.registerReceiver(refreshBroadcast, filter);
    }

    //初始化UI控件
    private void initView() {
        // The stored value is converted with String.valueOf, so the "" default yields an empty
        // string rather than null.
        token = String.valueOf(UtilSP.get(getActivity(), "access_token", ""));
        banner = (Banner) rootView.findViewById(R.id.banner_info_fragment_homepage_nmc);
        horizontalLv = (HorizontalListView) rootView.findViewById(R.id.hlv_integral_show_nmc);
        mScrollView = (ScrollView) rootView.findViewById(R.id.src_integral_nmc);
        imMsg = (ImageView) rootView.findViewById(R.id.im_integral_msg_nmc);
        tvSuggest = (TextView) rootView.findViewById(R.id.tv_suggest_nmc);
        tvLoadMore = (TextView) rootView.findViewById(R.id.tv_suggest_more_nmc);
        mListView = (ListViewForScrollView) rootView.findViewById(R.id.lv_integral_show_nmc);
        mScrollView.smoothScrollBy(0, 0);
        mListView.setFocusable(false);
    }

    //设置banner
    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((String) path, imageView);
            }
        });
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner click positions start at 1 here: position 1 maps to mBannerInfoList index
                // 0, position 2 to index 1. Banners without extra data do nothing.
                HomeBannerRes.DataBean bean = mBannerInfoList.get(position - 1);
                HomeBannerRes.DataBean.ExtraBean extraBean = bean.getExtra();
                if (extraBean != null) {
                    jumpToSpecialPage(extraBean);
                }
            }
        });
    }

    /**
     * Maps a banner's model to a detail screen. "Activity" opens ActiveDetailActivity with type 1,
     * and "Work" opens WorkStateDetailsActivity with from "dong_tai"; any other model opens nothing.
     */
    private void jumpToSpecialPage(HomeBannerRes.DataBean.ExtraBean extraBean) {
        Intent infoIntent = new Intent();
        switch (extraBean.getModel()) {
            case "Activity":
                infoIntent.setClass(getContext(), ActiveDetailActivity.class);
                infoIntent.putExtra("ActivityId", extraBean.getId());
                infoIntent.putExtra("type", 1);
                break;
            case "Work":
                infoIntent.setClass(getContext(), WorkStateDetailsActivity.class);
                infoIntent.putExtra("pushId", extraBean.getId());
                infoIntent.putExtra("from", "dong_tai");
                break;
            default:
                return;
        }
        startActivity(infoIntent);
    }

    //刷新布局设置
    private void initPtrFrameLayout() {
        ptrClassicFrameLayout = (PtrClassicLayoutCompat) rootView.findViewById(R.id.ptr_integral_nmc);
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, getActivity());
        // The runnable is posted on a Handler bound to the calling thread's looper and runs after
        // 1500 ms. It only starts the two asynchronous requests, then calls refreshComplete at
        // once, so the pull indicator hides before any response arrives while LoadDialog shows the
        // pending request.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //请求数据
                        infoBannerRequest();
                        recommendRequest();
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
                // Load-more has nothing to fetch; it reports completion immediately.
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }

    private void initData() {
        activity = (MainActivity) getActivity();
        mScrollView.smoothScrollBy(0, 0);
        initMenu();
    }

    private void initMenu() {
        // A non-empty cached "main_menu" string always wins. The presenter is asked only when
        // nothing is cached, and saveMainMenu writes this key after the first successful response,
        // so later creations skip the request.
        String mainMenu = (String) UtilSP.get(mActivity, "main_menu", "");
        if (!TextUtils.isEmpty(mainMenu)) {
            mainMenuList = new Gson().fromJson(mainMenu, new TypeToken<List<SelectBean>>() {
            }.getType());

            setHLVAdapter(mainMenuList);
        } else {
            mAllMenuPresenter = new AllAppMenuPresenter(activity.getAction(), this);
            mAllMenuPresenter.allAppMenuRequest();
        }
    }

    private void setHLVAdapter(List<SelectBean> menuList) {
        hLvAdapter = new HLvAdapter(mActivity, menuList);
        horizontalLv.setAdapter(hLvAdapter);
    }

    @Override
    public void getAllAppMenuSuccess(List<ChildrenBean> allAppMenu) {
        // Only the first root node of the response is used; its children form the menu tree.
        if (Check.checkListNotNull(allAppMenu)) {
            ChildrenBean childrenBean = allAppMenu.get(0);
            handleAllMenu(childrenBean);
        }
    }

    @Override
    public void getAllAppMenuFail() {

    }

    /**
     * Default entries are appended to mainMenuList rather than replacing it. Example: children A
     * (default, with child A1, default) and B (not default) flatten to [A, A1, B], so A and A1 are
     * added, saved and shown.
     */
    private void handleAllMenu(ChildrenBean childrenBean) {
        List<ChildrenBean> menuList = childrenBean.getChildren();
        if (Check.checkListNotNull(menuList)) {
            List<SelectBean> allMenuList = getAllLabelAndIcon(new ArrayList<SelectBean>(), childrenBean.getChildren());
            for (SelectBean bean : allMenuList) {
                if (bean.isDefault()) {
                    mainMenuList.add(bean);
                }
            }
            saveMainMenu(mainMenuList);
            saveMainAndChildTitle();
            setHLVAdapter(mainMenuList);
        }
    }

    /**
     * Walks the tree depth-first, adding each node before its children into the shared all list.
     * Default nodes are also collected into mContainsChildList as ChildrenBean objects, which keep
     * their own children.
     */
    private List<SelectBean> getAllLabelAndIcon(List<SelectBean> all, List<ChildrenBean> childs) {
        for (int i = 0; i < childs.size(); i++) {
            ChildrenBean child = childs.get(i);
            if (child.isIsDefault()) {
                mContainsChildList.add(child);
            }
            all.add(new SelectBean(child.getId(), child.getLabel(), child.getIcon(), child.isIsDefault(), child.isIsEditable()));
            List<ChildrenBean> chil = child.getChildren();
            if (Check.checkListNotNull(chil)) {
                getAllLabelAndIcon(all, chil);
            }
        }
        return all;
    }

    private void saveMainMenu(List<SelectBean> mainMenuList) {
        // An empty list is not saved, so initMenu will request the menu again on the next
        // creation.
        if (Check.checkListNotNull(mainMenuList)) {
            String mainMenu = new Gson().toJson(mainMenuList);
            UtilSP.put(mActivity, "main_menu", mainMenu);
        }
    }

    private void saveMainAndChildTitle() {
        if (Check.checkListNotNull(mContainsChildList)) {
            String mainAndChild = new Gson().toJson(mContainsChildList);
            UtilSP.put(mActivity, "main_child", mainAndChild);
        }
    }

    //查询精选服务
    private void recommendRequest() {
        // The loading dialog is dismissed in both callbacks. A null response leaves the previous
        // adapter and labels unchanged.
        LoadDialog.show(mActivity);
        activity.getAction().queryExcellent2(new WorKCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mActivity);
                ToastUtil.shortToast(activity, "数据获取失败！");
            }

            @Override
            public void onResponse(List<WorkRes> response, int id) {
                LoadDialog.dismiss(mActivity);
                if (response != null) {
                    excellentList = response;
                    //处理并显示首页底部精选服务
                    excellentAdapter = new WorkAdapter(activity, excellentList);
                    mListView.setAdapter(excellentAdapter);
                    // The heading shows only when there is at least one item. The "more" link
                    // shows only above five items: 6 items shows it, while 5 hides it.
                    if (excellentList.size() > 0) {
                        tvSuggest.setVisibility(View.VISIBLE);
                    } else {
                        tvSuggest.setVisibility(View.GONE);
                    }

                    if (excellentList.size() > 5) {
                        tvLoadMore.setVisibility(View.VISIBLE);
                    } else {
                        tvLoadMore.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //网络请求获取头部banner数据
    private void infoBannerRequest() {
        LoadDialog.show(mActivity);
        activity.getAction().getNMCHomeBanner(new HomeBannerCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mActivity);
                ToastUtil.shortToast(mActivity, "获取数据失败！");
            }

            @Override
            public void onResponse(List<HomeBannerRes.DataBean> response, int id) {
                LoadDialog.dismiss(mActivity);
                // A null or empty response keeps the current banner and its data.
                if (response != null && response.size() > 0) {
                    mBannerInfoList.clear();
                    bannerList.clear();
                    mBannerInfoList = response;
                    for (int i = 0; i < mBannerInfoList.size(); i++) {
                        //获取图片链接
                        //对url进行空判断
                        if (!TextUtils.isEmpty(mBannerInfoList.get(i).getUrl())) {
                            bannerList.add(mBannerInfoList.get(i).getUrl());
                        } else {
                            bannerList.add("file:///android_asset/img_loading.png");
                        }
                    }
                    banner.setImages(bannerList);
                    // start() is posted to the UI thread, so the banner is restarted there after
                    // the new image list is set.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            banner.start();
                        }
                    });

                }
            }
        });
    }

    private void initListener() {
        imMsg.setOnClickListener(this);
        tvLoadMore.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes excellentList, which is the same list the current
                // adapter displays.
                if (excellentList != null && excellentList.size() > 0) {
                    startActivity(new Intent(getActivity(), WorkStateDetailsActivity.class)
                            .putExtra("from", "dong_tai")
                            .putExtra("workRes", excellentList.get(position))
                    );
                }
            }
        });
        horizontalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                //跳转逻辑
                AllAppJumpUtil.jumpToTargetActivityById(mActivity, mainMenuList.get(position).getId());
            }
        });

        // While a finger moves on the strip, ancestors are told not to intercept, so horizontal
        // swipes reach the strip instead of scrolling the ScrollView. Interception is restored on
        // release or cancel. Returning false lets the strip still handle each event itself.
        horizontalLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //禁止ScrollView拦截touch事件
                        horizontalLv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //开放ScrollView拦截touch事件
                        horizontalLv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The message icon opens the notification screen, and the "more" link opens the full
        // recommended list.
        switch (v.getId()) {
            case R.id.im_integral_msg_nmc:
                startActivity(new Intent(mActivity, InfoNotifyActivity.class));
                break;
            case R.id.tv_suggest_more_nmc:
                Intent excellentActive = new Intent(getActivity(), ExcellentActivity.class);
                startActivity(excellentActive);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in handleRefresh. It runs when the fragment is destroyed,
        // not when its view is, matching the once-per-instance view build.
        activity.unregisterReceiver(refreshBroadcast);
    }
}
