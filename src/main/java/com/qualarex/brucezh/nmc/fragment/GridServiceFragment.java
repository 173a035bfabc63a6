/*
 * Shows the user's submitted questions in a pull-to-refresh list and lets them play, edit and
 * re-record each one. The list is fetched through the host activity's action object. Tapping play
 * streams a row's first voice clip, and the player's countdown callbacks write into that row's
 * views. Editing opens a RequestDialog, which sends a JSON patch, uploads a new recording, deletes
 * the stored voice, or has a photo taken, uploaded and shown back in the dialog. mPatchBean links
 * the edit tap to the later dialog callbacks, and RefreshEvents on the EventBus reload the list.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.InteractionDetailActivity;
import com.qualarex.brucezh.nmc.activity.InteractionOnlineActivity;
import com.qualarex.brucezh.nmc.adapter.GridServiceAdapter;
import com.qualarex.brucezh.nmc.entity.UploadBean;
import com.qualarex.brucezh.nmc.server.network.callback.DeleteQuestionVoiceCallback;
import com.qualarex.brucezh.nmc.server.network.callback.EditQuestionCallback;
import com.qualarex.brucezh.nmc.server.network.callback.QuestionCallback;
import com.qualarex.brucezh.nmc.server.network.callback.UploadExamImageCallback;
import com.qualarex.brucezh.nmc.server.response.DeleteQuestionVoiceRes;
import com.qualarex.brucezh.nmc.server.response.QuestionRes;
import com.qualarex.brucezh.nmc.server.response.UploadExamImageRes;
import com.qualarex.brucezh.nmc.utils.Check;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.RecordPlayUtil2;
import com.qualarex.brucezh.nmc.utils.RequestDialog;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.app.AppUtils;
import com.qualarex.brucezh.nmc.utils.event.RefreshEvent;
import com.qualarex.brucezh.nmc.utils.photo.TakePhotoUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.RecordButton;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for the list adapter, the voice player, the request dialog and the photo
 * helper, so all of their callbacks arrive here.
 */
public class GridServiceFragment extends Fragment implements GridServiceAdapter.InteractQuestionItemClickListener, RecordPlayUtil2.OnTimeCountDownListener, RequestDialog.SubmitListener, RequestDialog.OnDeleteVoiceListener, TakePhotoUtil.OnTakePhotoListener {
    private View rootView;
    private Context mContext;
    private PtrClassicLayoutCompat ptrClassicFrameLayout;
    private RecyclerView rvQuestionList;
    private GridServiceAdapter mAdapter;
    private InteractionOnlineActivity mActivity;
    private RequestDialog mRequestDialog;

    /**
     * Time and play/pause labels of the row last tapped to play; onTick and onFinish write into
     * these.
     */
    private TextView tvTime, tvPlay;
    /**
     * Starts at 0, so the first play tap on any other row also rebinds row 0.
     */
    private int lastPosition;
    /**
     * Set when the user stops playback; the countdown callbacks then leave the time label alone.
     */
    private boolean pause;
    /**
     * Duration text of the playing clip; onFinish parses it to restore the label, so it must be an
     * integer string.
     */
    private String duration;
    private final RecordPlayUtil2 recordPlayUtil = new RecordPlayUtil2(this);
    /**
     * Passed as the first UploadBean argument for both voice and image uploads.
     */
    private String uuid = AppUtils.getMyUUID();

    /**
     * Question whose edit dialog is open; set by onEditClick and read later by onSubmit and
     * onDelete.
     */
    private QuestionRes.DataBean mPatchBean;
    /**
     * Same list object the adapter holds, so click positions index straight into it.
     */
    private List<QuestionRes.DataBean> mDataList;

