/*
 * Shows the generic_ad layout as soon as the activity is created; it keeps no state and handles no
 * input.
 */
package co.kr.velnelin.simplespeedometer;

import android.app.Activity;
import android.os.Bundle;

/**
 * 자사 광고 화면.
 */
public class GenericAdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_ad);
	}
}
