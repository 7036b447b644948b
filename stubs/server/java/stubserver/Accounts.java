/*
 * Stand-in for the train-ticket app's backend, for testing here: its accounts part (login,
 * registration, passwords, passengers, recipients, messages, feedback and the version setting),
 * kept in memory and seeded from users.json and version.json.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

/** The users of the backend stand-in and everything kept per user. */
class Accounts {
	static class User {
		String user_id, user_name, user_phone, user_password;
		List<Link> links = new ArrayList<Link>();
		List<Address> addresses = new ArrayList<Address>();
		List<Message> messages = new ArrayList<Message>();
	}

	static class Link {
		String link_id, link_name, ids_type, ids_card, passenger_type, user_phone;
	}

	static class Address {
		String address_id, addressee, addressee_phone, zip_code, address_name, user_phone;
	}

	static class Message {
		String notice_name, notice_content, notice_time, message_type;
	}

	private final StubServer server;
	private final SecureRandom random = new SecureRandom();
	/** Users by phone, in registration order. */
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final List<JsonObject> complaints = new ArrayList<JsonObject>();
	private final String latestVersion;
	private int nextId = 100;

	Accounts(StubServer server) {
		this.server = server;
		latestVersion = StubServer.seed("version.json").get("version_no").getAsString();
		List<User> seeded = StubServer.GSON.fromJson(StubServer.seed("users.json").get("users"),
				new TypeToken<List<User>>() {}.getType());
		for (User u : seeded) {
			for (Message m : u.messages) {
				m.notice_time = server.seedDate(m.notice_time);
			}
			users.put(u.user_phone, u);
		}
	}

	String latestVersion() {
		return latestVersion;
	}

	User byPhone(String phone) {
		User u = users.get(phone);
		if (u == null) {
			throw new Refusal("该手机号尚未注册");
		}
		return u;
	}

	User byId(String userId) {
		for (User u : users.values()) {
			if (u.user_id.equals(userId)) {
				return u;
			}
		}
		throw new Refusal("用户不存在，请重新登录");
	}

	private static JsonObject withList(String message, String name, Object list) {
		JsonObject r = StubServer.ok(message);
		r.add(name, StubServer.GSON.toJsonTree(list));
		return r;
	}

	/** findSystemSetting: the latest version and where its update file is served. */
	JsonObject systemSetting(String downloadUrl) {
		JsonObject r = StubServer.ok("查询成功");
		r.addProperty("version_no", latestVersion);
		r.addProperty("download_url", downloadUrl);
		return r;
	}

	/** receiveMessages: the user's messages of the asked type (all with none). */
	JsonObject messages(Req q) {
		User u = byPhone(q.need("user_phone"));
		String type = q.get("message_type");
		List<Message> list = new ArrayList<Message>();
		for (Message m : u.messages) {
			if (type.isEmpty() || type.equals(m.message_type)) {
				list.add(m);
			}
		}
		return withList("查询成功", "message_list", list);
	}

	private JsonObject session(User u, String message) {
		JsonObject r = StubServer.ok(message);
		r.addProperty("user_id", u.user_id);
		r.addProperty("user_sid", String.format("%032x", new java.math.BigInteger(128, random)));
		r.addProperty("user_phone", u.user_phone);
		r.addProperty("user_password", u.user_password);
		return r;
	}

	/** loginCheck: a new session for a matching phone and password. */
	JsonObject login(Req q) {
		String password = q.get("user_password");
		User u = users.get(q.need("user_phone"));
		if (u == null || !u.user_password.equals(password)) {
			throw new Refusal("手机号或密码错误");
		}
		return session(u, "登录成功");
	}

	private static String mobile(Req q) {
		String phone = q.need("user_phone");
		if (!phone.matches("1[3-9]\\d{9}")) {
			throw new Refusal("手机号码格式不正确");
		}
		return phone;
	}

	private void notRegistered(String phone) {
		if (users.containsKey(phone)) {
			throw new Refusal("该手机号已注册，请直接登录");
		}
	}

	private void recommender(Req q) {
		String phone = q.get("recommend_user");
		if (!phone.isEmpty() && !users.containsKey(phone)) {
			throw new Refusal("推荐人手机号未注册");
		}
	}

	/** verifyUserEffect: passes while the phone is not registered. */
	JsonObject verifyUser(Req q) {
		notRegistered(mobile(q));
		recommender(q);
		return StubServer.ok("该手机号可以注册");
	}

	/** getVerifyCode: a fresh code; no_regist set means a password reset, for a registered phone. */
	JsonObject verifyCode(Req q) {
		String phone = mobile(q);
		if (q.get("no_regist").isEmpty()) {
			notRegistered(phone);
		} else {
			byPhone(phone);
		}
		JsonObject r = StubServer.ok("验证码已发送至" + phone);
		r.addProperty("verify_code", String.format("%06d", random.nextInt(1000000)));
		return r;
	}

	/** registUserInfo: a new user, logged in, with a welcome message. */
	JsonObject register(Req q) {
		String phone = mobile(q);
		notRegistered(phone);
		recommender(q);
		User u = new User();
		u.user_id = String.valueOf(10001 + users.size());
		u.user_phone = phone;
		u.user_name = q.get("user_name").isEmpty() ? phone : q.get("user_name");
		u.user_password = q.need("user_password");
		Message welcome = new Message();
		welcome.notice_name = "注册成功";
		welcome.notice_content = "欢迎注册，您可以用手机号" + phone + "登录购票。";
		welcome.notice_time = server.now().format(StubServer.TIME);
		welcome.message_type = "22";
		u.messages.add(welcome);
		users.put(phone, u);
		return session(u, "注册成功");
	}

