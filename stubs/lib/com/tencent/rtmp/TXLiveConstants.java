// Stand-in for the Tencent live-video SDK (com.tencent.rtmp), a camera, streaming and rendering
// device that is not served. Written for this project from its callers; only the members they
// use. It connects to no stream server and renders nothing.
package com.tencent.rtmp;

/**
 * Event ids and bundle keys that TXLivePlayer reports to its ITXLivePlayListener.
 */
public class TXLiveConstants {

    /** Playing has started. */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** Once a second while a video on demand plays. */
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;

    /** Position in seconds. */
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    /** Length in seconds; 0 when not known. */
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
}
