/*
 * Holds the app's shared constants in one interface, whose fields are all implicitly public,
 * static and final. The constants cover broadcast action strings, intent extra keys, request and
 * type codes, role names, colour values, service identifiers and a storage path. Literal ints and
 * strings are compile-time constants that get copied into every class that reads them, so changing
 * one means rebuilding those classes. The colour values and the storage paths are computed once,
 * when the interface is first initialised.
 */
package com.qualarex.brucezh.nmc.constant;

import android.graphics.Color;

import com.qualarex.brucezh.nmc.utils.SDCardHelper;

import java.io.File;

public interface Constant {

    public int PERMISSION_REQUEST_CODE = 1;

    /**
     * These three strings match the platform's Wi-Fi state, network state and connectivity change
     * broadcast actions, so an IntentFilter built from them receives those system broadcasts.
     */
    public String WIFI_ACTION = "android.net.wifi.WIFI_STATE_CHANGED";
    public String STATE_ACTION = "android.net.wifi.STATE_CHANGE";
    public String CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    //app修改时间
    String ALL_APP_MODIFY_DATE = "modify_date";
    //单位下单位下的
    String ALL_APP_MAIN_AND_CHILD = "main_child";
    //应用所需的主菜单数据
    String ALL_APP_MAIN_MENU = "main_menu";

    /**
     * The string ids 5 and 2 are separate values from the int types 8 and 10 below, not two forms
     * of the same code.
     */
    String AttendId = "5";
    String BlessId = "2";
    String USER_ROLES = "roles";
    String APPID = "YOUR_APP_ID";    //应用ID
    String SMS_APP_KEY = "YOUR_SMS_APP_KEY";  //短信
    String SMS_APP_SECRET = "YOUR_SMS_APP_SECRET";  //短信
    String APP_ID = "YOUR_WECHAT_APP_ID";

    String BUGLY_APPID = "YOUR_BUGLY_APP_ID";//Bugly  异常搜集

    String Member = "Members";
    String Company = "Companies";
    int AttendType = 8; //考勤类型
    int BlessType = 10; //祝贺后台类型

    int BW = 8;
    int SLIDE_INTEGRAL = 101;
    /**
     * Color.parseColor turns each hex string into a packed ARGB int when the interface is
     * initialised. A malformed string would throw IllegalArgumentException at that point, so the
     * first read of any computed field would fail.
     */
    int OPTION_COLOR = Color.parseColor("#af59ff");
    int PHONE_COLOR = Color.parseColor("#f0d344");
    int OBLIGATION_COLOR = Color.parseColor("#51d2c6");

    String USER_ROLE_PARTY_MEMBER = "党员";
    String USER_ROLE_GRID_MANAGER = "网格管理员";
    String USER_ROLE_LIVE_MANAGER = "直播管理员";

    String CROP_NAME = "crop.jpg";

    String TYPE_SUBJECT = "type_subject";  //充电本的专题学习
    String TYPE_QUESTION = "type_question";  //充电本的疑问
    String TYPE_FEELINGS = "type_feelings";  //充电本的心得筛选
    String TYPE_HELP = "type_help";  //充电本的互助筛选

    String TYPE_QING_FENG = "type_qing_feng";
    String TYPE_DONG_TAI = "type_dong_tai";
    String TYPE_HUO_DONG = "type_huo_dong";

    // OPTION
    String MEMBER_ID = "memberid";
    String ORGANIZATION_ID = "organizationId";
    String ORGANIZATION_NAME = "organization_name";
    int GET_COMMENT_COUNT = 99;

    // ACTION
    String NOTIFY_ACTION = "INFO_NOTIFY_ACTION";
    String DONG_TAI = "dong_tai";
    String QING_FENG = "qing_feng";
    String MY_ACTIVE_ACTION = "MY_ACTIVE_REFRESH_ACTION"; //刷新我组织的活动列表
    String PARTY_LEARN_ACTION = "PARTY_LEARN_REFRESH_ACTION"; //刷新党建学习列表
    String ACTIVE_ACTION = "ACTIVE_REFRESH_ACTION"; //刷新活动列表
    String PROJECT_ACTION = "PROJECT_REFRESH_ACTION"; //刷新工作项目列表
    String CURRENTA_NEWS_ACTION = "CURRENTA_NEWS_REFRESH_ACTION"; //刷新我的当前资讯
    String CURRENT_NEWS_ACTION = "CURRENT_NEWS_REFRESH_ACTION"; //刷新当前热点
    String EXCELLENTA_ACTION = "EXCELLENTA_REFRESH_ACTION"; //刷新我的精彩时刻
    String EXCELLENT_ACTION = "EXCELLENT_REFRESH_ACTION"; //刷新精彩时刻
    String INFO_PUBLIC_ACTION = "INFO_PUBLIC_REFRESH_ACTION"; //刷新信息公开
    String MYCOLLECT_NEWS_ACTION = "MYCOLLECT_NEWS_REFRESH_ACTION"; //刷新我的收藏资讯
    String MYCOLLECT_EXC_ACTION = "MYCOLLECT_EXC_REFRESH_ACTION"; //刷新我的收藏精彩时刻
    String INTEGRAL_SHOW_ACTION = "INTEGRAL_SHOW_ACTION"; //积分详情  查看
    String SEND_ACTIVITY_ID = "send_activity_id"; //用于上个界面的activity id发送给下个界面
    String SEND_SMART_SORTING = "send_smart_sorting"; //用于资讯、精彩判断是后台智能分类的单一分类

    String DOWNLOAD_APK = "download_apk";

    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;

    /**
     * These hold the same numbers as FOUR and FIVE but are separate constants, so either pair can
     * change without affecting the other.
     */
    int TYPE_FOUR = 4;
    int TYPE_FIVE = 5;

    int pageSize = 10;
    int INTENT_SELECT = 6;
    int READ_SD = 7;
    int OPEN_CAMERA = 31;
    int SELECT_BRANCH = 16;

    int REQUEST_SCAN = 10;

    String MEMBER_LIKE_IN_WORKS = "MemberLikeInWorks";
    String MEMBER_LIKE_IN_TUTORIALS = "MemberLikeInTutorials";
    String TUTORIAL_COMMENTS = "TutorialComments";
    String WORK_COMMENTS = "WorkComments";

    String FROM = "from";

    /**
     * The array reference is final but its elements are not, so writing SEX[0] changes the value
     * every reader in the process sees.
     */
    String[] SEX = {"男", "女"};

    /**
     * This is not a compile-time constant: it is obtained by calling SDCardHelper when the
     * interface is initialised, and stays fixed for the rest of the process.
     */
    String SD_BASE_PATH = SDCardHelper.getSDCardBaseDir();


    /**
     * The path ends with a separator so a file name can be appended directly; a base of /sdcard
     * gives /sdcard/NMC/.
     */
    String DATA_PATH = SD_BASE_PATH + File.separator + "NMC"
            + File.separator;
}
