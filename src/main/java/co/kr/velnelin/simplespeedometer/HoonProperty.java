/*
 * Holds app-wide statics that other classes read and write directly, without locking; korean is
 * computed once at class load, so later locale changes never update it.
 */
package co.kr.velnelin.simplespeedometer;

import java.util.Locale;

/**
 * 앱 전체가 함께 쓰는 값.
 */
public class HoonProperty {
	public static String user_name = "";
	public static String DevicesUUID = "";
	public static String AppNM = "";
	// onStart 와 onStop 사이에만 true
	public static boolean bActive = false;
	// 기기 언어가 한국어인지
	public static boolean korean = Locale.getDefault().getLanguage().equals("ko");

	// 전면광고 광고 단위 id: 실제 계정이 아닌 자리표시 값
	public static String getAdId(int type) {
		return "ad-unit-placeholder-" + type;
	}
}
