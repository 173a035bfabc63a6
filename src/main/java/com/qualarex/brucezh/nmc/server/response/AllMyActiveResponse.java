/*
 * Wraps a member's activity record around the shared AllActiveResponse.ActiveBean, so the same
 * list code can show it.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * An activity of the member (api/MemberInActivities/Search).
 */
public class AllMyActiveResponse implements Serializable {
    /**
     * This is null when the record comes without its activity.
     */
    private AllActiveResponse.ActiveBean Activity;

    public AllActiveResponse.ActiveBean getActivity() {
        return Activity;
    }
}
