/*
 * Runs the online interaction screen: a pager of up to three history pages, a row of three tab
 * titles, and a dialog for submitting a question, help request or suggestion with an optional
 * voice recording and photo. onCreate sets up the views, then asks the server for grid permission.
 * The answer sets isUserGrid, which decides whether the first page and its title row exist and
 * shifts every later index mapping by one. Submitting runs onSubmit, then submit, then a submit*
 * method that uploads any recording first, posts the form and broadcasts a RefreshEvent.
 * Permission and activity results are routed to the photo and permission helpers kept in fields.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.SubPagerAdapter;
import com.qualarex.brucezh.nmc.entity.ChildrenBean;
import com.qualarex.brucezh.nmc.entity.UploadBean;
import com.qualarex.brucezh.nmc.fragment.AdvicesFragment;
import com.qualarex.brucezh.nmc.fragment.GridServiceFragment;
import com.qualarex.brucezh.nmc.fragment.OptionAppealFragment;
import com.qualarex.brucezh.nmc.server.network.callback.PermissionCall;
import com.qualarex.brucezh.nmc.server.network.callback.SubmitAdvisesCallback;
import com.qualarex.brucezh.nmc.server.network.callback.SubmitQuestionCallback;
import com.qualarex.brucezh.nmc.server.network.callback.UploadExamImageCallback;
import com.qualarex.brucezh.nmc.server.response.PermissionRes;
import com.qualarex.brucezh.nmc.server.response.SubmitAdvisesRes;
import com.qualarex.brucezh.nmc.server.response.SubmitQuestionRes;
import com.qualarex.brucezh.nmc.server.response.UploadExamImageRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.PermissionUtil;
import com.qualarex.brucezh.nmc.utils.RequestDialog;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.app.AppUtils;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.utils.event.RefreshEvent;
import com.qualarex.brucezh.nmc.utils.listener.SampleOnPageChangeListener;
import com.qualarex.brucezh.nmc.utils.photo.TakePhotoUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 互动在线   问股历史  求助历史  合理化建议历史  三个页面
 */
