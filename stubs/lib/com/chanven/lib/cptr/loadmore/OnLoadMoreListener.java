// Stand-in for the CommonPullToRefresh (com.chanven.lib:cptr) library, which is not served.
// Written for this project from its callers; only the members they use.
package com.chanven.lib.cptr.loadmore;

/**
 * Called when the content list is scrolled to its end (or its footer is tapped).
 */
public interface OnLoadMoreListener {

    void loadMore();
}
