/*
 * Lets the user pick an organization from a server-provided list, optionally narrowed by a
 * server-side search, and hands the chosen name and id back to the caller as the activity result.
 * onCreate binds the views, then initData loads the full list, and initEvent wires the search box
 * and item clicks. organizationList keeps the first full response for restoring, while
 * allOrganizationList is reassigned next to every branchAdapter.add call. Item clicks read
 * allOrganizationList by position, so that field has to change together with the adapter's
 * content.
 */
package com.qualarex.brucezh.nmc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarex.brucezh.nmc.R;
import com.qualarex.brucezh.nmc.adapter.SelectBranchAdapter;
import com.qualarex.brucezh.nmc.entity.OrganizationBean;
import com.qualarex.brucezh.nmc.server.network.callback.OrganizationCallback;
import com.qualarex.brucezh.nmc.utils.ToastUtil;
import com.qualarex.brucezh.nmc.widgets.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SelectBranchActivity extends BaseActivity {

    /**
     * Package-private so SelectBranchActivity_ViewBinding can assign these three fields during
     * ButterKnife.bind.
     */
    @BindView(R.id.et_select_branch_search)
    EditText etSearch;
    @BindView(R.id.tv_select_branch_search)
    TextView tvSearch;
    @BindView(R.id.lv_select_branch)
    ListView lvBranch;

    private SelectBranchAdapter branchAdapter;

    /**
     * Holds its own copy of the elements of the first full response; the text watcher falls back
     * to it when the search box is emptied.
     */
    private List<OrganizationBean> organizationList = new ArrayList<>();
    /**
     * Read by position in the item click handler, so it must be reassigned whenever the adapter is
     * given a different list.
     */
    private List<OrganizationBean> allOrganizationList = new ArrayList<>();
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_branch);
        // Must run before initEvent, which registers listeners on etSearch and lvBranch.
        ButterKnife.bind(this);
        init();
        initData();
        initEvent();
    }

    private void init() {
        setTitle("选择所属党支部");
        branchAdapter = new SelectBranchAdapter();
    }

    private void initData() {
        // Dismissed in both callbacks, so the dialog closes whether the request fails or succeeds.
        LoadDialog.show(mContext);
        action.getAllOrganization(new OrganizationCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadDialog.dismiss(mContext);
                ToastUtil.shortToast(mContext, "数据获取失败！");
            }

            @Override
            public void onResponse(List<OrganizationBean> response, int id) {
                LoadDialog.dismiss(mContext);
                if (response != null) {
                    // This field holds the response list itself, while organizationList receives
                    // its elements, so later reassignments of this field leave the saved full list
                    // untouched.
                    allOrganizationList = response;
                    organizationList.addAll(response);
                    // The adapter is attached only once data has arrived; on error the list view
                    // keeps no adapter.
                    lvBranch.setAdapter(branchAdapter);
                    branchAdapter.add(response);
                }
            }
        });
    }

    @OnClick(R.id.tv_select_branch_search)
    public void onViewClicked() {
        // The input is trimmed, so input made only of spaces counts as empty and shows the prompt
        // instead of calling the server.
        String searchStr = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(searchStr)) {
            action.searchOrganization(searchStr, new OrganizationCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.shortToast(mContext, "搜索失败！");
                }

                @Override
                public void onResponse(List<OrganizationBean> response, int id) {
                    if (response == null) {
                        ToastUtil.shortToast(mContext, "没有搜索到相关党支部！");
                    }
                    // The search result becomes the list the click handler reads, keeping clicked
                    // positions matched to the searched entries.
                    allOrganizationList = response;
                    branchAdapter.add(response);
                }
            });
        } else {
            ToastUtil.shortToast(mContext, "请输入搜索内容！");
        }
    }

    private void initEvent() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a fully empty box restores the full list, and typing alone never searches.
                // The size check skips the restore while the initial load has not yet returned
                // anything.
                if (TextUtils.isEmpty(s.toString())) {
                    if (organizationList.size() > 0) {
                        allOrganizationList = organizationList;
                        branchAdapter.add(organizationList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etSearch.addTextChangedListener(textWatcher);
        lvBranch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= new Intent();
                // A position of 2 takes the third entry of the list last given to the adapter, and
                // its name and id become the result extras.
                intent.putExtra("organization_name", allOrganizationList.get(position).getName());
                intent.putExtra("organizationId", allOrganizationList.get(position).getId());
                // RESULT_OK with the two extras goes to whoever started this activity for a
                // result; finish returns control to it.
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the watcher added in initEvent.
        etSearch.removeTextChangedListener(textWatcher);
    }
}