	/** resetNewPwd: sets a registered phone's password. */
	JsonObject resetPassword(Req q) {
		User u = byPhone(q.need("user_phone"));
		u.user_password = q.need("new_password");
		return StubServer.ok("密码重置成功");
	}

	/** updateUserPwd: changes the password when the old one matches. */
	JsonObject updatePassword(Req q) {
		User u = byPhone(q.need("user_phone"));
		if (!u.user_password.equals(q.get("old_password"))) {
			throw new Refusal("原密码错误");
		}
		u.user_password = q.need("new_password");
		return StubServer.ok("密码修改成功");
	}

	/** queryLinkList: the user's passengers. */
	JsonObject links(Req q) {
		return withList("查询成功", "link_list", byId(q.need("user_id")).links);
	}

	/** addLinkInfo (under user_id) and modifyLinkInfo (by link_id). */
	JsonObject saveLink(Req q, boolean add) {
		User owner = add ? byId(q.need("user_id")) : null;
		Link link = null;
		if (!add) {
			String id = q.need("link_id");
			for (User u : users.values()) {
				for (Link l : u.links) {
					if (l.link_id.equals(id)) {
						owner = u;
						link = l;
					}
				}
			}
			if (link == null) {
				throw new Refusal("乘客不存在");
			}
		}
		String card = q.need("ids_card").toUpperCase();
		// A child may travel on an adult's ID, so one card can be listed under several names.
		for (Link l : owner.links) {
			if (l != link && l.ids_card.equals(card) && l.link_name.equals(q.get("link_name"))) {
				throw new Refusal("该证件号的乘客已存在");
			}
		}
		if (add) {
			link = new Link();
			link.link_id = String.valueOf(nextId++);
			link.user_phone = owner.user_phone;
			owner.links.add(link);
		}
		link.link_name = q.need("link_name");
		link.ids_type = q.get("ids_type").isEmpty() ? "2" : q.get("ids_type");
		link.ids_card = card;
		link.passenger_type = q.get("passenger_type").isEmpty() ? "0" : q.get("passenger_type");
		return StubServer.ok(add ? "添加乘客成功" : "修改乘客成功");
	}

	/** removeLinkInfo: drops the passenger. */
	JsonObject removeLink(Req q) {
		String id = q.need("link_id");
		for (User u : users.values()) {
			for (Iterator<Link> it = u.links.iterator(); it.hasNext();) {
				if (it.next().link_id.equals(id)) {
					it.remove();
					return StubServer.ok("删除乘客成功");
				}
			}
		}
		throw new Refusal("乘客不存在");
	}

	/** queryLinkAddressList: the user's recipients. */
	JsonObject addresses(Req q) {
		return withList("查询成功", "link_address_list", byId(q.need("user_id")).addresses);
	}

	/** addLinkAddressInfo (under user_id) and modifyLinkAddressInfo (by address_id). */
	JsonObject saveAddress(Req q, boolean add) {
		Address a = null;
		if (add) {
			User owner = byId(q.need("user_id"));
			a = new Address();
			a.address_id = String.valueOf(nextId++);
			a.user_phone = owner.user_phone;
		} else {
			String id = q.need("address_id");
			for (User u : users.values()) {
				for (Address each : u.addresses) {
					if (each.address_id.equals(id)) {
						a = each;
					}
				}
			}
			if (a == null) {
				throw new Refusal("收件人不存在");
			}
		}
		String zip = q.need("zip_code");
		if (!zip.matches("\\d{6}")) {
			throw new Refusal("邮政编码格式不正确");
		}
		a.address_name = q.need("address_name");
		a.addressee = q.need("addressee");
		a.addressee_phone = q.need("addressee_phone");
		a.zip_code = zip;
		if (add) {
			users.get(a.user_phone).addresses.add(a);
		}
		return StubServer.ok(add ? "添加收件人成功" : "修改收件人成功");
	}

	/** removeLinkAddressInfo: drops the recipient. */
	JsonObject removeAddress(Req q) {
		String id = q.need("address_id");
		for (User u : users.values()) {
			for (Iterator<Address> it = u.addresses.iterator(); it.hasNext();) {
				if (it.next().address_id.equals(id)) {
					it.remove();
					return StubServer.ok("删除收件人成功");
				}
			}
		}
		throw new Refusal("收件人不存在");
	}

	/** userComplain: keeps the feedback, from a user or a guest. */
	JsonObject complain(Req q) {
		String userId = q.get("user_id");
		if (!userId.isEmpty()) {
			byId(userId);
		}
		JsonObject c = new JsonObject();
		c.addProperty("complain_id", String.valueOf(complaints.size() + 1));
		c.addProperty("user_id", userId);
		c.addProperty("question_type", q.get("question_type"));
		if (q.get("question").isEmpty()) {
			throw new Refusal("请填写您的意见");
		}
		c.addProperty("question", q.get("question"));
		c.addProperty("permission", q.get("permission"));
		c.addProperty("create_time", server.now().format(StubServer.TIME));
		complaints.add(c);
		JsonObject r = StubServer.ok("感谢您的反馈，我们会尽快处理");
		r.addProperty("complain_id", c.get("complain_id").getAsString());
		return r;
	}
}
