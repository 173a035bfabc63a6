/*
 * A points mall screen with three tabs that share one ListView and one empty hint. productRequest
 * and exchangeRequest both begin with selectTab, which records currentTab, recolours the tab
 * labels and clears the list; they then load from the server. Each callback checks currentTab
 * before drawing, so a late answer for a tab the user has left is ignored. productList holds the
 * products on screen and is what a row tap reads; taps on the exchange tab do nothing. The screen
 * opens on tab 1.
 */
package com.qualarex.brucezh.nmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.ExchangeCall;
import com.qualarex.brucezh.nmc.server.network.callback.ProductCall;
import com.qualarex.brucezh.nmc.server.response.ExchangeRes;
import com.qualarex.brucezh.nmc.server.response.ProductRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.utils.UtilCommonAdapter;
import com.qualarex.brucezh.nmc.utils.UtilViewHolder;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 积分商城：three tabs, the products of type 1 (实物) and 2 (虚拟), each opening
 * ActivityProductDetail, and the member's exchange record.
 */
public class PointsMallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The product tabs are the product types of getProduct.
     */
    private static final int TAB_REAL = 1;
    private static final int TAB_VIRTUAL = 2;
    /**
     * A local marker for the third tab only; it is never sent to the server as a product type.
     */
    private static final int TAB_EXCHANGE = 3;

    private TextView tvReal;
    private TextView tvVirtual;
    private TextView tvExchange;
    private TextView tvEmpty;
    private ListView lvPointsMall;
    /**
     * Set only by selectTab. The response callbacks compare their own tab with it to drop stale
     * answers.
     */
    private int currentTab = TAB_REAL;
    /**
     * Replaced, not cleared, on each tab switch and each response. Row taps index it by position,
     * so it must match the adapter set in showProducts.
     */
    private List<ProductRes.ProductBean> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_mall);
        init();
        initView();
        productRequest(TAB_REAL);
    }

    private void init() {
        setTitle(getString(R.string.points_mall_title));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
    }

    private void initView() {
        tvReal = (TextView) findViewById(R.id.tv_points_mall_real);
        tvVirtual = (TextView) findViewById(R.id.tv_points_mall_virtual);
        tvExchange = (TextView) findViewById(R.id.tv_points_mall_exchange);
        tvEmpty = (TextView) findViewById(R.id.tv_points_mall_empty);
        lvPointsMall = (ListView) findViewById(R.id.lv_points_mall);

        tvReal.setOnClickListener(this);
        tvVirtual.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
        lvPointsMall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On the exchange tab the rows are exchange records and productList is empty, so a
                // tap has no product to open.
                if (currentTab != TAB_EXCHANGE) {
                    startActivity(new Intent(mContext, ActivityProductDetail.class)
                            .putExtra("mallProduct", productList.get(position)));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_points_mall_real:
                productRequest(TAB_REAL);
                break;
            case R.id.tv_points_mall_virtual:
                productRequest(TAB_VIRTUAL);
                break;
            case R.id.tv_points_mall_exchange:
                exchangeRequest();
                break;
        }
    }

    private void selectTab(int tab) {
        currentTab = tab;
        tvReal.setTextColor(getResources().getColor(tab == TAB_REAL ? R.color.red_bg : R.color.font_color));
        tvVirtual.setTextColor(getResources().getColor(tab == TAB_VIRTUAL ? R.color.red_bg : R.color.font_color));
        tvExchange.setTextColor(getResources().getColor(tab == TAB_EXCHANGE ? R.color.red_bg : R.color.font_color));
        // Clearing the list and hiding the hint right away keeps the old tab's rows from staying
        // visible while the new request is pending.
        productList = new ArrayList<>();
        lvPointsMall.setAdapter(null);
        tvEmpty.setVisibility(View.GONE);
    }

    private void productRequest(final int type) {
        selectTab(type);
        LoadDialog.show(mContext);
        action.getProduct(type, new ProductCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "获取商品失败！");
            }

            @Override
            public void onResponse(List<ProductRes.ProductBean> response, int id) {
                // Dismissed before the tab check, so an answer that is dropped still closes the
                // dialog.
                LoadDialog.dismiss(mContext);
                // an answer for a tab left in the meantime is dropped
                if (type != currentTab) {
                    return;
                }
                // A null response keeps the empty list from selectTab, so the empty hint shows.
                if (response != null) {
                    productList = response;
                }
                showProducts();
            }
        });
    }

    private void showProducts() {
        lvPointsMall.setAdapter(new UtilCommonAdapter<ProductRes.ProductBean>(mContext, productList, R.layout.item_points_mall) {
            @Override
            public void convert(UtilViewHolder holder, ProductRes.ProductBean item) {
                // The name is set only when it is non-empty.
                if (!TextUtils.isEmpty(item.getName())) {
                    holder.setText(R.id.tv_points_mall_item_name, item.getName());
                }
                // The point cost is shown with a suffix, so 200 becomes "200积分".
                holder.setText(R.id.tv_points_mall_item_points, item.getPointNeeded() + "积分");
            }
        });
        // The hint text is set on every draw because the same view serves all three tabs.
        tvEmpty.setText(R.string.points_mall_empty);
        tvEmpty.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The member's exchange record: each exchanged product with the date of the exchange.
     */
    private void exchangeRequest() {
        selectTab(TAB_EXCHANGE);
        LoadDialog.show(mContext);
        action.getExchange(new ExchangeCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "获取兑换记录失败！");
            }

            @Override
            public void onResponse(List<ExchangeRes.ExchangeBean> response, int id) {
                LoadDialog.dismiss(mContext);
                // Same stale check as for products: the record is drawn only if the exchange tab
                // is still selected.
                if (currentTab != TAB_EXCHANGE) {
                    return;
                }
                // A null answer is drawn as an empty list so that the empty hint shows.
                List<ExchangeRes.ExchangeBean> exchanges = response != null ? response : new ArrayList<ExchangeRes.ExchangeBean>();
                // Reuses the product row layout: the name slot gets the product name and the
                // points slot gets the exchange date.
                lvPointsMall.setAdapter(new UtilCommonAdapter<ExchangeRes.ExchangeBean>(mContext, exchanges, R.layout.item_points_mall) {
                    @Override
                    public void convert(UtilViewHolder holder, ExchangeRes.ExchangeBean item) {
                        if (item.getProduct() != null && !TextUtils.isEmpty(item.getProduct().getName())) {
                            holder.setText(R.id.tv_points_mall_item_name, item.getProduct().getName());
                        }
                        // Takes the first 10 characters of createdDate. A null or shorter value
                        // leaves the slot untouched.
                        if (item.getCreatedDate() != null && item.getCreatedDate().length() >= 10) {
                            holder.setText(R.id.tv_points_mall_item_points, item.getCreatedDate().substring(0, 10));
                        }
                    }
                });
                tvEmpty.setText(R.string.points_mall_empty);
                tvEmpty.setVisibility(exchanges.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
