/*
 * Fixed-window limiter: tryAcquire allows up to maxCount calls per window, and the first call
 * after more than intervalSeconds starts a new window. Until setLimit runs, maxCount is 0 and
 * every call fails.
 */
package com.calrovel.live.activity.base;

public class TCFrequeControl {
	private int maxCount = 0;
	private int intervalSeconds = 0;
	private int count = 0;
	private long lastTime = 0;

	public void setLimit(int max, int interval) {
		maxCount = max;
		intervalSeconds = interval;
		count = 0;
		lastTime = 0;
	}

	public boolean tryAcquire() {
		long curTime = System.currentTimeMillis();
		if (lastTime == 0 || (curTime - lastTime) > intervalSeconds * 1000) {
			lastTime = curTime;
			count = 0;
		}

		if (count >= maxCount) {
			return false;
		}
		count++;
		return true;
	}
}
