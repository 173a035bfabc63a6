/*
 * onCreateView shows the name saved at login at once. It then starts two asynchronous requests:
 * scoreRequest fills name, organisation and points, and userInfoRequest keeps the member record.
 * Their results are stored in organizationName and member, which startPersonInfo reads later. If
 * the profile is opened before they arrive, belongBranch is null and gender and address are left
 * out. Points are read again whenever the tab is shown again. Logout clears every saved value
 * after a confirm dialog.
 */
package com.qualarex.brucezh.nmc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.activity.AboutActivity;
import com.qualarex.brucezh.nmc.activity.ActivityRank;
import com.qualarex.brucezh.nmc.activity.CollectActivity;
import com.qualarex.brucezh.nmc.activity.InfoNotifyActivity;
import com.qualarex.brucezh.nmc.activity.IntegralExplainActivity;
import com.qualarex.brucezh.nmc.activity.LabelDescriptionActivity;
import com.qualarex.brucezh.nmc.activity.LoginActivity;
import com.qualarex.brucezh.nmc.activity.MainActivity;
import com.qualarex.brucezh.nmc.activity.PersonInfoActivity;
import com.qualarex.brucezh.nmc.activity.PointsMallActivity;
import com.qualarex.brucezh.nmc.activity.RealTimeAnnounceActivity;
import com.qualarex.brucezh.nmc.activity.TaskSignActivity;
import com.qualarex.brucezh.nmc.activity.UserPortraitActivity;
import com.qualarex.brucezh.nmc.base.AppManager;
import com.qualarex.brucezh.nmc.server.network.callback.NewIntegralRankCallback;
import com.qualarex.brucezh.nmc.server.network.callback.UserInfoCallback;
import com.qualarex.brucezh.nmc.server.response.IntegralScoreRes;
import com.qualarex.brucezh.nmc.server.response.UserInfoResponse;
import com.qualarex.brucezh.nmc.utils.UtilSP;
import com.qualarex.brucezh.nmc.utils.date.DateUtil;
import com.qualarex.brucezh.nmc.utils.dialog.DialogWithYesOrNoUtils;

import okhttp3.Call;

