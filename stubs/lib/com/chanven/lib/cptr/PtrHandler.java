// Stand-in for the CommonPullToRefresh (com.chanven.lib:cptr) library, which is not served.
// Written for this project from its callers; only the members they use.
package com.chanven.lib.cptr;

import android.view.View;

/**
 * Decides whether a pull may start and is told when a refresh begins.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
