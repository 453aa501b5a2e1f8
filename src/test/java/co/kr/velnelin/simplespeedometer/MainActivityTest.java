/*
 * Drives a fresh MainActivity per test and checks the screen by reading back which digit and label
 * drawables each ImageView was built from, using Start's helpers to inject GPS fixes and resolve
 * names. Only latitude changes between fixes, so each 0.001° step is about 111 m of trip. Clicks
 * and fixes both idle the main looper afterwards, so posted work lands before the asserts.
 */
package co.kr.velnelin.simplespeedometer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final double LAT = 37.5665, LNG = 126.978;
	ActivityController<MainActivity> main;
	MainActivity activity;

	@Before
	public void launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		activity = main.get();
	}

	void move(double lat, float speed) {
		Start.deliver(activity, lat, LNG, speed);
	}

	/**
	 * Idling the main looper runs anything the click posted before the caller asserts.
	 */
	void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fixesShowSpeedMaxTripAndAverage() throws Exception {
		click(R.id.Reset);	// 평균의 시간 기준을 지금으로
		move(LAT, 25);
		// deliver stamps fixes with System.currentTimeMillis, so this real sleep puts the second
		// fix over a second after the first on the wall clock.
		Thread.sleep(1100);
		move(LAT + 0.002, 20);	// 222 m 를 1초에: 평균 799 km/h
		// Speed is the last fix, 20 m/s × 3.6 = 72; max is the first, 25 × 3.6 = 90; the 222 m
		// trip shows as 0.2 in the units and tenths cells, and unused leading cells show off_8.
		assertEquals("speed b_off_8 b_on_7 b_on_2 | max s_off_8 s_on_9 s_on_0 | avg s_on_7 s_on_9 s_on_9 | trip s_off_8 s_off_8 s_off_8 s_on_0 s_on_2", Start.shown(activity));
	}

	@Test
	public void unitSwitchShowsMphAndBack() {
		move(LAT, 25);
		click(R.id.KmMp);
		// 25 m/s is 90 km/h, about 55.9 mph, and shows as 55, so the fraction is dropped rather
		// than rounded.
		assertEquals("speed b_off_8 b_on_5 b_on_5", Start.shown(activity).split(" \\| ")[0]);
		// The unit button shows the unit it would switch to next, while the big and small unit
		// labels show the current one.
		assertEquals("b_mph kmh mile s_mph s_mph", Start.images(activity, R.id.kmhmph, R.id.KmMp, R.id.dist_skmhmph, R.id.avg_skmhmph, R.id.max_skmhmph));
		click(R.id.KmMp);
		assertEquals("speed b_off_8 b_on_9 b_on_0", Start.shown(activity).split(" \\| ")[0]);
		assertEquals("b_kmh mph km s_kmh s_kmh", Start.images(activity, R.id.kmhmph, R.id.KmMp, R.id.dist_skmhmph, R.id.avg_skmhmph, R.id.max_skmhmph));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void headUpModeFlipsImagesAndBack() {
		move(LAT, 25);
		click(R.id.Reverse);
		// icon_normal 은 위를 가리키는 삼각형: 뒤집히면 맨 윗줄이 가득 찬다
		Bitmap icon = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.Reverse)).getDrawable()).getBitmap();
		// NATIVE graphics mode is what gives this bitmap real pixels to read; the alpha byte (>>>
		// 24) is checked at the top-left and bottom-left corners.
		assertNotEquals(0, icon.getPixel(0, 0) >>> 24);
		assertEquals(0, icon.getPixel(0, icon.getHeight() - 1) >>> 24);
		// A resource id of 0 means the view now holds a drawable built in code, the flipped image,
		// rather than one loaded from a resource.
		for (int id : new int[] {R.id.unit0, R.id.max_unit0, R.id.kmhmph, R.id.s_dist})
			assertEquals(0, shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId());
		click(R.id.Reverse);
		assertEquals("icon_hud2 b_on_0 b_kmh trip", Start.images(activity, R.id.Reverse, R.id.unit0, R.id.kmhmph, R.id.s_dist));
	}

	@Test
	public void resetZeroesAndStartsAFreshSegment() {
		move(LAT, 25);
		move(LAT + 0.002, 25);
		click(R.id.Reset);
		// Every reading drops to a single lit 0 in its units cell; trip keeps its tenths cell lit
		// as well.
		assertEquals("speed b_off_8 b_off_8 b_on_0 | max s_off_8 s_off_8 s_on_0 | avg s_off_8 s_off_8 s_on_0 | trip s_off_8 s_off_8 s_off_8 s_on_0 s_on_0", Start.shown(activity));
		move(LAT + 0.006, 25);	// 리셋 전 점에서 445 m: 더하지 않는다
		assertEquals("trip s_off_8 s_off_8 s_off_8 s_on_0 s_on_0", Start.shown(activity).split(" \\| ")[3]);
		// LAT + 0.006 to LAT + 0.008 is 222 m, counted because both fixes come after the reset.
		move(LAT + 0.008, 25);
		assertEquals("trip s_off_8 s_off_8 s_off_8 s_on_0 s_on_2", Start.shown(activity).split(" \\| ")[3]);
	}

	@Test
	public void mapOpensTheLastFix() {
		move(LAT, 25);
		activity.ClickMap(null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().contains("loc:" + LAT + "," + LNG));
	}

	@Test
	public void rankingShowsTheAdThenTheList() {
		activity.ClickLinkList(null);
		// No interstitial ever loads in these tests, yet the ranking list still starts after the
		// ad step.
		assertTrue(activity.showAD);
		assertEquals(LinkListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void houseAdOpensOnItsLayout() {
		activity.ClickGenericAD(null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		GenericAdActivity ad = Robolectric.buildActivity(GenericAdActivity.class, intent).setup().get();
		assertEquals(R.drawable.generic_ad, shadowOf(((ImageView) ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void makerPageOpens() {
		activity.ClickGenericCo(null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://mobile.twitter.com/generic", intent.getDataString());
	}

	@Test
	public void backAsksBeforeQuitting() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to quit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		// The negative button leaves the activity running; a second back press builds a new
		// dialog, read again through getLatestAlertDialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		main.pause().stop().destroy();	// 끝나면 GPS 를 놓는다
		assertTrue(shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsOffAsksToOpenSettings() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS must be off before this activity is built so its startup check sees the disabled
		// provider; the activity from launch is discarded.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS is turned off.", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void tripRules() {
		move(LAT, 25);
		move(LAT + 0.01, 25);	// 1.1 km 건너뜀: 더하지 않는다
		move(LAT + 0.0102, 0);	// 정지: 더하지 않는다
		assertEquals("trip s_off_8 s_off_8 s_off_8 s_on_0 s_on_0", Start.shown(activity).split(" \\| ")[3]);
		// The argument is read in metres like the GPS trip, so 12345 shows as 12.3 across the
		// tens, units and tenths cells.
		activity.setDistant("12345");
		assertEquals("trip s_off_8 s_off_8 s_on_1 s_on_2 s_on_3", Start.shown(activity).split(" \\| ")[3]);
	}
}
