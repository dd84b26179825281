/*
 * Stand-in for the RevMob ad service's client, which is not served here and is not rebuilt.
 * It holds only the members that the app calls, and shows no ad.
 */
package com.revmob;

import android.app.Activity;

public class RevMob {

	private RevMob() {
	}

	/** Gives a client for the app id; no ad network is contacted. */
	public static RevMob start(Activity activity, String applicationId) {
		return new RevMob();
	}

	/** Would show a full-screen ad; the stand-in shows none. */
	public void showFullscreen(Activity activity) {
	}
}
