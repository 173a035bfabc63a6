/*
 * Runs the app's main three-tab screen and, when it is created, starts a chain of startup work.
 * onCreate reads stored profile values, builds the tab bar, sends a push-notification payload on
 * to a detail screen, checks the server version, listens for a broadcast that returns to the home
 * tab, runs the daily sign-in and entry-date anniversary flow, and registers a push alias. Most
 * steps are asynchronous requests on the inherited action object, and their callbacks chain
 * further requests. For example, a sign-in of kind "5" leads to a request for the day count, then
 * for a prompt text, which ends in a dialog. The profile strings read in init are shared by the
 * dialog steps. The stored menu JSON is rebuilt whenever the server's modified date changes.
 */
package com.qualarex.brucezh.nmc.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.base.AppManager;
import com.qualarex.brucezh.nmc.entity.ChildrenBean;
import com.qualarex.brucezh.nmc.entity.JpushBean;
import com.qualarex.brucezh.nmc.entity.SelectBean;
import com.qualarex.brucezh.nmc.fragment.CaptureFragment;
import com.qualarex.brucezh.nmc.fragment.HomepageFragment;
import com.qualarex.brucezh.nmc.fragment.MineFragment;
import com.qualarex.brucezh.nmc.jpush.JPushUtil;
import com.qualarex.brucezh.nmc.presenter.AllAppMenuPresenter;
import com.qualarex.brucezh.nmc.server.network.callback.AnswerCountCall;
import com.qualarex.brucezh.nmc.server.network.callback.AttendScoreCall;
import com.qualarex.brucezh.nmc.server.network.callback.AttendStatusCall;
import com.qualarex.brucezh.nmc.server.network.callback.ContentCall;
import com.qualarex.brucezh.nmc.server.network.callback.VersionContentCall;
import com.qualarex.brucezh.nmc.server.response.AnswerCountRes;
import com.qualarex.brucezh.nmc.server.response.AppVersionResponse;
import com.qualarex.brucezh.nmc.server.response.AttendScoreRes;
import com.qualarex.brucezh.nmc.server.response.ContentRes;
import com.qualarex.brucezh.nmc.server.response.EmptyRes;
import com.qualarex.brucezh.nmc.server.response.VersionRes;
import com.qualarex.brucezh.nmc.utils.AttendDialog;
import com.qualarex.brucezh.nmc.utils.BirthDialog;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.DateTimeUtil;
import com.qualarex.brucezh.nmc.utils.LogUtil;
import com.qualarex.brucezh.nmc.utils.PackageUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UpdateDialog;
import com.qualarex.brucezh.nmc.utils.UtilGson;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.app.AppUpdateUtils;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.view.AllAppMenuView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * @function 首页tab页，菜单栏
 */

public class MainActivity extends BaseActivity implements View.OnClickListener ,AllAppMenuView {
    private TextView tvIntegral;
    private TextView tvActive;
    private TextView tvInfo;
    private ImageView ivIntegral;
    private ImageView ivActive;
    private ImageView ivInfo;
    private RelativeLayout rlIntegral;
    private RelativeLayout rlActive;
    private RelativeLayout rlInfo;
    /**
     * Each fragment is created on its first selection in showFragment and then kept, so later
     * switches only hide and show it.
     */
    private Fragment homepageFragment, captureFragment, mineFragment;
    /**
     * Created in init with this activity as its view, so menu results come back through the
     * AllAppMenuView methods below.
     */
    private AllAppMenuPresenter mAllMunuPresenter;


    /**
     * Request code checked in onRequestPermissionsResult to decide whether to open the scanner.
     */
    private static final int OPEN_CAMERA = 12;
    private BroadcastReceiver selectReceive;
    /**
     * Replaced with a new transaction on every showFragment call; it is committed at the end of
     * that same call.
     */
    private FragmentTransaction transaction;
    /**
     * True only during the two seconds after a first back press; a second press in that window
     * closes every activity.
     */
    private boolean isExit = false;
    private boolean isFirst = true;
    private Handler handler = new Handler();
    private String birthDay;
    private String entryYear;
    private String userName;
    /**
     * Filled by getAllLabelAndIcon with every default node from the whole menu tree, then saved as
     * JSON under "main_child".
     */
    private List<ChildrenBean> mContainsChildList= new ArrayList<>();
    /**
     * Default entries picked from the flattened menu, saved as JSON under "main_menu".
     */
    private List<SelectBean> mainMenuList=new ArrayList<>();
    private Bundle notifyBundle;

