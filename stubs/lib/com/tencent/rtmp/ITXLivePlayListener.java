// Stand-in for the Tencent live-video SDK (com.tencent.rtmp), a camera, streaming and rendering
// device that is not served. Written for this project from its callers; only the members they
// use. It connects to no stream server and renders nothing.
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Events of a TXLivePlayer (event ids and bundle keys in TXLiveConstants).
 */
public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
