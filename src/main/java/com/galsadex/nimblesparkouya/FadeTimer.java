/*
 * Thread base class holding a fade-in level for AudioThread. resetFade drops the level to 0 and
 * startFade stamps a start time. updateFade then holds the level for 1500 ms and ramps it linearly
 * to 1 over the next 1000 ms.
 */
package com.galsadex.nimblesparkouya;

import android.os.SystemClock;

class FadeTimer extends Thread {

	protected volatile float fadeLevel = 1.0f;
	protected long startTime;
	protected boolean fading = false;
	
	protected void resetFade() {
		fadeLevel = 0.0f;
		fading = false;
	}
	
	protected void startFade() {
		fading = true;
		startTime = SystemClock.uptimeMillis();
	}

	protected void updateFade() {
		
		if (fading) {
			long time = SystemClock.uptimeMillis()-startTime;
			if (time>=1500) {
				time-=1500;
				if (time>=1000) {
					fading = false;
					fadeLevel = 1.0f;
				} else {
					fadeLevel = (float)time/1000.0f;
				}
			}
		}
	}
	
	protected boolean isFading() { return fading; }
}
