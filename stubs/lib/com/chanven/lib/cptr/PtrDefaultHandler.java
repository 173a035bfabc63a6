// Stand-in for the CommonPullToRefresh (com.chanven.lib:cptr) library, which is not served.
// Written for this project from its callers; only the members they use.
package com.chanven.lib.cptr;

import android.view.View;

/**
 * A PtrHandler that lets a pull start only when the content is scrolled to its top.
 * Subclasses give onRefreshBegin.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
