/*
 * Shows a full-width dialog for composing a question with a title, a body that mixes text and
 * images, and an optional voice recording, and passes these to a SubmitListener on submit. The
 * constructor inflates the layout, points the recorder at a "record" directory on external storage
 * and wires the buttons. showDialog then sizes and shows the dialog, pre-filling it from a
 * QuestionRes.DataBean for TYPE_QUESTION_EDIT. getEditData turns the body into text with <img
 * src='...'/> tags, and showEditData splits such text back into text and image parts. Closing by
 * the exit button or the back key asks first while the title or body has text, and each dismissal
 * tries to delete the record directory.
 */
package com.qualarex.brucezh.nmc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.QuestionRes;
import com.qualarex.brucezh.nmc.utils.dialog.DialogWithYesOrNoUtils;
import com.qualarex.brucezh.nmc.utils.photo.BitmapUtil;
import com.qualarex.brucezh.nmc.widgets.RecordButton;
import com.qualarex.brucezh.nmc.widgets.word.RichTextEditor;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class RequestDialog {

    /**
     * The one type for which showDialog loads existing data and the delete button also notifies
     * the OnDeleteVoiceListener.
     */
    public static final int TYPE_QUESTION_EDIT = 8;

    private static final String TAG = RequestDialog.class.getSimpleName();
    private Activity mActivity;
    private Dialog mDialog;
    /**
     * The type last passed to showDialog, handed back unchanged in onSubmit.
     */
    private int type;
    private AudioRecorderUtil mRecordUtil;

    private RecordButton rbPressTalk;
    private String recordPath;// 录音文件路径
    private String recordDuration;// 录音时长

    private ImageView ivExit;

    private ImageView ivTakePhoto;

    private TextView tvDelete;
    private ImageView ivSubmit;
    public EditText etTitle;
    private RichTextEditor etNewContent;

    /**
     * The external storage root plus "/record", shared by the recorder, hasRecordVoice and the
     * dismiss listener.
     */
    private String mRecordDir;

    private SubmitListener mSubmitListener;

    public RequestDialog(Activity activity, SubmitListener submitListener){

        // The submit and photo buttons call the listener without a null check, so a listener is
        // required here.
        if(submitListener == null){
            throw new RuntimeException("SubmitListener is null!!!");
        }

        mActivity = activity;
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }

        mDialog = new Dialog(mActivity, R.style.CustomRequestDialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_interac_dialog, null);
        mDialog.setContentView(view);
        // Touching outside does not close the dialog; it closes only through the exit button, the
        // back key or dismissDialog.
        mDialog.setCanceledOnTouchOutside(false);

        mSubmitListener = submitListener;

        mRecordDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/record";
        mRecordUtil = new AudioRecorderUtil(mRecordDir);

        findView(view);
        initListener();
    }

    public void showDialog(int type){
        showDialog(type, null);
    }

    /**
     * dataBean is read only for TYPE_QUESTION_EDIT and must then be non-null; showDialog(type)
     * passes null.
     */
    public  void showDialog(int type, QuestionRes.DataBean dataBean){

        // Types 3, 4 and 5 get an empty hint and a disabled title; nothing here enables it again
        // on a later call with another type.
        if(type == 3 || type == 4 || type == 5){
            etTitle.setHint("");
            etTitle.setEnabled(false);
        }

        this.type = type;
        Window dialogWindow = mDialog.getWindow();
        assert dialogWindow != null;
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Set on every show so the dialog spans the screen width and is as tall as its content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);

        if(type == TYPE_QUESTION_EDIT){
            showServiceData(dataBean);
        }

        mDialog.show();
    }

    private void showServiceData(QuestionRes.DataBean dataBean){

        etTitle.setText(dataBean.getTitle() == null ? "" : dataBean.getTitle());

        if(Check.checkStringNotNull(dataBean.getHtml())){
            showEditData(dataBean.getHtml());
        }

        // Only the first voice URL is used, and its duration label gets the same padding as
        // elsewhere: "8" gives "00:08". recordPath stays null, so this voice is not passed on
        // submit, and deleting it is left to the OnDeleteVoiceListener.
        if(Check.checkListNotNull(dataBean.getVoiceUrl())){
            String voiceUrl = dataBean.getVoiceUrl().get(0);
            String duration = dataBean.getDuration();
            if (Check.checkStringNotNull(duration)) {
                rbPressTalk.setText(Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration);
                tvDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    private void findView(View view) {
        etTitle = (EditText) view.findViewById(R.id.et_req_question_title);
        ivExit = (ImageView) view.findViewById(R.id.iv_exit);
        ivTakePhoto = (ImageView) view.findViewById(R.id.iv_take_photo);
        rbPressTalk = (RecordButton) view.findViewById(R.id.btn_interac_press_talk);
        tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        ivSubmit = (ImageView) view.findViewById(R.id.iv_submit);
        etNewContent = (RichTextEditor) view.findViewById(R.id.rte_new_content);//可以贴图文混编的编辑器View
        // Hidden until a recording exists or edit data with a voice is shown.
        tvDelete.setVisibility(View.GONE);
    }

    private void initListener() {

        // Each view gets its own ClickListener, which tells the views apart by id.
        ivExit.setOnClickListener(new ClickListener());
        ivTakePhoto.setOnClickListener(new ClickListener());
        ivSubmit.setOnClickListener(new ClickListener());
        tvDelete.setOnClickListener(new ClickListener());

        // The button records through the same recorder, which writes into mRecordDir.
        rbPressTalk.setAudioRecord(mRecordUtil);
        rbPressTalk.setRecordListener(new RecordButton.RecordListener() {

            @Override
            public void recordEnd(final String filePath, final int time) {
                // 录音后的录音长度按钮显示
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        recordPath = filePath;
                        // The stored duration is one more than the shown one: time 4 shows "00:04"
                        // and submits "5".
                        recordDuration = "" + (time + 1);

                        rbPressTalk.setText(time < 10 ? "00:0" + time : "00:" + time);
                        tvDelete.setVisibility(View.VISIBLE);
                    }
                });
            }

        });

        mDialog.setOnKeyListener(new KeyListener());
        // dialog关闭时删除录音目录
        mDialog.setOnDismissListener(new DismissListener());
    }


    public void setTitleHint(String hintString){
        etTitle.setHint(hintString);
    }

    public void disableTitle(){
        etTitle.setEnabled(false);
        // INVISIBLE hides the title but keeps its space in the layout.
        etTitle.setVisibility(View.INVISIBLE);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.iv_exit:
                    showConfirmDialog();
                    break;

                case R.id.iv_submit://  通过接口回调将数据传出去
                    // The body is null when empty, and the recording path and duration are null
                    // when nothing was recorded or the recording was deleted.
                    mSubmitListener.onSubmit(type, getTitleData(), getEditData(), recordPath, recordDuration);
                    break;

                case R.id.iv_take_photo:
                    // The host takes the photo and later calls showUploadSuccessImage with the
                    // image location.
                    mSubmitListener.onTakePhoto();
                    break;

                case R.id.tv_delete:

                    // Only a local recording is deleted here. The label is reset even if the
                    // deletion fails; a deleted recording is no longer submitted.
                    if (!TextUtils.isEmpty(recordPath)) {
                        if (new File(recordPath).delete()) {//把录音文件删除
                            tvDelete.setVisibility(View.GONE);
                            recordPath = null;
                            recordDuration = null;
                        } else {
                            Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                        rbPressTalk.setText("按住说话");
                    }

                    // Runs whether or not a local recording was deleted, so in edit mode the host
                    // can also clear a voice that came from the server.
                    if(type == TYPE_QUESTION_EDIT){
                        if(Check.checkObjectNotNull(mOnDeleteVoiceListener)){
                            mOnDeleteVoiceListener.onDelete(rbPressTalk, tvDelete);
                        }
                    }

                    break;
            }
        }
    }

    private void showConfirmDialog() {

        // Confirmation is asked only while the dialog shows and the title or body has text;
        // otherwise it closes at once. Choosing cancel keeps it open.
        if (isShowing() && hasEditContent()) {

            String msg = "";

            if (hasEditContent()) {
                msg = mActivity.getString(R.string.exit_edit);
            }

            DialogWithYesOrNoUtils.getInstance().showDialog(mActivity, msg, new DialogWithYesOrNoUtils.ButtonCallBack() {
                @Override
                public void confirm() {
                    dismissDialog();
                }

                @Override
                public void cancel() {

                }
            });

        } else {
            dismissDialog();
        }
    }

    public void showUploadSuccessImage(String path) {
        insertImagesSync(path);
    }

    /*** 图片插入的标准代码 ***/
    private void insertImagesSync(String path) {// 由于用了异步加载图片的方法从服务器上获取自己存放的图片，因此这个加载图片的过程不能让主线程卡住
        etNewContent.measure(0, 0);
        new LoadImageTask().execute(path);
    }

    /*** 异步二次加载图片 功能:添加图片到富文本剪辑器上 ****/
    private class LoadImageTask extends AsyncTask<String, Void, String> {

        private String mImageUrl;//  访问该图片的URL路径

        @Override
        protected String doInBackground(String... params) {
            // The argument must be a URL that java.net.URL accepts. It is fetched, compressed by
            // ImageUtils.compressImage and saved by BitmapUtil.saveToSdCard, and the path of the
            // saved file is returned. Any exception returns null, and then nothing is inserted.
            mImageUrl = params[0];// 从服务器上面加载的URL
            String path;
            try {
                URL url = new URL(mImageUrl);
                URLConnection connection = url.openConnection();
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                Bitmap newBitmap = ImageUtils.compressImage(bitmap, 500);

                path = BitmapUtil.saveToSdCard(newBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            }

            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);

            // Runs on the UI thread: the saved file is decoded and inserted along with the
            // original URL. An editable line holding one space is then added after it so typing
            // can continue below the image.
            if (!TextUtils.isEmpty(path)) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                etNewContent.insertImage(bitmap, mImageUrl); // 生成本地图片
                etNewContent.addEditTextAtIndex(etNewContent.getLastIndex(), " "); //在图片后面添加一行可编辑的文字
            }
        }
    }

    /**
     * 点击手机实体键盘 按照提示取消dialog
     */
    private class KeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            // Acts once per press, on release and with no repeats. Returning true consumes the key
            // so the dialog stays up while the confirmation shows; false leaves the default back
            // handling, which closes the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
                Log.d(TAG, "keycode == " + keyCode);

                if (isShowing() && hasEditContent()) {
                    showConfirmDialog();
                    return true;
                }
            }
            return false;
        }
    }


    private class DismissListener implements DialogInterface.OnDismissListener {


        @Override
        public void onDismiss(DialogInterface dialog) {
            // File.delete removes a directory only when it is empty, and the result here is not
            // checked.
            new File(mRecordDir).delete();
        }
    }

    /**
     * 现在编辑的title和文字内容
     */
    public String getTitleData() {
        return etTitle.getText().toString();
    }

    /**
     * Text items are appended as typed and image items as tags, in editor order: "Hi" followed by
     * an image at /a.jpg gives "Hi<img src='/a.jpg'/>". An item with text counts as text even if
     * it also has an image path. An empty result returns null, which hasEditContent relies on.
     */
    public String getEditData() {

        List<RichTextEditor.EditData> editList = etNewContent.buildEditData();
        StringBuilder content = new StringBuilder();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                content.append("<img src='").append(itemData.imagePath).append("'/>");
            }
        }
        return TextUtils.isEmpty(content.toString()) ? null : content.toString();
    }


    /**
     * 修改问题时显示原来的话
     */
    public void showEditData(String text) {

        // The editor is cleared first. Each part from StringUtils.cutStringByImgTag is then
        // appended at the end: parts containing "<img" become images from the URL that
        // StringUtils.getFormatImageUrl extracts, and the rest become text blocks.
        etNewContent.clearAllLayout();

        List<String> textList = StringUtils.cutStringByImgTag(text);
        for (int i = 0; i < textList.size(); i++) {

            String itemText = textList.get(i);
            if (itemText.contains("<img")) {
                String imagePath = StringUtils.getFormatImageUrl(itemText);
                etNewContent.measure(0, 0);
                etNewContent.addImageViewAtIndex(etNewContent.getLastIndex(), imagePath);
            } else {
                etNewContent.addEditTextAtIndex(etNewContent.getLastIndex(), itemText);
            }
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * True when the body or the title has text; a voice recording alone does not count.
     */
    public boolean hasEditContent() {
        return (getEditData() != null
                || !TextUtils.isEmpty(etTitle.getText().toString()));
    }

    public boolean hasRecordVoice(){
        File audioDir = new File(mRecordDir);
        // True only if the record directory exists and holds at least one file.
        return audioDir.exists() && audioDir.listFiles().length > 0;
    }


    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface SubmitListener {

        /**
         * Called on submit with the values described at the submit button.
         */
        void onSubmit(int type, String title, String content, String recordPath, String recordDuration);

        void onTakePhoto();
    }


    /**
     * 当在问题中编辑时，有些功能删除不能在基类中删除，就在项目中自己处理
     */
    public interface OnDeleteVoiceListener{
        /**
         * Gets the talk button and the delete view so the host can reset them after removing the
         * voice.
         */
        void onDelete(RecordButton rbPressTalk, View tvDelete);
    }

    /**
     * Optional; while it is null, edit-mode deletes only touch the local recording.
     */
    private OnDeleteVoiceListener mOnDeleteVoiceListener;

    public void setOnDeleteVoiceListener(OnDeleteVoiceListener onDeleteVoiceListener){
        mOnDeleteVoiceListener = onDeleteVoiceListener;
    }

}
