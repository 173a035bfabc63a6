/*
 * Wraps the app's server calls as one method per operation. Each method builds a relative path,
 * often with query values spliced in, passes it to getURL from BaseAction, adds form fields, a
 * JSON body or files as needed, and hands the request to OkHttpUtils, which reports the outcome to
 * the caller's callback. Most "api/..." paths carry an Authorization header holding the stored
 * "access_token". Older paths such as "messagelog/", "activity/", "product/" and "news/" send no
 * header and name the member through a memberid value instead. Both the member id and the token
 * are read from UtilSP: some methods use copies taken when the object was built, others re-read
 * them on each call, so values saved after construction reach only the latter.
 */
package com.qualarex.brucezh.nmc.server;

import android.content.Context;
import android.text.TextUtils;

import com.qualarex.brucezh.nmc.entity.UploadBean;
import com.qualarex.brucezh.nmc.server.network.async.JsonManager;
import com.qualarex.brucezh.nmc.server.network.callback.ForgetCallback;
import com.qualarex.brucezh.nmc.server.network.callback.RegisterCall;
import com.qualarex.brucezh.nmc.server.network.callback.SendCodeCall;
import com.qualarex.brucezh.nmc.server.network.callback.SignUpCallback2;
import com.qualarex.brucezh.nmc.server.network.callback.UserInfoCall;
import com.qualarex.brucezh.nmc.server.network.callback.UserInfoCallback;
import com.qualarex.brucezh.nmc.server.network.callback.VerifyCodeCall;
import com.qualarex.brucezh.nmc.server.network.callback.VerifyPhoneCall;
import com.qualarex.brucezh.nmc.server.request.AnswersRequest;
import com.qualarex.brucezh.nmc.utils.EncryptUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * No method here returns data. Each one builds a request, starts it and leaves parsing, success
 * handling and error handling to the callback it was given, so the caller owns everything after
 * the request is sent.
 */
public class NmcAction extends BaseAction {
    /**
     * memberid is read from UtilSP once, in the constructor. Methods that use this field send that
     * copy even if a different id is saved later. Methods that declare their own memberid, or take
     * one as a parameter, ignore the field.
     */
    private String memberid,sessionid;
    /**
     * newToken is a copy of the token taken at construction and is sent verbatim as the
     * Authorization value, with no scheme prefix added here. Many methods declare a local newToken
     * that shadows this field and re-read the token on each call; methods that don't declare one
     * send this copy.
     */
    private final String newToken;
    private final String CONTENT_TYPE = "application/json;charset=utf-8";
    private final String ENCODING="utf-8";

    /**
     * An instance built before login holds empty strings for both copies. The (String) cast throws
     * ClassCastException if the stored memberid is not a String, whereas String.valueOf accepts
     * any stored type for the token.
     */
    public NmcAction(Context context) {
        super(context);
        memberid = (String) UtilSP.get(mContext, "memberid", "");
        newToken = String.valueOf(UtilSP.get(mContext, "access_token", ""));
    }

