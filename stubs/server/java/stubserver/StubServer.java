/*
 * Stand-in for the train-ticket app's backend (AppConfig.interfaceUrl), for testing here. It runs
 * on the JDK's HTTP server, keeps its data in memory (seeded from the JSON files under
 * stubserver/ on the classpath, dated from the day it starts), checks each request's signature and
 * computes every reply from its data and the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend stand-in: the form-post interface at /interface and the update file at
 * /download/trainticket.apk. Start it with main (the port on the command line, 4000 by default) or
 * in-process with start(port); setClock sets the clock that its time rules read.
 */
public class StubServer {
	/** The key the app appends to the values before signing them (AppConfig.appKey). */
	static final String APP_KEY = "dalbetia-train-2014";
	static final String INTERFACE_PATH = "/interface";
	static final String APK_PATH = "/download/trainticket.apk";
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Gson GSON = new Gson();

	private final HttpServer http;
	private volatile Clock clock;
	/** The day the server started; the seed's dates count from it. */
	final LocalDate startDay;
	final Accounts accounts;
	final Tickets tickets;
	private final byte[] apk;

	private StubServer(int port, Clock clock) throws IOException {
		this.clock = clock;
		startDay = LocalDate.now(clock);
		accounts = new Accounts(this);
		tickets = new Tickets(this);
		StringBuilder text = new StringBuilder();
		while (text.length() < 64 * 1024) {
			text.append("Update package of the backend stand-in, version ").append(accounts.latestVersion()).append('\n');
		}
		apk = text.toString().getBytes(StandardCharsets.UTF_8);
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext(INTERFACE_PATH, new InterfaceHandler());
		http.createContext(APK_PATH, new DownloadHandler());
		http.start();
	}

	/** Starts a server on the port (0 for any free one) with the system clock. */
	public static StubServer start(int port) throws IOException {
		return start(port, Clock.systemDefaultZone());
	}

	/** Starts a server whose seed dates and time rules follow the given clock. */
	public static StubServer start(int port, Clock clock) throws IOException {
		return new StubServer(port, clock);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Sets the clock that "now" is read from (refund hours, past travel dates, order times). */
	public void setClock(Clock clock) {
		this.clock = clock;
	}

	LocalDateTime now() {
		return LocalDateTime.now(clock);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4000;
		StubServer server = start(port);
		System.out.println("Backend stand-in listening on http://localhost:" + server.getPort() + INTERFACE_PATH);
	}

	/** A refused request: the reply gets return_code "001" and this message for the user. */
	static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Refusal(String message) {
			super(message);
		}
	}

	/** A request's fields by name; the first of a repeated name counts. */
	static class Req {
		private final Map<String, String> fields;

		Req(Map<String, String> fields) {
			this.fields = fields;
		}

		String get(String name) {
			String value = fields.get(name);
			return value == null ? "" : value.trim();
		}

		String need(String name) {
			String value = get(name);
			if (value.isEmpty()) {
				throw new Refusal("请求缺少参数：" + name);
			}
			return value;
		}
	}

	static JsonObject reply(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("return_code", code);
		o.addProperty("message", message);
		return o;
	}

	static JsonObject ok(String message) {
		return reply("000", message);
	}

	/** Parses JSON sent inside a field; anything else is refused. */
	static JsonObject parseJson(String text) {
		try {
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Refusal("数据格式错误，请重试");
		}
	}

	static JsonObject seed(String name) {
		try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/" + name),
				StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("seed file " + name, e);
		}
	}

	/** A seed date: "N" is the start day plus N days, "N HH:mm:ss" adds a time of day. */
	String seedDate(String offset) {
		String[] parts = offset.trim().split(" ", 2);
		String day = startDay.plusDays(Integer.parseInt(parts[0])).format(DAY);
		return parts.length > 1 ? day + " " + parts[1] : day;
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Answers one form post: checks hmac against the values in body order plus the key (a field
	 * without "=" signs as "null", as the app's StringBuffer appends it), then runs the method
	 * named in "type".
	 */
	JsonObject answer(String body, String baseUrl) {
		Map<String, String> fields = new HashMap<String, String>();
		StringBuilder signed = new StringBuilder();
		String hmac = null;
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if ("hmac".equals(name)) {
				hmac = value;
				continue;
			}
			signed.append(value);
			if (!fields.containsKey(name)) {
				fields.put(name, value);
			}
		}
		if (hmac == null || !hmac.equals(md5(signed + APP_KEY))) {
			return reply("002", "签名校验失败，请求无效");
		}
		Req q = new Req(fields);
		String type = q.get("type");
		try {
			synchronized (this) {
				return dispatch(type, q, baseUrl);
			}
		} catch (Refusal e) {
			return reply("001", e.getMessage());
		}
	}

	private JsonObject dispatch(String type, Req q, String baseUrl) {
		switch (type) {
		case "findSystemSetting": return accounts.systemSetting(baseUrl + APK_PATH);
		case "receiveMessages": return accounts.messages(q);
		case "findChinaCitys": return tickets.cities();
		case "loginCheck": return accounts.login(q);
		case "verifyUserEffect": return accounts.verifyUser(q);
		case "getVerifyCode": return accounts.verifyCode(q);
		case "registUserInfo": return accounts.register(q);
		case "resetNewPwd": return accounts.resetPassword(q);
		case "updateUserPwd": return accounts.updatePassword(q);
		case "queryLinkList": return accounts.links(q);
		case "addLinkInfo": return accounts.saveLink(q, true);
		case "modifyLinkInfo": return accounts.saveLink(q, false);
		case "removeLinkInfo": return accounts.removeLink(q);
		case "queryLinkAddressList": return accounts.addresses(q);
		case "addLinkAddressInfo": return accounts.saveAddress(q, true);
		case "modifyLinkAddressInfo": return accounts.saveAddress(q, false);
		case "removeLinkAddressInfo": return accounts.removeAddress(q);
		case "userComplain": return accounts.complain(q);
		case "queryLeftTicket": return tickets.leftTickets(q);
		case "queryTrainStationInfo": return tickets.trainSeats(q);
		case "querySubwayStation": return tickets.stations(q);
		case "createOrder": return tickets.createOrder(q);
		case "queryOrderInfo": return tickets.queryOrders(q);
		case "checkOrderPay": return tickets.checkPay(q);
		case "refundTicket": return tickets.refund(q);
		default: return reply("003", "不支持的请求类型：" + type);
		}
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** POST /interface: the app's form requests, answered with a JSON object. */
	class InterfaceHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", new byte[0]);
				return;
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String host = ex.getRequestHeaders().getFirst("Host");
			JsonElement reply = answer(body, "http://" + (host != null ? host : "localhost:" + getPort()));
			send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** GET /download/trainticket.apk: the latest version's update file, sent with its length. */
	class DownloadHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			if (!APK_PATH.equals(ex.getRequestURI().getPath())) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			send(ex, 200, "application/vnd.android.package-archive", apk);
		}
	}
}
