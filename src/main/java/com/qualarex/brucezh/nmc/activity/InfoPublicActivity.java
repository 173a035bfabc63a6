/*
 * Shows a pull-to-refresh list of news items loaded through action.queryNews2, and opens a detail
 * view for the item the user taps. Pull-to-refresh, load-more and any ObserverManager notification
 * all lead to infoPublicRequest. Its callback replaces infoPublicBeanList and sets a new
 * NewsAdapter over it. The observer registered in init is removed again in onDestroy, and the
 * static infoPublic field points at the newest instance.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.NewsAdapter;
import com.qualarex.brucezh.nmc.server.network.callback.NewsCallback2;
import com.qualarex.brucezh.nmc.server.response.NewsRes;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;
import com.qualarex.brucezh.nmc.widgets.refresh.PtrClassicLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InfoPublicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private List<NewsRes.NewsBean> infoPublicBeanList;
	private ListView lvInfoPublic;
	private NewsAdapter infoPublicItemAdapter;
	private PtrClassicLayoutCompat ptrClassicFrameLayout;
	/**
	 * Load-more raises it by one, and a refresh request resets it to 1 inside infoPublicRequest.
	 */
	private int pageNum = 1;
	/**
	 * Chooses whether infoPublicRequest resets the page: true for pull-to-refresh, false for
	 * load-more. A reload triggered by the observer keeps whatever value was last set.
	 */
	private boolean isRefresh = false;
	private ObserverListener observerListener = null;
	public static InfoPublicActivity infoPublic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_public);
		init();
		initPtrFrameLayout();
	}

	private void init() {
		infoPublic = this;
		CommonUtils.setStatusBarColor(this, R.color.red_bg);
		setTitle(getString(R.string.info_public));
		lvInfoPublic = (ListView) findViewById(R.id.lv_info_public);
		lvInfoPublic.setOnItemClickListener(this);
		// Every ObserverManager notification reloads the list, whatever fromType is.
		observerListener = new ObserverListener() {
			@Override
			public void observerUpData(int fromType) {
				infoPublicRequest();
			}
		};
		// Paired with the remove in onDestroy so the manager stops calling back into a destroyed
		// activity.
		ObserverManager.getInstance().add(observerListener);
	}

	private void initPtrFrameLayout() {
		infoPublicBeanList = new ArrayList<>();
		ptrClassicFrameLayout = (PtrClassicLayoutCompat) findViewById(R.id.frame_list_info_public);
		CommonUtils.initPtrFrameLayout(ptrClassicFrameLayout, mContext);

		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The request starts 1500 ms later. refreshComplete runs right after the request
				// is sent, so the header closes before the response arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isRefresh = true;
						infoPublicRequest();
						ptrClassicFrameLayout.refreshComplete();
						if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
							ptrClassicFrameLayout.setLoadMoreEnable(false);
						}
					}
				}, 1500);
			}
		});

		ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
					isRefresh = false;
					// Advanced before the request is sent, e.g. from 1 to 2 on the first
					// load-more.
					pageNum++;
					infoPublicRequest();
					ptrClassicFrameLayout.loadMoreComplete(true);
			}
		});
	}

	public void infoPublicRequest() {
		LoadDialog.show(mContext);
		// A refresh starts over from page 1, e.g. after three load-mores pageNum goes from 4 back
		// to 1.
		if (isRefresh) {
			pageNum = 1;
		}
		action.queryNews2(1, new NewsCallback2() {
			@Override
			public void onError(Call call, Exception e, int id) {
				LoadDialog.dismiss(mContext);
				ToastUtil.shortToast(mContext, "onError:" + e.getMessage());
			}

			@Override
			public void onResponse(List<NewsRes.NewsBean> response, int id) {
				LoadDialog.dismiss(mContext);
				// A null response leaves the current list and adapter on screen. A non-null one
				// replaces both rather than appending to them.
				if (response != null) {
					infoPublicBeanList = response;
					infoPublicItemAdapter = new NewsAdapter(mContext, infoPublicBeanList);
					lvInfoPublic.setAdapter(infoPublicItemAdapter);
				}
			}
		});
	}

	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The guard ignores clicks while the list is empty. Positions index straight into the same
		// list the adapter was built from.
		if (infoPublicBeanList != null && infoPublicBeanList.size() > 0) {
			NewsRes.NewsBean newsBean = infoPublicBeanList.get(position);
			CommonUtils.putInfoDetailData2(mContext, newsBean);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (observerListener != null) {
			ObserverManager.getInstance().remove(observerListener);
		}
	}
}
