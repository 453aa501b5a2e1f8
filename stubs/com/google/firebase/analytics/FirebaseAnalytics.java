// 대역: 분석 SDK. 아무것도 보내지 않는다.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
	/**
	 * New object per call; the SDK returns one shared instance.
	 */
	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}
}
