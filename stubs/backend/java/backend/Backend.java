// Stands in for the app's HTTP backend: a small in-process server with real
// state, seeded from /backend/seed.json. Tests start it, set PeiZhi.web[0] to url() and read its fields.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The backend stand-in: the app's 66 endpoints and the web pages it opens, on 127.0.0.1. Replies are
 * {"status", "data", "message"}; the state lives in the public lists below (tests may read and set them).
 */
public final class Backend {
	/** An account: a user (phone) or, with manager, a maintenance account (username). */
	public static class User {
		public int id, coupons;
		public boolean manager;
		public String phone = "", username, password = "", nickname = "", sign = "", status = "4", inviteCode = "",
				avatar = "", openid, token, isDefault = "1", realName, identification;
		public double balance, deposit;
		public Set<String> read = new HashSet<>(), gained = new HashSet<>(), deleted = new HashSet<>();
	}

	/** A car; status "1" free, "2" in use, "3" reserved, "4" under repair. */
	public static class Car {
		public String id, brand, number, status, soc, travelDistance, peopleNumber, engine, image;
		public double lat, lng;
		public long appointTime;
		public int appointUser;
	}

	public static class Pt {
		public double lat, lng;
		public String title;
	}

	/** A trip (fix: a manager's repair); status 0 running, 1 returned and unpaid, 2 paid. */
	public static class Order {
		public String sn, car, number, payType = "", images, content, fine, star, comment, invoice;
		public int user, status;
		public boolean fix, fined;
		public long start, end;
		public double total, payTotal, distance;
		public List<Pt> route = new ArrayList<>();
	}

	public static class Invoice {
		public String id, sns, title, code, email, name, phone, address, region, type, status = "0";
		public int user;
		public double price;
		public long time;
	}

	/** A wallet line; type 1 消费, 2 违章罚款, 3 充值, 4 交押金, 5 退押金. */
	public static class Entry {
		public String id;
		public int user, type;
		public double price;
		public long time;
	}

	public List<User> users;
	public List<Car> cars;
	public List<Order> orders;
	public List<Entry> entries;
	public List<Pt> border;
	public List<Invoice> invoices = new ArrayList<>();
	public List<Map<String, String>> feedback = new ArrayList<>(), refunds = new ArrayList<>();
	JsonObject config;
	JsonArray charges, provinces, templates, activities, messages, articles, settings, bigclasses, classes;

	private static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
	private static final Object NONE = new Object();
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	private static final Set<String> PAGES = Set.of("Login/getArticle", "Index/getMessageDetailsByH5",
			"Home/activityDetails", "Order/fineContent");
	private static final String[] PHOTOS = {"identificationPhoto", "identificationPhotoContrary",
			"identificationPhotoPeople", "driverPhoto", "driverPhotoContrary", "driverPhotoPeople"};

	private transient HttpServer server;
	private transient Map<String, String> q;
	private transient final Map<String, String> codes = new HashMap<>();
	private transient final Map<String, Map<String, String>> oauth = new HashMap<>();
	private transient final Map<String, byte[]> files = new HashMap<>();
	private transient final Random rnd = new Random();
	private transient String lastSms, msg, fileName;
	private transient byte[] file;
	private transient Runnable lastPayment;
	private transient int seq;

	private Backend() {
	}

