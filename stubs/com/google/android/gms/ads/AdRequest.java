// 대역: 광고 SDK 의 광고 요청. 광고 네트워크가 없으므로 담는 것이 없다.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
