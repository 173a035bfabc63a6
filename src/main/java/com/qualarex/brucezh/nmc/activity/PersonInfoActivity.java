/*
 * Shows a read-only personal profile filled from string extras of the launching Intent. onCreate
 * sets the title and status bar colour, binds the seven TextViews, then writes the extras into
 * them. initView has to run before getUserData because the view fields are null until then.
 */
package com.qualarex.brucezh.nmc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.utils.CommonUtils;
import com.qualarex.brucezh.nmc.utils.UtilSP;

public class PersonInfoActivity extends BaseActivity {
    private TextView tvUserName; // 用户名
    private TextView tvUserSex; // 用户性别
    private TextView tvUserAge; // 年龄
    private TextView tvUserAddr; // 家庭住址
    private TextView tvPartyStandingTime; // 党龄
    private TextView tvPartyInTime; // 入党时间
    private TextView tvBelongBranch; // 所属支部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        init();
        initView();
        getUserData();
    }

    private void init() {
        setTitle(getString(R.string.title_personal_info));
        CommonUtils.setStatusBarColor(this, R.color.red_bg);
    }

    private void initView() {
        tvUserName = (TextView) findViewById(R.id.tv_personal_name);
        tvUserSex = (TextView) findViewById(R.id.tv_personal_sex);
        tvUserAge = (TextView) findViewById(R.id.tv_personal_age);
        tvUserAddr = (TextView) findViewById(R.id.tv_personal_address);
        tvPartyStandingTime = (TextView) findViewById(R.id.tv_personal_party_age);
        tvPartyInTime = (TextView) findViewById(R.id.tv_personal_party_in_time);
        tvBelongBranch = (TextView) findViewById(R.id.tv_personal_belong_branch);
    }

    // 获取用户数据
    private void getUserData() {
        String entry = (String) UtilSP.get(mContext, "entry", "");
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Without extras every field keeps whatever text the layout gives it.
            if (bundle != null) {
                String userName = bundle.getString("userName");
                String userAddr = bundle.getString("userAddr");
                String userSex = bundle.getString("userGender");
                String userAge = bundle.getString("userAge");
                String belongBranch = bundle.getString("belongBranch");
                String partyStandingTime = bundle.getString("partyStandingTime");
                String partyInTime = bundle.getString("partyInTime");

                tvUserName.setText(userName);
                // Gender arrives as a code: "1" shows 男 and "2" shows 女. Any other value, or a
                // missing one, leaves the field unchanged.
                if ("1".equals(userSex)) {
                    tvUserSex.setText("男");
                } else if ("2".equals(userSex)) {
                    tvUserSex.setText("女");
                }
                tvUserAge.setText(userAge);
                tvUserAddr.setText(userAddr);
                // Party standing is written only when non-empty, so a null or "" value keeps the
                // layout's text instead of blanking it; the other fields are set unconditionally.
                if (!TextUtils.isEmpty(partyStandingTime)) {
                    tvPartyStandingTime.setText(partyStandingTime + "");
                }
                tvPartyInTime.setText(partyInTime);
                tvBelongBranch.setText(belongBranch);
            }
        }
    }
}