	/** Starts a server on a free port with fresh state from the seed. */
	public static Backend start() {
		try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("/backend/seed.json"), UTF_8)) {
			Backend b = G.fromJson(r, Backend.class);
			b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			b.server.createContext("/", b::serve);
			b.server.start();
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS code getPhoneCode made. */
	public synchronized String lastSmsCode() {
		return lastSms;
	}

	/** The user with this phone, or the manager with this username. */
	public synchronized User user(String who) {
		return first(users, x -> who.equals(x.manager ? x.username : x.phone));
	}

	/** Settles the last Alipay / WeChat payment as the gateway's notice would. */
	public synchronized void settleLastPayment() {
		lastPayment.run();
		lastPayment = null;
	}

	private synchronized void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getRawPath(), key = path, type = "application/json; charset=utf-8";
		q = new HashMap<>();
		file = null;
		form(x.getRequestURI().getRawQuery());
		byte[] body = x.getRequestBody().readAllBytes(), out;
		String ct = x.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/")) parts(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
		else form(new String(body, UTF_8));
		if (path.equals("/index.php")) key = q("m") + "/" + q("a");
		else if (path.startsWith("/App/")) {
			String[] s = path.substring(5).split("/");
			key = s.length > 1 ? s[0] + "/" + s[1] : path;
			for (int i = 2; i + 1 < s.length; i += 2) q.put(dec(s[i]), dec(s[i + 1]));
		}
		for (Car c : cars) if ("3".equals(c.status) && c.appointTime + 900 < now()) free(c);
		int code = 200;
		if (files.containsKey(path) || path.startsWith("/img/")) {
			out = files.getOrDefault(path, PNG);
			type = path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png";
		} else if (PAGES.contains(key) || path.equals("/")) {
			type = "text/html; charset=utf-8";
			String h;
			try {
				h = path.equals("/") ? html(s(config, "name"), s(config, "about")) : page(key);
			} catch (Refuse e) {
				h = html("提示", e.getMessage());
			}
			if (h == null) {
				code = 404;
				h = html("提示", "页面不存在");
			}
			out = h.getBytes(UTF_8);
		} else {
			Object r;
			try {
				msg = "操作成功";
				Object d = api(key);
				r = d == NONE ? null : m("status", 1, "data", d, "message", msg);
			} catch (Refuse e) {
				r = m("status", e.code, "data", "", "message", e.getMessage());
			} catch (RuntimeException e) {
				r = m("status", 0, "data", "", "message", "参数错误");
			}
			if (r == null) code = 404;
			out = G.toJson(r == null ? m("status", 0, "data", "", "message", "接口不存在") : r).getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	private String page(String key) {
		JsonObject a;
		switch (key) {
			case "Login/getArticle":
				a = find(articles, q("id"));
				return a == null ? null : html(s(a, "title"), s(a, "content"));
			case "Home/activityDetails":
				a = find(activities, q("id"));
				return a == null ? null : html(s(a, "title"), "<img src=\"" + abs(s(a, "image")) + "\"/><br/>" + s(a, "content"));
			case "Index/getMessageDetailsByH5":
				User u = me();
				a = find(messages, q("id"));
				if (a != null) u.read.add(q("id"));
				return a == null ? null : html(s(a, "title"), s(a, "content"));
			default:
				Order o = order(me(), q("sn"));
				return html("违章罚款", o.fined ? o.fine : "本订单没有违章记录");
		}
	}

	private Object api(String key) {
		User u;
		Order o;
		Car c;
		List<Object> r = new ArrayList<>();
		switch (key) {
			case "Login/index":
				u = first(users, x -> !x.manager && x.phone.equals(q("phone")) && !x.password.isEmpty() && x.password.equals(q("password")));
				check(u != null, "手机号或密码错误");
				return say("登录成功", login(u));
			case "FixLogin/index":
				u = first(users, x -> x.manager && x.username.equals(q("username")) && x.password.equals(q("password")));
				check(u != null, "用户名或密码错误");
				return say("登录成功", m("token", login(u)));
			case "Login/register": {
				String ph = nz("phone", "请输入手机号");
				check(user(ph) == null, "该手机号已注册");
				nz("password", "请输入密码");
				sms(ph, "sms");
				u = add(ph);
				u.password = q("password");
				return say("注册成功", login(u));
			}
			case "Login/oauthLogin": {
				String id = nz("openid", "授权失败");
				// the platform's access token proves the sign-in; with no platform server here it only has to be there
				nz("access_token", "授权失败");
				u = first(users, x -> id.equals(x.openid));
				if (u != null) return say("登录成功", login(u));
				oauth.put(id, new HashMap<>(q));
				throw new Refuse(3, "请先绑定手机号");
			}
			case "Login/bangInfo": {
				Map<String, String> a = oauth.get(q("openid"));
				check(a != null, "授权已失效,请重新登录");
				String ph = nz("phone", "请输入手机号");
				sms(ph, "sms");
				u = user(ph);
				if (u == null) {
					u = add(ph);
					u.nickname = a.get("username");
					u.avatar = a.get("head_img");
				}
				u.openid = q("openid");
				oauth.remove(u.openid);
				return say("绑定成功", login(u));
			}
			case "Login/forgotPassword":
				u = user(q("phone"));
				check(u != null && !u.manager, "该手机号未注册");
				nz("password", "请输入密码");
				sms(u.phone, "sms");
				u.password = q("password");
				return say("密码已重置", "");
			case "Login/getArticlesByCat":
				for (JsonObject a : objs(articles))
					if (s(a, "cat").equals(q("id"))) r.add(m("id", s(a, "id"), "image", abs(s(a, "image"))));
				return r;
			case "Public/getPhoneCode": {
				String h = q.containsKey("phone") ? q("phone") : sha1(me().phone);
				check(!h.isEmpty() && !h.equals(sha1("")), "请输入手机号");
				check(!"2".equals(q("type")) || first(users, x -> !x.manager && h.equals(sha1(x.phone))) != null, "该手机号未注册");
				lastSms = String.format(Locale.ROOT, "%06d", rnd.nextInt(1000000));
				codes.put(h, lastSms);
				return say("验证码已发送:" + lastSms, "");
			}
			case "Public/getProvinces":
				return names(provinces);
			case "Public/getCitiesByProvinceId": {
				JsonObject a = find(provinces, q("id"));
				return a == null ? r : names(a.getAsJsonArray("cities"));
			}
			case "Public/getDistrictsByCityId":
				for (JsonObject a : objs(provinces)) {
					JsonObject b = find(a.getAsJsonArray("cities"), q("id"));
					if (b != null) return names(b.getAsJsonArray("districts"));
				}
				return r;
			case "Index/changePassword":
				u = me();
				check(u.password.equals(q("oldPassword")), "原密码错误");
				u.password = nz("password", "请输入新密码");
				return say("密码修改成功", "");
			case "Fix/changePassword":
				u = fixer();
				u.password = nz("password", "请输入新密码");
				u.isDefault = "1";
				return say("密码修改成功", "");
			case "Index/changePhone": {
				u = me();
				String ph = nz("newPhone", "请输入新手机号");
				sms(u.phone, "oldPhoneSms");
				sms(ph, "newPhoneSms");
				check(user(ph) == null, "该手机号已注册");
				u.phone = ph;
				return say("手机号已更换", "");
			}
			case "Index/getUserData": {
				User v = me();
				boolean all = objs(messages).stream().allMatch(a -> v.read.contains(s(a, "id")));
				return m("token", v.token, "sign", v.sign, "phone", v.phone, "status", v.status, "nickname", v.nickname,
						"isViewed", all ? "1" : "0", "inviteCode", v.inviteCode, "servicePhone", s(config, "servicePhone"),
						"avatar", abs(v.avatar));
			}
			case "Index/setUserData":
				u = me();
				u.nickname = nz("nickname", "请输入昵称");
				u.sign = q("sign");
				if (!q("avatar").isEmpty() && !q("avatar").equals("null")) u.avatar = q("avatar");
				return say("保存成功", "");
			case "Index/userUploadImage":
				me();
				return upload();
			case "Fix/userUploadImage":
				fixer();
				return upload();
			case "Index/setRealName":
				u = me();
				for (String k : PHOTOS) nz(k, "请上传证件照片");
				u.realName = nz("name", "请填写姓名");
				u.identification = nz("identification", "请填写身份证号");
				u.status = "1";
				return say("认证成功", "");
			case "Index/getConfig":
				u = me();
				return m("servicePhone", s(config, "servicePhone"), "time", config.get("time").getAsInt(),
						"using", running(u) != null ? "2" : appointed(u) != null ? "1" : "0");
			case "Fix/getConfig":
				u = fixer();
				return m("name", u.nickname, "isFixing", running(u) != null ? "1" : "0", "isDefault", u.isDefault);
			case "Index/getUserAppoint":
				c = appointed(me());
				return c == null ? m("appoint", "0") : m("appoint", "1", "id", c.id, "lat", "" + c.lat, "lng", "" + c.lng, "status", c.status);
			case "Index/getUserUsing":
			case "Fix/getUserFixing":
				o = running(key.startsWith("Fix") ? fixer() : me());
				check(o != null, "当前没有进行中的订单");
				return m("sn", o.sn);
			case "Index/getActivities": {
				User v = me();
				for (JsonObject a : objs(activities))
					if (!v.deleted.contains(s(a, "id"))) r.add(m("id", s(a, "id"), "image", abs(s(a, "image"))));
				return m("list", page(r));
			}
			case "Index/activityDelete":
				u = me();
				check(find(activities, q("id")) != null, "活动不存在");
				u.deleted.add(q("id"));
				return say("删除成功", "");
			case "Index/activityGain": {
				u = me();
				JsonObject a = find(activities, q("id"));
				check(a != null, "活动不存在");
				check(u.gained.add(q("id")), "您已领取过该活动");
				u.coupons += a.get("coupons").getAsInt();
				return say("领取成功", "");
			}
			case "Index/getMessages":
				me();
				for (JsonObject a : objs(messages)) r.add(m("id", s(a, "id"), "title", s(a, "title")));
				return m("list", page(r));
			case "Home/getServicePhone":
				return s(config, "servicePhone");
			case "Home/getCars":
				for (Car x : cars) r.add(m("id", x.id, "latitude", x.lat, "longitude", x.lng, "status", x.status));
				return r;
			case "Home/getBorder":
				return border;
			case "Home/getCharges":
				for (JsonObject a : objs(charges)) {
					JsonObject b = a.deepCopy();
					b.add("latitude", a.get("lat"));
					b.add("longitude", a.get("lng"));
					r.add(b);
				}
				return r;
			case "Home/getCarInfo": {
				c = car(q("carId"));
				String d = "";
				try {
					d = "" + Math.round(dist(Double.parseDouble(q("latitude")), Double.parseDouble(q("longitude")), c.lat, c.lng));
				} catch (NumberFormatException e) {
					// no location sent
				}
				return m("id", c.id, "image", abs(c.image), "brand", c.brand, "number", c.number, "distance", d,
						"travelDistance", c.travelDistance, "soc", c.soc, "peopleNumber", c.peopleNumber, "engine", c.engine,
						"appoint_time", "3".equals(c.status) ? c.appointTime : 0);
			}
			case "Home/rechargeTemplates":
				return page(objs(templates));
			case "Member/appoint":
			case "Member/carStartUse":
				u = me();
				c = car(q("carId"));
				if (!"1".equals(u.status)) throw new Refuse(4, "请先完成实名认证");
				if (u.deposit < cfg("deposit")) throw new Refuse(6, "请先缴纳押金");
				check(running(u) == null, "您有进行中的订单");
				check(!"4".equals(c.status), "车辆维修中");
				check(!"2".equals(c.status), "车辆使用中");
				check(!"3".equals(c.status) || c.appointUser == u.id, "该车辆已被预约");
				if (key.endsWith("appoint")) {
					check(appointed(u) == null, "您已预约了车辆");
					c.status = "3";
					c.appointUser = u.id;
					c.appointTime = now();
					return say("预约成功,请在15分钟内取车", "");
				}
				if (appointed(u) != null) free(appointed(u));
				return say("开始用车", m("sn", start(u, c).sn));
			case "Member/appointCancel":
				u = me();
				c = car(q("carId"));
				check(c == appointed(u), "您没有预约该车辆");
				free(c);
				return say("已取消预约", "");
			case "Fix/carStartFix":
				u = fixer();
				c = car(q("carId"));
				check(running(u) == null, "您有进行中的运维");
				check(!"2".equals(c.status), "车辆使用中");
				return say("开始运维", m("sn", start(u, c).sn));
			case "Order/getUsingCarStatus":
			case "FixOrder/getFixingCarStatus":
				o = order(key.startsWith("Fix") ? fixer() : me(), q("sn"));
				check(o.status == 0, "订单已结束");
				c = car(o.car);
				return m("canReturn", inside(c.lat, c.lng) ? "1" : "0", "total", f(price(o)), "timeCount", o.start,
						"distance", f(o.distance), "coordinate", coords(o));
			case "Order/carReturn":
			case "FixOrder/carReturn":
				o = order(key.startsWith("Fix") ? fixer() : me(), q("sn"));
				check(o.status == 0, "订单已结束");
				c = car(o.car);
				check(inside(c.lat, c.lng), "请在运营区域内还车");
				o.end = now();
				o.total = price(o);
				o.status = o.fix ? 2 : 1;
				free(c);
				return say("还车成功", m("sn", o.sn));
			case "Order/uploadImagesByOrder":
			case "FixOrder/uploadImagesByOrder":
				o = order(key.startsWith("Fix") ? fixer() : me(), q("sn"));
				o.content = nz("content", "请填写说明");
				o.images = q("images");
				return say("提交成功", "");
			case "Order/orderDetails":
			case "FixOrder/orderDetails":
				u = key.startsWith("Fix") ? fixer() : me();
				o = order(u, q("sn"));
				return m("status", o.status, "createTime", time(o.start), "returnTime", time(o.end), "endTime", time(o.end),
						"number", o.number, "timeTotal", minutes(o) + "分钟", "distance", f(o.distance) + "公里",
						"total", f(o.status == 0 ? price(o) : o.total), "payType", o.payType, "coordinate", G.toJson(coords(o)),
						"isFined", o.fined ? "1" : "0", "coupon", u.coupons > 0 ? "1" : "0");
			case "Order/getPayTotal":
				u = me();
				o = unpaid(u, q("sn"));
				return f(amount(u, o, q("useCoupon")));
			case "Order/pay":
			case "service_order/pay": {
				User v = me();
				Order w = unpaid(v, q(key.startsWith("Order") ? "sn" : "id"));
				boolean cp = "1".equals(q("useCoupon")) && v.coupons > 0;
				double amt = amount(v, w, q("useCoupon"));
				String t = key.startsWith("Order") ? q("type") : q("pay_type").equals("wx") ? "2" : "1";
				if (t.equals("3")) {
					check(v.balance >= amt, "余额不足");
					v.balance -= amt;
					entry(v, 1, amt);
					paid(v, w, amt, cp, "余额支付");
					return say("支付成功", "");
				}
				check(t.equals("1") || t.equals("2"), "请选择支付方式");
				return pay(t, amt, "订单" + w.sn, () -> paid(v, w, amt, cp, t.equals("2") ? "微信支付" : "支付宝支付"));
			}
			case "User/getOrders":
			case "Fix/getFixOrders":
				u = key.startsWith("Fix") ? fixer() : me();
				for (Order x : rev(orders))
					if (x.user == u.id)
						r.add(m("sn", x.sn, "createTime", time(x.start), "total", f(x.status == 0 ? price(x) : x.total), "number", x.number));
				return m("list", page(r));
			case "User/wallet":
				u = me();
				return m("balance", f(u.balance), "price", f(u.coupons * cfg("coupon")), "number", "" + u.coupons,
						"needCash", u.deposit >= cfg("deposit") ? "3" : u.deposit > 0 ? "2" : "1", "cashPledge", f(u.deposit),
						"totalCashPledge", f(cfg("deposit")), "needCashPledge", f(Math.max(0, cfg("deposit") - u.deposit)));
			case "User/walletDetails":
				u = me();
				for (Entry e : rev(entries))
					if (e.user == u.id) r.add(m("id", e.id, "createTime", time(e.time), "price", f(e.price), "type", e.type));
				return m("list", page(r));
			case "User/recharge": {
				User v = me();
				JsonObject t = find(templates, q("id"));
				check(t != null, "请选择充值金额");
				double total = t.get("total").getAsDouble();
				return pay(q("type"), t.get("price").getAsDouble(), "余额充值", () -> {
					v.balance += total;
					v.coupons += t.get("number").getAsInt();
					entry(v, 3, total);
				});
			}
			case "User/addCashPledge": {
				User v = me();
				double need = cfg("deposit") - v.deposit;
				check(need > 0, "押金已缴纳");
				return pay(q("type"), need, "押金", () -> {
					v.deposit += need;
					entry(v, 4, need);
				});
			}
			case "User/returnCashPledge": {
				u = me();
				check(u.deposit > 0, "您没有可退的押金");
				check(running(u) == null, "您有进行中的订单");
				nz("code", "请填写收款账号");
				nz("name", "请填写姓名");
				Map<String, String> a = new HashMap<>(q);
				a.remove("token");
				a.put("user", "" + u.id);
				a.put("price", f(u.deposit));
				refunds.add(a);
				entry(u, 5, u.deposit);
				u.deposit = 0;
				return say("退押金申请已提交", "");
			}
			case "User/getUnInvoiceOrders":
				u = me();
				for (Order x : rev(orders))
					if (x.user == u.id && x.status == 2 && !x.fix && x.invoice == null)
						r.add(m("sn", x.sn, "createTime", time(x.start), "number", x.number, "payTotal", f(x.payTotal)));
				return m("list", page(r));
			case "User/createInvoice": {
				u = me();
				List<Order> os = new ArrayList<>();
				for (String sn : q("sn").split("@@")) {
					o = order(u, sn);
					check(o.status == 2 && !o.fix && o.invoice == null, "订单不可开票");
					os.add(o);
				}
				String rg = region(q("regionId"));
				check(rg != null, "请选择地区");
				Invoice v = new Invoice();
				v.title = nz("title", "请填写发票抬头");
				v.id = "" + (invoices.size() + 1);
				v.user = u.id;
				v.time = now();
				v.region = rg;
				v.sns = q("sn");
				v.code = q("code");
				v.email = q("email");
				v.name = q("name");
				v.phone = q("phone");
				v.address = q("address");
				v.type = q("type");
				for (Order x : os) {
					v.price += x.payTotal;
					x.invoice = v.id;
				}
				invoices.add(v);
				return say("发票申请已提交", "");
			}
			case "User/getInvoices":
				u = me();
				for (Invoice v : rev(invoices))
					if (v.user == u.id) r.add(m("id", v.id, "createTime", time(v.time), "price", f(v.price)));
				return m("list", page(r));
			case "User/getInvoiceDetails": {
				int id = me().id;
				Invoice v = first(invoices, x -> x.user == id && x.id.equals(q("id")));
				check(v != null, "发票不存在");
				return m("status", v.status, "title", v.title, "code", v.code, "price", f(v.price), "email", v.email,
						"name", v.name, "phone", v.phone, "address", v.address, "region", v.region, "type", v.type);
			}
			case "feedback/add_feedback": {
				check(q("info").length() >= 11, "请输入至少11个字符");
				u = first(users, x -> x.token != null && x.token.equals(q("token")));
				Map<String, String> a = new HashMap<>(q);
				a.keySet().removeAll(Set.of("token", "g", "m", "a"));
				if (u != null) a.put("user", "" + u.id);
				feedback.add(a);
				return say("感谢您的反馈", "");
			}
			case "comment/add":
				o = order(me(), q("id"));
				check(o.status > 0, "请先还车");
				o.star = nz("star", "请评分");
				o.comment = q("comment");
				return say("评价成功", "");
			case "setting/index":
				return settings;
			case "service_subclass/index":
				for (JsonObject a : objs(classes))
					for (JsonObject b : objs(a.getAsJsonArray("subclass")))
						if (!"1".equals(q("hot")) || "1".equals(s(b, "hot")))
							r.add(m("id", s(b, "id"), "name", s(b, "name"), "suggest", s(b, "suggest"), "suggest_img", abs(s(b, "img")),
									"note", s(b, "note"), "prompt", s(b, "prompt")));
				return page(r);
			case "service_bigclass/index":
				for (JsonObject a : objs(bigclasses))
					if (!"1".equals(q("hot")) || "1".equals(s(a, "hot"))) r.add(m("id", s(a, "id"), "name", s(a, "name"), "img", abs(s(a, "img"))));
				return r;
			case "service_class/index":
				if (q.getOrDefault("page", "0").equals("0")) for (JsonObject a : objs(classes)) {
					List<Object> sub = new ArrayList<>();
					for (JsonObject b : objs(a.getAsJsonArray("subclass")))
						sub.add(m("id", s(b, "id"), "name", s(b, "name"), "note", s(b, "note"), "img", s(b, "img")));
					r.add(m("id", s(a, "id"), "name", s(a, "name"), "note", s(a, "note"), "suggest_img", abs(s(a, "img")), "subclass", sub));
				}
				return r;
			default:
				return NONE;
		}
	}

	private static final class Refuse extends RuntimeException {
		final int code;

		Refuse(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static void check(boolean ok, String message) {
		if (!ok) throw new Refuse(0, message);
	}

	private Object say(String message, Object data) {
		msg = message;
		return data;
	}

	private String q(String k) {
		return q.getOrDefault(k, "");
	}

	/** A field that must not be empty. */
	private String nz(String k, String message) {
		check(!q(k).isEmpty(), message);
		return q(k);
	}

	private User need(boolean manager) {
		String t = q("token");
		User u = t.isEmpty() ? null : first(users, x -> t.equals(x.token));
		if (u == null || u.manager != manager) throw new Refuse(2, "请先登录");
		return u;
	}

	private User me() {
		return need(false);
	}

	private User fixer() {
		return need(true);
	}

	private String login(User u) {
		u.token = UUID.randomUUID().toString().replace("-", "");
		return u.token;
	}

	private User add(String phone) {
		User u = new User();
		u.id = users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
		u.phone = phone;
		u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
		u.inviteCode = String.format(Locale.ROOT, "PP%04d", u.id);
		users.add(u);
		return u;
	}

	/** Checks the SMS code in field k against the one sent to phone (kept under its SHA-1). */
	private void sms(String phone, String k) {
		check(!q(k).isEmpty() && q(k).equals(codes.get(sha1(phone))), "验证码错误");
	}

	private Object upload() {
		check(file != null, "请选择图片");
		String ext = fileName.replaceAll(".*?(\\.\\w+)?$", "$1");
		String path = "/upload/" + (files.size() + 1) + (ext.isEmpty() ? ".png" : ext);
		files.put(path, file);
		return say("上传成功", url() + path);
	}

	private Car car(String id) {
		Car c = first(cars, x -> x.id.equals(id));
		check(c != null, "车辆不存在");
		return c;
	}

	private Car appointed(User u) {
		return first(cars, x -> "3".equals(x.status) && x.appointUser == u.id);
	}

	private void free(Car c) {
		c.status = "1";
		c.appointUser = 0;
		c.appointTime = 0;
	}

	private Order start(User u, Car c) {
		Order o = new Order();
		o.sn = "PP" + now() + orders.size();
		o.user = u.id;
		o.fix = u.manager;
		o.car = c.id;
		o.number = c.number;
		o.start = now();
		Pt t = new Pt();
		t.lat = c.lat;
		t.lng = c.lng;
		t.title = c.number;
		o.route.add(t);
		c.status = u.manager ? "4" : "2";
		c.appointUser = 0;
		orders.add(o);
		return o;
	}

	private Order running(User u) {
		return first(orders, o -> o.user == u.id && o.status == 0);
	}

	private Order order(User u, String sn) {
		Order o = first(orders, x -> x.user == u.id && x.sn.equals(sn));
		check(o != null, "订单不存在");
		return o;
	}

	private Order unpaid(User u, String sn) {
		Order o = order(u, sn);
		check(o.status != 0, "请先还车");
		check(o.status == 1, "订单已支付");
		return o;
	}

	private long minutes(Order o) {
		return Math.max(1, ((o.end == 0 ? now() : o.end) - o.start + 59) / 60);
	}

	private double price(Order o) {
		return o.fix ? 0 : minutes(o) * cfg("perMinute") + o.distance * cfg("perKm");
	}

	private double amount(User u, Order o, String useCoupon) {
		return Math.max(0, o.total - ("1".equals(useCoupon) && u.coupons > 0 ? cfg("coupon") : 0));
	}

	private void paid(User u, Order o, double amount, boolean coupon, String payType) {
		o.status = 2;
		o.payTotal = amount;
		o.payType = payType;
		if (coupon) u.coupons--;
	}

	/** Alipay (type "1") gets an order string, WeChat (type "2") a prepay id; settle runs once paid. */
	private Object pay(String type, double amount, String subject, Runnable settle) {
		String no = "T" + now() + ++seq;
		lastPayment = settle;
		// The payment reply holds only a trade number, amount and subject for Alipay, or a prepay
		// id and partner id for WeChat, with no signature. Nothing is settled until a test calls
		// settleLastPayment, whereas Alipay and WeChat Pay send the merchant's server an
		// asynchronous payment notice themselves.
		return say("请完成支付", m("result", type.equals("2") ? m("prepayid", "wx" + no, "partnerid", s(config, "partnerid"))
				: "out_trade_no=" + no + "&total_amount=" + f(amount) + "&subject=" + subject));
	}

	private void entry(User u, int type, double price) {
		Entry e = new Entry();
		e.id = "" + (entries.size() + 1);
		e.user = u.id;
		e.type = type;
		e.price = price;
		e.time = now();
		entries.add(e);
	}

	private List<Object> coords(Order o) {
		List<Object> r = new ArrayList<>();
		for (Pt t : o.route) r.add(m("latitude", t.lat, "longitude", t.lng, "title", t.title));
		return r;
	}

	/** Whether the point lies inside the service-area border (ray casting). */
	private boolean inside(double lat, double lng) {
		boolean in = false;
		for (int i = 0, j = border.size() - 1; i < border.size(); j = i++) {
			Pt a = border.get(i), b = border.get(j);
			if ((a.lng > lng) != (b.lng > lng) && lat < (b.lat - a.lat) * (lng - a.lng) / (b.lng - a.lng) + a.lat) in = !in;
		}
		return in;
	}

	private String region(String district) {
		for (JsonObject a : objs(provinces))
			for (JsonObject b : objs(a.getAsJsonArray("cities"))) {
				JsonObject d = find(b.getAsJsonArray("districts"), district);
				if (d != null) return s(a, "name") + " " + s(b, "name") + " " + s(d, "name");
			}
		return null;
	}

	private <T> List<T> page(List<T> l) {
		int n = Integer.parseInt(q.getOrDefault("page", "0")) * 10;
		return l.subList(Math.min(n, l.size()), Math.min(n + 10, l.size()));
	}

	private double cfg(String k) {
		return config.get(k).getAsDouble();
	}

	private String abs(String s) {
		return s != null && s.startsWith("/") ? url() + s : s;
	}

	private static <T> T first(List<T> l, Predicate<T> p) {
		for (T t : l) if (p.test(t)) return t;
		return null;
	}

	private static <T> List<T> rev(List<T> l) {
		List<T> r = new ArrayList<>(l);
		Collections.reverse(r);
		return r;
	}

	private static List<JsonObject> objs(JsonArray a) {
		List<JsonObject> r = new ArrayList<>();
		a.forEach(e -> r.add(e.getAsJsonObject()));
		return r;
	}

	private static JsonObject find(JsonArray a, String id) {
		return first(objs(a), o -> s(o, "id").equals(id));
	}

	private static List<Object> names(JsonArray a) {
		List<Object> r = new ArrayList<>();
		for (JsonObject o : objs(a)) r.add(m("id", s(o, "id"), "name", s(o, "name")));
		return r;
	}

	private static String s(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsString() : "";
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	private static String f(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String time(long s) {
		if (s == 0) return "";
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		d.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return d.format(new Date(s * 1000));
	}

	private static double dist(double a, double b, double c, double d) {
		double r = Math.PI / 180, x = Math.sin((c - a) * r / 2), y = Math.sin((d - b) * r / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(x * x + Math.cos(a * r) * Math.cos(c * r) * y * y));
	}

	private static String sha1(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte c : MessageDigest.getInstance("SHA-1").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", c));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, UTF_8);
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + body + "</p></body></html>";
	}

	private void form(String s) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	/** multipart/form-data: text parts become fields, the part with a filename is the upload. */
	private void parts(byte[] body, String boundary) {
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			byte[] v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
			Matcher n = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!n.find()) continue;
			if (f.find()) {
				file = v;
				fileName = f.group(1);
			} else q.put(n.group(1), new String(v, UTF_8));
		}
	}
}
