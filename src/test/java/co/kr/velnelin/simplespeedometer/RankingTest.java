/*
 * Runs the ranking screens against an in-process RankServer: each test starts one on a free port
 * and sets the JVM proxy properties so requests to rankserver.example reach it. Rows are seeded
 * through the app's own ScoreHttp and UpdateNameHttp tasks, and finishTasks waits for those tasks
 * and their UI callbacks. The device is "me" unless a test changes it, which decides the
 * highlighted row and the count.
 */
package co.kr.velnelin.simplespeedometer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaneria.Speedometer.lank.LankInfo;
import com.quaneria.Speedometer.lank.LankInfoAdapter;
import com.quaneria.Speedometer.lank.ScoreHttp;
import com.quaneria.Speedometer.lank.UpdateNameHttp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rankserver.RankServer;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	RankServer rankServer;
	String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back from the server's address.
		rankServer = new RankServer(0);
		proxyTo(rankServer.server.getAddress().getPort());
		// HoonProperty is static, so both values are reset for every test.
		HoonProperty.DevicesUUID = "me";
		HoonProperty.user_name = "";
	}

	@After
	public void stopServer() {
		// The proxy properties stay set; the next test's setup points them at its own server.
		rankServer.server.stop(0);
	}

	static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	void score(String id, String country, String max, String name) throws Exception {
		ScoreHttp score = new ScoreHttp();
		// Only id, country and max vary; the last two arguments are the same for every seeded
		// device.
		score.init(id, country, max, "50", "1000");
		score.execute();
		// The name update has to come after the score: the server answers N and stores nothing for
		// a device with no row.
		if (name != null) {
			UpdateNameHttp update = new UpdateNameHttp();
			update.init(id, name, null, null, false, null, null);
			update.execute();
		}
		Start.finishTasks();
	}

	// 서버가 지금 가진 전체 순위 JSON
	String serverList() throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://rankserver.example/SpeedoRankListServlet.do").openConnection();
		con.setRequestMethod("POST");
		// named N asks for every row, named or not, so checks here see unnamed devices too.
		con.setRequestProperty("named", "N");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		con.getInputStream().transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	LinkListActivity openRanking() throws Exception {
		// Three devices: two named and dev-b with none, so the named list has two rows and the
		// full list three; "me" is second by max speed in both.
		score("dev-a", "us", "120.5", "Kim Hoon");
		score("me", "kr", "100.0", "홍길동");
		score("dev-b", "jp", "80.0", null);
		LinkListActivity ranking = Robolectric.buildActivity(LinkListActivity.class).setup().get();
		Start.finishTasks();
		return ranking;
	}

	static String row(LinkListActivity ranking, int i) {
		ListView list = ranking.findViewById(R.id.word_list);
		View view = list.getAdapter().getView(i, null, list);
		StringBuilder out = new StringBuilder();
		for (int id : new int[] {R.id.tvLank, R.id.tvName, R.id.tvMaxKm, R.id.tvMaxMile, R.id.tvContry, R.id.tvDate})
			out.append(((TextView) view.findViewById(id)).getText()).append('|');
		return out.toString();
	}

	static String text(LinkListActivity ranking, int id) {
		return ((TextView) ranking.findViewById(id)).getText().toString();
	}

	@Test
	public void stoppingTheMainScreenUploadsTheScore() throws Exception {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM country is what reaches the server as the device's country, kr here.
		shadowOf(tm).setSimCountryIso("kr");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.Reset).performClick();	// 평균의 시간 기준을 지금으로
		Start.deliver(main.get(), 37.5665, 126.978, 25);
		Thread.sleep(1100);
		Start.deliver(main.get(), 37.5685, 126.978, 20);
		main.pause().stop();	// 시작할 때 타이머가 한 번, 멈출 때 한 번 올린다
		// Stopping uploads in a background task; finishTasks lets it reach the server before the
		// list is fetched.
		Start.finishTasks();
		String list = serverList();
		assertTrue(list, list.contains("\"device_id\":\"" + HoonProperty.DevicesUUID + "\",\"name\":\"\",\"country\":\"kr\""));
		// cnt 2 is the start and stop uploads; max 90.0 is 25 m/s in km/h; trip is the 0.002° step
		// in whole metres.
		assertTrue(list, list.contains("\"cnt\":\"2\",\"max\":\"90.0\",\"avg\":\"799\",\"trip\":\"221\""));
	}

	@Test
	public void rankingListsRowsInServerOrder() throws Exception {
		LinkListActivity ranking = openRanking();
		// tvCount is own rank over row count: "me" is second of the two named rows.
		assertEquals("2/2", text(ranking, R.id.tvCount));
		// The mile column is km/h × 0.621, so 120.5 gives 74.9 and 100 gives 62.1; country codes
		// show as English names, and the date is today's in yyyy.MM.dd.
		assertEquals("1|Kim Hoon|120.5|74.9|United States|" + today + "|", row(ranking, 0));
		assertEquals("2|홍길동|100.0|62.1|South Korea|" + today + "|", row(ranking, 1));
		ListView list = ranking.findViewById(R.id.word_list);
		View mine = list.getAdapter().getView(1, null, list);
		// The row for the current device, "me", gets this background color.
		assertEquals(0xFF90BCF9, ((ColorDrawable) mine.findViewById(R.id.llLank).getBackground()).getColor());
		assertEquals("홍길동", text(ranking, R.id.etName));
	}

	@Test
	public void modeSwitchReloadsAllOrNamedRows() throws Exception {
		LinkListActivity ranking = openRanking();
		ranking.findViewById(R.id.radio1).performClick();
		Start.finishTasks();
		// radio1 lists all three devices; the unnamed dev-b shows as No Name and the count becomes
		// 2/3.
		assertEquals("2/3", text(ranking, R.id.tvCount));
		assertEquals("3|No Name|80.0|49.7|Japan|" + today + "|", row(ranking, 2));
		HoonProperty.DevicesUUID = "dev-b";	// 이름이 없어 이름 있는 목록에 없는 기기
		ranking.findViewById(R.id.radio0).performClick();
		Start.finishTasks();
		// A device missing from the list gets 0 as its rank.
		assertEquals("0/2", text(ranking, R.id.tvCount));
	}

	@Test
	public void nameSaveSendsOnYesOnly() throws Exception {
		LinkListActivity ranking = openRanking();
		((EditText) ranking.findViewById(R.id.etName)).setText("Speed 왕");
		ranking.ClickNameSave(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Start.finishTasks();
		assertEquals("2|Speed 왕|100.0|62.1|South Korea|" + today + "|", row(ranking, 1));
		((EditText) ranking.findViewById(R.id.etName)).setText("Other");
		ranking.ClickNameSave(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Start.finishTasks();
		assertFalse(serverList().contains("Other"));
	}

	@Test
	public void exitClosesWith202() throws Exception {
		LinkListActivity ranking = openRanking();
		ranking.ClickExit(null);
		assertEquals(202, shadowOf(ranking).getResultCode());
		assertTrue(ranking.isFinishing());
	}

	@Test
	public void badResponseAndShortDateSpoilNoOtherRows() throws Exception {
		LinkListActivity ranking = openRanking();
		// A second server answers every path with six bytes of HTML instead of JSON.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 6);
			ex.getResponseBody().write("<html>".getBytes());
			ex.close();
		});
		bad.start();
		proxyTo(bad.getAddress().getPort());
		// Reloading all rows through that server must leave the two named rows and the 2/2 count
		// as they were.
		ranking.findViewById(R.id.radio1).performClick();
		Start.finishTasks();
		bad.stop(0);
		assertEquals("2/2", text(ranking, R.id.tvCount));
		assertEquals(2, ((ListView) ranking.findViewById(R.id.word_list)).getAdapter().getCount());

		ArrayList<LankInfo> rows = new ArrayList<>();
		// Rows are built directly, one with a four-character date and one with a full stamp, so no
		// server is involved.
		for (String date : new String[] {"2026", "20261201120000"}) {
			LankInfo info = new LankInfo();
			info.setName("n" + date);
			info.setMax("10");
			info.setCountry("kr");
			info.setUpdate_date(date);
			rows.add(info);
		}
		LankInfoAdapter adapter = new LankInfoAdapter(ranking, R.layout.linkinfo, rows, new EditText(ranking));
		// A null parent is enough for getView here; the short date must not stop the name from
		// showing.
		View shortRow = adapter.getView(0, null, null);
		assertEquals("n2026", ((TextView) shortRow.findViewById(R.id.tvName)).getText().toString());
		assertEquals("2026.12.01", ((TextView) adapter.getView(1, null, null).findViewById(R.id.tvDate)).getText().toString());
	}
}
