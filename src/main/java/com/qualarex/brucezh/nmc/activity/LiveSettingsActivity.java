/*
 * Prepares the member's live record before broadcasting. On start it fetches the member's own
 * record; if one exists, its title and first image fill the form, and otherwise, or when the fetch
 * fails, a new record is posted with fresh play and push addresses. A cover picked through
 * TakePhotoUtil is uploaded, and the local bitmap is shown once the upload succeeds. The start
 * button patches the Title and, on success, opens LiveActivity with mPushUrl and mLiveId, which
 * the network callbacks fill in beforehand.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.UploadBean;
import com.qualarex.brucezh.nmc.server.network.callback.ChangeLiveStatusCallback;
import com.qualarex.brucezh.nmc.server.network.callback.GetSelfLiveCallback;
import com.qualarex.brucezh.nmc.server.network.callback.PostLiveCallback;
import com.qualarex.brucezh.nmc.server.network.callback.UploadExamImageCallback;
import com.qualarex.brucezh.nmc.server.response.GetLiveRes;
import com.qualarex.brucezh.nmc.server.response.PostLiveRes;
import com.qualarex.brucezh.nmc.server.response.UploadExamImageRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.TXLiveUtil;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.app.AppUtils;
import com.qualarex.brucezh.nmc.utils.photo.TakePhotoUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LiveSettingsActivity extends BaseActivity implements View.OnClickListener, TakePhotoUtil.OnTakePhotoListener {

    private ImageView ivExitLive;
    private Button btnStartLive;
    private EditText etLiveTitle;

    private GetLiveRes getLiveRes;
    private String mLiveId;
    private String mPushUrl;
    private ImageView ivAddImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_start_live);

        // init runs first so that mContext is set before getSelfLive opens the loading dialog with
        // it.
        init();
        initView();
        getSelfLive();
    }

    private void init() {
        mContext = this;
    }

    private void initView() {
        setHeadVisibility(View.GONE);

        ivExitLive = (ImageView) findViewById(R.id.iv_exit_live);
        etLiveTitle = (EditText) findViewById(R.id.et_live_title);
        btnStartLive = (Button) findViewById(R.id.btn_start_live);
        ivAddImage = (ImageView) findViewById(R.id.iv_add_image);

        ivExitLive.setOnClickListener(this);
        btnStartLive.setOnClickListener(this);
        ivAddImage.setOnClickListener(this);
    }

    /**
     * A failed fetch leaves getLiveRes null, so createLiveParams posts a new record just as it
     * does for an empty list.
     */
    private void getSelfLive() {
        showLoadingDialog();
        action.getSelfLive(new GetSelfLiveCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                createLiveParams();
            }

            @Override
            public void onResponse(List<GetLiveRes> response, int id) {
                dismissLoadingDialog();
                // Only the first record is used. With a null or empty list the member has none yet,
                // and one is made as on an error.
                if (Check.checkListNotNull(response)) {
                    getLiveRes = response.get(0);
                    mLiveId = getLiveRes.getId();

                    updateUI(getLiveRes);
                } else {
                    createLiveParams();
                }
            }
        });
    }

    /**
     * The title is filled only when the stored one passes the string check, and only the first
     * image URL is shown. createLiveParams then runs with getLiveRes set, so the push URL comes
     * from the stored LiveUrl and nothing is posted.
     */
    private void updateUI(GetLiveRes getLiveRes) {
        if (Check.checkStringNotNull(getLiveRes.getTitle())) {
            etLiveTitle.setText(getLiveRes.getTitle());
        }

        if (Check.checkListNotNull(getLiveRes.getImageUrl())) {
            ImageLoader.getInstance().displayImage(getLiveRes.getImageUrl().get(0), ivAddImage);
        }

        createLiveParams();
    }

    private void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    private void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

    private void toast(int resID) {
        ToastUtil.shortToast(mContext, resID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the picker result to the TakePhotoUtil made on the last add-image tap.
        mTakePhotoUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTakeImage(String imagePath, Bitmap bitmap, int type) {
        // A result without a usable path is ignored and nothing is uploaded.
        if (Check.checkStringNotNull(imagePath)) {
            uploadImage(imagePath, bitmap);
        }
    }

    private void uploadImage(String imagePath, final Bitmap bitmap) {

        LoadDialog.show(mContext);

        String uuid = AppUtils.getMyUUID();
        // Each upload gets a fresh id from AppUtils.getMyUUID.
        UploadBean uploadBean = new UploadBean(uuid, "0", "BroadCasts");

        getAction().uploadFile(new File(imagePath), uploadBean,
                ".jpg", new UploadExamImageCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadDialog.dismiss(mContext);
                        ToastUtil.shortToast(mContext, getString(R.string.upload_image_fail));
                    }

                    @Override
                    public void onResponse(UploadExamImageRes response, int id) {
                        LoadDialog.dismiss(mContext);
                        // The picked bitmap is shown only after the server accepts the file; the
                        // response body is not read.
                        ivAddImage.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit_live:
                finish();
                break;
            case R.id.btn_start_live:
                changeLiveTitle();
                break;
            case R.id.iv_add_image:

                // A new TakePhotoUtil is created on each tap, replacing the earlier one that
                // onActivityResult forwards to.
                mTakePhotoUtil = new TakePhotoUtil(this, this, 0);
                mTakePhotoUtil.showPhotoDialog();
                break;
        }
    }

    private void createLiveParams() {
        // The member id comes from shared preferences, with "" when none is stored, and feeds both
        // addresses.
        String memberID = (String) UtilSP.get(mContext, "memberid", "");

        // The localized prompt string becomes the title and detail of a newly posted record.
        String title = getString(R.string.please_insert_live_title);
        String getUrl = TXLiveUtil.getCompletePlayAddress(memberID);

        // No fetched record means a new one is posted with a push address built without a stored
        // URL. Otherwise the push address is built from the record's LiveUrl and nothing is sent.
        if (!Check.checkObjectNotNull(getLiveRes)) {
            mPushUrl = TXLiveUtil.getCompletePusherAddress(null, memberID);

            postLiveUrl(memberID, title, getUrl, mPushUrl);
        } else {
            String url = getLiveRes.getLiveUrl();
            mPushUrl = TXLiveUtil.getCompletePusherAddress(url, memberID);
        }
    }

    /**
     * An empty title only shows a toast. Otherwise the Title is patched through the same endpoint
     * LiveActivity uses for Status, and LiveActivity opens only on success.
     */
    private void changeLiveTitle() {
        String title = etLiveTitle.getText().toString();
        if (Check.checkStringNotNull(title)) {
            String path = "Title";
            String patchString = createPatchString(path, title);
            String patchContent = "[" + patchString + "]";

            // mLiveId comes either from the fetched record or from the postLive response.
            action.changeLiveStatus(mLiveId, patchContent, new ChangeLiveStatusCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.shortToast(mContext, R.string.start_live_fail);
                }

                @Override
                public void onResponse(GetLiveRes response, int id) {
                    jumpToLiveActivity();
                }
            });
        } else {
            ToastUtil.shortToast(mContext, R.string.live_title_not_null);
        }
    }

    /**
     * Same format as LiveActivity.createPatchString. The user's title is inserted as typed, its
     * backslashes and quotes escaped for JSON.
     */
    private String createPatchString(String path, String value) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"");
        sb.append("op");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        sb.append("replace");
        sb.append("\"");
        sb.append(",");
        sb.append("\"");
        sb.append("path");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        sb.append("/");
        sb.append(path);
        sb.append("\"");
        sb.append(",");
        sb.append("\"");
        sb.append("value");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        // Backslashes are doubled first and then quotes escaped, so a title typed as a"b is sent
        // as "a\"b".
        sb.append(value.replace("\\", "\\\\").replace("\"", "\\\""));
        sb.append("\"");
        sb.append("}");

        return sb.toString();
    }

    /**
     * LiveActivity itself patches the status to online. Finishing here keeps this form from
     * staying under the live screen.
     */
    private void jumpToLiveActivity() {
        Intent startLive = new Intent(mContext, LiveActivity.class);
        startLive.putExtra(LiveActivity.INTENT_FLAG, LiveActivity.FROM_FLAG_START_LIVE);
        startLive.putExtra(LiveActivity.FLAG_PUSH_URL, mPushUrl);
        startLive.putExtra(LiveActivity.FLAG_LIVE_ID, mLiveId);
        startActivity(startLive);
        finish();
    }


    private void postLiveUrl(String memberID, String title, String getUrl, String pushUrl) {

        // The new record's id is generated on the device. Status "1" is the same online code
        // LiveActivity sends, and the title doubles as the Detail.
        String bussinessId = AppUtils.getMyUUID();
        Map<String, String> params = new HashMap<>();
        params.put("Id", bussinessId);
        params.put("Title", title);
        params.put("Detail", title);
        params.put("Url", getUrl);
        params.put("LiveUrl", pushUrl);
        params.put("Status", String.valueOf(1));
        params.put("UserId", memberID);

        action.postLive(params, new PostLiveCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Without a record there is no id to patch, so the screen closes after the toast.
                toast(R.string.start_live_fail);
                finish();
            }

            @Override
            public void onResponse(PostLiveRes response, int id) {
                // The server's id is stored for the later Title patch and LiveActivity's status
                // updates.
                mLiveId = response.getId();
            }
        });
    }


    /**
     * Null until the add-image icon is first tapped.
     */
    private TakePhotoUtil mTakePhotoUtil;
}
