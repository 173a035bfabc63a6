/*
 * Hosts three fragment pages in a ViewPager with custom icon tabs, plus two drop-down filters
 * above them. onCreate fills the tab titles from an optional "child" extra before the tabs are
 * built. It also starts an asynchronous organization request so the first filter has entries.
 * Tapping a filter row builds a fresh PopupWindow from one of two string lists. Picking an entry
 * posts an EventBean on the default EventBus carrying either the chosen organization's id or the
 * sort option's index. The popupWindow field holds the most recently built window, which onStop
 * and item clicks dismiss.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.ActivePopAdapter;
import com.qualarex.brucezh.nmc.adapter.PartyBuildAdapter;
import com.qualarex.brucezh.nmc.entity.ChildrenBean;
import com.qualarex.brucezh.nmc.entity.EventBean;
import com.qualarex.brucezh.nmc.fragment.LiveOnlineFragment;
import com.qualarex.brucezh.nmc.fragment.OrganizeLifeFragment;
import com.qualarex.brucezh.nmc.fragment.VolunteerServiceFragment;
import com.qualarex.brucezh.nmc.server.network.callback.OrganizationCallback2;
import com.qualarex.brucezh.nmc.server.response.ActiveOrgRes2;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PartyBuildActive extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private TextView tvTitleRight;
    private LinearLayout llActiveBelong;
    private LinearLayout llActiveVitality;
    private RelativeLayout rlPopArrow;
    /**
     * Default labels, one per fragment in order. initView may overwrite the first two, and
     * getTabView and statusSelect index this array by tab position, so it needs at least as many
     * entries as there are pages.
     */
    private String[] tabTitle = {"组织生活", "志愿服务", "网上直播"};
    /**
     * Unselected and selected icons per tab position, parallel to tabTitle.
     */
    private int[] tabPic = {R.mipmap.active_organ_g, R.mipmap.active_volunteer_gray, R.mipmap.active_video_gray};
    private int[] tabSelectPic = {R.mipmap.active_organ_y, R.mipmap.active_volunteer_blue, R.mipmap.active_video_blue};
    private List<String> popBelongList;
    private List<String> popVitalityList;
    private ListView lvPopWindow;
    private PopupWindow popupWindow;
    private boolean isFirstRefresh = true;
    private ImageView ivStreetArrows;
    private ImageView ivSortArrows;
    private List<ActiveOrgRes2.DataBean> activeOrgList; // 所属街道
    /**
     * Filled in the same order as popBelongList, so a row position in the organization popup is
     * also the index of its id here.
     */
    private List<String> popBelongListId;// 所属id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initPopData and init create the lists the request callback writes
        // into, and initView must set tabTitle before initEvent builds the tab views from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_active);
        initTitle();
        initPopData();
        init();
        getOrgReq();
        initView();
        initEvent();
        initListeners();
    }

    private void initTitle() {
        CommonUtils.setStatusBarColor(this, R.color.status_bar_color);
        tvTitleRight = getTvTitleRight();
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("我的活动");
        setTitle("活动");
    }

    private void init() {
        activeOrgList = new ArrayList<>();
        popBelongListId = new ArrayList<>();
        // 页面初始化
        fragments = new ArrayList<>();
        fragments.add(new OrganizeLifeFragment());
        fragments.add(new VolunteerServiceFragment());
        fragments.add(new LiveOnlineFragment());
    }

    private void initView() {
        llActiveBelong = (LinearLayout) findViewById(R.id.ll_active_ascription);
        llActiveVitality = (LinearLayout) findViewById(R.id.ll_active_vitality);
        ivStreetArrows = (ImageView) findViewById(R.id.iv_street_arrows);
        ivSortArrows = (ImageView) findViewById(R.id.iv_sort_arrows);
        tabLayout = (TabLayout) findViewById(R.id.tl_active_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_active_viewPager);
        // Optional extra; when it is absent, or none of its children is editable, the default
        // titles stay.
        ChildrenBean childrenBean = (ChildrenBean) getIntent().getSerializableExtra("child");
        if (Check.checkObjectNotNull(childrenBean)) {
            List<ChildrenBean> childrens = childrenBean.getChildren();
            if (Check.checkListNotNull(childrens)) {
                List<ChildrenBean> titles = new ArrayList<ChildrenBean>();
                for (ChildrenBean child : childrens) {
                    // Only editable children supply labels, kept in their original order.
                    if (child.isIsEditable()) {
                        titles.add(child);
                    }
                }
                if (Check.checkListNotNull(titles)) {
                    // Only the first two titles are replaced, the second when there is one; the
                    // third keeps its default.
                    tabTitle[0] = titles.get(0).getLabel();
                    if (titles.size() > 1) tabTitle[1] = titles.get(1).getLabel();
                }
            }
        }
    }

    // 改变tab的状态
    private void statusSelect(TabLayout.Tab tab, int type) {
        // position indexes the three per-tab arrays, so the tab count must not exceed their
        // length.
        int position = tab.getPosition();
        View customView = tab.getCustomView();
        ImageView ivTabImg = (ImageView) customView.findViewById(R.id.iv_tab_img);
        TextView tvTabTitle = (TextView) customView.findViewById(R.id.tv_tab_title);
        tvTabTitle.setText(tabTitle[position]);
        // type 0 means selected (highlight icon and red text); any other value restores the gray
        // icon and the normal font colour.
        if (type == 0) {
            ivTabImg.setImageResource(tabSelectPic[position]);
            tvTabTitle.setTextColor(getResources().getColor(R.color.red_bg));
        } else {
            ivTabImg.setImageResource(tabPic[position]);
            tvTabTitle.setTextColor(getResources().getColor(R.color.font_color));
        }
    }

    // Tabs 监听
    private void initEvent() {
        // Custom tab views are attached after a layout pass, once setupWithViewPager has created
        // the tabs. getTabView marks position 0 as selected to match the pager's starting page.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    tab.setCustomView(getTabView(i));
                }
                // removeOnGlobalLayoutListener exists only from API 16, so the removal that makes
                // this run once is guarded by version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // setupWithViewPager creates one tab per adapter page, which is why the tabs exist by the
        // time the layout listener runs.
        viewPager.setAdapter(new PartyBuildAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        // Selection changes repaint the two affected custom views; reselection changes nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                statusSelect(tab, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                statusSelect(tab, 1);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // 获取Tab View图片和文字
    public View getTabView(int position) {
        // Builds the initial look of one tab: position 0 gets the selected icon and red text, the
        // others the gray icon with the layout's default text colour. statusSelect later switches
        // these as tabs change.
        View view = View.inflate(mContext, R.layout.active_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tab_title);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_tab_img);
        if (position == 0) {
            tv.setText(tabTitle[position]);
            iv.setImageResource(tabSelectPic[position]);
            tv.setTextColor(getResources().getColor(R.color.red_bg));
        } else {
            tv.setText(tabTitle[position]);
            iv.setImageResource(tabPic[position]);
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here also fires the popup's dismiss listener, which resets the arrow icon.
        dissmissPop(popupWindow);
        isFirstRefresh = !isFirstRefresh;
    }

    private void initListeners() {
        tvTitleRight.setOnClickListener(this);
        llActiveBelong.setOnClickListener(this);
        llActiveVitality.setOnClickListener(this);
    }

    // 初始化 Pop 数据
    private void initPopData() {
        popBelongList = new ArrayList<>();
        popVitalityList = new ArrayList<>();
        popVitalityList.add("活动热度");
        popVitalityList.add("活动时间");
    }

    private void getOrgReq() {
        // The loading dialog is dismissed in both callbacks, error and success.
        LoadDialog.show(mContext);
        action.queryActiveOrganization2(new OrganizationCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }

            @Override
            public void onResponse(List<ActiveOrgRes2.DataBean> response, int id) {
                LoadDialog.dismiss(mContext);
                // A null response leaves the lists as they were. Until a success arrives
                // popBelongList is empty, and onClick ignores taps on the organization filter.
                if (response != null) {
                    activeOrgList = response;
                    if (popBelongList != null && popBelongList.size() > 0)
                        popBelongList.clear();
                    if (activeOrgList != null && activeOrgList.size() > 0) {
                        // Names and ids are appended pairwise, keeping the positional link between
                        // popBelongList and popBelongListId.
                        for (int i = 0; i < activeOrgList.size(); i++) {
                            popBelongList.add(activeOrgList.get(i).getShortName());
                            popBelongListId.add(activeOrgList.get(i).getId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a new popup for each tap, replacing the popupWindow, rlPopArrow and lvPopWindow
     * fields. v is the tapped filter row, and its id decides the dropdown offset, which arrow is
     * reset on dismiss and which event an item click posts.
     */
    private void initPopWindow(final View v, List<String> contentList) {
        View popWindowView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        rlPopArrow = (RelativeLayout) popWindowView.findViewById(R.id.rl_pop_arrow);
        lvPopWindow = (ListView) popWindowView.findViewById(R.id.lv_pop);
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popWindowView);
        ActivePopAdapter adapter = new ActivePopAdapter(mContext, R.layout.pop_item_active, contentList);
        lvPopWindow.setAdapter(adapter);
        // 动态计算 listView 高度
        setListViewHeightBasedOnChildren(lvPopWindow);
        // Undoes the blue arrow set by onClick whenever the popup closes, whether by item click,
        // outside touch or onStop.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                switch (v.getId()) {
                    case R.id.ll_active_ascription:
                        ivStreetArrows.setImageResource(R.mipmap.arrow_down);
                        break;
                    case R.id.ll_active_vitality:
                        ivSortArrows.setImageResource(R.mipmap.arrow_down);
                        break;
                }
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        // A non-null background together with outside-touchable and focusable lets an outside
        // touch or the back key close the window, including on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        switch (v.getId()) {
            case R.id.ll_active_ascription:
                // Offsets are horizontal pixels from the anchor's bottom-left corner: 12 to the
                // right for the organization row, 12 to the left for the sort row.
                popupWindow.showAsDropDown(v, 12, 0);
                break;
            case R.id.ll_active_vitality:
                popupWindow.showAsDropDown(v, -12, 0);
                break;
        }
        lvPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (v.getId()) {
                    case R.id.ll_active_ascription:
                        // Posts the organization id at the clicked position; for example, the
                        // third row sends popBelongListId.get(2).
                        EventBus.getDefault().post(new EventBean("send_activity_id", popBelongListId.get(position)));
                        break;
                    case R.id.ll_active_vitality:
                        // Posts the row index itself, in initPopData's order: 0 for the first sort
                        // option, 1 for the second.
                        EventBus.getDefault().post(new EventBean("send_smart_sorting", position));
                        break;
                }
                dissmissPop(popupWindow);
            }
        });
        lvPopWindow.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int newState) {
                // The scroll hint applies only when the list holds five or more rows. It hides
                // while the user drags or flings and returns when scrolling stops; shorter lists
                // never show it.
                if (lvPopWindow.getAdapter().getCount() >= 5) {
                    switch (newState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            rlPopArrow.setVisibility(View.GONE);
                            break;
                        default:
                            rlPopArrow.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlPopArrow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Sizes the ListView to show at most five rows and sets up rlPopArrow as a one-row-high
     * overlay, shown only when there are five or more entries. Callers pass a non-empty list,
     * since onClick checks the size, and getView(0) below needs at least one item.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            if (listAdapter.getCount() >= 5) {
                rlPopArrow.setVisibility(View.VISIBLE);
                for (int i = 0; i < 5; i++) {
                    View listItem = listAdapter.getView(i, null, listView);
                    // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
                    // size.
                    listItem.measure(0, 0); // 计算子项View 的宽高
                    totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                }
            } else {
                rlPopArrow.setVisibility(View.GONE);
                for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount() 返回数据项的数目
                    View listItem = listAdapter.getView(i, null, listView);
                    listItem.measure(0, 0); // 计算子项View 的宽高
                    totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                }
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers are counted from the full item count. For 8 rows of 40px with 1px dividers:
            // 5*40 + 7*1 = 207px. For 3 rows: 3*40 + 2*1 = 122px.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
            // The first row's measured height becomes the hint's height, and bottom gravity pins
            // the hint to the lower edge of its container.
            View listItem = lvPopWindow.getAdapter().getView(0, null, lvPopWindow);
            listItem.measure(0, 0);
            int oneItemHeight = listItem.getMeasuredHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, oneItemHeight);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.setMargins(0, 0, 0, 0);
            rlPopArrow.setLayoutParams(layoutParams);
        }
    }

    // 关闭 PopupWindow
    private void dissmissPop(PopupWindow popupWindow) {
        // Accepts null or an already closed window; a real dismiss triggers the popup's dismiss
        // listener.
        if (popupWindow != null)
            if (popupWindow.isShowing())
                popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_bar_right:
                startActivity(new Intent(mContext, MyActiveActivity.class));
                break;
            case R.id.ll_active_ascription:
                // Nothing opens until the organization request has filled the list. The arrow
                // turns blue only after the popup is shown, and the dismiss listener turns it
                // back.
                if (popBelongList != null && popBelongList.size() > 0) {
                    initPopWindow(view, popBelongList);
                    ivStreetArrows.setImageResource(R.mipmap.bule_arrows);
                }
                break;
            case R.id.ll_active_vitality:
                if (popVitalityList != null && popVitalityList.size() > 0) {
                    initPopWindow(view, popVitalityList);
                    ivSortArrows.setImageResource(R.mipmap.bule_arrows);
                }
                break;
        }
    }
}