    /*
    * 校验手机号
    * */
    public void verifyPhone(String phone,VerifyPhoneCall callback){
            // The phone number goes into the query unchanged. For phone "12345" the path is
            // api/users/UserExists?phoneNumber=12345, and the trailing +"" adds nothing.
            String url = getURL("api/users/UserExists?phoneNumber="+phone+"");
            OkHttpUtils.get()
                    .addHeader("Authorization",newToken)
                    .url(url)
                    .build()
                    .execute(callback);
    }
    /*
    * 请求验证码
    * */
    public void sendCode(String phone,SendCodeCall sendCodeCallBack){
            // This is a plain GET with the phone number in the query string. It carries the token
            // copy from the constructor, which is an empty string if no token was stored when the
            // object was built.
            String url = getURL("api/users/requestcode?phoneNumber="+phone);
            OkHttpUtils.get()
                    .addHeader("Authorization",newToken)
                    .url(url)
                    .build()
                    .execute(sendCodeCallBack);
    }
    /*
    * 验证码提交
    * */
    public void verifyCode(String phone,String code,VerifyCodeCall codeCallBack){
            // Unlike the two GETs above, the phone number and code travel as form fields of a POST
            // under the keys PhoneNumber and Code.
            String url = getURL("api/users/validatecode");
            Map<String,String> paramsMap = new HashMap<>();
            paramsMap.put("PhoneNumber",phone);
            paramsMap.put("Code",code);
            OkHttpUtils.post()
                    .addHeader("Authorization",newToken)
                    .url(url)
                    .params(paramsMap)
                    .build()
                    .execute(codeCallBack);
    }
    /*
    * 注册
    * */
    public void register(String phoneNum, String name, String branch, String sex,
                         String pwd, String IdCard, String birthday, String joinTime,
                         String mac,String organizationId, RegisterCall callBack){
        // Every value goes out as a form field. Two fields are derived rather than passed through:
        // the prefixed phone number and the e-mail address built from it.
        String url = getURL("api/Members/Register");
        Map<String,String> paramsMap = new HashMap<>();
        // MobilePhoneNumber gets the literal prefix "OCT" while PhoneNumber further down stays
        // bare. For phoneNum "12345" the fields are MobilePhoneNumber="OCT12345" and
        // PhoneNumber="12345".
        paramsMap.put("MobilePhoneNumber","OCT"+phoneNum);
        paramsMap.put("Name",name);
        paramsMap.put("PartyBranchName",branch);
        paramsMap.put("IdentificationNumber",IdCard);
        paramsMap.put("Gender",sex);
        paramsMap.put("Password",pwd);
        // ConfirmPassword is filled from the same pwd argument, so the confirmation sent always
        // matches the password.
        paramsMap.put("ConfirmPassword",pwd);
        paramsMap.put("DateOfBirth",birthday);
        paramsMap.put("JoinPartyDate",joinTime);
        paramsMap.put("Mac",mac);
        paramsMap.put("PhoneNumber",phoneNum);
        paramsMap.put("OrganizationId",organizationId);
        // UserName reuses the display name, so Name and UserName carry identical values.
        paramsMap.put("UserName",name);
        // The e-mail local part is built from the same "OCT"-prefixed number as MobilePhoneNumber.
        paramsMap.put("Email","OCT"+phoneNum+"@members.example");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callBack);
    }
    /*
     * 获取token
     * */
    public void getToken(String phone, String pwd,String grant_type, Callback callback){
        // This is the only authenticated-flow call sent without an Authorization header, since it
        // is the one that obtains a token. Saving the returned token under "access_token" is left
        // to the callback, and later calls that re-read UtilSP depend on that.
        String url = getURL("token");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("username",phone);
        paramsMap.put("password",pwd);
        paramsMap.put("grant_type",grant_type);
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }
    /*
    * 登录并获取用户信息
    * */
    public void userInfo(UserInfoCall callback){
        // The local newToken shadows the field, so a token stored after this object was
        // constructed, for example by getToken's callback, is the one sent.
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String url = getURL("api/Members/UserInfo");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 上传Mac
    * */
    public void uploadMac(String mac,String memberId,SignUpCallback2 callback){
        // The member id becomes a path segment here, e.g. api/Members/42. changePhone passes its
        // id as a query value instead.
        String url = getURL("api/Members/"+memberId);
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The body is a JSON Patch array with a single replace operation on /MAC. The mac text is
        // spliced between quotes as it is.
        String content = "[{\"op\":\"replace\",\"path\":\"/MAC\",\"value\":\""+mac+"\"}]";
        // OkHttpUtils.patch sends the prepared RequestBody as-is, with media type
        // application/json, instead of building form fields.
        OkHttpUtils.patch()
                .requestBody(RequestBody.create(MediaType.parse("application/json"),content))
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 忘记密码
    * */
    public void forgetPwd(String phone, String newPwd, ForgetCallback callback){
            // Both the phone number and the new password go in a form POST. The header carries the
            // constructor-time token copy, which is empty before login.
            String url = getURL("api/users/forgetpassword");
            Map<String,String> paramsMap = new HashMap<>();
            paramsMap.put("PhoneNumber",phone);
            paramsMap.put("Password",newPwd);
            OkHttpUtils.post()
                    .addHeader("Authorization",newToken)
                    .url(url)
                    .params(paramsMap)
                    .build()
                    .execute(callback);
    }
    //获取用户信息
    public void getUserInfo(UserInfoCallback callback){
        // The token is re-read for this call, but the path uses the memberid field captured at
        // construction.
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String url = getURL("api/Members/"+ memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    //修改密码
    public void modifyPwd2(String original, String newPwd, String comfirmPwd, Callback callback){
        // Old, new and confirmation passwords are sent as three separate form fields, so any
        // mismatch between the last two reaches the server as typed.
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String url = getURL("api/Members/ChangePassword");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("OldPassword",original);
        paramsMap.put("NewPassword",newPwd);
        paramsMap.put("ConfirmPassword",comfirmPwd);
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }
    //修改手机号
    public void changePhone(String memberid,String changePhone,Callback callback){
        // The id is sent as the query value id, unlike uploadMac, which puts it in the path. The
        // patch replaces /PhoneNumber with the new value.
        String url = getURL("api/Members?id="+memberid);
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String content ="[{\"op\":\"replace\",\"path\":\"/PhoneNumber\",\"value\":\"" + changePhone +"\"}]";
        OkHttpUtils.patch()
                .requestBody(RequestBody.create(MediaType.parse("application/json"),content))
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    //修改用户头像
    public void uploadUserPortait2(File file, Callback callback){
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // memberid is re-read here, shadowing the field, so the portrait is attached to whichever
        // member is stored at call time.
        String memberid = (String) UtilSP.get(mContext,"memberid","");
        String url = getURL("api/Files/Upload");
        Map<String,String> params = new HashMap<>();
        params.put("Id",memberid);
        // FileType "0" and Model "Members" go along as multipart text fields next to the file.
        params.put("FileType","0");
        params.put("Model","Members");
        // Adding a file makes OkHttpUtils send multipart form data. The part is named "Files", and
        // the file name sent is "file0.jpg" whatever the real file is called.
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .addFile("Files","file0.jpg",file)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    *  获取积分排行
    * */
    public void integralRank(Callback callback){
        // This legacy endpoint gets no Authorization header. Paging is fixed to page 1 with 10
        // rows, so only the first ten entries can be requested.
        String url = getURL("messagelog/AllCreditsOrder");
        Map<String,String> paramsMap = new HashMap<>();
        // String.valueOf on a String returns the same text, or the four letters "null" when
        // memberid is null.
        paramsMap.put("MemberId",String.valueOf(memberid));
        paramsMap.put("PageNum",String.valueOf(1));
        paramsMap.put("PageSize",String.valueOf(10));
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }
    /**获取各党支部的积分排行
     * @param partId 党支部id
     * @param callback 回调
     */
    public void partIntegralRank(int partId, Callback callback){
        // This works like integralRank but adds PartId, so the ranking can be narrowed to one
        // branch. Paging is again fixed to page 1 with 10 rows.
        String url = getURL("messagelog/PartCreditsOrder");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("MemberId",String.valueOf(memberid));
        paramsMap.put("PartId",String.valueOf(partId));
        paramsMap.put("PageNum",String.valueOf(1));
        paramsMap.put("PageSize",String.valueOf(10));
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }
    /*
    * 类别积分
    * */
    public void categoryIntegral(Callback callback){
        // MemberId is the only field sent; there is no header and no paging.
        String url = getURL("messagelog/ActivityCreditsAsync");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("MemberId",String.valueOf(memberid));
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }
    /*
    * 忠实党员----展示积分排行
    * */
    public void showIntegralRank(Callback callback){
        // This posts MemberId alone to a different legacy ranking path, again without a header.
        String url = getURL("messagelog/CurrentStatusCreditsOrderAsync");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("MemberId",String.valueOf(memberid));
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }
    /*
    * 卓越党员---积分排行榜
    * */
    public void getIntegralRank(String id,Callback callback){
        // The member id comes from the argument, not from the field, so another member's ranking
        // can be requested.
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String url = getURL("api/rankings/Search?MemberId="+id);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    *   卓越党员、入党申请人---积分排行榜
    *   @param from 区分哪一个模块， “申请人”，“卓越党员”
    *   @param id  memberid
    *   @param orgId 当前的党组织id
    * */
    public void getIntegral(String from,String id, String orgId,Callback callback){
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String module,url;
        // Any non-empty from selects JoinParties; null or "" selects Rankings. The text of from is
        // never compared. For from "申请人", id "3" and orgId "8" the path is
        // api/JoinParties/Search?MemberId=3&OrganizationId=8.
        if(!TextUtils.isEmpty(from)){
            module = "JoinParties";
        }else{
            module = "Rankings";
        }
        url = getURL("api/"+module+"/Search?MemberId="+id+"&OrganizationId="+orgId);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 积分历史记录
    * @param type 积分类型
    * */
    public void integralHistory(int type,Callback callback){
        // The int type is sent as the CreditType form field alongside the member id.
        String url = getURL("messagelog/CreditParticularAsync");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("MemberId",String.valueOf(memberid));
        paramsMap.put("CreditType",String.valueOf(type));
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }

    /*
    * 积分历史记录
    * @param type 积分类型
    * */
    public void integralHistory2(int type,Callback callback){
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // This is the REST counterpart of integralHistory: a GET with Type in the query string. It
        // uses the field memberid and a freshly read token.
        String url = getURL("api/MemberParticipateInActivities/Search?MemberId="+memberid+"&Type="+type);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 在线考试接口
    * */
    public void onlineAnswer(Callback callback){
        // Only the member id is posted. The quiz content comes back in the callback's response.
        String url = getURL("OnlineAnswer/QeuryOnlineAnswerAsync");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("MemberId",String.valueOf(memberid));
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }
    /*
    * 考试结果上传
    * @param quizId 测试问卷id
    * @param questionsList 测试问题对象的list，以json形式提交
    * */
    public void commitAnswers(int quizId, List<AnswersRequest.Questions> questionsList,Callback callback){
        // The answers are serialised to one JSON string and sent as a single form field,
        // Questions, next to MemberId and QuizId.
        String url = getURL("OnlineAnswer/UploadOnlineAnswerAsync");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("MemberId",String.valueOf(memberid));
        paramsMap.put("QuizId",String.valueOf(quizId));
        String answerJson = null;
        // If JsonManager.beanToJson throws, the stack trace is printed and answerJson stays null.
        // The map then holds null for Questions and the request is still sent.
        try {
            answerJson = JsonManager.beanToJson(questionsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("Questions",answerJson);
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }

    /*
    * 积分商城
    * pageNum 当前页面
    * pageSize
    * */
    public void integralMall(int pageNum,int pageSize,Callback callback){
        // Paging values go straight into the query. For pageNum 2 and pageSize 20 the path ends
        // with &pageNum=2&pageSize=20.
        String url = getURL("product/QueryProducts/?memberid="+ memberid +"&pageNum="+ pageNum +"&pageSize="+ pageSize);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 积分商城---商品收藏
    * @param productId 商品id
    * @param isCollected 是否收藏，true；false
    * */
    public void goodsCollect(int productId,boolean isCollected, Callback callback){
        // The boolean is sent as the text "true" or "false" through String.valueOf, and the same
        // path handles both collecting and uncollecting.
        String url = getURL("product/CollectProductAsync");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("MemberId",String.valueOf(memberid));
        paramsMap.put("ProductId",String.valueOf(productId));
        paramsMap.put("IsCollected",String.valueOf(isCollected));
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(callback);
    }
    /*
    * 我的星光-商品收藏
    * @param pageNum 当前页面
    * @param pageSize 每页数据大小
    * */
    public void queryCollectedGoods(int pageNum,int pageSize,Callback callback){
        // This is the same paging scheme as integralMall, applied to the member's collected
        // products.
        String url = getURL("product/QueryProductsCollectedAsync/?memberid="+ memberid +"&pageNum="+ pageNum +"&pageSize="+ pageSize);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 活动模块：
    * banner图标
    * */
    public void activeBanner(Callback callback){
        // This is a legacy GET keyed only by the member id captured at construction, with no
        // Authorization header.
        String url = getURL("activity/QueryCyclePhotoAsync/?memberid="+memberid);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
   * 活动模块：
   * banner图标
   * */
    public void activeBanner2(Callback callback){
        // organizationId is re-read on every call, but the header uses the token copy from
        // construction, unlike allActive, which re-reads both.
        String organizationId = (String) UtilSP.get(mContext,"organizationId","");
        // Type=4,5 passes two values as one comma-separated query value. IsFeatured=true and
        // Recursive=3 are fixed; the other activity searches here also send Recursive=3, except
        // filterByOrganization2, which sends 0.
        String url = getURL("api/Activities/Search?OrganizationId="+organizationId+"&Type=4,5&IsFeatured=true&Recursive=3");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 精彩活动
    * @param activeId banner图片对应的活动id
    * @param featureType 精选活动的类型，atype是活动类型：发起的活动、报名的活动
    * */
    public void activeBanDetail(int activeId,int featureType,Callback callback){
        // Activity id and feature type identify the featured item; all three values ride in the
        // query of a headerless GET.
        String url = getURL("activity/QueryActivitysAsync/?memberid="+memberid+"&activityId="+activeId+"&featuredActivityType="+featureType);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    //活动列表
    public void allActive(Callback callback){
        // All three stored values are re-read here, so this list follows the currently stored
        // member, organisation and token.
        String organizationId = (String) UtilSP.get(mContext,"organizationId","");
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String memberid = (String) UtilSP.get(mContext,"memberid","");
        String url = getURL("api/Activities/Search?Type=4,5&MemberId="+memberid+"&OrganizationId="+organizationId+"&Recursive=3");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 活动发起机构分拣
    * @param pageNum 当前页数
    * @param pageSize
    * @param organzitionId 组织id
    * */
    public void filterByOrganization(int pageNum,int pageSize, int organzitionId,Callback callback){
        // The query key is spelled organzitionId exactly as it must reach the server; renaming it
        // changes the request.
        String url = getURL("activity/QueryOrganizationActivitysAsync/?memberid="+memberid+"&pageNum="+pageNum+"&pageSize="+pageSize+"&organzitionId="+organzitionId);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    //分类查看活动
    //@param Type 1=发起活动,2=报名活动
    public void filterByOrganization2(int type,String id,Callback callback){
        // Only the token and member id are re-read; the organisation comes from the id argument.
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String memberid = (String) UtilSP.get(mContext,"memberid","");
        // Recursive=0 differs from the 3 used by the other searches. For type 1 and id "8" the
        // path is api/Activities/Search?Type=1&OrganizationId=8&MemberId=<stored id>&Recursive=0.
        String url = getURL("api/Activities/Search?Type="+type+"&OrganizationId="+id+"&MemberId="+memberid+"&Recursive=0");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    //按活动类型查询分页数据
    public void filterByActiveType(int type,Callback callback){
        final String organizationId = (String) UtilSP.get(mContext,"organizationId","");
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // The organisation and token are read now, but MemberId comes from the field captured at
        // construction.
        String url =getURL("api/Activities/Search?MemberId="+memberid+"&OrganizationId="+organizationId+"&Type="+type+"&Recursive=3");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    *增加能量的活动
    * */
    public void filterByActiveAttend(int pageNum,int pageSize,Callback callback){
        // This is a legacy paged list with no header. filterByActiveRegister below has the same
        // shape but a different path.
        String url = getURL("activity/QueryEnergyAttendActivitysAsync/?memberid="+memberid+"&pageNum="+pageNum+"&pageSize="+pageSize);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    *活动内容排序
    * @param type 1=发起活动,2=报名活动
    * @param orderBy 排序
    * */
    public void filterByActiveAttend2(int type,int orderBy,Callback callback){
        String organizationId = (String) UtilSP.get(mContext,"organizationId","");
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String memberid = (String) UtilSP.get(mContext,"memberid","");
        // orderBy is forwarded as a number in OrderBy. Its meaning is decided by the server, and
        // nothing here checks its range.
        String url = getURL("api/Activities/Search?OrganizationId="+organizationId+"&Type="+type+"&OrderBy="+orderBy+"&MemberId="+memberid+"&Recursive=3");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    *刷新访问单个活动
    *@param activityId 活动Id
    * */
    public void refreshSingleActivity(String activityId,Callback callback){
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // Filtering by Id returns the search result for that single activity. Type=4,5 is still
        // sent, as in the other activity searches.
        String url = getURL("api/Activities/Search?Type=4,5&Id="+activityId+"&MemberId="+memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    *增加能量的活动
    * */
    public void filterByActiveRegister(int pageNum,int pageSize,Callback callback){
        // The path differs from filterByActiveAttend only in the "Registered" endpoint; the paging
        // and member values are the same.
        String url = getURL("activity/QueryEnergyRegisteredActivitysAsync/?memberid="+memberid+"&pageNum="+pageNum+"&pageSize="+pageSize);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    *组织发布过的活动
    * */
    public void queryActiveOrganization(Callback callback){
        // The member id is the only filter, and the request carries no Authorization header.
        String url = getURL("organization/QueryOrganizationsAsync/?memberid="+memberid);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /*
   *组织发布过的活动
   * */
    public void queryActiveOrganization2(Callback callback){
        String organizationId = (String) UtilSP.get(mContext,"organizationId","");
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The organisation is re-read each call, and Recursive=3 is sent with its id, as in the
        // activity searches.
        String url = getURL("api/organizations/search?id="+organizationId+"&Recursive=3");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    //新闻模块
    //评论列表
    /*
    @param flag 模块标识："qing_feng" 请参与党建；"dong_tai" 党员动态
    @param workId 活动id
    @param rowId 行开始位置
    @param pageSize 每页数据大小
    * */
    public void getActivityComment(String flag,String workId,String rowId, int pageSize, Callback callback){
        String url = "";
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // flag must be "qing_feng" (tutorial comments), "dong_tai" (work comments) or "huo_dong"
        // (the feelings of an activity). For any other value url stays "" and that is what gets
        // requested. A null flag throws NullPointerException, because switch on a String
        // dereferences it.
        switch (flag){
            case "qing_feng":
                // rowid and pagesize page through the comments; the trailing +"" adds nothing. For
                // flag "dong_tai", workId "12", rowId "0" and pageSize 10 the path is
                // api/WorkComments/Search?WorkId=12&rowid=0&pagesize=10.
                url = getURL("api/TutorialComments/Search?TutorialId="+workId+"&rowid="+rowId+"&pagesize="+pageSize+"");
                break;
            case "dong_tai":
                url = getURL("api/WorkComments/Search?WorkId="+workId+"&rowid="+rowId+"&pagesize="+pageSize+"");
                break;
            case "huo_dong":
                url = getURL("api/Comments/Search?ActivityId="+workId+"&rowid="+rowId+"&pagesize="+pageSize+"");
                break;
        }

        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 活动签到
    * @param activeId 活动id
    * @param activeType 活动类型
    * @param isRegister true,签到；false，取消签到
    * */
    public void siginUp(int activeId,int activeType,boolean isRegister,Callback callback){
        // Signing up and cancelling both use this GET; only isRegister, sent as "true" or "false",
        // tells them apart.
        String url = getURL("activity/RegisterActivityAsync/?memberid="+memberid+"&activityId="+activeId+"&featuredActivityType="+activeType+"&isRegister="+isRegister+"");
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /*
   * @param activityId 当前活动的id
   * @param memberId 当前用户id
   * @param organizationId 当前活动的上级组织id
   * @param requestStatus 报名状态:true,签到；false，取消签到
   * */
    public void siginUp2(String activityId, String memberId, String organizationId, boolean requestStatus, Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // Both branches post the same three form fields, built once here.
        Map<String,String> params = new HashMap<>();
        params.put("ActivityId",String.valueOf(activityId));
        params.put("MemberId",memberId);
        params.put("OrganizationId",organizationId);
        // true posts to api/MemberRegisterInActivities and false to its /Remove sub-path. Apart
        // from the address the two requests are identical.
        if(requestStatus){
            String url = getURL("api/MemberRegisterInActivities");
            OkHttpUtils.post()
                    .addHeader("Authorization",newToken)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(callback);

        }else{
            String url = getURL("api/MemberRegisterInActivities/Remove");
            OkHttpUtils.post()
                    .addHeader("Authorization",newToken)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(callback);
        }
    }

    /*
    * 上传评论
    * @param flag 模块标识
    * @param organizationId 当前模块的上级组织
    * @param workId 当前活动的Id
    * @param memberId 当前用户id
    * @param content 文本框
    * */
    public void uploadComment(String flag,String organizationId,String workId,String memberId,String content,Callback callback){
            String url = "";
            String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
            Map<String,String> params = new HashMap<>();
            // Only "qing_feng" and "dong_tai" are handled. Any other value, including "huo_dong",
            // which getActivityComment accepts, leaves url as "" and adds no id field; a null flag
            // throws NullPointerException.
            switch (flag){
                case "qing_feng":
                    url = getURL("api/TutorialComments");
                    params.put("TutorialId",workId);
                    break;
                case "dong_tai":
                    url = getURL("api/WorkComments");
                    params.put("WorkId",workId);
                    break;
            }
            // These three fields are added after the switch, so they are sent whichever case
            // matched.
            params.put("OrganizationId",organizationId);
            params.put("MemberId",memberId);
            params.put("Content",content);
            OkHttpUtils.post()
                    .addHeader("Authorization",newToken)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(callback);
    }
    /*
    * 上传图片
    * @param flag 标识模块
    * @param uuid md5值
    * @param file 上传的图片
    * */
    public void uploadImage(String flag,String uuid,File file,Callback callback){
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String url = getURL("api/Files/Upload");
        Map<String,String> params = new HashMap<>();
        // The uuid given by the caller becomes Id, which ties the upload to that record.
        params.put("Id",uuid);
        params.put("FileType","0");
        // The flag only picks Model. For an unmatched flag Model is absent but the upload still
        // goes to the same path; a null flag throws NullPointerException.
        switch (flag){//模块标识
            case "qing_feng":
                params.put("Model","TutorialComments");
                break;
            case "dong_tai":
                params.put("Model","WorkComments");
                break;
        }


        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .addFile("Files","file0.jpg",file)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 上传老党员帮扶图片
    * @param id 当前的这条内容的Id
    * @param files 图片的file数组
    * */
    public void upHelpImages(String id, List<File> files,Callback callback){
        String url = getURL("api/Files/Upload");
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("Id",id);
        paramsMap.put("FileType","0");
        paramsMap.put("Model","Helps");
       // Only lists of exactly 1, 2 or 3 files send anything. An empty list or four or more files
       // starts no request, and the callback is never called. The three checks cannot overlap, so
       // at most one request goes out.
       if(files.size() == 1){
           OkHttpUtils.post()
                   .addHeader("Authorization",newToken)
                   .params(paramsMap)
                   .addFile("files", "file0.jpg", files.get(0))
                   .addHeader("Authorization",newToken)
                   .url(url)
                   .build()
                   .execute(callback);
       }
       // Every image goes in a part named "files", numbered file0.jpg, file1.jpg and so on in list
       // order.
       if(files.size() == 2){
           OkHttpUtils.post()
                   .addHeader("Authorization",newToken)
                   .params(paramsMap)
                   .addFile("files", "file0.jpg", files.get(0))
                   .addFile("files", "file1.jpg", files.get(1))
                   .url(url)
                   .build()
                   .execute(callback);
       }
       if(files.size() == 3){
           OkHttpUtils.post()
                   .addHeader("Authorization",newToken)
                   .params(paramsMap)
                   .addFile("files", "file0.jpg", files.get(0))
                   .addFile("files", "file1.jpg", files.get(1))
                   .addFile("files", "file2.jpg", files.get(2))
                   .url(url)
                   .build()
                   .execute(callback);
       }

    }
    /*
    * 点赞
    * @param workId 当前页面活动的id
    * @param organizationId 当前页面活动的上级组织id
    * @param flag 标识模块
    * */
    public void uploadLike(String flag,String workId,String organizationId,Callback callback){
        String url = "";
        Map<String,String> params = new HashMap<>();
        // Each flag picks both the Toggle path and the name of the id field: TutorialId, WorkId or
        // ActivityId. An unmatched flag leaves url "" and sends no id; null throws
        // NullPointerException.
        switch (flag){
            case "qing_feng":
                url = getURL("api/MemberLikeInTutorials/Toggle");
                params.put("TutorialId",workId);
                break;
            case "dong_tai":
                url = getURL("api/MemberLikeInWorks/Toggle");
                params.put("WorkId",workId);
                break;
            case "huo_dong":
                url = getURL("api/MemberLikeInActivities/Toggle");
                params.put("ActivityId",workId);
                break;
        }
        // The member id here comes from the constructor copy, and the header later uses the token
        // copy from construction.
        params.put("MemberId",memberid);
        params.put("OrganizationId",organizationId);
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /*
    * 获取点赞状态
    * @param flag 模块标识
    * @param workId 具体模块Id
    * */
    public void getZanStatus(String flag,String workId,Callback callback){
        String url = "";
        // Only "qing_feng" and "dong_tai" are handled. "huo_dong" falls through with url "", so
        // activity likes are queried through isLike instead.
        switch (flag){
            case "qing_feng":
                url = getURL("api/MemberLikeInTutorials/Search?MemberId="+memberid+"&TutorialId="+workId);
                break;
            case "dong_tai":
                url = getURL("api/MemberLikeInWorks/Search?MemberId="+memberid+"&WorkId="+workId);
                break;
        }
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 新闻模块的精彩活动的轮播图
    * */
    public void infoBanner2(Callback callback){
        // This requests exactly the same path as queryExcellent, with the token copy from
        // construction.
        String url = getURL("api/Activities/Search?IsTagged=true");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 新闻项单条展示
    *
    * */
    public void queryItemNews(int newsId,Callback callback){
        // This is a legacy GET that puts the member id and the news id in the query.
        String url = getURL("news/QueryNewsAsync/?memberid="+memberid+"&newsId="+newsId);//newsId 新闻id
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 新闻列表
    * @param pageNum ，页数
    * @param pageSize ，每一页的数据大小
    * @param newsType ，新闻类型，0，新闻；1，活动，2，学习，3，学习文档*/
    public void queryNews(int pageNum,int pageSize, int newsType, Callback callback){
        // newsType is forwarded as an int, and the paging values are sent as given.
        String url = getURL("news/QueryNewsListAsync/?memberid="+memberid+"&pageNum="+pageNum+"&pageSize="+pageSize+"&newsType="+newsType);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 新闻列表
    * @param type 1 : 党员说，2：大动态 3：承诺：4 学习资料，5：先锋风采
    * */
    public void queryNews2(int type,Callback callback){
        // The type chooses the news category through NewsType. Nothing here checks the value, so
        // any int is sent.
        String url = getURL("api/News/Search?NewsType="+type);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    先锋风采
    */
    public void queryPioneerStyle2(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The path has no query string; the whole collection is requested with a freshly read
        // token.
        String url = getURL("api/Pioneers");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 两学一做列表的banner
    * */
    public void partyLearnBanner(Callback callback){
        // This is a legacy GET keyed by the member id and sent without an Authorization header.
        String url = getURL("news/QueryFeaturedLearningAsync/?memberid="+memberid);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 新闻收藏
    * @param newsId ，新闻id
    * @param isCollect ，是否收藏，true，是，false，否
    * */
    public void infoCollect(int newsId, boolean isCollect,Callback callback){
        // The form keys mix case (memberId, newsId, IsCollect) and are sent exactly as written
        // here. The boolean becomes "true" or "false".
        String url = getURL("news/UpdateMemberNewsAsync");
        Map<String,String> params = new HashMap<>();
        params.put("memberId",String.valueOf(memberid));
        params.put("newsId",String.valueOf(newsId));
        params.put("IsCollect",String.valueOf(isCollect));
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }


    /*
        * 精彩活动
        *
        * */
    public void queryExcellent2(Callback callback){
        // The first page is fixed: rowId=0, six rows, status=1. homeMoreWorkState continues from
        // the row id the caller passes.
        String url = getURL("api/Works/Search?IsFeatured=true&rowId=0&pagesize=6&status=1");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 精彩活动
    * 党员、组织动态的更多加载
    * */
    public void homeMoreWorkState(String rowId,int pagesize,Callback callback){
        // This matches queryExcellent2 except that rowId and pagesize come from the caller, so
        // together they page through featured works.
        String url = getURL("api/Works/Search?IsFeatured=true&rowId="+rowId+"&pagesize="+pagesize+"&status=1");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 党员学院页面--精彩活动
    * */
    public void queryExcellent(Callback callback){
        String url = getURL("api/Activities/Search?IsTagged=true");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 党员动态（精彩活动界面）
    * */
    public void workStateData(int type, String rowId,int pagesize,Callback callback){
        // This pages through works of one Type, using the same rowId and pagesize scheme and
        // status=1.
        String url = getURL("api/Works/Search?Type="+type+"&rowId="+rowId+"&pagesize="+pagesize+"&status=1");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 动态模块和机构风采单个模块
    * @param from 模块
    * @param id 模块id
    * */
    public void singleWorkStateData(String from,String id,Callback callback){
        // from is used as a path segment without checks. For from "Works" and id "3" the path is
        // api/Works?Id=3.
        String url = getURL("api/"+from+"?Id="+id);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 党员、机构动态的轮播图
    * */
    public void workStateBanner(Callback callback){
        // Four featured works from row 0 are requested. Unlike queryExcellent2 no status filter is
        // sent.
        String url = getURL("api/Works/Search?IsFeatured=true&rowId=0&pagesize=4");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    //精彩活动
    /**
     * //任务收藏
     * @param activeId 活动id
     * @param featuredType  1=发起活动,2=报名活动
     * @param isCollect 是否收藏，true，收藏；false,取消收藏
     * @param callback 回调
     */
    public void excellentCollect(int activeId,int featuredType,boolean isCollect,Callback callback){
        // All four values are posted as form text, with booleans and ints converted through
        // String.valueOf.
        String url = getURL("activity/UpdateMemberActivitysAsync");
        Map<String,String> params = new HashMap<>();
        params.put("memberId",String.valueOf(memberid));
        params.put("activityId",String.valueOf(activeId));
        params.put("featuredActivityType",String.valueOf(featuredType));
        params.put("isCollect",String.valueOf(isCollect));
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    *  精彩活动的收藏列表
    *  @param pageNum 数据当前页
    *  @param pageSize 每一页数据大小
    * */
    public void queryExcellentCollect(int pageNum, int pageSize, Callback callback){
        // This is a legacy paged GET keyed by the field memberid, with no header.
        String url = getURL("activity/QueryMemberActivitysAsync/?memberid="+memberid+"&pageNum="+pageNum+"&pageSize="+pageSize);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 我的星光---我报名的活动
    * @param pageNum 当前页码数
    * @param pageSize 每一页数据大小
    * */
    public void queryMyActive(int pageNum,int pageSize, Callback callback){
        // This uses the same paging scheme as queryExcellentCollect on the registered-activities
        // path.
        String url = getURL("activity/QueryAttendRegisteredActivitysAsync/?memberid="+memberid+"&pageNum="+pageNum+"&pageSize="+pageSize);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 我的星光---我报名的活动
    *
    * */
    public void queryMyActive2(Callback callback){
        // The member id is re-read here, but the header uses the token copy taken at construction.
        String memberId = (String) UtilSP.get(mContext,"memberid","");
        String url = getURL("api/MemberInActivities/Search?Type=4,5&MemberId="+memberId);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 签到活动
    * */
    public void signWeekly(Callback callback){
        // Weekly sign-in is a headerless GET whose only argument is the member id.
        String url = getURL("activity/SignInWeeklyActivityAsync/?memberid="+memberid);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取签到次数
    * */
    public void getSignWeekCount(Callback callback){
        // This has the same shape as signWeekly; only the path differs, and it returns the count
        // for the member.
        String url = getURL("activity/SignInWeeklyActivityCountAsync/?memberid="+memberid);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取签到状态
    * */
    public void getSignWeekStatus(Callback callback){
        // This has the same shape again, asking whether the member has already signed in.
        String url = getURL("activity/IsSignInWeeklyActivityAsync/?memberid="+memberid);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取党费
    * */
    public void getPartyFee(Callback callback){
        // This is a legacy GET keyed by the member id alone.
        String url = getURL("activity/PartyFeeActivityAsync/?memberid="+memberid);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 我的积分详情
    * */
    public void getScoreDetail(String id,Callback callback){
        String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The member id comes from the argument rather than the field.
        String url = getURL("api/MemberParticipateInActivities/Search?MemberId="+id);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 我的积分详情
    * */
    public void getScoreDetail2(String rowId,int pageSize,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // This is getScoreDetail paged: the field memberid plus the caller's rowid and pagesize.
        String url = getURL("api/MemberParticipateInActivities/Search?MemberId="+memberid+"&rowid="+rowId+"&pagesize="+pageSize);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 获取真实的新闻轮播图
    * */
    public void getRealNews(Callback callback){
        // NewsType is fixed at 5 here; queryNews2 lets the caller choose it.
        String url = getURL("api/News/Search?NewsType=5");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取中心商品
    * Type 商品类型 实物：1 ，虚拟物品：2
    * */
    public void getProduct(int type,Callback callback){
        // The type is forwarded unchecked; the method's own comment lists 1 and 2.
        String url = getURL("api/Products/Search?Type="+type);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 兑换记录
    * */
    public void getExchange(Callback callback){
        // Exchange records are searched by the field memberid and sent with the token copy from
        // construction.
        String url = getURL("api/MemberProducts/Search?MemberId="+memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取我的收藏
    * */
    public void getCollect(Callback callback){
        // This is the same pattern as getExchange, on the favourites path.
        String url = getURL("api/MemberFavorites/Search?MemberId="+ memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 我的签到记录，签到类型是7
    * */
    public void getAttendance(Callback callback){
        String url = getURL("api/MemberLogs/Search?MemberId="+memberid+"&ActivityType=7");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取总排名
    * */
    public void getAllRank(Callback callback){
        // This requests the full ranking collection with no filters.
        String url = getURL("api/Rankings");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 点赞活动
    * @param activityId 点赞活动的派发活动id
    * */
    public void congratulate(String activityId,Callback callback){
        // The organisation comes from UtilSP on each call, while MemberId comes from the field
        // captured at construction.
        final String OrganizationId = (String) UtilSP.get(mContext,"organizationId","");
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/MemberInActivities");
        Map<String,String> params = new HashMap<>();
        params.put("MemberId",memberid);
        params.put("ActivityId", activityId);
        params.put("OrganizationId", OrganizationId);
        // Point is always "5".
        params.put("Point","5");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 获取组织信息
    * */
    public void getRangeTitle(Callback callback){
        final String OrganizationId = (String) UtilSP.get(mContext,"organizationId","");
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // recursive=1 is spelled in lower case here, and the organisation id is the one stored at
        // call time.
        String url = getURL("api/organizations/search?Id="+OrganizationId+"&recursive=1");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);

    }
    /*
    * 获取详细排名
    * */
    public void getDetailRank(int orgId,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The orgId argument is inserted into the query as an integer, and no paging values are
        // sent.
        String url = getURL("api/Rankings/Search?OrganizationId="+orgId);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /**
     * 获取详细排名
     * @param from 标记，是从“申请入党”个“卓越党员”标签中返回
     * @param orgId 排名所在的组织id
     * @param rowId 当前的行号
     * @param pageSize 每屏幕能承担的数据的数目
     * @param callback 回调
     */
    public void getDetailRank2(String from,int orgId,int rowId,int pageSize,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String url;
        String module;
        // As in getIntegral, only whether from is empty matters: any non-empty text selects
        // JoinParties.
        if(!TextUtils.isEmpty(from)){
            module = "JoinParties";
        }else{
            module = "Rankings";
        }
        // orgId goes into OrganizationId, and rowid and pagesize page through the result. With
        // orgId 8, rowId 0 and pageSize 20 the path is
        // api/Rankings/Search?OrganizationId=8&rowid=0&pagesize=20.
        url = getURL("api/"+module+"/Search?OrganizationId="+orgId+"&rowid="+rowId+"&pagesize="+pageSize);

        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取图表
    * @param type 活动类别
    * */
    public void getChart(String type,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // type goes into ActivityTypeId, and the field memberid fills memberId.
        String url = getURL("api/memberinactivities/summary?memberId="+memberid+"&ActivityTypeId="+type);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 获取试卷
    * */
    public void getQuestions(Callback callback){
        // String.valueOf is used here instead of a cast, so a stored non-String value becomes its
        // text form instead of throwing.
        final String organizationId = String.valueOf(UtilSP.get(mContext,"organizationId",""));
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/Quizs/Search?OrganizationId="+organizationId);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 按试卷id获取题目
    * */
    public void getQuestionsNew(String  quizId,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // The quiz id is inserted as given; no member value is sent.
        String url = getURL("api/Questions/Search?QuizId="+quizId);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取答题记录
    * */
    public void getQuestionsRecord(String quizId,String memberid,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // The memberid parameter shadows the field, so the record of any member can be asked for.
        String url = getURL("api/memberanswers/search?quizId="+quizId+"&memberId="+memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * This method takes no callback. It builds its own OkHttpClient, posts a form with fixed
     * literal values and the token copy taken at construction, and starts the call in the
     * background with enqueue.
     */
    public void signIn2(){
        String url = getURL("api/MemberParticipateInActivities");
        OkHttpClient httpClient = new OkHttpClient();


        FormBody body = new FormBody.Builder()
                .add("ActivityId","97")
                .add("MemberId","3")
                .add("OrganizationId","8")
                .build();
        Request request = new Request.Builder()
                .addHeader("Authorization",newToken)
                .url(url)
                .post(body)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            // onFailure has an empty body, so network errors produce no output.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only an unsuccessful response is read, and its body text is printed to standard
                // output. A successful response produces no output.
                if(!response.isSuccessful()){
                    ResponseBody body = response.body();
                    String string = body.string();
                    System.out.println("msg="+string);
                }
            }
        });
    }
    /*
    * 是否报名
    * @param activityId 活动id
    * @param memberId 用户id
    * */
    public void isSignUp(String activityId,String memberId,Callback callback){
        Map<String,String> params = new HashMap<>();
        params.put("ActivityId",String.valueOf(activityId));
        params.put("MemberId",memberId);
        // The activity and member ids travel only in the query string of this GET.
        String url = getURL("api/MemberRegisterInActivities/Search?MemberId="+memberId+"&ActivityId="+activityId);

        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);

    }
    /*
    * 是否签到
    * @param activityId 活动的id
    * @param memberId 当前用户的id
    * @param callback 网络回调
    * */
    public void isJoin(String activityId,String memberId,Callback callback){
        Map<String,String> params = new HashMap<>();
        params.put("ActivityId",activityId);
        params.put("MemberId",memberId);
        // The ids again go only in the query. This path checks participation, where isSignUp
        // checks registration.
        String url = getURL("api/MemberParticipateInActivities/Search?MemberId="+memberId+"&ActivityId="+activityId);

        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 是否点赞
    * @param activityId 活动的id
    * */
    public void isLike(String activityId,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // This uses the field memberid with a freshly read token.
        String url = getURL("api/MemberLikeInActivities/Search?MemberId="+memberid+"&ActivityId="+activityId);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 点赞数
    * @param activityId 活动Id
    * */
    public void likeCount(String activityId,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // This has the same parameters as isLike but asks the Count endpoint.
        String url = getURL("api/MemberLikeInActivities/Count?MemberId="+memberid+"&ActivityId="+activityId);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    //提交老党员评论
    public void uploadContent(String id,int type,String title,String content, Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        Map<String,String> params = new HashMap<>();
        // All five values are form fields, with the int type converted to text. The same path is
        // also used by submitHelp and read by getHelpList.
        params.put("Id",id);
        params.put("MemberId",memberid);
        params.put("Title",title);
        params.put("Content",content);
        params.put("Type",String.valueOf(type));
        String url = getURL("api/Helps");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 老党员帮扶列表
    * */
    public void getHelpList(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // This GETs the same path that getSubmitHelps requests.
        String url = getURL("api/Helps");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 个人中心查询老党员帮扶列表
    * */
    public void getHelpListMine(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // This narrows the help list to the member captured at construction.
        String url = getURL("api/Helps/Search?MemberId="+memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 请入党榜列表
    * @param type 区分我要学习界面
    * */
    public void getSubjects(int type,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The type chooses which tutorials are listed and is forwarded as given.
        String url = getURL("api/Tutorials/Search?Type="+type);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 阅读计数
    * @param organizationId 当前组织id
    * @param aId 阅读活动Id
    * @param id 主题Id
    * */
    public void countNum(String organizationId, String aId,String id,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/MemberInTutorials");
        // The argument order organizationId, aId, id maps onto OrganizationId, ActivityId and
        // TutorialId. The organisation key is spelled "Organizationid" as sent.
        Map<String,String> map = new HashMap<>();
        map.put("ActivityId",aId);
        map.put("TutorialId",id);
        map.put("MemberId",memberid);
        map.put("Organizationid",organizationId);
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(map)
                .build()
                .execute(callback);
    }

    /*
    * 获取收藏状态
    * */
    public void collectStatus(String id,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The query pairs the tutorial id with the field memberid.
        String url = getURL("api/MemberFavoriteInTutorials/Search?TutorialId="+id+"&MemberId="+memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 请入党收藏
    * */
    public void collectArticle(String id,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // This posts the tutorial and member to the plain collection path; cancelCollect posts the
        // same two fields to its Toggle sub-path.
        String url = getURL("api/MemberFavoriteInTutorials");
        Map<String,String> map = new HashMap<>();
        map.put("TutorialId",id);
        map.put("MemberId",memberid);
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(map)
                .build()
                .execute(callback);
    }
    /*
    * 取消收藏
    * */
    public void cancelCollect(String id,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The same pair of fields goes to Toggle, so whether this removes or adds depends on the
        // server's current state.
        String url = getURL("api/MemberFavoriteInTutorials/Toggle");
        Map<String,String> map = new HashMap<>();
        map.put("TutorialId",id);
        map.put("MemberId",memberid);
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(map)
                .build()
                .execute(callback);
    }
    /*
    * 我的请入党收藏
    * */
    public void getMyCollect(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // This lists favourites for the member captured at construction.
        String url = getURL("api/MemberFavoriteInTutorials/Search?MemberId="+memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取最新版本，type=1 为 Android
    * */
    public void getVersionContent(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String url = getURL("api/Versions/Last?type=1");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 签到请求
    * @param date 请求的日期
    * */
    public void getAttend(String date,int type,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // date is inserted verbatim into CreatedDate, so its format is whatever the caller
        // supplies.
        String url = getURL("api/MemberParticipateInActivities/search?CreatedDate="+date+"&Type="+type+"&MemberId="+memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /**
     *不报名进行签到
     * @param activityId 活动id
     * @param orgId 当前组织id
     * @param callback 回调
     */
    public void getAttendScore(String orgId, String activityId, Callback callback){
        // Note the argument order: orgId comes first and activityId second.
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url =getURL("api/MemberParticipateInActivities");
        Map<String,String> map = new HashMap<>();
        map.put("ActivityId",activityId);
        map.put("MemberId",memberid);
        map.put("OrganizationId",orgId);

        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(map)
                .build()
                .execute(callback);
    }

    /*
    * 本周签到次数
    * */
    public void getAttendCount(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // activityType is fixed at 8 for this count.
        String url = getURL("api/MemberParticipateInActivities/Count?activityType=8&memberId="+memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 获得评估试卷的dataList
    * */
    public void quizsListData(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/Quizs/Search?&memberId="+memberid);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 询问是否答过题
    * @param
    * quizId : 问卷Id
    * member:用户Id
    * */
    public void hasAnswered(String quizId,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // The quiz id is added to the same search getQuizsListData-style path that quizsListData
        // uses.
        String url = getURL("api/Quizs/Search?&memberId="+memberid+"&Id="+quizId);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    //获取表扬内容
    public void getContent(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // rowId=0 with pageSize=1 asks for a single entry from the start of the list.
        String url =getURL("api/congratulations/search?rowId=0&pageSize=1");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 提交考试
    * */
    public void submitQuestion(Map<String,String> params,Callback callback){
        // UserId is written into the caller's map before sending, so the caller sees the added
        // entry, and any UserId it already had is overwritten.
        params.put("UserId",memberid);
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/Exams");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);

    }

    /*
    * 获取已提交的考试题目
    *
    * */
    public void getSubmitQuestions(Callback callback){
        Map<String,String> params = new HashMap<>();
        params.put("UserId",memberid);
        // Status "1" is fixed. With a GET, OkHttpUtils adds these params to the query string
        // rather than a body.
        params.put("Status","1");

        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/Exams/Search");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);

    }

    /*
    * 提交帮扶
    * @param type 判断不同的内容,"type_help": 群众重点问题内容 ，"type_feelings"：我说两句
    * @param params 对应接口所要的参数
    * */
    public void submitHelp(String type,Map<String,String> params,Callback callback){
        // MemberId is added to the caller's map, overwriting any existing value.
        params.put("MemberId",memberid);
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String url = "";
        // TextUtils.equals accepts null, so a null or unknown type does not throw; it leaves url
        // as "", and that request is still sent.
        if(TextUtils.equals(type,"type_help")){
            url = getURL("api/Helps");
        }else if(TextUtils.equals(type,"type_feelings")){
            url = getURL("api/Comments");
        }

        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 获取已提交的帮扶
    * */
    public void getSubmitHelps(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/Helps");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);

    }

    /*
    * 提交建议
    * */
    public void submitAdvices(Map<String,String> params,Callback callback){
        // This adds MemberId to the caller's map before posting.
        params.put("MemberId",memberid);
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/Advises");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 获取已提交的建议
    * */
    public void getSubmitAdvises(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // This GETs the same path that submitAdvices posts to.
        String url = getURL("api/Advises");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 文件上传
    * @param file 当前要上传的文件
    * @param uploadBean 当前要上传文件的特定信息,内涵：id,被上传文件的id; fileType,文件类型;model ,model名
    * */
    public void uploadFile(File file,UploadBean uploadBean,String fileExtension, Callback callback){
        String extension = fileExtension;
        // This makes sure the extension begins with a dot: "jpg" becomes ".jpg", while ".png" is
        // kept. An empty fileExtension makes substring(0,1) throw StringIndexOutOfBoundsException,
        // and null throws NullPointerException.
        if(!fileExtension.substring(0,1).equals(".")){
            extension = "."+fileExtension;
        }
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/Files/Upload");
        Map<String, String> params = new HashMap<>();
        // Id, FileType and Model come from the UploadBean getters and are sent as text fields of
        // the multipart request.
        params.put("Id", uploadBean.getId());
        params.put("FileType", uploadBean.getFileType());
        params.put("Model", uploadBean.getModel());
        //使用file对象获取该文件的md5值，然后prefix为 md5值 加上文件的后缀名如.png,.jpg等,例如："3242c8c289347a14b3a923f163201f1e.jpg"
        String prefix = EncryptUtil.getFileMD5(file) + extension;

        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .addFile("Files", prefix, file)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 提交老党员评语，答案解析
    * */
    public void submitExamComments(Map<String,String> params,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The caller's map is posted unchanged; no member or organisation value is added.
        String url = getURL("api/ExamComments");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /*
    *获取老党员帮扶评语的列表
    * @params ExamId，帮扶记录id
     */
    public void getExamCommentsList(Map<String,String> params,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // With a GET, OkHttpUtils turns the params into the query string; the comment above names
        // ExamId as the expected key.
        String url = getURL("api/ExamComments/Search");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /*
    * 上传帮扶评语
    * */
    public void submitHelpComments(Map<String,String> params,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The caller's map is posted unchanged.
        String url = getURL("api/HelpComments");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /*
    * 查询回复列表
    * */
    public void getHelpCommentsList(Map<String,String> params,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // The params become the query of this search, just as in getExamCommentsList.
        String url = getURL("api/HelpComments/Search");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 新闻的轮播图
    * */
    public void getNMCHomeBanner(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // The path has no query; every carousel entry is requested.
        String url = getURL("api/Carousels");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 设置最优回答
    * */
    public void setBestAnswer(Map<String,String> params,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // The caller's map is posted unchanged to the isBest sub-path.
        String url = getURL("api/HelpComments/isBest");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /*
    * 获取老党员评语实体类
    * */
    public void getSingleComment(Map<String,String> params,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // The params go into the query of a GET on the collection path, rather than the id being
        // added to the path.
        String url = getURL("api/HelpComments");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * This uses the same query-params pattern as getSingleComment, on the exams path.
     */
    public void getSingleExam(Map<String,String> params,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        String url = getURL("api/Exams");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /*
    * 积分说明
    * @type: 多个参数用","隔开
    * */
    public void integralExplain(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // The type values 1, 2 and 3 are fixed and sent as one comma-separated query value.
        String url = getURL("api/ActivityType/Search?type=1,2,3");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取留言的点赞数据
    * */
    public void getAdviseZan(Map<String,String> params,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));

        // This reads the same path as getZanPeople, with the query taken from the caller's params.
        String url = getURL("api/MemberLikeInAdvises/Search");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 留言点赞,取消点赞
    * */
    public void adviseZan(Map<String,String> params,Callback callback){
        // The casts throw ClassCastException if a stored value is not a String. OrganizationId is
        // written into the caller's map.
        final String newToken = (String) UtilSP.get(mContext,"access_token","");
        String organizationId = (String) UtilSP.get(mContext,"organizationId","");
        params.put("OrganizationId",organizationId);

        String url = getURL("api/MemberLikeInAdvises/Toggle");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 获取党员的意见建议回复
    * */
    public void getAdviseComments(Map<String,String> params,Callback callback){
        final String newToken = (String) UtilSP.get(mContext,"access_token","");

        // The caller's params form the query of this search.
        String url = getURL("api/AdviseComments/Search");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 我的留言提交评论
    * */
    public void adviseComment(Map<String,String> params,Callback callback){
        final String newToken = (String) UtilSP.get(mContext,"access_token","");
        // This adds the stored OrganizationId to the caller's map before posting, as adviseZan
        // does.
        String organizationId = (String) UtilSP.get(mContext,"organizationId","");
        params.put("OrganizationId",organizationId);
        String url = getURL("api/AdviseComments");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 评论点赞人
    * */
    public void getZanPeople(Map<String,String> params,Callback callback){
        final String newToken = (String) UtilSP.get(mContext,"access_token","");

        // The path and params handling are identical to getAdviseZan.
        String url = getURL("api/MemberLikeInAdvises/Search");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 展示在线直播
    * */
    public void getLiveList(Callback callback){
        final String newToken = (String) UtilSP.get(mContext,"access_token","");
        // This GETs the broadcast collection without filters.
        String url = getURL("api/BroadCasts");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 发布直播
    * */
    public void postLive(Map<String,String> params,Callback callback){
        final String newToken = (String) UtilSP.get(mContext,"access_token","");
        // postLive POSTs the caller's map to the same path that getLiveList reads.
        String url = getURL("api/BroadCasts");
        OkHttpUtils.post()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
    /*
    * 更新考试内容
    * @param id 考试问题id
    * */
    public void editQuestion(String id,String patch,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The exam id becomes a path segment, and the caller's patch text is sent verbatim as an
        // application/json body.
        String url = getURL("api/Exams/"+id);
        OkHttpUtils.patch()
                .requestBody(RequestBody.create(MediaType.parse("application/json"), patch))
                .addHeader("Authorization", newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 删除语音
    * */
    public void deleteQuestionVoice(String params,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // params is appended directly after "api/FileUploader" with no separator, so the caller's
        // string supplies any "/" or "?". For "?name=a.mp3" the path is
        // api/FileUploader?name=a.mp3.
        String url = getURL("api/FileUploader"+params);
        OkHttpUtils.delete()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 自己的在线直播信息
    * */
    public void getSelfLive(Callback callback){
        Map<String,String> params = new HashMap<>();
        // UserId is filled from the field memberid, and OkHttpUtils places it in the query of this
        // GET.
        params.put("UserId",memberid);
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        String url = getURL("api/BroadCasts/Search");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    /*
    * 直播推流置为失效
    * */
    public void changeLiveStatus(String id,String patch,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // This has the same PATCH shape as editQuestion, on a broadcast record.
        String url = getURL("api/BroadCasts/"+id);
        OkHttpUtils.patch()
                .requestBody(RequestBody.create(MediaType.parse("application/json"), patch))
                .addHeader("Authorization", newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 获取所有组织
    * */
    public void getAllOrganization(Callback callback){
        // No Authorization header is sent, so this list can be requested without any stored token.
        String url = getURL("api/organizations");
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 根据组织名查询
    * */
    public void searchOrganization(String name,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The name is spliced into the query as given.
        String url = getURL("api/Organizations/Search?Name="+name);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }
    /*
    * 根据模块获取评论权限
    * */
    public void commentPermission(String moduleName,Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // appId=2 is fixed, and the module name picks which privilege entry is searched.
        String url = getURL("api/Privileges/Search?appId=2&Name="+moduleName);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    * 根据模块获取考试权限
    * */
    public void answerPermission(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // The name and TypeId are both fixed here, unlike commentPermission.
        String url = getURL("api/Privileges/Search?appId=2&Name=Tutorials&TypeId=3");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
   * 根据模块获取考试发布权限
   * */
    public void gridPermission(Callback callback){
        final String newToken = String.valueOf(UtilSP.get(mContext,"access_token",""));
        // Only the module name differs from answerPermission, and no TypeId is sent.
        String url = getURL("api/Privileges/Search?appId=2&Name=Exams");
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .build()
                .execute(callback);
    }

    /*
    *获取发布权限
    * */
    public void getAllApp(String appId,String isEditable,String name, Callback callback){
        String url = getURL("api/Models/Search");
        // All three arguments go into a map that OkHttpUtils turns into the query of this GET. The
        // header uses the token copy from construction.
        Map<String,String> params = new HashMap<>();
        params.put("AppId",appId);
        params.put("IsEditable",isEditable);
        params.put("Name",name);
        OkHttpUtils.get()
                .addHeader("Authorization",newToken)
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
}
