package com.qualarex.brucezh.nmc.utils;

import android.text.TextUtils;

/**
 * RTMP addresses of a member's live stream. Every member has one stream, named from the member
 * id; it is pushed to PUSH_URL and played from PLAY_URL.
 */
public class TXLiveUtil {

    private static final String PUSH_URL = "rtmp://livepush.nmc.example/live/";
    private static final String PLAY_URL = "rtmp://liveplay.nmc.example/live/";
    private static final String STREAM_PREFIX = "nmc_";

    private static String getStreamName(String memberId) {
        return STREAM_PREFIX + memberId;
    }

    /**
     * The address viewers play the member's stream from.
     */
    public static String getCompletePlayAddress(String memberId) {
        return PLAY_URL + getStreamName(memberId);
    }

    /**
     * The address the member pushes to: the stored push address (the LiveUrl of the member's
     * live record) if there is one, otherwise a new one for the member's stream.
     */
    public static String getCompletePusherAddress(String liveUrl, String memberId) {
        if (!TextUtils.isEmpty(liveUrl)) {
            return liveUrl;
        }
        return PUSH_URL + getStreamName(memberId);
    }
}