    /**
     * 极光标识
     */
    private final static int MSG_SET_ALIAS = 1001;
    /**
     * A set, so the retry path can add the same two tags again and still send two tags.
     */
    private Set<String> tagSets = new HashSet<>();

    /**
     * The order matters: init must run first, because initPop reads entryYear and initUpdate's
     * callback uses the presenter created there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        initView();
        //通知栏
        startInfoNotify();
        initUpdate();
        handleSelect();
        initPop();
       //JPush极光推送设置标识
        setAlias();
    }

    /**
     * 处理通知
     */
    private void startInfoNotify() {
        // Null when the launching intent carries no notification; then nothing is opened.
        notifyBundle = CommonUtils.getNotifyBundle(getIntent());
        if (notifyBundle!=null){
            JpushBean jpushBean;
            //通知消息ID
            String pushId = null;
            String pushType = null;
            // The extra is a JSON string whose model field picks the target screen and whose id is
            // passed along; an empty id or type leaves pushId or pushType as null.
            jpushBean= UtilGson.GsonToBean(notifyBundle.getString(JPushInterface.EXTRA_EXTRA), JpushBean.class);
            if (!TextUtils.isEmpty(jpushBean.getId())){
                pushId = jpushBean.getId();
            }
            if (!TextUtils.isEmpty(jpushBean.getType())){
                pushType = jpushBean.getType();
            }
            if (!TextUtils.isEmpty(jpushBean.getModel())){
                Intent infoIntent ;
                // A model not listed here opens nothing.
                switch (jpushBean.getModel()){
                    //活动
                    case "Activities":
                        infoIntent = new Intent(mContext, ActiveDetailActivity.class);
                        infoIntent.putExtra("ActivityId", pushId);
                        infoIntent.putExtra("type", 1);
                        startActivity(infoIntent);
                        break;
                        //动态
                    case "Works":
                        infoIntent = new Intent(mContext, WorkStateDetailsActivity.class);
                        infoIntent.putExtra("pushId", pushId);
                        infoIntent.putExtra("from", "dong_tai");
                        startActivity(infoIntent);
                        break;
                        //在线学习
                    case "Tutorials":
                        infoIntent = new Intent(mContext, ActivitySubjectInfo.class);
                        infoIntent.putExtra("tutorialId",pushId);
                        // Tutorial pushes map type "20" to pushType 7 and "22" to pushType 6; any
                        // other type starts the screen without a pushType extra.
                        if ("20".equals(pushType)){
                            infoIntent.putExtra("pushType", 7);
                        }else if ("22".equals(pushType)){
                            infoIntent.putExtra("pushType", 6);//在线阅读
                        }
                        startActivity(infoIntent);
                        break;
                        //在线考试
                    case "Quizs":
                        Intent intentAnswer = new Intent(mContext, ActivityAnswerOnline.class);
                        intentAnswer.putExtra("quizId", pushId);
                        startActivity(intentAnswer);
                        break;
                        //我的考试
                    case "Exams":
                        Intent examIntent = new Intent(mContext, InteractionDetailActivity.class);
                        examIntent.putExtra("examId", pushId);
                        examIntent.putExtra(InteractionDetailActivity.INTENT_FLAG, InteractionDetailActivity.FLAG_FROM_JPUSH);
                        startActivity(examIntent);
                        break;

                }

            }
        }
    }
    /**
     * 判断今天是否入党周年
     */
    private void initPop() {
        // Characters 5 to 9 of a yyyy-MM-dd value are its MM-dd part, so the anniversary check
        // compares month and day only.
        String currentTime = DateUtil.getWebsiteDatetime();
        //当前日期的月日
        String MonDay = currentTime.substring(5,10);
        String entryDay = null;
        // An empty entry date, or one not exactly 10 characters long (entryDay stays null), never
        // matches and only runs the ordinary sign-in check of type 8.
        if (!TextUtils.isEmpty(entryYear)){
            if (entryYear.length()==10){
                entryDay = entryYear.substring(5,10);
            }
            //入党日期不是当天

            if (!currentTime.equals(entryYear)){

                // On the anniversary both checks run: type 10 signs in with kind "2" and shows the
                // anniversary dialog, and type 8 signs in with kind "5" and leads to the day-count
                // prompt. The two requests run independently.
                if (MonDay.equals(entryDay)){
                    //签到类型10->弹入党周年提示
                    judgeDaySign(10);
                    //获取签到提示语
                    judgeDaySign(8);

                }else {
                    //今日是否签到
                    judgeDaySign(8);

                }

            }else {
                //入党当天签到提示
                judgeDaySign(8);

            }
        }else {
            //入党日期为空，不弹入党提示
            judgeDaySign(8);
        }



    }

