/*
 * Shows one product passed in the launching intent as a serialized ProductRes.ProductBean under
 * "mallProduct", filling in its name, description and point cost. onCreate runs title setup, view
 * lookup, data fill and listener wiring in that order. initTitle must come first because it reads
 * the bean that getProductDetail later displays, and initView must come before initData because
 * the fill writes into the TextViews it looks up. The banner ViewPager is resized to a fixed
 * aspect ratio whenever a page is selected.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.response.ProductRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.UtilDisplay;

public class ActivityProductDetail extends BaseActivity{

    private Context mContext;
    private ViewPager mViewPager;
    private ScrollView mScrollView;
    private TextView tvName,tvScore,tvDetails,tvChange,tvConsulation;
    /**
     * Starts as an empty bean, but initTitle replaces it with whatever the intent extra holds,
     * which is null when "mallProduct" is absent.
     */
    private ProductRes.ProductBean productBean = new ProductRes.ProductBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initTitle();
        initView();
        initData();
        initEvent();
    }

    private void initTitle(){
        mContext = this;
        setTitle(getString(R.string.product_detail_title));
        setRightVisibility(View.VISIBLE);
        CommonUtils.setStatusBarColor(this,R.color.red_bg);
        getIvTitleRight().setImageResource(R.mipmap.star);
        getIvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if(getIntent()!=null){
            productBean = (ProductRes.ProductBean) getIntent().getSerializableExtra("mallProduct");
        }
    }

    private void initView(){
        mScrollView = (ScrollView)findViewById(R.id.srl_activity_product_detail);
        mViewPager = (ViewPager)findViewById(R.id.vp_activity_product_detail_banner);
        tvName = (TextView)findViewById(R.id.tv_product_detail_name);
        tvScore = (TextView)findViewById(R.id.tv_product_detail_score);
        tvDetails = (TextView)findViewById(R.id.tv_activity_product_detail_function);
        tvChange = (TextView)findViewById(R.id.tv_activity_product_detail_change);
        tvConsulation = (TextView)findViewById(R.id.tv_activity_product_detail_consultation);
    }

    private void initData(){
        mScrollView.smoothScrollBy(0,0);
        getProductDetail();
    }

    private void initEvent(){
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
                // Height is the screen width less a 10dp margin, scaled by 16/19 with integer
                // division; e.g. a width of 1080px at 3x density gives (1080 - 30) * 16 / 19 =
                // 884px. The new height is applied only when a page is selected, not at startup.
                params.height = (UtilDisplay.screenWidth - UtilDisplay.dip2px(mContext, 10.0F)) * 16 / 19;
                mViewPager.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 获取商品信息
     */
    private void getProductDetail(){
        // A null bean leaves every field at its layout text, and an empty name or description is
        // skipped, while the point cost is always written with the 积分 suffix appended.
        if(productBean != null){
            if(!TextUtils.isEmpty(productBean.getName()))tvName.setText(productBean.getName());
            if(!TextUtils.isEmpty(productBean.getDescription())) tvDetails.setText(productBean.getDescription());
            tvScore.setText(productBean.getPointNeeded() + "积分");
        }
    }

}
