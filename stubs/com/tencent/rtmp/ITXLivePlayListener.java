/* Stand-in for LiteAV's ITXLivePlayListener (LiteAV is not served): play events and net status of a TXLivePlayer. */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