    /**
     * 查询是否已签到
     */
    private void judgeDaySign(int type) {
        // Stores the date it sends under "currentDate" so other code can read the same date.
        String netDate = DateUtil.getWebsiteDatetime();
        UtilSP.put(mContext, "currentDate", netDate);
        action.getAttend(
                netDate,
                type,
                new AttendStatusCall(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(List<EmptyRes> response, int id) {
                        // A null list means not yet signed in for this type, so the matching
                        // sign-in is sent. Any non-null list, even an empty one, counts as already
                        // signed in.
                        if (response==null){
                            if (type==10){
                                attendRequest("2");
                                //处理时间格式前后台对应
                                Date joinPartyDate = DateUtil.str2Date(entryYear,DateUtil.FORMAT_YMD);
                                String joinStr = DateUtil.date2Str(joinPartyDate,DateUtil.FORMAT_YMD_CN);
                                //入党周年弹框
                                BirthDialog.getInstance().
                                        showDialog(MainActivity.this, 2, joinStr, userName, new BirthDialog.DialogCallBack() {
                                            @Override
                                            public void cancel(Dialog dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                                // Returns so a type-10 check never also sends the kind-"5"
                                // sign-in; that comes from the separate type-8 check.
                                return;
                            }
                            if (type==8){
                                attendRequest("5");
                            }
                        }else {
                            LogUtil.d("ss","已签到");
                        }
                    }
                }
        );
    }

    /**
     * 获取签到天数
     */
    private void getAttendCount() {
        action.getAttendCount(
                new AnswerCountCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(AnswerCountRes response, int id) {
                        if (response!=null){
                            // The count is passed to contentRequest and shown next to the prompt
                            // text.
                            int days = response.getCount();
                            //获取提示语
                            contentRequest(days);

                        }
                    }
                }
        );

    }

    /**
     * 获取提示语
     */
    private void contentRequest(final int days) {
        action.getContent(
                new ContentCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(List<ContentRes> response, int id) {
                        // Only the first entry's name is used, and a null, empty or nameless
                        // answer shows no dialog.
                        if (response!=null && !response.isEmpty()){
                            ContentRes contentRes = response.get(0);
                            if (contentRes!=null){
                                if (!TextUtils.isEmpty(contentRes.getName())){
                                    showPop(contentRes.getName(),days);

                                }
                            }

                        }
                    }
                }
        );


    }


    /**
     * 首页跳转监听
     */
    private void handleSelect() {
        // A "SELECT_HOME" broadcast sent anywhere in the app brings this screen back to the home
        // tab. The receiver is unregistered in onDestroy.
        selectReceive=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showFragment(0);
            }
        };

