/*
 * Shows one FeelingsCommentBean passed in the Intent extra "feelings": its title, HTML content,
 * creation time and optional audio. handleHtml parses the HTML on a worker thread, because its
 * image getter downloads each image synchronously. It then posts the result to the UI thread,
 * where links are replaced with MyURLSpan so they open in WebViewActivity. The play button toggles
 * by comparing its own text with the play string. A TimerFinishListener resets that text when
 * RecordPlayUtil reports the end.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.entity.FeelingsCommentBean;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.RecordPlayUtil;
import com.qualarex.brucezh.nmc.utils.UtilDisplay;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class FeelingsDetailActivity extends BaseActivity {

    @BindView(R.id.tv_feelings_detail_title)
    TextView tvTitle;
    @BindView(R.id.ll_feelings_all)
    LinearLayout llAll;
    @BindView(R.id.tv_feelings_detail_content)
    TextView tvContent;
    @BindView(R.id.ll_feelings_detail_audio_time)
    LinearLayout llAudioTime;
    @BindView(R.id.tv_feelings_detail_play)
    TextView tvAudioPlay;
    @BindView(R.id.tv_feelings_detail_length)
    TextView tvAudioDuration;
    @BindView(R.id.tv_feelings_create_date)
    TextView tvCreateDate;


    /**
     * Shared by every image-getter call on the worker thread; each download overwrites it before
     * it is returned.
     */
    private Drawable drawable;
    private FeelingsCommentBean feelingsBean;
    private RecordPlayUtil mRecordPlayUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feelings_detail);

        // Binding must come before init, which writes to the bound views.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        setTitle("活动心得");
        CommonUtils.setStatusBarColor(this, R.color.red_bg);

        feelingsBean = (FeelingsCommentBean) getIntent().getSerializableExtra("feelings");
        if (feelingsBean != null) {
            //标题
            if (!TextUtils.isEmpty(feelingsBean.getTitle())) {
                tvTitle.setText(feelingsBean.getTitle());
            }

            //文字、HTML
            if (!TextUtils.isEmpty(feelingsBean.getHtml())) {
                handleHtml(feelingsBean.getHtml());
            }

            //创建时间
            if (!TextUtils.isEmpty(feelingsBean.getCreatedDate())) {
                // Turns text shaped like "yyyy-MM-ddTHH:mm:ss.SSS" into "yyyy-MM-dd HH:mm:ss" by
                // swapping T for a space and dropping everything after the first dot.
                String[] time = feelingsBean.getCreatedDate().replace("T", " ").split("\\.");
                tvCreateDate.setText(time[0]);
            }

            //音频
            if (feelingsBean.getVoiceUrl() != null && feelingsBean.getVoiceUrl().size() > 0) {
                llAudioTime.setVisibility(View.VISIBLE);
                mRecordPlayUtil = new RecordPlayUtil();
                mRecordPlayUtil.setOnTimeFinishListener(new TimerFinishListener(tvAudioPlay, getString(R.string.play)));
                String duration = feelingsBean.getDuration();
                if (duration != null) {
                    // Pads the duration as seconds, so "7" shows "00:07" and "42" shows "00:42". A
                    // non-numeric value throws NumberFormatException.
                    tvAudioDuration.setText(Integer.parseInt(duration) < 10 ? "00:0" + duration : "00:" + duration);
                }
            } else {
                llAudioTime.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.tv_feelings_detail_play)
    public void onViewClicked() {
        if (tvAudioPlay.getText().toString().equals(getString(R.string.play))) {
            tvAudioPlay.setText(getString(R.string.pause));
            if (feelingsBean != null) {
                // Plays only the first voice URL and passes the duration view so playback can
                // update it.
                mRecordPlayUtil.startPlay(tvAudioDuration, feelingsBean.getVoiceUrl().get(0), feelingsBean.getDuration());
            }
        } else {
            mRecordPlayUtil.stopPlay();
            tvAudioPlay.setText(getString(R.string.play));
        }
    }

    /**
     * Html.fromHtml calls the image getter once per image tag, and every call blocks on the
     * network, so parsing stays off the UI thread.
     */
    private void handleHtml(final String html) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        try {
                            if (source.endsWith(".jpg") || source.endsWith(".png")) {
                                // Encode only the file name part of the image URL
                                int slashIndex = source.lastIndexOf("/", source.length());
                                // Cuts out the name between the last slash and the four-character
                                // suffix. For example, ".../a b.png" gives "a b", which URLEncoder
                                // turns into "a+b".
                                String imageName = source.substring(slashIndex + 1, source.length() - 4);
                                String encodeName = URLEncoder.encode(imageName, "utf-8");
                                String left = source.substring(0, slashIndex + 1);
                                String right = source.substring(source.length() - 4, source.length());
                                URL url = new URL(left + encodeName + right);
                                URLConnection urlConnection = url.openConnection();
                                InputStream in = urlConnection.getInputStream();
                                // createFromStream returns null when the bytes cannot be decoded,
                                // and the null check below then skips sizing.
                                drawable = Drawable.createFromStream(in, "");
                                in.close();
                            } else {
                                URL url = new URL(source);
                                InputStream in = url.openStream();
                                drawable = Drawable.createFromStream(in, "");
                                in.close();
                            }

                            if (drawable != null) {
                                int drawableWidth = drawable.getIntrinsicWidth();
                                int drawableHeight = drawable.getIntrinsicHeight();
                                // Square images are scaled from their intrinsic size through
                                // dip2px. Other images are stretched to the content width.
                                if (drawableWidth == drawableHeight) {
                                    drawable.setBounds(0, 0, UtilDisplay.dip2px(mContext, drawableWidth), UtilDisplay.dip2px(mContext, drawableHeight));
                                } else {
                                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    int windowWidth = wm.getDefaultDisplay().getWidth();
                                    // The window's width stands in while the layout has none yet.
                                    int width = llAll.getWidth() > 0 ? llAll.getWidth() : windowWidth;
                                    // Multiplying before dividing keeps integer precision.
                                    // Example: layout 1080 wide, image 800x600 gives 1080*600/800
                                    // = 810. A zero width throws ArithmeticException, which the
                                    // catch turns into a null image.
                                    int finalHeight = width * drawableHeight / drawableWidth;
                                    drawable.setBounds(0, 0, width, finalHeight);
                                }

                                return drawable;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }, null);

                // The span rewrite and setText must run on the UI thread, so they are posted back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
                        // Each link's URLSpan gives way to a MyURLSpan, so a tap opens the URL in
                        // WebViewActivity.
                        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
                        for (URLSpan urlSpan : urlSpans) {
                            String url = urlSpan.getURL();
                            spannableStringBuilder.removeSpan(urlSpan);
                            // Start and end come from the original spanned, because the builder no
                            // longer knows the removed span's range.
                            spannableStringBuilder.setSpan(new MyURLSpan(url), spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        tvContent.setText(spannableStringBuilder);
                        // Without LinkMovementMethod, a ClickableSpan in the TextView never
                        // receives taps.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                });
            }
        }).start();
    }

    /**
     * Static, and it holds only the button and its label. It restores the label when
     * RecordPlayUtil reports that playback time has run out.
     */
    private static class TimerFinishListener implements RecordPlayUtil.OnTimeFinishListener {
        private TextView tvButton;
        private String buttonText;

        public TimerFinishListener(TextView tvButton, String buttonText) {
            this.tvButton = tvButton;
            this.buttonText = buttonText;
        }

        @Override
        public void onTimeFinish() {
            tvButton.setText(buttonText);
        }
    }

    /**
     * An inner class because onClick needs the activity's startActivity and mContext.
     */
    public class MyURLSpan extends ClickableSpan {

        public String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Empty URLs are ignored, so a tap on such a link does nothing.
            if (!TextUtils.isEmpty(url)) {
                startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", url));
            }
        }
    }

}
