/*
 * Contract through which CommonHandler hands each main-thread message to the object that owns it.
 */
package com.calrovel.live.utils.Handler;

import android.os.Message;

/**
 * Receiver of the messages posted to a {@link CommonHandler}.
 */
public interface CommonDoHandler {

    void doHandler(Message msg);
}