        registerReceiver(selectReceive,new IntentFilter("SELECT_HOME"));
    }

    private void init() {
        // Resets the stored notification counter to 0 each time this screen is created.
        UtilSP.put(this,"notifyCount",0);
        setHeadVisibility(View.GONE);
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
        //读取生日、入党日期和用户名
         birthDay = (String) UtilSP.get(mContext,"birth","");
         entryYear = (String) UtilSP.get(mContext,"entry","");
         userName = (String) UtilSP.get(mContext,"userName","");
        mAllMunuPresenter=new AllAppMenuPresenter(action,this);

    }

    /**
     * 检测更新
     */
    private void initUpdate() {
        action.getVersionContent(new VersionContentCall() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(VersionRes response, int id) {
                if (response!=null&&!TextUtils.isEmpty(response.getEdition())){
                    String edition = response.getEdition().trim();
                    // Each dot-separated part of both version strings must be a plain integer,
                    // because Integer.parseInt throws on anything else, and that would stop this
                    // callback before the menu check.
                    String[] versionSplit = PackageUtils.getVersionName(mContext).trim().split("\\.");
                    Integer[] localVersion = new Integer[versionSplit.length];
                    int i;
                    for (i = 0; i <versionSplit.length ; i++) {
                        localVersion[i] = Integer.parseInt(versionSplit[i]);
                    }
                    String[] editionSplit = edition.split("\\.");
                    Integer[] remoteVersion = new Integer[editionSplit.length];
                    for (i = 0; i <editionSplit.length ; i++) {
                        remoteVersion[i] = Integer.parseInt(editionSplit[i]);
                    }
                    // Comparison runs over the longer version, a missing place counting as 0. Remote
                    // "1.3" against local "1.2.5" shows the dialog (3 > 2), and so does "1.0.1"
                    // against "1.0". Remote "1.2.0" against local "1.2" shows nothing.
                    if (remoteVersion.length<=localVersion.length){
                        if (remoteVersion.length!=localVersion.length){
                            handleVersion(remoteVersion, localVersion, response,1);
                        }else {
                            handleVersion(remoteVersion, localVersion,response, 0);
                        }

                    }else {
                        handleVersion(remoteVersion, localVersion, response,0);
                    }

                    // Runs whether or not the update dialog was shown.
                    handleMenuByModifyDate(response);
                }
            }
        });
    }

    /**
     * 版本更新时(根据版本更新日期判断)重新请求全部菜单列表
     * @param versionRes
     */
    private void handleMenuByModifyDate(VersionRes versionRes) {
        String modifyDate = versionRes.getModifiedDate();
        // If the modified date is empty, or the same as the stored "modify_date", the stored menus
        // stay as they are. A new date is saved before the request so it is only sent once per
        // change.
        if (Check.checkStringNotNull(modifyDate)){
            String saveDate = (String) UtilSP.get(mContext, "modify_date", "");
            if (!modifyDate.equals(saveDate)){
                //更新存储日期
                UtilSP.put(mContext,"modify_date",modifyDate);
                //重新请求全部菜单列表
                mAllMunuPresenter.allAppMenuRequest();
            }
        }
    }

    /**
     * 按较长的版本号长度逐位比较（缺位按0），远程版本较新时弹出更新框
     */
    private void handleVersion(Integer[] remoteVersion, Integer[] localVersion, VersionRes response, int type) {
        // Whatever the type, this picks the longer array; the shorter one's missing places count
        // as 0.
        Integer[] longer;
        // Picks which array's length bounds the loop.
        if (type==1){
            longer=localVersion;
        }else {
            longer=remoteVersion;

        }
        // The first place that differs decides: remote "1.2.9" against local "1.3" stops at the
        // second place (2 < 3) and shows nothing. Equal versions run through every place without
        // acting.
        for (int i = 0; i <longer.length ; i++) {
            int remote = i < remoteVersion.length ? remoteVersion[i] : 0;
            int local = i < localVersion.length ? localVersion[i] : 0;
            if (remote>local){
                // The remote version name is stored only when an update dialog is about to be
                // shown.
                UtilSP.put(mContext,"versionName",response.getEdition());
                UpdateDialog dialog = new UpdateDialog("download_apk");
                dialog.showDialog(MainActivity.this,response);
                break;
            }else if (remote<local){
                break;
            }
        }

    }

    private void showPop(String content,int days) {
        // Shows the sign-in prompt with the day count. Cancelling only dismisses the dialog.
        new AttendDialog().showDialog(MainActivity.this,
                content,
                days,
                new AttendDialog.DialogCallBack() {
                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();

                    }
                });
    }

    /**
     * 首次进入显示弹框
     */
    private void showBless() {
        // Unlike initPop, this reads today's date from the device clock.
        String currentTime = DateTimeUtil.getCurrentDate("yyyy-MM-dd");
        //生日时间 入党日期 当前日期的日月
        String MonDay = currentTime.substring(5,10);
        String birth = null;
        if (!TextUtils.isEmpty(birthDay)){
            // Assumes a birth date of at least 10 characters in yyyy-MM-dd form, otherwise
            // substring throws.
            birth = birthDay.substring(5,10);
        }
        Log.e("ss","birth="+birth+"MonDay="+MonDay);
        //入党日期不是当天
        if (!TextUtils.isEmpty(entryYear)){
            if (!currentTime.equals(entryYear)){
                //处理时间格式前后台对应
                Date joinPartyDate = DateUtil.str2Date(entryYear,DateUtil.FORMAT_YMD);
                String joinStr = DateUtil.date2Str(joinPartyDate,DateUtil.FORMAT_YMD);
                Date userJoin = DateUtil.str2Date(joinStr);
                //获取入党周年
                DateUtil.getTimeTwoDate(userJoin);

                if (currentTime.equals(entryYear)){

                    BirthDialog.getInstance().
                            showDialog(MainActivity.this, 2, joinStr, userName, new BirthDialog.DialogCallBack() {
                                @Override
                                public void cancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });

                }

            }
        }

    }

    /**
     * 签到请求
     * @param happenType 发生方式
     */
    private void attendRequest(final String happenType) {
        // The organization id from shared preferences identifies who signs in; an empty string is
        // sent as is.
        String organizationId = (String) UtilSP.get(mContext, "organizationId", "");
        action.getAttendScore(organizationId, happenType, new AttendScoreCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                ToastUtil.shortToast(mContext,"签到失败");
            }

            @Override
            public void onResponse(AttendScoreRes response, int id) {
                // Only the kind-"5" daily sign-in goes on to fetch the day count and show the
                // prompt; kind "2" ends here.
                if ("5".equals(happenType)){
                    //获取签到信息
                    getAttendCount();

                }
            }
        });

    }

    //全部应用列表
    @Override
    public void getAllAppMenuSuccess(List<ChildrenBean> allAppMenu) {
        // Only the first root node is used; its children form the menu tree.
        if (Check.checkListNotNull(allAppMenu)){
            handleAllMenu(allAppMenu.get(0));
        }

    }

    private void handleAllMenu(ChildrenBean childrenBean) {
        List<ChildrenBean> menuList = childrenBean.getChildren();
        if (Check.checkListNotNull(menuList)){
          // Flattens the whole tree, then keeps only the entries marked default as the home menu.
          List<SelectBean> allMenuList =  getAllLabelAndIcon(new ArrayList<SelectBean>(), childrenBean.getChildren());
            for (SelectBean bean : allMenuList) {
                if (bean.isDefault()){
                    mainMenuList.add(bean);
                }
            }
            saveMainMenu(mainMenuList);
            //保存一级标题和二级标题--用于关闭应用菜单时判断当前是否在用户自定义菜单中
            saveMainAndChildTitle();
        }
    }

    /**
     * 递归获取所有标题和图标
     * @param all
     * @param childs
     * @return
     */
    private List<SelectBean> getAllLabelAndIcon(List<SelectBean> all,List<ChildrenBean> childs){
        // Walks depth-first, adding each node before its children. For a root with children A
        // (holding A1) and B, the order is A, A1, B.
        for (int i = 0; i <childs.size() ; i++) {
            ChildrenBean child = childs.get(i);

            //默认全部菜单的二级菜单中用于判断和用户自定义菜单的标题对比，当前菜单是否属于用户自定义菜单，决定显示隐藏删除按钮
            if (child.isIsDefault()){
                mContainsChildList.add(child);

            }
            all.add(new SelectBean(child.getId(), child.getLabel(), child.getIcon(), child.isIsDefault(), child.isIsEditable()));
            List<ChildrenBean> chil = child.getChildren();
            if (Check.checkListNotNull(chil)){

                getAllLabelAndIcon(all,chil);
            }
        }
        return all;
    }

    /**
     * 保存默认的主页菜单
     * @param mainMenuList
     */
    private void saveMainMenu(List<SelectBean> mainMenuList) {
        // An empty or null list leaves the stored "main_menu" unchanged.
        if (Check.checkListNotNull(mainMenuList)){

            String mainMenu = new Gson().toJson(mainMenuList);
            UtilSP.put(MainActivity.this,"main_menu",mainMenu);
        }
    }

    /**
     * 保存默认菜单的标题--用于和用户自定义菜单的标题对比，当前菜单是否属于用户自定义菜单
     * 决定显示还是隐藏删除按钮
     */
    private void saveMainAndChildTitle() {
        // Nothing is written when no default node was found, so any earlier "main_child" value
        // stays.
        if (Check.checkListNotNull(mContainsChildList)){
            String mainAndChild = new Gson().toJson(mContainsChildList);
            UtilSP.put(MainActivity.this,"main_child",mainAndChild);
        }
    }

    //全部应用列表失败
    @Override
    public void getAllAppMenuFail() {

    }

    private void initView() {
        tvIntegral = (TextView) findViewById(R.id.tab_text_integral);
        tvActive = (TextView) findViewById(R.id.tab_text_active);
        tvInfo = (TextView) findViewById(R.id.tab_text_info);

        ivIntegral = (ImageView) findViewById(R.id.tab_img_integral);
        ivActive = (ImageView) findViewById(R.id.tab_img_active);
        ivInfo = (ImageView) findViewById(R.id.tab_img_info);

        rlIntegral = (RelativeLayout) findViewById(R.id.rl_integral);
        rlActive = (RelativeLayout) findViewById(R.id.rl_active);
        rlInfo = (RelativeLayout) findViewById(R.id.rl_info);

        rlIntegral.setOnClickListener(this);
        rlActive.setOnClickListener(this);
        rlInfo.setOnClickListener(this);



        // Opens the home tab first, with its tab style highlighted.
        showFragment(0);
    }

    /**
     * Hides every existing fragment, resets all three tabs to their normal look, then highlights
     * and shows the chosen one. A position outside 0 to 2 commits a transaction that only hides.
     */
    private void showFragment(int position) {
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        changeTextViewColor();
        changeSelectedTabState(position);
        switch (position) {
            case 0:
                if (homepageFragment == null) {
                    homepageFragment = new HomepageFragment();
                    transaction.add(R.id.main_content, homepageFragment);
                } else {
                    transaction.show(homepageFragment);
                }
                break;
            case 1:
                if (captureFragment == null) {
                    captureFragment = new CaptureFragment();
                    transaction.add(R.id.main_content, captureFragment);
                } else {
                    transaction.show(captureFragment);
                }

                break;
            case 2:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.main_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
            default:
                break;
        }

        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (homepageFragment != null) {
            transaction.hide(homepageFragment);
        }
        if (captureFragment != null) {
            transaction.hide(captureFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Sets the selected colour and icon for one tab; changeTextViewColor must run first, otherwise
     * the earlier tab keeps its highlight.
     */
    private void changeSelectedTabState(int position) {
        switch (position) {
            case 0:
                tvIntegral.setTextColor(getResources().getColor(R.color.red_bg));
                ivIntegral.setBackgroundResource(R.mipmap.menu_integral_selected);
                break;
            case 1:
                tvActive.setTextColor(getResources().getColor(R.color.red_bg));
                ivActive.setBackgroundResource(R.mipmap.qr_red);
                break;
            case 2:
                tvInfo.setTextColor(getResources().getColor(R.color.red_bg));
                ivInfo.setBackgroundResource(R.mipmap.mine_selected);
                break;
            default:
                break;
        }
    }

    private void changeTextViewColor() {
        ivIntegral.setBackgroundResource(R.mipmap.menu_integral_normal);
        ivActive.setBackgroundResource(R.mipmap.qr_gray);
        ivInfo.setBackgroundResource(R.mipmap.mine);

        tvIntegral.setTextColor(getResources().getColor(R.color.tip_text_color));
        tvActive.setTextColor(getResources().getColor(R.color.tip_text_color));
        tvInfo.setTextColor(getResources().getColor(R.color.tip_text_color));
    }

    @Override
    public void onClick(View v) {
        // Tab 0 is home, 1 is the scanner fragment and 2 is the personal page.
        switch (v.getId()) {
            case R.id.rl_integral:
                showFragment(0);
                break;
            case R.id.rl_active:
                showFragment(1);
                break;
            case R.id.rl_info:
                showFragment(2);
                break;
            case R.id.tv_slide_update:
                update();
                break;
            default:
                break;
        }
    }

    /**
     * 再按一次返回键退出程序
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and returns false without calling super, so the
        // screen stays open. A second press within 2000 ms closes all activities through
        // AppManager and then falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);

                return false;
            }
            AppManager.getAppManager().finishAllActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Font Typesetting
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // Resets the configuration to its defaults, which sets the font scale to 1, so text sizes
        // here ignore the system font-size setting. This runs on every call.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code other than OPEN_CAMERA is ignored here.
        switch (requestCode) {
            // A granted camera permission opens CaptureActivity; a denial or an interrupted request
            // only shows a toast.
            case OPEN_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, CaptureActivity.class));
                }else{
                    ToastUtil.shortToast(mContext,"未授权，无法扫码！");
                }
                return;
            }
        }
    }

    /**
     * 更新
     */
    private void update(){
        // Fills a fixed version description and hands it to AppUpdateUtils; init must run before
        // upDate.
        AppVersionResponse av = new AppVersionResponse();
        av.setApkName("AppUpdate.apk");
        av.setSha1("FCDA0D0E1E7D620A75DA02A131E2FFEDC1742AC8");
        av.setAppName("博客园");
        av.setUrl("http://down.myapp.com/myapp/qqteam/AndroidQQ/mobileqq_android.apk");
        av.setContent("1、测试升级;2、测试升级2！！;3、一大波功能！");
        av.setVerCode(2);
        av.setVersionName("1.1");
        AppUpdateUtils.init(mContext, av,false,false);
        AppUpdateUtils.upDate();
    }
    /**
     * Exposes a Handler created on this activity's thread so other code can post work to it.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 极光标识
     */
    private void setAlias() {
        // The organization id from shared preferences is used as the push alias. It must be
        // non-empty and pass JPushUtil's check, otherwise a toast is shown and nothing is sent.
        String organizationId = String.valueOf(UtilSP.get(mContext, "organizationId", ""));
        String alias = organizationId;
        // 调用 Handler 来异步设置别名
        if (TextUtils.isEmpty(alias)) {
            ToastUtil.shortToast(MainActivity.this, "tag is null");
            return;
        }
        if (!JPushUtil.isValidTagAndAlias(alias)) {
            ToastUtil.shortToast(MainActivity.this, "tag is not valid");
            return;
        }
        tagHandler.sendMessage(tagHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    /**
     * Result of setAliasAndTags. Code 0 records success under "setAliasSuccess"; code 6002 sends
     * the same alias again after 60,000 ms. Other codes end the attempt.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    UtilSP.put(MainActivity.this,"setAliasSuccess",true);
                    break;
                case 6002:
                    //超时，60秒后重试
                    tagHandler.sendMessageDelayed(tagHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }

        }
    };
    /**
     * Created on the main thread, so the JPush call and its retries run there. Each MSG_SET_ALIAS
     * message carries the alias in obj.
     */
    private Handler tagHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    tagSets.add("water");
                    tagSets.add("hot");
                    JPushInterface.setAliasAndTags(MainActivity.this, String.valueOf(msg.obj), tagSets, mAliasCallback);
                    break;
                default:

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in handleSelect.
        unregisterReceiver(selectReceive);
    }


}
