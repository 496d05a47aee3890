/*
 * Page lifecycle listener, told when a load starts, as it progresses, its title, and whether it
 * finished with errors.
 */
package com.dorridex.txwebx5.interfaces;

public interface LifeCallback {
    void onPageStarted();

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    void onPageFinished(String url,boolean hasError);

}
