/*
 * Exercises feelings on ended activity 16, which already has one feeling. The first test fills the
 * feeling dialog: text in its rich text editor, a camera photo written by the test into the path
 * the app chose, and a voice held for about three seconds. It then submits, checks the stored
 * comment's HTML, duration and voice URL, and opens the new feeling to play its voice through a
 * shadowed MediaPlayer. The second test taps the start of an existing feeling's text and expects
 * WebViewActivity with the link's URL. Each step runs the main looper through waitFor, idle or
 * helpers until replies and posted work have been handled.
 */
package com.qualarex.brucezh.nmc.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.AudioRecorderUtil;
import com.qualarex.brucezh.nmc.utils.MusicPlayer;
import com.qualarex.brucezh.nmc.utils.photo.TakePhotoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: after an activity has ended, write a feeling with a photo and a recorded voice; read it. */
public class ActiveFeelingsTest extends ActivitiesAppTest {

    @Test
    public void postsAFeelingWithPhotoAndVoice() throws Exception {
        loggedIn();
        // Recording, camera and storage permissions are all granted up front, so none of the flows
        // below stop at a permission prompt.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ActiveDetailActivity detail = detail("16");
        assertEquals("社区文明交通劝导（活动已结束）", text(detail, R.id.tv_service_name));
        final ListView feelings = (ListView) detail.findViewById(R.id.lv_feelings);
        assertEquals(1, feelings.getAdapter().getCount());

        click(detail, R.id.ll_send_comment);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_req_question_title)).setText("劝导心得");
        // The editor's first child is its vertical block layout; block 0 is the empty text block
        // it starts with.
        final ViewGroup blocks = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.rte_new_content)).getChildAt(0);
        ((EditText) blocks.getChildAt(0)).setText("路口秩序井然。");

        // the photo: the camera writes its picture where it was asked to, the app uploads it and shows it inline
        dialog.findViewById(R.id.iv_take_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_menu_photo).performClick();
        // The camera intent is only recorded by Robolectric, not run, so the test plays the
        // camera's part.
        Intent camera = shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The activity's own TakePhotoUtil gives the exact path it asked the camera to write to; a
        // 64×48 JPEG is written there before RESULT_OK is delivered.
        TakePhotoUtil photos = ReflectionHelpers.getField(detail, "mTakePhotoUtil");
        try (FileOutputStream out = new FileOutputStream(photos.getFilePath() + photos.getFileName())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        // The looper runs until the editor holds at least three blocks, which happens only after
        // the result has been handled.
        waitFor("the photo in the text", new Callable<Boolean>() {
            public Boolean call() {
                return blocks.getChildCount() > 2;
            }
        });

        // the voice: held for three seconds; the recorder's device is shadowed and writes no sound,
        // so the test puts a small AAC file where the recorder was told to write
        TextView talk = (TextView) dialog.findViewById(R.id.btn_interac_press_talk);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Pressing starts the recorder; its file path is read through reflection so the test can
        // write the sound file there.
        AudioRecorderUtil recorder = ReflectionHelpers.getField(talk, "mAudioRecord");
        try (FileOutputStream out = new FileOutputStream(recorder.getFilePath())) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01, 0x7F, (byte) 0xFC, 0x21, 0, 0});
        }
        // 3.2 s of looper time passes while the button is held, and the label shows 00:03 after
        // release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the work posted on release so the label has been updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:03", talk.getText().toString());

        dialog.findViewById(R.id.iv_submit).performClick();
        waitForToast("提交成功！");
        settle();
        assertEquals(2, feelings.getAdapter().getCount());
        assertEquals("2", text(detail, R.id.tv_msg_count));
        // This member now has two comments for activity 16, the earlier one and the new one.
        assertEquals(2, ActiveDetailTest.mine("Comments", "16").size());
        JsonObject feeling = server.store().find("Comments", "Title", "劝导心得");
        // The HTML must be the typed text followed by an img tag whose src ends in .jpg, with an
        // optional space; the failure message shows the actual HTML.
        assertTrue(feeling.get("Html").getAsString(), feeling.get("Html").getAsString().matches("路口秩序井然。<img src='.+\\.jpg'/> ?"));
        // The stored duration is 4, even though the button showed 00:03; the reading screen below
        // is expected to show 00:04.
        assertEquals("4", feeling.get("Duration").getAsString());
        // VoiceUrl is a JSON array, and its first entry must name an .aac file.
        String voice = feeling.get("VoiceUrl").getAsJsonArray().get(0).getAsString();
        assertTrue(voice, voice.endsWith(".aac"));

        // the feelings list opens it: its voice plays
        int row = 0;
        while (!"劝导心得".equals(((TextView) feelings.getAdapter().getView(row, null, feelings).findViewById(R.id.tv_feelings_title)).getText().toString())) row++;
        // The row is found by scanning for the title, so the test does not depend on the order in
        // which feelings are listed.
        feelings.performItemClick(null, row, row);
        FeelingsDetailActivity read = next(detail, FeelingsDetailActivity.class);
        assertEquals("劝导心得", text(read, R.id.tv_feelings_detail_title));
        assertEquals("00:04", text(read, R.id.tv_feelings_detail_length));
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here it is 4000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(4000, 0));
        click(read, R.id.tv_feelings_detail_play);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂停", text(read, R.id.tv_feelings_detail_play));
        // The play label switching to pause is checked together with the MusicPlayer singleton's
        // player actually reporting playback.
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(MusicPlayer.getInstance(), "mMediaPlayer").isPlaying());
    }

    /** A link in a feeling opens in the app's WebViewActivity when tapped. */
    @Test
    public void feelingLinksOpenInTheWebView() {
        loggedIn();
        ActiveDetailActivity detail = detail("16");
        ((ListView) detail.findViewById(R.id.lv_feelings)).performItemClick(null, 0, 0);
        FeelingsDetailActivity read = next(detail, FeelingsDetailActivity.class);
        final TextView content = (TextView) read.findViewById(R.id.tv_feelings_detail_content);
        waitFor("the text", new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().toString().startsWith("劝导纪实：");
            }
        });
        // Lets layout finish so the text has positions before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        // A down and an up 10 ms apart, one pixel inside the padding, form a tap on the text's
        // first character.
        float x = content.getTotalPaddingLeft() + 1, y = content.getTotalPaddingTop() + 1;
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent web = shadowOf(read).getNextStartedActivity();
        // Comparing class names, with null when nothing was started, turns a missing intent into
        // an assertion failure instead of a NullPointerException.
        assertEquals(WebViewActivity.class.getName(), web == null ? null : web.getComponent().getClassName());
        assertEquals("https://news.example/traffic", web.getStringExtra("url"));
    }
}