    public GridServiceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question, container, false);
        // init must run first: initView builds the dialog with mActivity, and the refresh setup
        // uses mContext.
        init();
        initView();
        initPtrFrameLayout();
        return rootView;
    }

    private void init() {
        mContext = getContext();
        // The cast throws ClassCastException if this fragment is hosted by any other activity
        // type.
        mActivity = (InteractionOnlineActivity) getActivity();
        mDataList = new ArrayList<>();
        // onCreateView can run again after onDestroyView unregistered; the guard stops EventBus
        // from rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        rvQuestionList = (RecyclerView) rootView.findViewById(R.id.rv_question_list);
        mRequestDialog = new RequestDialog(mActivity, this);
        mRequestDialog.setOnDeleteVoiceListener(this);
    }

    private void initPtrFrameLayout() {
        ptrClassicFrameLayout = (PtrClassicLayoutCompat) rootView.findViewById(R.id.ptr_question_list_container);
        CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, mContext);
        ptrClassicFrameLayout.setAutoLoadMoreEnable(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The fetch starts 1500 ms after the pull. refreshComplete runs as soon as the
                // request is sent, so the header closes while the loading dialog is still up.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        ptrClassicFrameLayout.refreshComplete();

                        /**
                         * 此处暂时设置不下拉加载，如若使用的时候需要给此控件设置 LoadMoreEnable 为true
                         */
                        if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
                            ptrClassicFrameLayout.setLoadMoreEnable(false);
                        }

                    }
                }, 1500);
            }
        });
        // Load-more finishes at once and loads nothing.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ptrClassicFrameLayout.loadMoreComplete(true);
            }
        });
    }


    /**
     * The loading dialog is dismissed on both outcomes. A null or empty response keeps the old
     * list on screen.
     */
    private void initData() {
        showLoadingDialog();
        mActivity.getAction().getSubmitQuestions(new QuestionCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                ToastUtil.shortToast(mContext, R.string.get_question_list_fail);
            }

            @Override
            public void onResponse(List<QuestionRes.DataBean> response, int id) {
                dismissLoadingDialog();
                if (response != null && response.size() > 0) {
                    showData(response);
                }
            }
        });
    }

    public void showData(List<QuestionRes.DataBean> dataList) {
        // Empties the previous list before the new response list replaces it.
        mDataList.clear();
        this.mDataList = dataList;
        // A new layout manager and adapter on each load reset the list to its top.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rvQuestionList.setLayoutManager(mLayoutManager);
        mAdapter = new GridServiceAdapter(mDataList, this);
        rvQuestionList.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent detail = new Intent(mContext, InteractionDetailActivity.class);
        detail.putExtra("Interaction", InteractionDetailActivity.FLAG_FROM_QUESTION);
        // putExtra accepts the bean only because DataBean is Serializable or Parcelable.
        detail.putExtra("data", mDataList.get(position));
        startActivity(detail);
    }

    @Override
    public void onPlayClick(View view, TextView play, int position) {
        // The clicked view is the row's time label; it is kept for the countdown to update.
        tvTime = (TextView) view;
        tvPlay = play;
        QuestionRes.DataBean bean = mDataList.get(position);
        List<String> voices = bean.getVoiceUrl();
        if (voices != null && voices.size() > 0) {
            // The row played before gets a partial rebind with its position as payload.
            if (mAdapter != null && lastPosition != position) {
                mAdapter.notifyItemChanged(lastPosition, lastPosition);
            }
            // Play state is read from the button text: a label equal to the play string starts
            // playback, and any other label stops it.
            if (play.getText().toString().equals(getString(R.string.play))) {
                pause = false;
                duration = bean.getDuration();
                // Only the first voice URL is played, even when a question has several.
                recordPlayUtil.startPlay((TextView) view, voices.get(0), bean.getDuration());
                play.setText(getString(R.string.pause));
            } else {
                pause = true;
                recordPlayUtil.stopPlay();
                play.setText(getString(R.string.play));
            }
        }
        // Recorded even when the row has no voice, so the next tap elsewhere still rebinds this
        // row.
        lastPosition = position;
    }

    @Override
    public void onEditClick(View view, int position) {
        mPatchBean = mDataList.get(position);
        mRequestDialog.showDialog(RequestDialog.TYPE_QUESTION_EDIT, mPatchBean);
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Both refresh codes trigger the same full reload; other codes are ignored.
        if (event.getRefreshCode() == RefreshEvent.REFRESH_QUESTION || event.getRefreshCode() == RefreshEvent.REFRESH_GRID_LIST) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init, so events stop reaching a fragment whose views are
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A clip still playing stops with the screen, so its countdown no longer calls back here.
        recordPlayUtil.stopPlay();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated, e.g. 7900 ms gives 7 and "00:07"; 42000 ms gives "00:42".
        if (!pause) {
            tvTime.setText(getFormatTime(millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (!pause) {
            tvTime.setText(getFormatDuration(duration));
        }
        // The play label is reset even after a pause, so the row can be started again.
        tvPlay.setText(getString(R.string.play));
    }

    private String getFormatTime(long time) {
        return time < 10 ? "00:0" + time : "00:" + time;
    }

    /**
     * The string is parsed only to choose padding and then appended as written, e.g. "5" gives
     * "00:05" and "30" gives "00:30". Null or non-numeric input throws NumberFormatException.
     */
    public static String getFormatDuration(String duration) {
        int time = Integer.parseInt(duration);
        return time < 10 ? "00:0" + duration : "00:" + duration;
    }

    @Override
    public void onSubmit(int type, String title, String html, String recordPath, String recordTime) {
        // Only the edit type is handled; submits of any other type do nothing.
        if (type == RequestDialog.TYPE_QUESTION_EDIT) {
            String id = mPatchBean.getId();
            // Builds an array of three replace operations, for Title, Html and Status. Each edit
            // sends Status as "1".
            String patch = "[" +
                    createPatchString("Title", title) + "," +
                    createPatchString("Html", html) + "," +
                    createPatchString("Status", "1") +
                    "]";
            showLoadingDialog();
            mActivity.getAction().editQuestion(id, patch, new EditQuestionCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoadingDialog();
                    toast(R.string.edit_fail);
                }

                @Override
                public void onResponse(QuestionRes.DataBean response, int id) {
                    dismissLoadingDialog();
                    toast(R.string.edit_success);
                    mRequestDialog.dismissDialog();
                    // After a successful edit the dialog closes and the list is fetched again to
                    // show the server's copy.
                    initData();
                }
            });
            // The voice upload starts right after the patch request, without waiting for its
            // result. Both show and dismiss the same LoadDialog.
            if (Check.checkStringNotNull(recordPath)) {
                uploadRecordVoice(new UploadBean(uuid, "3", "Exams"), recordPath);
            }
        }
    }

    private void uploadRecordVoice(UploadBean uploadBean, String recordPath) {
        File voice = new File(recordPath);
        // A missing path or a directory is skipped without any message.
        if (voice.exists() && voice.isFile()) {
            LoadDialog.show(mContext);
            mActivity.getAction().uploadFile(voice, uploadBean, ".aac", new UploadExamImageCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LoadDialog.dismiss(mContext);
                    ToastUtil.shortToast(mContext, R.string.upload_voice_fail);
                }

                @Override
                public void onResponse(UploadExamImageRes response, int id) {
                    // A successful upload's response is not read; only the dialog is closed.
                    LoadDialog.dismiss(mContext);
                }
            });
        }
    }

    /**
     * Show and dismiss go through LoadDialog with this fragment's context, so every network call
     * here drives the same dialog.
     */
    private void showLoadingDialog() {
        LoadDialog.show(mContext);
    }

    private void dismissLoadingDialog() {
        LoadDialog.dismiss(mContext);
    }

    private void toast(int resId) {
        ToastUtil.shortToast(mContext, resId);
    }

    private String createPatchString(String path, String value) {
        // Values are written as JSON strings, quotes and backslashes escaped (null as "null").
        // For example, ("Title", "Hi") gives {"op":"replace","path":"/Title","value":"Hi"}.
        return new StringBuffer()
                .append("{")
                .append("\"").append("op").append("\"").append(":").append("\"").append("replace").append("\"").append(",")
                .append("\"").append("path").append("\"").append(":").append("\"").append("/").append(path).append("\"").append(",")
                .append("\"").append("value").append("\"").append(":").append(new Gson().toJson(String.valueOf(value)))
                .append("}")
                .toString();
    }

    @Override
    public void onTakePhoto() {
        // The host activity receives the picture and hands it to onTakeImage below.
        mActivity.takePhoto(this, TakePhotoUtil.TYPE_INTERACTION_QUESTION_EDIT);
    }

    @Override
    public void onDelete(final RecordButton recordButton, final View view) {
        // Runs only while an edited question with at least one voice URL is held.
        if (Check.checkObjectNotNull(mPatchBean) && Check.checkListNotNull(mPatchBean.getVoiceUrl())) {
            String id = mPatchBean.getId();
            String voiceUrl = mPatchBean.getVoiceUrl().get(0);
            // Keeps the text after the first "/", e.g. "a/b" gives "b". With no slash, indexOf
            // returns -1, so the whole URL is kept.
            String fileName = voiceUrl.substring(voiceUrl.indexOf("/") + 1);
            // For id "12" and file "b" this gives "/12?filename=b&ext=aac&folder=exams&type=3".
            String params = "/" + id + "?filename=" + fileName + "&ext=aac&folder=exams&type=3";
            showLoadingDialog();
            mActivity.getAction().deleteQuestionVoice(params, new DeleteQuestionVoiceCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoadingDialog();
                    toast(R.string.question_delete_fail);
                }

                @Override
                public void onResponse(DeleteQuestionVoiceRes response, int id) {
                    dismissLoadingDialog();
                    toast(R.string.question_delete_success);
                    // After the server deletes the voice, the record button gets its press-to-talk
                    // label back and the given view is hidden.
                    recordButton.setText(R.string.press_talk);
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onTakeImage(String imagePath, Bitmap bitmap, int type) {
        // Only pictures for the edit dialog are uploaded; other types are ignored.
        if (type == TakePhotoUtil.TYPE_INTERACTION_QUESTION_EDIT) {
            //需要上传服务器
            uploadImage(imagePath);
        }
    }

    /**
     * Images go up with type "0" to "Helps". The first returned file name is shown in the dialog.
     */
    private void uploadImage(final String imagePath) {
        LoadDialog.show(mContext);
        UploadBean bean = new UploadBean(uuid, "0", "Helps");
        mActivity.getAction().uploadFile(new File(imagePath), bean, ".jpg", new UploadExamImageCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, R.string.upload_image_fail);
            }

            @Override
            public void onResponse(UploadExamImageRes response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    List<String> files = response.getFiles();
                    if (files != null && files.size() > 0) {
                        mRequestDialog.showUploadSuccessImage(files.get(0));
                        // The local photo is deleted only after the server returns at least one
                        // file, so a failed upload leaves it on disk.
                        new File(imagePath).delete();
                    }
                }
            }
        });
    }
}
