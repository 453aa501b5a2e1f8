// 대역: 랭크 서버(rankserver.example). 여기서는 진짜 서버를 쓸 수 없으므로 앱이 부르는 세 서블릿에
// 답하는 작은 서버로, 기기 id 별 점수를 메모리에 둔다. 시작: java stubs/rankserver/RankServer.java PORT
package rankserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankServer {
	static final String[] FIELDS = {"device_id", "name", "country", "reg_date", "update_date", "cnt", "max", "avg", "trip"};
	private final Map<String, Map<String, String>> rows = new HashMap<>();
	public final HttpServer server;

	public RankServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/SpeedoUpdateInfoServlet.do", this::updateInfo);
		server.createContext("/SpeedoUpdateUserNameServlet.do", this::updateName);
		server.createContext("/SpeedoRankListServlet.do", this::rankList);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new RankServer(Integer.parseInt(args[0]));
	}

	// 점수 올리기: 처음이면 행을 만들고, 최고속도는 받은 것 중 가장 큰 값을 남긴다.
	private synchronized void updateInfo(HttpExchange ex) throws IOException {
		Headers h = ex.getRequestHeaders();
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Map<String, String> row = rows.computeIfAbsent(header(h, "deviceId"),
				id -> new HashMap<>(Map.of("device_id", id, "name", "", "reg_date", now, "cnt", "0", "max", header(h, "max"))));
		row.put("country", header(h, "counrty"));
		row.put("avg", header(h, "avg"));
		row.put("trip", header(h, "trip"));
		row.put("update_date", now);
		row.put("cnt", String.valueOf(Integer.parseInt(row.get("cnt")) + 1));
		if (Float.parseFloat(header(h, "max")) > Float.parseFloat(row.get("max")))
			row.put("max", header(h, "max"));
		reply(ex, "Y", "");
	}

	// 이름 바꾸기: 행이 없는 기기는 N
	private synchronized void updateName(HttpExchange ex) throws IOException {
		Map<String, String> row = rows.get(header(ex.getRequestHeaders(), "deviceId"));
		if (row != null)
			row.put("name", URLDecoder.decode(header(ex.getRequestHeaders(), "name"), StandardCharsets.UTF_8));
		reply(ex, row != null ? "Y" : "N", "");
	}

	// 순위 목록: 최고속도가 높은 순, named 가 Y 면 이름이 있는 행만
	private synchronized void rankList(HttpExchange ex) throws IOException {
		boolean named = "Y".equals(header(ex.getRequestHeaders(), "named"));
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> row : rows.values())
			if (!named || !row.get("name").isEmpty())
				list.add(row);
		list.sort((a, b) -> Float.compare(Float.parseFloat(b.get("max")), Float.parseFloat(a.get("max"))));
		StringBuilder json = new StringBuilder("{\"responseData\":{\"results\":[");
		for (int i = 0; i < list.size(); i++) {
			json.append(i == 0 ? "{" : ",{");
			for (int f = 0; f < FIELDS.length; f++)
				json.append(f == 0 ? "" : ",").append(quote(FIELDS[f])).append(':').append(quote(list.get(i).get(FIELDS[f])));
			json.append('}');
		}
		reply(ex, "Y", json.append("]}}").toString());
	}

	static String header(Headers h, String name) {
		String value = h.getFirst(name);
		return value == null ? "" : value;
	}

	static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray())
			out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return out.append('"').toString();
	}

	static void reply(HttpExchange ex, String result, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("result", result);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
