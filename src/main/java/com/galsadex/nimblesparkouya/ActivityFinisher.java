/*
 * Runnable that finishes its activity; GameRenderer posts it to the UI thread.
 */
package com.galsadex.nimblesparkouya;

import android.app.Activity;

class ActivityFinisher implements Runnable {
	private Activity activity;
	public ActivityFinisher(Activity activity) { this.activity = activity; }
	@Override
	public void run() { activity.finish(); }
}
