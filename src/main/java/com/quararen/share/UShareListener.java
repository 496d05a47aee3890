/*
 * Callbacks for one share, each naming its target Platform so that one listener can follow shares
 * to several targets.
 */
package com.quararen.share;

/**
 * Progress of one share request, reported with the platform it went to.
 */
public interface UShareListener {

    void onStart(Platform platform);

    /**
     * The platform reported the share as done.
     */
    void onResult(Platform platform);

    void onError(Platform platform, Throwable throwable);

    void onCancel(Platform platform);
}
