/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the "listImages" extra,
 * starting at the "position" extra. initIntent builds one view per URL up front and hands the list
 * to an inline PagerAdapter, which only attaches and detaches those prebuilt views. Each view is a
 * black layout that closes the activity when tapped, with the image fitted and centered and an
 * "index/total" counter near the bottom.
 */
package com.qualarex.brucezh.nmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.UtilDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图显示
 */
public class LargeImgActivity extends Activity {

    /**
     * Filled once in initIntent. Its order defines the page indices and its size the page count.
     */
    private List<View> listImages = new ArrayList<View>();
    private ViewPager mViewPager;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag hides the status bar while images are viewed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_large_img);
        initIntent();

    }

    private void initIntent() {
        mViewPager = (ViewPager) findViewById(R.id.vp_activity_large_image);
        int currentPosition = 0;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String[] covers = bundle.getStringArray("listImages");
            currentPosition = bundle.getInt("position");
            for (int i = 0; i < covers.length; i++) {
                listImages.add(getCoverView(covers[i], i, covers.length));
            }
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the prebuilt view itself as the page key, which isViewFromObject
                // compares by identity. destroyItem detaches it so it can be attached again.
                View view = listImages.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

        });
        // Starts at the passed position; without a "position" key, getInt yields 0.
        mViewPager.setCurrentItem(currentPosition);
    }

    private View getCoverView(String url, int position, int length) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundColor(Color.BLACK);
        // A tap anywhere on the page closes the viewer, including on the image, which has no
        // listener of its own.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(url, imageView);
        relativeLayout.addView(imageView);
        TextView textViewFont = new TextView(this);
        textViewFont.setTextColor(Color.WHITE);
        // The counter is one-based: position 0 of 3 images reads "1/3".
        textViewFont.setText((position + 1) + "/" + length);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // 16dp is converted to pixels so the counter sits above the bottom edge on any screen
        // density.
        textParams.bottomMargin = UtilDisplay.dip2px(this, 16.0F);
        textViewFont.setLayoutParams(textParams);
        relativeLayout.addView(textViewFont);
        return relativeLayout;
    }
}
