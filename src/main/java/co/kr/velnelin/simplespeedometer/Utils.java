/*
 * Gives the install one random UUID, created on the first call and read back from preferences
 * after that.
 */
package co.kr.velnelin.simplespeedometer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Utils {
	// 랭크 서버가 기기 id 로 행을 구분하므로 처음 한 번 만들어 저장하고 계속 같은 값을 쓴다.
	public static String GetDevicesUUID(Context context) {
		SharedPreferences pref = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String uuid = pref.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// apply saves in the background, but the next getString already sees the new value.
			pref.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}
}