public class InteractionOnlineActivity extends BaseActivity implements View.OnClickListener, RequestDialog.SubmitListener,
        TakePhotoUtil.OnTakePhotoListener, PermissionUtil.OnRequestPermissionListener {

    /**
     * Indices of the three kinds in the full three-page order. submit and the upload callback
     * switch on them, and each is carried by the RefreshEvent posted after that kind is submitted.
     */
    public static final int TYPE_QUESTION = 0x00;
    public static final int TYPE_HELP = 0x01;
    public static final int TYPE_ADVICES = 0x02;

    private RelativeLayout rlQuestionTitle;
    private TextView tvQuestion;
    private TextView tvHelp;
    private TextView tvSuggestion;
    private ViewPager mViewPager;

    private ImageView ivQuestion;
    private RequestDialog mRequestDialog;
    private TakePhotoUtil mTakePhotoUtil;
    /**
     * Replaced with AppUtils.getMyUUID() each time showRequestDialog runs, so the record upload,
     * the image upload and the submitted Id all use that same value.
     */
    private String uuid = "1234";
    private String voiceUrl;
    /**
     * Starts true and is set by the grid-permission answer. Every index mapping below reads it and
     * adds one to pager positions when the grid page is absent.
     */
    private boolean isUserGrid = true;

    /**
     * Request code for the audio and storage permissions asked for in showRequestDialog.
     */
    private static final int PERMISSION_RECORDER_REQUEST_CODE = 0x01;
    private PermissionUtil mPermissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_online);
        initTitle();
        initView();
        // Runs after initView because its callbacks use rlQuestionTitle and mViewPager.
        isPermission();

    }

    /**
     * The pager is built only inside the callbacks, after isUserGrid is final.
     */
    private void isPermission() {
        action.gridPermission(new PermissionCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Without an answer the grid page is dropped, as without read access.
                isUserGrid = false;
                initViewPager();
            }

            @Override
            public void onResponse(PermissionRes response, int id) {

                if (!response.isRead()) {
                    // The field still holds its initial true here, so the flip leaves it false and
                    // hides the grid page.
                    isUserGrid = !isUserGrid;
                }
                initViewPager();
            }
        });
    }

    private void initTitle() {
        getTvTitleMiddle().setText(getString(R.string.grid_online));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvQuestion = (TextView) findViewById(R.id.tv_interac_question);
        tvHelp = (TextView) findViewById(R.id.tv_interac_request_help);
        tvSuggestion = (TextView) findViewById(R.id.tv_interac_suggestions);
        mViewPager = (ViewPager) findViewById(R.id.vp_interac_container);
        ivQuestion = (ImageView) findViewById(R.id.iv_interac_question);
        rlQuestionTitle = (RelativeLayout) findViewById(R.id.rl_interac_question_title);

        tvHelp.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        tvSuggestion.setOnClickListener(this);
        rlQuestionTitle.setOnClickListener(this);

        // Tab labels come from the "child" extra. Only editable children are kept, and the first
        // three, in order, label the question, help and suggestion titles.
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
                    tvQuestion.setText(titles.get(0).getLabel());
                    tvHelp.setText(titles.get(1).getLabel());
                    tvSuggestion.setText(titles.get(2).getLabel());
                }
            }
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Only the grid page is optional, so the list has 3 pages with grid access and 2 without;
        // without it, page 0 is OptionAppealFragment.
        if (isUserGrid) {
            fragmentList.add(new GridServiceFragment());
            rlQuestionTitle.setVisibility(View.VISIBLE);
        } else {
            rlQuestionTitle.setVisibility(View.GONE);
        }
        fragmentList.add(new OptionAppealFragment());
        fragmentList.add(new AdvicesFragment());

        // A limit of 3 keeps every page alive, since the list never holds more than three.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new SubPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.addOnPageChangeListener(new SampleOnPageChangeListener() {
            @Override
            public void onPageSelect(int position) {
                changeTitleStatus(position);
            }
        });
        // changeTitleStatus(0) is called directly so the titles match the first page whether or
        // not the listener fires for this initial selection.
        mViewPager.setCurrentItem(0, false);
        changeTitleStatus(0);
    }

    /**
     * 改变标题的颜色
     */
    private void changeTitleStatus(int position) {
        // Converts a pager position to a title index: without the grid page, pager 0 is the help
        // title and pager 1 the suggestion title. Example: with no grid, position 1 becomes 2, so
        // tvSuggestion is highlighted and the suggestion icon is shown.
        if (!isUserGrid) {
            position += 1;
        }
        changeTitleTextColor(position);
        // The icon on the add button follows the same title index as the text colors.
        switch (position) {
            case 0:
                changeTitleTextColor(position);
                ivQuestion.setImageResource(R.mipmap.interac_catalog);
                break;
            case 1:
                ivQuestion.setImageResource(R.mipmap.interac_question);
                break;
            case 2:
                ivQuestion.setImageResource(R.mipmap.interac_suggestion);
                break;
        }
    }

    /**
     * 改变问股等标题的颜色
     */
    private void changeTitleTextColor(int selectPosition) {
        // The order matches title indices 0, 1 and 2. The selected view gets the select color and
        // the rest the normal color; an index outside 0–2 leaves all three normal.
        TextView[] textViews = {tvQuestion, tvHelp, tvSuggestion};
        int normalTextColor = ContextCompat.getColor(mContext, R.color.interac_question_normal);
        int selectTextColor = ContextCompat.getColor(mContext, R.color.interac_question_select);
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextColor(i == selectPosition ? selectTextColor : normalTextColor);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_interac_question:
                showRequestDialog();
                break;
            case R.id.rl_interac_question_title:
                // Reachable only with grid access, because the title row is GONE otherwise and
                // receives no clicks.
                mViewPager.setCurrentItem(0, false);
                changeTitleStatus(0);
                break;
            case R.id.tv_interac_request_help:
                // The pager index drops by one without the grid page, while changeTitleStatus
                // receives the pager index and adds the one back itself. Example: with no grid,
                // help selects pager 0 and title 1.
                mViewPager.setCurrentItem(isUserGrid ? 1 : 0, false);
                changeTitleStatus(!isUserGrid ? 0 : 1);
                break;
            case R.id.tv_interac_suggestions:
                mViewPager.setCurrentItem(isUserGrid ? 2 : 1, false);
                changeTitleStatus(!isUserGrid ? 1 : 2);
                break;
        }
    }

    /**
     * 显示选择Dialog
     */
    private void showRequestDialog() {
        // Read before the permission check. This pager index is the value the dialog is shown
        // with.
        int currentItem = mViewPager.getCurrentItem();
        uuid = AppUtils.getMyUUID();
        mRequestDialog = new RequestDialog(this, this);
        mPermissionUtil = new PermissionUtil();
        // Below API 23 permissions are granted at install, so the dialog opens at once. On 23 and
        // up only RECORD_AUDIO is checked, but audio and both storage permissions are requested
        // together. onPermissionGranted then calls this method again, which builds a fresh dialog
        // and helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                mPermissionUtil.requestPermissions(this, PERMISSION_RECORDER_REQUEST_CODE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                mPermissionUtil.setOnRequestPermissionListener(this);
            } else {
                mRequestDialog.showDialog(currentItem);
            }
        } else {
            mRequestDialog.showDialog(currentItem);
        }
    }

    /**
     * 提交数据
     */
    @Override
    public void onSubmit(int type, String title, String html, String recordPath, String recordDuration) {
        String createDate = DateUtil.getCurrentDate();
        Map<String, String> params = new HashMap<>();
        // The fields are filled and sent only when the check on title and html passes against the
        // confirm messages array; otherwise nothing is submitted.
        if (Check.checkStringArrayNotNull(mContext, new String[]{title, html},
                getResources().getStringArray(R.array.dialog_submit_confirm))) {
            params.put("Id", uuid);
            params.put("Title", title);
            params.put("Html", html);
            params.put("CreatedDate", createDate);
            // The duration goes through Integer.parseInt and back, so "07" is sent as "7", and a
            // non-integer string throws NumberFormatException here.
            if (Check.checkStringNotNull(recordDuration)) {
                params.put("Duration", String.valueOf(Integer.parseInt(recordDuration)));
            }
            submit(type, params, recordPath);
        }
    }

    /**
     * 判断type发布的类型
     */
    private void submit(int type, Map<String, String> params, String recordPath) {
        // type is relative to the pager. Without the grid page it is shifted by one onto the
        // constants, so with no grid, type 0 becomes TYPE_HELP. Only questions get Status "1".
        switch (!isUserGrid ? type + 1 : type) {
            case TYPE_QUESTION:     //问股
                params.put("Status", "1");
                submitQuestion(params, recordPath);
                break;
            case TYPE_HELP:         //求助
                submitHelp(params, recordPath);
                break;
            case TYPE_ADVICES:      //合理化建议
                submitAdvices(params, recordPath);
                break;
        }
    }

    /**
     * 判断问题是否有录音
     */
    private void submitQuestion(Map<String, String> params, String recordPath) {
        // Shown here for questions. The upload path shows it again, and every request callback
        // dismisses it.
        LoadDialog.show(mContext);
        // The recording is uploaded first only when the path passes the string check and names an
        // existing regular file; otherwise the form is posted without VoiceUrl.
        if (Check.checkStringNotNull(recordPath) && (new File(recordPath).exists() && new File(recordPath).isFile())) {
            uploadRecordVoice(new UploadBean(uuid, "3", "Exams"), params, recordPath, TYPE_QUESTION);
        } else {
            submitQuestionRequest(params);
        }
    }

    private void submitHelp(Map<String, String> params, String recordPath) {
        if (Check.checkStringNotNull(recordPath) && (new File(recordPath).exists() && new File(recordPath).isFile())) {
            uploadRecordVoice(new UploadBean(uuid, "3", "Helps"), params, recordPath, TYPE_HELP);
        } else {
            submitHelpRequest(params);
        }
    }

    public void submitAdvices(Map<String, String> params, String recordPath) {
        if (Check.checkStringNotNull(recordPath) && (new File(recordPath).exists() && new File(recordPath).isFile())) {
            uploadRecordVoice(new UploadBean(uuid, "3", "Advises"), params, recordPath, TYPE_ADVICES);
        } else {
            submitAdvicesRequest(params);
        }
    }

    /**
     * 上传录音文件
     */
    private void uploadRecordVoice(UploadBean uploadBean, final Map<String, String> params, String recordPath, final int type) {
        File voice = new File(recordPath);
        if (voice.exists() && voice.isFile()) {
            LoadDialog.show(mContext);
            getAction().uploadFile(voice, uploadBean, ".aac", new UploadExamImageCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LoadDialog.dismiss(mContext);
                    ToastUtil.shortToast(mContext, getString(R.string.upload_voice_fail));
                }

                @Override
                public void onResponse(UploadExamImageRes response, int id) {
                    LoadDialog.dismiss(mContext);
                    // Only the first returned URL is used, as VoiceUrl, before the form of the
                    // given type is sent. An empty or missing list sends nothing and leaves the
                    // dialog open.
                    if (response.getFiles() != null && response.getFiles().size() > 0) {
                        voiceUrl = response.getFiles().get(0);
                        params.put("VoiceUrl", voiceUrl);
                        switch (type) {
                            case TYPE_QUESTION:
                                submitQuestionRequest(params);
                                break;
                            case TYPE_HELP:
                                submitHelpRequest(params);
                                break;
                            case TYPE_ADVICES:
                                submitAdvicesRequest(params);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 提交问股
     */
    private void submitQuestionRequest(Map<String, String> params) {
        action.submitQuestion(params, new SubmitQuestionCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, getString(R.string.record_fail));
            }

            @Override
            public void onResponse(SubmitQuestionRes response, int id) {
                LoadDialog.dismiss(mContext);
                // On a non-null response the dialog is closed and a RefreshEvent tagged
                // TYPE_QUESTION is posted on the default EventBus. A null response only clears the
                // loading dialog.
                if (response != null) {
                    ToastUtil.shortToast(mContext, getString(R.string.record_success));
                    mRequestDialog.dismissDialog();
                    EventBus.getDefault().post(new RefreshEvent(TYPE_QUESTION));
                }
            }
        });
    }

    /**
     * 提交求助
     */
    private void submitHelpRequest(Map<String, String> params) {
        // Passes the literal "type_help" along with the params, and reads the reply with the
        // question callback and response types.
        action.submitHelp("type_help", params, new SubmitQuestionCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, getString(R.string.submit_question_fail));
            }

            @Override
            public void onResponse(SubmitQuestionRes response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    ToastUtil.shortToast(mContext, getString(R.string.submit_question_success));
                    mRequestDialog.dismissDialog();
                    EventBus.getDefault().post(new RefreshEvent(TYPE_HELP));
                }
            }
        });
    }

    /**
     * 提交合理化建议
     */
    private void submitAdvicesRequest(Map<String, String> params) {
        action.submitAdvices(params, new SubmitAdvisesCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, getString(R.string.submit_advises_fail));
            }

            @Override
            public void onResponse(SubmitAdvisesRes response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    ToastUtil.shortToast(mContext, getString(R.string.submit_advises_success));
                    mRequestDialog.dismissDialog();
                    EventBus.getDefault().post(new RefreshEvent(TYPE_ADVICES));

                }
            }
        });
    }

    /**
     * RequestDialog 点击添加照片 回调接口
     */
    @Override
    public void onTakePhoto() {
        // The type here is the only type that onTakeImage uploads.
        takePhoto(this, TakePhotoUtil.TYPE_INTERACTION_ONLINE);
    }

    /**
     * Shows the photo menu for a dialog of this screen or of a tab. The permission and picture
     * results come back to this activity, which hands them to the menu shown last, so the picture
     * reaches the dialog that asked for it.
     */
    public void takePhoto(TakePhotoUtil.OnTakePhotoListener listener, int type) {
        mTakePhotoUtil = new TakePhotoUtil(this, listener, type);
        mTakePhotoUtil.showPhotoDialog();
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both helpers receive every result. Each one is the instance from its most recent
        // creation, in takePhoto and in showRequestDialog.
        if (mTakePhotoUtil != null) {
            mTakePhotoUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mPermissionUtil != null) {
            mPermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * 拍照回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the helper from the latest takePhoto call receives camera or gallery results.
        if (mTakePhotoUtil != null) {
            mTakePhotoUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 拍照回调结果
     */
    @Override
    public void onTakeImage(final String imagePath, Bitmap bitmap, int type) {
        // Any other type value is ignored.
        if (type == TakePhotoUtil.TYPE_INTERACTION_ONLINE) {
            uploadImage(imagePath);
        }
    }

    private void uploadImage(final String imagePath) {
        LoadDialog.show(mContext);
        // Images go to the "Helps" folder with kind "0" under the current uuid, whatever kind of
        // form is open.
        UploadBean bean = new UploadBean(uuid, "0", "Helps");
        getAction().uploadFile(new File(imagePath), bean, ".jpg",
                new UploadExamImageCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, getString(R.string.upload_image_fail));
                    }

                    @Override
                    public void onResponse(UploadExamImageRes response, int id) {
                        LoadDialog.dismiss(mContext);
                        if (response != null) {
                            List<String> files = response.getFiles();
                            if (files != null && files.size() > 0) {
                                //显示到Dialog中
                                mRequestDialog.showUploadSuccessImage(files.get(0));
                                //删除文件
                                new File(imagePath).delete();
                            }
                        }
                    }
                });
    }

    @Override
    public void onPermissionGranted() {
        showRequestDialog();
    }

    /**
     * Denial does nothing, so the dialog stays closed until the icon is tapped again.
     */
    @Override
    public void onPermissionDenied() {

    }
}
