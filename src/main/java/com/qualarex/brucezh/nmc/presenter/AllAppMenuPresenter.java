/*
 * Connects a network action to the app-menu view: one request goes out through the action, and its
 * parsed list or its failure is passed straight to the view.
 */
package com.qualarex.brucezh.nmc.presenter;

import com.qualarex.brucezh.nmc.entity.ChildrenBean;
import com.qualarex.brucezh.nmc.server.NmcAction;
import com.qualarex.brucezh.nmc.server.network.callback.AllAppCallback;
import com.qualarex.brucezh.nmc.view.AllAppMenuView;

import java.util.List;

import okhttp3.Call;

public class AllAppMenuPresenter {

    private NmcAction mAction;
    private AllAppMenuView mView;

    public AllAppMenuPresenter(NmcAction action, AllAppMenuView allAppMenuView) {
        mAction = action;
        mView = allAppMenuView;
    }

    public void allAppMenuRequest() {
        // The three arguments are fixed, so every call repeats the same request; the anonymous
        // callback reports to the view given at construction.
        mAction.getAllApp("2", "1", "Menu", new AllAppCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.getAllAppMenuFail();
            }

            @Override
            public void onResponse(List<ChildrenBean> allAppRes, int id) {
                mView.getAllAppMenuSuccess(allAppRes);
            }
        });
    }
}
