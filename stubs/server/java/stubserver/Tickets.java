/*
 * Stand-in for the train-ticket app's backend, for testing here: its ticket part (cities,
 * timetable, seats left, orders, payment checks and refunds), kept in memory and seeded from
 * cities.json, trains.json and orders.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

/** Trains, seats and orders of the backend stand-in. */
class Tickets {
	/** Seat classes by the app's seat code (TrainUtils.seatNameToCode): 0 商务座 ... 9 无座. */
	static final String[] CLASSES = { "swz", "tdz", "rz1", "rz2", "gw", "rw", "yw", "rz", "yz", "wz" };
	static final String[] CLASS_NAMES = { "商务座", "特等座", "一等座", "二等座", "高级软卧", "软卧", "硬卧", "软座", "硬座", "无座" };
	/** The price fields of each class: the lower berth first, then upper and middle. */
	static final String[][] PRICE_FIELDS = { { "swz" }, { "tdz" }, { "rz1" }, { "rz2" }, { "gwx", "gws" },
			{ "rwx", "rws" }, { "ywx", "yws", "ywz" }, { "rz" }, { "yz" }, { "wz" } };
	static final double[] BERTH_FACTORS = { 1.0, 0.9, 0.95 };
	static final double INSURANCE = 20;

	static class Stop {
		String name, arrives, departs;
		int km, arriveMinute, departMinute;
	}

	static class Train {
		String code;
		List<Stop> stops = new ArrayList<Stop>();
		double[] rate = new double[CLASSES.length];
		int[] capacity = new int[CLASSES.length];
		int[] perCoach = new int[CLASSES.length];
		int[] firstCoach = new int[CLASSES.length];

		int stop(String name) {
			for (int i = 0; i < stops.size(); i++) {
				if (stops.get(i).name.equals(name)) {
					return i;
				}
			}
			return -1;
		}
	}

	static class Passage {
		String user_name = "", user_ids = "", ids_type = "", ticket_type = "", bx = "", bx_code = "",
				ticket_price = "", train_box = "", seat_no = "";
	}

	/** An order, in the field names of the app's AppOrderInfo; createOrder's BookInfo reads into it. */
	static class Order {
		String order_id = "", user_id = "", link_phone = "", train_code = "", from_station = "",
				arrive_station = "", from_time = "", arrive_time = "", travel_time = "", seat_type = "",
				order_status = "", create_time = "", pay_time = "", out_ticket_time = "", out_ticket_billno = "",
				pay_order_id = "", passenger_name = "", ticket_pay_price = "", pay_money = "",
				refund_status = "", refund_money = "";
		List<Passage> book_detail_list = new ArrayList<Passage>();
	}

	private final StubServer server;
	private final JsonObject provinces;
	private final Map<String, Train> trains = new LinkedHashMap<String, Train>();
	/** Seats held per train, date and class. */
	private final Map<String, Integer> held = new HashMap<String, Integer>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private int orderSerial = 0, paySerial = 0;

	Tickets(StubServer server) {
		this.server = server;
		provinces = StubServer.seed("cities.json").getAsJsonObject("provinces");
		for (JsonElement e : StubServer.seed("trains.json").getAsJsonArray("trains")) {
			addTrain(e.getAsJsonObject());
		}
		for (JsonElement e : StubServer.seed("orders.json").getAsJsonArray("orders")) {
			Order o = StubServer.GSON.fromJson(e, Order.class);
			String status = o.order_status;
			o.travel_time = server.seedDate(o.travel_time);
			o.create_time = server.seedDate(o.create_time);
			book(o);
			if ("44".equals(status)) {
				issue(o);
			}
		}
	}

	private void addTrain(JsonObject json) {
		Train t = new Train();
		t.code = json.get("code").getAsString();
		int minute = 0, last = -1;
		for (JsonElement e : json.getAsJsonArray("stops")) {
			JsonArray a = e.getAsJsonArray();
			Stop s = new Stop();
			s.name = a.get(0).getAsString();
			s.arrives = a.get(1).getAsString();
			s.departs = a.get(2).getAsString();
			s.km = a.get(3).getAsInt();
			// Times are of the day; one earlier than the last seen has passed midnight.
			int[] minutes = new int[2];
			for (int i = 0; i < 2; i++) {
				String time = i == 0 ? s.arrives : s.departs;
				if (!time.isEmpty()) {
					int m = LocalTime.parse(time).toSecondOfDay() / 60;
					minute += last < 0 ? m : (m - last + 1440) % 1440;
					last = m;
				}
				minutes[i] = minute;
			}
			s.arriveMinute = minutes[0];
			s.departMinute = minutes[1];
			t.stops.add(s);
		}
		JsonObject seats = json.getAsJsonObject("seats");
		int coach = 1;
		for (int c = 0; c < CLASSES.length; c++) {
			JsonArray a = seats.getAsJsonArray(CLASSES[c]);
			if (a != null) {
				t.rate[c] = a.get(0).getAsDouble();
				t.capacity[c] = a.get(1).getAsInt();
				t.perCoach[c] = a.get(2).getAsInt();
				t.firstCoach[c] = coach;
				if (t.perCoach[c] > 0) {
					coach += (t.capacity[c] + t.perCoach[c] - 1) / t.perCoach[c];
				}
			}
		}
		trains.put(t.code, t);
	}