/**
 * 个人中心 (third tab of MainActivity): the member's name (saved at login), portrait, organisation
 * and points (the member's ranking record), the pages about the member and logout.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView; the cast requires MainActivity as host, whose getAction() serves both
     * requests.
     */
    private MainActivity mActivity;
    private View rootView;
    private TextView tvName;
    private TextView tvOrg;
    private TextView tvScore;
    /**
     * The organisation of the ranking record, passed on as belongBranch.
     */
    private String organizationName;
    /**
     * The member's gender code and address (api/Members/{id}), passed on as userGender and userAddr.
     */
    private UserInfoResponse member;

    public MineFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned here, before initView and the requests that use it.
        mActivity = (MainActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initView();
        // The saved name is shown at once; a non-empty name from the ranking record may replace it
        // later.
        tvName.setText((String) UtilSP.get(mActivity, "userName", ""));
        scoreRequest();
        userInfoRequest();
        return rootView;
    }

    private void initView() {
        tvName = (TextView) rootView.findViewById(R.id.tv_mine_name);
        tvOrg = (TextView) rootView.findViewById(R.id.tv_mine_org);
        tvScore = (TextView) rootView.findViewById(R.id.tv_mine_score);

        // Each id here gets this fragment as listener, and onClick dispatches on the same ids, so
        // a new row needs both an entry here and a case there.
        int[] clickIds = {R.id.civ_mine_portrait, R.id.tv_mine_person_info, R.id.tv_mine_portrait,
                R.id.tv_mine_collect, R.id.tv_mine_points_mall, R.id.tv_mine_rank, R.id.tv_mine_party_rank,
                R.id.tv_mine_integral_explain, R.id.tv_mine_task_sign, R.id.tv_mine_info_notify,
                R.id.tv_mine_announce, R.id.tv_mine_label, R.id.tv_mine_about, R.id.btn_mine_logout};
        for (int id : clickIds) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Points change as the member takes part, so they are read again each time the tab is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a shown tab reloads; hiding does nothing.
        if (!hidden) {
            scoreRequest();
        }
    }

    private void scoreRequest() {
        // Both ids default to an empty string when nothing is saved.
        String memberId = (String) UtilSP.get(mActivity, "memberid", "");
        String organizationId = (String) UtilSP.get(mActivity, "organizationId", "");
        // a null "from" selects the points ranking (api/Rankings), as BranchFragment does
        mActivity.getAction().getIntegral(null, memberId, organizationId, new NewIntegralRankCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the name, organisation and points already shown stay as they are.
                e.printStackTrace();
            }

            @Override
            public void onResponse(IntegralScoreRes response, int id) {
                if (response != null) {
                    // Empty values are skipped so a blank field never erases the text already
                    // shown.
                    if (!TextUtils.isEmpty(response.getMemberName())) {
                        tvName.setText(response.getMemberName());
                    }
                    if (!TextUtils.isEmpty(response.getOrganizationName())) {
                        // Updated only when non-empty, so belongBranch keeps the last organisation
                        // received.
                        organizationName = response.getOrganizationName();
                        tvOrg.setText(organizationName);
                    }
                    // The number is turned into text by concatenation; a score of 0 shows as "0".
                    tvScore.setText("" + response.getScore());
                }
            }
        });
    }

    private void userInfoRequest() {
        mActivity.getAction().getUserInfo(new UserInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure member stays null, and startPersonInfo then leaves out gender and
                // address.
                e.printStackTrace();
            }

            @Override
            public void onResponse(UserInfoResponse response, int id) {
                // May be null; startPersonInfo checks for that.
                member = response;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_person_info:
                startPersonInfo();
                break;
            case R.id.civ_mine_portrait:
            // The portrait image and its label fall through to the same screen.
            case R.id.tv_mine_portrait:
                startActivity(new Intent(mActivity, UserPortraitActivity.class));
                break;
            case R.id.tv_mine_collect:
                startActivity(new Intent(mActivity, CollectActivity.class));
                break;
            case R.id.tv_mine_points_mall:
                startActivity(new Intent(mActivity, PointsMallActivity.class));
                break;
            case R.id.tv_mine_rank:
                startActivity(new Intent(mActivity, ActivityRank.class));
                break;
            case R.id.tv_mine_party_rank:
                // any non-empty "from" switches ActivityRank to the party-age ranking
                startActivity(new Intent(mActivity, ActivityRank.class).putExtra("from", "PartyStanding"));
                break;
            case R.id.tv_mine_integral_explain:
                startActivity(new Intent(mActivity, IntegralExplainActivity.class));
                break;
            case R.id.tv_mine_task_sign:
                startActivity(new Intent(mActivity, TaskSignActivity.class));
                break;
            case R.id.tv_mine_info_notify:
                startActivity(new Intent(mActivity, InfoNotifyActivity.class));
                break;
            case R.id.tv_mine_announce:
                startActivity(new Intent(mActivity, RealTimeAnnounceActivity.class));
                break;
            case R.id.tv_mine_label:
                startActivity(new Intent(mActivity, LabelDescriptionActivity.class));
                break;
            case R.id.tv_mine_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.btn_mine_logout:
                // Only the confirm action does anything; the edit and password callbacks are left
                // empty, as this dialog has no input.
                DialogWithYesOrNoUtils.getInstance().showDialog(mActivity, "确定退出登录？", new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        logout();
                    }

                    @Override
                    public void executeEditEvent(String editText) {

                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {

                    }
                });
                break;
        }
    }

    /**
     * The profile as saved at login (userName, birth, entry), the member's gender and address and
     * the ranking's organisation.
     */
    private void startPersonInfo() {
        String birth = (String) UtilSP.get(mActivity, "birth", "");
        String entry = (String) UtilSP.get(mActivity, "entry", "");
        Intent intent = new Intent(mActivity, PersonInfoActivity.class);
        intent.putExtra("userName", (String) UtilSP.get(mActivity, "userName", ""));
        intent.putExtra("belongBranch", organizationName);
        if (member != null) {
            intent.putExtra("userGender", member.getGender());
            intent.putExtra("userAddr", member.getAddress());
        }
        // The length check guards both the date parsing and the substring below; an empty saved
        // value (length 0) adds no userAge extra.
        if (birth.length() >= 10) {
            // DateUtil turns the parsed birth date into a count of years, suffixed 岁.
            intent.putExtra("userAge", DateUtil.getTimeTwoDate(DateUtil.str2Date(birth)) + "岁");
        }
        if (entry.length() >= 10) {
            // The same count from the entry date gives party standing in years, suffixed 年.
            intent.putExtra("partyStandingTime", DateUtil.getTimeTwoDate(DateUtil.str2Date(entry)) + "年");
            // The first ten characters of the saved entry value, which the check above ensures
            // exist.
            intent.putExtra("partyInTime", entry.substring(0, 10));
        }
        startActivity(intent);
    }

    /**
     * Clears the saved login (SplashActivity and LoginActivity then no longer log in by
     * themselves), closes every screen and opens the login.
     */
    private void logout() {
        // Clears every saved value, including userName, memberid and organizationId, not only the
        // login.
        UtilSP.clear(mActivity);
        startActivity(new Intent(mActivity, LoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }
}
