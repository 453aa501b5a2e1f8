/*
 * Besides the fixes-file run, its static helpers serve the other tests: deliver feeds one GPS fix
 * after advancing the looper clock a second, shown and images turn digit ImageViews back into
 * drawable resource names, and finishTasks drains background tasks and the main looper. Lines of
 * the fixes file with fewer than three fields are skipped; each kept line also waits a real
 * second, keeping wall-clock stamps apart.
 */
package co.kr.velnelin.simplespeedometer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 앱의 호스트 역할: Robolectric 에서 MainActivity 를 띄우고, -Dfixes 로 받은 파일의 GPS 위치
 * (한 줄에 위도, 경도, 속도 m/s)를 약 1초 간격으로 넘기며, 위치마다 속도·최고·평균·주행거리
 * 숫자 이미지 이름을 찍는다.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Digit cells per reading, most significant first; the last trip cell is tenths, so 0.2 km
	 * reads as s_on_0 s_on_2 at the end.
	 */
	static final int[][] ROWS = {
		{R.id.unit100, R.id.unit10, R.id.unit0},
		{R.id.max_unit100, R.id.max_unit10, R.id.max_unit0},
		{R.id.avg_unit100, R.id.avg_unit10, R.id.avg_unit0},
		{R.id.dist_unit1000, R.id.dist_unit100, R.id.dist_unit10, R.id.dist_unit0, R.id.dist_unit0_0}};
	static final String[] NAMES = {"speed", "max", "avg", "trip"};

	@Test
	public void run() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("fixes")))) {
			String[] v = line.split(",");
			if (v.length < 3)
				continue;
			Thread.sleep(1000);
			deliver(activity, Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()), Float.parseFloat(v[2].trim()));
			System.out.println(line.trim() + " -> " + shown(activity));
		}
		controller.pause().stop();
		finishTasks();	// 멈출 때 올린 점수가 서버에 닿을 때까지
		controller.destroy();
	}

	// 백그라운드 작업(AsyncTask)을 끝내고 그 결과를 메인 스레드에 넘긴다. 결과가 새 작업을 부르면 그것도.
	static void finishTasks() throws Exception {
		// A no-op queued on the serial executor finishes only after every task queued before it;
		// idling then runs their onPostExecute. Three rounds cover results that start another
		// task, two levels deep.
		for (int i = 0; i < 3; i++) {
			FutureTask<Void> done = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(done);
			// get throws TimeoutException if queued work has not finished after 30 seconds.
			done.get(30, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// GPS 처럼 1초 뒤에 위치 하나를 넘기고, 앱이 그것을 처리하게 한다.
	static void deliver(MainActivity activity, double latitude, double longitude, float speed) {
		// Advancing the looper clock a second first runs timers due in that second, as real time
		// between fixes would.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setSpeed(speed);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// simulateLocation hands the fix to listeners registered for the GPS provider; the idle
		// below runs what they post.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 각 숫자 칸이 보여주는 이미지의 리소스 이름
	static String shown(MainActivity activity) {
		StringBuilder out = new StringBuilder();
		for (int r = 0; r < ROWS.length; r++)
			out.append(r == 0 ? "" : " | ").append(NAMES[r]).append(' ').append(images(activity, ROWS[r]));
		return out.toString();
	}

	// 이미지 뷰들이 보여주는 리소스 이름을 빈칸으로 이어서
	static String images(MainActivity activity, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			ImageView view = activity.findViewById(id);
			// getCreatedFromResId is 0 for a drawable built in code, and no entry name exists for
			// 0, so this fails on such views.
			out.append(out.length() == 0 ? "" : " ").append(activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId()));
		}
		return out.toString();
	}
}