	/** findChinaCitys: city_list, a province each with its cities under content. */
	JsonObject cities() {
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonElement> p : provinces.entrySet()) {
			JsonArray content = new JsonArray();
			for (JsonElement e : p.getValue().getAsJsonArray()) {
				JsonArray city = e.getAsJsonArray();
				JsonObject o = new JsonObject();
				o.addProperty("name", city.get(0).getAsString());
				o.addProperty("quanpin", city.get(1).getAsString());
				o.addProperty("pinyin", city.get(2).getAsString());
				content.add(o);
			}
			JsonObject province = new JsonObject();
			province.addProperty("name", p.getKey());
			province.add("content", content);
			list.add(province);
		}
		JsonObject r = StubServer.ok("查询成功");
		r.add("city_list", list);
		return r;
	}

	private Train train(String code) {
		Train t = trains.get(code);
		if (t == null) {
			throw new Refusal("车次" + code + "不存在");
		}
		return t;
	}

	/** A travel date "yyyy-MM-dd", refused when unreadable or already past. */
	private String travelDate(String text) {
		LocalDate day;
		try {
			day = LocalDate.parse(text.trim(), StubServer.DAY);
		} catch (DateTimeParseException e) {
			throw new Refusal("出发日期格式不正确");
		}
		if (day.isBefore(server.now().toLocalDate())) {
			throw new Refusal("出发日期已过，请重新选择");
		}
		return day.format(StubServer.DAY);
	}

	/** The fare of a class between two stops: per-km rate times distance, to half a yuan. */
	private static double fare(Train t, int from, int to, int c, double factor) {
		double km = t.stops.get(to).km - t.stops.get(from).km;
		return Math.max(1, Math.round(km * t.rate[c] * factor * 2)) / 2.0;
	}

	private static String money(double amount) {
		return String.valueOf(amount);
	}

	private static String key(Train t, String date, int c) {
		return t.code + "|" + date + "|" + c;
	}

	private int held(Train t, String date, int c) {
		Integer n = held.get(key(t, date, c));
		return n == null ? 0 : n;
	}

	/** TrainInfo's fields for one stretch of a train on a date: times, fares and seats left. */
	private JsonObject trainInfo(Train t, int from, int to, String date) {
		Stop a = t.stops.get(from), b = t.stops.get(to);
		JsonObject o = new JsonObject();
		o.addProperty("train_code", t.code);
		o.addProperty("from_station", a.name);
		o.addProperty("arrive_station", b.name);
		o.addProperty("from_time", a.departs);
		o.addProperty("arrive_time", b.arrives);
		o.addProperty("start_station", t.stops.get(0).name);
		o.addProperty("end_station", t.stops.get(t.stops.size() - 1).name);
		o.addProperty("cost_time", String.valueOf(b.arriveMinute - a.departMinute));
		for (int c = 0; c < CLASSES.length; c++) {
			boolean has = t.capacity[c] > 0;
			for (int i = 0; i < PRICE_FIELDS[c].length; i++) {
				o.addProperty(PRICE_FIELDS[c][i], has ? money(fare(t, from, to, c, BERTH_FACTORS[i])) : "-");
			}
			o.addProperty(CLASSES[c] + "_num", has ? String.valueOf(t.capacity[c] - held(t, date, c)) : "-");
		}
		return o;
	}

	/** queryLeftTicket: each train stopping at from_station and later at arrive_station. */
	JsonObject leftTickets(Req q) {
		String date = travelDate(q.need("travel_time"));
		String from = q.need("from_station"), to = q.need("arrive_station");
		boolean onlyGd = "Y".equals(q.get("only_gd"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (Train t : trains.values()) {
			int a = t.stop(from), b = t.stop(to);
			if (a >= 0 && b > a && (!onlyGd || t.code.startsWith("G") || t.code.startsWith("D"))) {
				found.add(trainInfo(t, a, b, date));
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return x.get("from_time").getAsString().compareTo(y.get("from_time").getAsString());
			}
		});
		JsonArray list = new JsonArray();
		for (JsonObject o : found) {
			list.add(o);
		}
		JsonObject r = StubServer.ok(found.isEmpty() ? "没有符合条件的车次" : "查询成功");
		r.add("train_data", list);
		return r;
	}

	private int[] stretch(Train t, String from, String to) {
		int a = t.stop(from), b = t.stop(to);
		if (a < 0 || b <= a) {
			throw new Refusal("车次" + t.code + "不经停" + from + "至" + to);
		}
		return new int[] { a, b };
	}

	/** queryTrainStationInfo: one train's fares and seats left, flat in the reply. */
	JsonObject trainSeats(Req q) {
		Train t = train(q.need("train_code"));
		String date = travelDate(q.need("travel_time"));
		int[] s = stretch(t, q.need("from_station"), q.need("arrive_station"));
		JsonObject r = StubServer.ok("查询成功");
		for (Map.Entry<String, JsonElement> e : trainInfo(t, s[0], s[1], date).entrySet()) {
			r.add(e.getKey(), e.getValue());
		}
		return r;
	}

	/** querySubwayStation: the train's stops in order. */
	JsonObject stations(Req q) {
		Train t = train(q.need("train_code"));
		JsonArray list = new JsonArray();
		for (int i = 0; i < t.stops.size(); i++) {
			Stop s = t.stops.get(i);
			boolean end = i == 0 || i == t.stops.size() - 1;
			JsonObject o = new JsonObject();
			o.addProperty("stationno", String.valueOf(i + 1));
			o.addProperty("name", s.name);
			o.addProperty("arrtime", s.arrives.isEmpty() ? "---" : s.arrives);
			o.addProperty("starttime", s.departs.isEmpty() ? "---" : s.departs);
			o.addProperty("interval", end ? "---" : String.valueOf(s.departMinute - s.arriveMinute));
			list.add(o);
		}
		JsonObject r = StubServer.ok("查询成功");
		r.add("train_stationinfo", list);
		return r;
	}

	/**
	 * Books an order for its user: checks the stretch, class, date and seats left, holds the seats,
	 * numbers them and prices each passenger (plus the insurance when insured). It stays unpaid.
	 */
	private void book(Order o) {
		if (!o.user_id.isEmpty()) {
			server.accounts.byId(o.user_id);
		}
		Train t = train(o.train_code);
		int[] s = stretch(t, o.from_station, o.arrive_station);
		int c;
		try {
			c = Integer.parseInt(o.seat_type.trim());
		} catch (NumberFormatException e) {
			c = -1;
		}
		if (c < 0 || c >= CLASSES.length || t.capacity[c] == 0) {
			throw new Refusal("车次" + t.code + "没有所选席别");
		}
		String date = travelDate(o.travel_time);
		List<Passage> passengers = o.book_detail_list;
		if (passengers == null || passengers.isEmpty()) {
			throw new Refusal("请添加乘客");
		}
		int taken = held(t, date, c), left = t.capacity[c] - taken;
		if (left < passengers.size()) {
			throw new Refusal(CLASS_NAMES[c] + "余票不足，仅剩" + left + "张");
		}
		for (Passage p : passengers) {
			if (p.user_name.isEmpty() || p.user_ids.isEmpty()) {
				throw new Refusal("乘客信息不完整");
			}
		}
		held.put(key(t, date, c), taken + passengers.size());
		LocalDateTime now = server.now();
		if (o.create_time.isEmpty()) {
			o.create_time = now.format(StubServer.TIME);
		}
		o.order_id = o.create_time.substring(0, 10).replace("-", "") + String.format("%04d", ++orderSerial);
		o.order_status = "00";
		o.travel_time = date;
		o.seat_type = String.valueOf(c);
		o.from_time = t.stops.get(s[0]).departs;
		o.arrive_time = t.stops.get(s[1]).arrives;
		double price = fare(t, s[0], s[1], c, 1), total = 0;
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < passengers.size(); i++) {
			Passage p = passengers.get(i);
			int seat = taken + i;
			p.bx = "1".equals(p.bx) ? "1" : "0";
			p.bx_code = p.bx.equals("1") ? "BX" + o.order_id + (i + 1) : "";
			p.ticket_price = money(price);
			p.train_box = t.perCoach[c] == 0 ? "" : String.format("%02d", t.firstCoach[c] + seat / t.perCoach[c]);
			p.seat_no = t.perCoach[c] == 0 ? "无座" : String.format("%03d号", seat % t.perCoach[c] + 1);
			total += price + (p.bx.equals("1") ? INSURANCE : 0);
			names.append(i == 0 ? "" : ",").append(p.user_name);
		}
		o.passenger_name = names.toString();
		o.ticket_pay_price = money(total);
		o.pay_money = money(total);
		orders.put(o.order_id, o);
	}

	/** Marks a paid order issued: paid 3 and ticketed 8 minutes after it was made. */
	private void issue(Order o) {
		LocalDateTime made = LocalDateTime.parse(o.create_time, StubServer.TIME);
		o.order_status = "44";
		o.pay_order_id = payOrderId(o, "11");
		o.pay_time = made.plusMinutes(3).format(StubServer.TIME);
		o.out_ticket_time = made.plusMinutes(8).format(StubServer.TIME);
		o.out_ticket_billno = String.format("E%09d", Math.floorMod(o.order_id.hashCode(), 1000000000));
	}

	private String payOrderId(Order o, String payType) {
		return ("11".equals(payType) ? "ALI" : "UMP") + o.order_id + String.format("%03d", ++paySerial);
	}

	/** createOrder: books the BookInfo JSON sent under order_info; the reply is what to pay with. */
	JsonObject createOrder(Req q) {
		JsonObject json = StubServer.parseJson(q.need("order_info"));
		Order o = StubServer.GSON.fromJson(json, Order.class);
		o.create_time = "";
		book(o);
		JsonElement payType = json.get("order_pro1");
		o.pay_order_id = payOrderId(o, payType == null ? "11" : payType.getAsString());
		JsonObject r = StubServer.ok("订单提交成功，请尽快支付");
		r.addProperty("order_id", o.order_id);
		r.addProperty("order_status", o.order_status);
		r.addProperty("pay_money", o.pay_money);
		r.addProperty("pay_order_id", o.pay_order_id);
		return r;
	}

	/** queryOrderInfo: the user's orders (query_type), all or the one in query_value, newest first. */
	JsonObject queryOrders(Req q) {
		String userId = q.get("query_type"), orderId = q.get("query_value");
		if (!userId.isEmpty()) {
			server.accounts.byId(userId);
		}
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.user_id.equals(userId) && (orderId.isEmpty() || o.order_id.equals(orderId))) {
				list.add(0, o);
			}
		}
		JsonObject r = StubServer.ok("查询成功");
		r.add("order_list", StubServer.GSON.toJsonTree(list));
		return r;
	}

	private static JsonObject status(String status, String failReason) {
		JsonObject r = StubServer.ok(failReason == null ? "处理成功" : failReason);
		r.addProperty("status", status);
		if (failReason != null) {
			r.addProperty("fail_reason", failReason);
		}
		return r;
	}

	/** checkOrderPay: a new pay_order_id for an unpaid order, else FAILURE. */
	JsonObject checkPay(Req q) {
		Order o = orders.get(q.need("order_id"));
		if (o == null) {
			return status("FAILURE", "订单不存在");
		}
		if (!"00".equals(o.order_status)) {
			return status("FAILURE", "该订单不是待支付状态，无需支付");
		}
		o.pay_order_id = payOrderId(o, q.get("pay_type"));
		JsonObject r = status("SUCCESS", null);
		r.addProperty("order_id", o.order_id);
		r.addProperty("pay_order_id", o.pay_order_id);
		r.addProperty("pay_money", o.pay_money);
		return r;
	}

	/**
	 * refundTicket: asks to refund an issued order (it becomes "77"), from 07:00 to 23:00 by the
	 * server's clock and before the train leaves; the refund is the fares less a 5% fee.
	 */
	JsonObject refund(Req q) {
		JsonObject json = StubServer.parseJson(q.need("json"));
		JsonElement id = json.get("order_id");
		Order o = id == null ? null : orders.get(id.getAsString());
		if (o == null) {
			return status("FAILURE", "订单不存在");
		}
		if (o.order_status.startsWith("7")) {
			return status("REPEAT", "该订单已申请过退票");
		}
		LocalDateTime now = server.now();
		LocalTime time = now.toLocalTime();
		if (time.isBefore(LocalTime.of(7, 0)) || time.isAfter(LocalTime.of(23, 0))) {
			return status("ILLEGAL_TIME", "不受理退票时间（受理退票时间为早7:00～晚23:00）");
		}
		if (!"44".equals(o.order_status)) {
			return status("FAILURE", "该订单未出票，不能退票");
		}
		if (!now.isBefore(LocalDateTime.of(LocalDate.parse(o.travel_time), LocalTime.parse(o.from_time)))) {
			return status("FAILURE", "列车已开车，不能退票");
		}
		double fares = 0;
		for (Passage p : o.book_detail_list) {
			fares += Double.parseDouble(p.ticket_price);
		}
		o.order_status = "77";
		o.refund_status = "1";
		o.refund_money = money(Math.round(fares * 0.95 * 2) / 2.0);
		JsonObject r = status("SUCCESS", null);
		r.addProperty("order_id", o.order_id);
		r.addProperty("refund_money", o.refund_money);
		return r;
	}
}
