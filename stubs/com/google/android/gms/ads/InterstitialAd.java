// 대역: 광고 SDK 의 전면광고. 여기에는 광고 네트워크가 없으므로 광고는 늘 불러오지 못한 상태이고,
// loadAd 는 리스너에 onAdFailedToLoad 를 알린다.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * Drops the id; the SDK needs it set before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdFailedToLoad(0);
	}
}
