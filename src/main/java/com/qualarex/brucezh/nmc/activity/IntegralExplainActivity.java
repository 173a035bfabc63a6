/*
 * Shows the points rules screen: a fixed intro text plus three sections whose rows come from
 * action.integralExplain. onCreate binds the views, sets the fixed text, then starts the request.
 * The callback hands the list to handleData, which routes each top-level entry by id to its
 * section: 1 party pay, 2 phone private, 3 phone class. In each section one child id becomes a
 * header row placed first, and the other children become table rows. All rows are inflated from
 * two row layouts and added to the section's LinearLayout.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.server.network.callback.IntegralExplainCall;
import com.qualarex.brucezh.nmc.server.response.IntegralExplainRes;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.util.List;

import okhttp3.Call;

public class IntegralExplainActivity extends BaseActivity {

	/**
	 * Bound by ButterKnife in onCreate. Each *_content view takes a section's detail text, and
	 * each ll_* container receives that section's inflated rows.
	 */
	@BindView(R.id.tv_integral_explain)
	TextView tvIntegralExplain;
	@BindView(R.id.tv_party_pay_content)
	TextView tvPartyPayContent;
	@BindView(R.id.ll_party_pay)
	LinearLayout llPartyPay;
	@BindView(R.id.tv_phone_class_content)
	TextView tvPhoneClassContent;
	@BindView(R.id.ll_phone_class)
	LinearLayout llPhoneClass;
	@BindView(R.id.tv_phone_private_content)
	TextView tvPhonePrivateContent;
	@BindView(R.id.ll_phone_private)
	LinearLayout llPhonePrivate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_explain);
		// Binding must come before init and initData, since both use the bound views.
		ButterKnife.bind(this);
		init();
		initData();
	}

	private void init() {
		// Title and intro are fixed here; only the three sections depend on the server.
		setTitle("积分说明");
		tvIntegralExplain.setText("党员参加组织活动、足额缴纳党费、使用金锋V站手机APP可获得相应积分。积分分为三大类：活动党费、手机专有、手机党课，通过参与互动，获得对应积分。");
	}

	private void initData() {
		// The dialog is dismissed in both callbacks. On error nothing else changes, so the
		// sections keep the text from their layout.
		LoadDialog.show(mContext);
		action.integralExplain(new IntegralExplainCall() {
			@Override
			public void onError(Call call, Exception e, int id) {
				LoadDialog.dismiss(mContext);
			}

			@Override
			public void onResponse(List<IntegralExplainRes> response, int id) {
				LoadDialog.dismiss(mContext);
				handleData(response);
			}
		});
	}

	private void handleData(List<IntegralExplainRes> response) {
		// A null list leaves every section untouched. Entries with null or empty children are
		// skipped, detail text included, and ids other than 1, 2 and 3 fall through the switch.
		if (response != null) {
			for (int i = 0; i < response.size(); i++) {
				IntegralExplainRes explainRes = response.get(i);
				List<IntegralExplainRes.ChildrenBean> children = explainRes.getChildren();
				if (children != null && children.size() > 0) {
					View viewTop;
					TextView topName;
					TextView topValue;
					View viewBottom;
					TextView bottomName;
					TextView bottomValue;
					switch (explainRes.getId()) {
						case 1:
							// An empty or null detail keeps the text the layout already shows.
							if (!TextUtils.isEmpty(explainRes.getDetail())) {
								tvPartyPayContent.setText(explainRes.getDetail());
							}

							// Each pass adds exactly one view: a header at index 0 or a table row
							// at index j. So j counts the views this loop added before it, and
							// table rows keep server order. Example with child ids 5, 4, 6, 7: j=0
							// gives [5], j=1 puts header 4 first giving [4, 5], j=2 appends 6, and
							// j=3 appends 7, giving [4, 5, 6, 7].
							for (int j = 0; j < children.size(); j++) {
								IntegralExplainRes.ChildrenBean childrenBean = children.get(j);
								viewBottom = View.inflate(mContext, R.layout.integral_explain_table_bottom, null);
								bottomName = (TextView) viewBottom.findViewById(R.id.tv_explain_bottom_name);
								bottomValue = (TextView) viewBottom.findViewById(R.id.tv_explain_bottom_value);
								// Id 4 is this section's header child, so the table row inflated
								// for it is never added.
								if (childrenBean.getId() != 4) {
									llPartyPay.addView(viewBottom, j);
								}
								// The child at the last position gets R.dimen.dp20 of bottom
								// padding, leaving space under the section. getDimension returns
								// pixels as a float, which is truncated to int here.
								if ((children.size() - 1) == j) {
									viewBottom.setPadding(0,0,0, (int) getResources().getDimension(R.dimen.dp20));
								}
								// The header row goes to index 0 whatever the child's position.
								// Its name is trimmed, while its detail is set as given.
								if (childrenBean.getId() == 4) {
									viewTop = View.inflate(mContext, R.layout.integral_explain_table_top, null);
									topName = (TextView) viewTop.findViewById(R.id.tv_explain_top_name);
									topValue = (TextView) viewTop.findViewById(R.id.tv_explain_top_value);
									llPartyPay.addView(viewTop, 0);
									// TextUtils.isEmpty is true for null as well as an empty
									// string, so trim is never called on a null name.
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										topName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										topValue.setText(childrenBean.getDetail());
									}
								}
								// Ids 5, 6 and 7 fill the table row. A child with any other
								// non-header id still gets a row, but that row keeps the layout's
								// default texts. An empty name or detail leaves the matching view
								// unchanged.
								if (childrenBean.getId() == 5) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 6) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 7) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
							}
							break;
						// Same pattern for the phone private section, with header id 8 and filled
						// row ids 19, 15, 10, 17, 18, 28 and 29.
						case 2:
							if (!TextUtils.isEmpty(explainRes.getDetail())) {
								tvPhonePrivateContent.setText(explainRes.getDetail());
							}

							for (int j = 0; j < children.size(); j++) {
								IntegralExplainRes.ChildrenBean childrenBean = children.get(j);
								viewBottom = View.inflate(mContext, R.layout.integral_explain_table_bottom, null);
								bottomName = (TextView) viewBottom.findViewById(R.id.tv_explain_bottom_name);
								bottomValue = (TextView) viewBottom.findViewById(R.id.tv_explain_bottom_value);
								// Id 8 is the header here, so the table row inflated for it is
								// never added to llPhonePrivate.
								if (childrenBean.getId() != 8) {
									llPhonePrivate.addView(viewBottom, j);
								}
								if ((children.size() - 1) == j) {
									viewBottom.setPadding(0,0,0, (int) getResources().getDimension(R.dimen.dp20));
								}
								if (childrenBean.getId() == 8) {
									viewTop = View.inflate(mContext, R.layout.integral_explain_table_top, null);
									topName = (TextView) viewTop.findViewById(R.id.tv_explain_top_name);
									topValue = (TextView) viewTop.findViewById(R.id.tv_explain_top_value);
									llPhonePrivate.addView(viewTop, 0);
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										topName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										topValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 19) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 15) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 10) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 17) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 18) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 28) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 29) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
							}
							break;
						// Same pattern for the phone class section, with header id 9 and filled
						// row ids 20, 21, 22, 24 and 25.
						case 3:
							if (!TextUtils.isEmpty(explainRes.getDetail())) {
								tvPhoneClassContent.setText(explainRes.getDetail());
							}
							for (int j = 0; j < children.size(); j++) {
								IntegralExplainRes.ChildrenBean childrenBean = children.get(j);
								viewBottom = View.inflate(mContext, R.layout.integral_explain_table_bottom, null);
								bottomName = (TextView) viewBottom.findViewById(R.id.tv_explain_bottom_name);
								bottomValue = (TextView) viewBottom.findViewById(R.id.tv_explain_bottom_value);
								// Id 9 is the header here, so the table row inflated for it is
								// never added to llPhoneClass.
								if (childrenBean.getId() != 9) {
									llPhoneClass.addView(viewBottom, j);
								}
								if ((children.size() - 1) == j) {
									viewBottom.setPadding(0,0,0, (int) getResources().getDimension(R.dimen.dp20));
								}
								if (childrenBean.getId() == 9) {
									viewTop = View.inflate(mContext, R.layout.integral_explain_table_top, null);
									topName = (TextView) viewTop.findViewById(R.id.tv_explain_top_name);
									topValue = (TextView) viewTop.findViewById(R.id.tv_explain_top_value);
									llPhoneClass.addView(viewTop, 0);
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										topName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										topValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 20) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 21) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 22) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 24) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
								if (childrenBean.getId() == 25) {
									if (!TextUtils.isEmpty(childrenBean.getName())) {
										bottomName.setText(childrenBean.getName().trim());
									}
									if (!TextUtils.isEmpty(childrenBean.getDetail())) {
										bottomValue.setText(childrenBean.getDetail());
									}
								}
							}
							break;
					}
				}
			}
		}
	}
}
