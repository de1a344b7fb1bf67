/*
 * Stand-in for the laundry server (CleanServer) that the app calls; the real one is not
 * available here. One in-process HTTP server on a free loopback port, state in memory, seed data
 * (schools, ads, clothes prices, coupon kinds) from seed.json beside it. start() sets
 * http.proxyHost/http.proxyPort, so the app's own URLs reach it unchanged: it reads the path and
 * query of the absolute request URI, whatever host the app named.
 */
package cleanserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CleanServer {
	public static final String UNPAID = "未付款";
	public static final String PAID = "已付款";
	public static final String CANCELLED = "已取消";
	public static final String FINISHED = "已完成";
	private static final int PAGE_SIZE = 10;
	private static final Type MAPS = new TypeToken<List<Map<String, Object>>>() {}.getType();

	private final Gson gson = new Gson();
	private final HttpServer http;
	private final JsonObject seed;
	private final List<String> users = new ArrayList<>();
	private final Map<String, Map<String, String>> contacts = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> coupons = new HashMap<>();
	private final List<Map<String, String>> orders = new ArrayList<>();
	private final List<Map<String, String>> advice = new ArrayList<>();

	private CleanServer() throws IOException {
		try (InputStream in = resource("seed.json")) {
			seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::exchange);
	}

	/** Starts a fresh stand-in and points the JVM's HTTP proxy at it. */
	public static CleanServer start() {
		try {
			CleanServer server = new CleanServer();
			server.http.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The orders held, each with the Order model's field names. */
	public synchronized List<Map<String, String>> orders() {
		return new ArrayList<>(orders);
	}

	/** The feedback received, each with phonenum and content. */
	public synchronized List<Map<String, String>> advice() {
		return new ArrayList<>(advice);
	}

	private void exchange(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		Map<String, String> params = new HashMap<>();
		parseForm(uri.getRawQuery(), params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(body);
		parseForm(body.toString(StandardCharsets.ISO_8859_1), params);
		String path = uri.getPath().replaceFirst("^/CleanServer/", "");
		byte[] out;
		String type = "text/plain; charset=UTF-8";
		int code = 200;
		try {
			if (path.endsWith(".png")) {
				InputStream in = resource(path.substring(path.lastIndexOf('/') + 1));
				out = in.readAllBytes();
				in.close();
				type = "image/png";
			} else {
				String text = call(path, params);
				if (path.endsWith(".html") || path.endsWith(".aspx")) {
					type = "text/html; charset=UTF-8";
				}
				out = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (IllegalArgumentException e) {
			code = 404;
			out = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * Answers one request: path below /CleanServer/ (e.g. "Order/AddOrder"), params from its
	 * query and form body. Throws IllegalArgumentException for a path it does not serve.
	 */
	public synchronized String call(String path, Map<String, String> p) {
		switch (path) {
		case "Advertisement/findadvlast4": {
			List<Map<String, Object>> ads = list("ads");
			ads.sort((a, b) -> Double.compare((Double) b.get("pk_ads_id"), (Double) a.get("pk_ads_id")));
			ads = new ArrayList<>(ads.subList(0, Math.min(4, ads.size())));
			for (Map<String, Object> ad : ads) {
				ad.put("a_image_url", "http://laundry-service.example/CleanServer/images/" + ad.get("a_image_url"));
			}
			return gson.toJson(ads);
		}
		case "School/findschool":
			return gson.toJson(list("schools"));
		case "Common/findclothby8": {
			List<Map<String, Object>> clothes = list("clothes");
			return gson.toJson(clothes.subList(0, Math.min(8, clothes.size())));
		}
		case "Admin/Test":
			return "true";
		case "User/AddUsers": {
			String phone = required(p, "id");
			if (users.contains(phone)) {
				return "\"false\"";
			}
			users.add(phone);
			return "\"true\"";
		}
		case "User/finduserbyphone": {
			Map<String, String> contact = contacts.get(p.get("phone"));
			return gson.toJson(contact == null ? Collections.emptyList() : Collections.singletonList(contact));
		}
		case "Address/findAddressByPhone": {
			Map<String, String> contact = contacts.get(p.get("phone"));
			boolean has = contact != null && !isEmpty(contact.get("u_address"));
			return has ? "\"true\"" : "\"false\"";
		}
		case "UserCoupon/AddUsercoupon":
			couponsOf(required(p, "id")).addAll(list("couponKinds"));
			return "true";
		case "UserCoupon/findusbyphone":
			return gson.toJson(couponsOf(p.get("phone")));
		case "UserCoupon/Numcoupon":
			return String.valueOf(couponsOf(p.get("phonenum")).size());
		case "Order/DeleteFirst": {
			List<Map<String, Object>> held = couponsOf(required(p, "id"));
			for (int i = 0; i < held.size(); i++) {
				if (held.get(i).get("pk_coupon_id").equals(p.get("coupon"))) {
					held.remove(i);
					return "true";
				}
			}
			return "false";
		}
		case "Order/Fanhuancoupon":
			for (Map<String, Object> kind : list("couponKinds")) {
				if (kind.get("pk_coupon_id").equals(p.get("coupon"))) {
					couponsOf(required(p, "id")).add(kind);
					return "true";
				}
			}
			return "false";
		case "Order/AddOrder":
			return addOrder(p);
		case "Order/findunfinishorderbyphone":
			return gson.toJson(page(p, false));
		case "Order/findfinishorderbyphone":
			return gson.toJson(page(p, true));
		case "Order/changeorderbyorderid":
			return setState(required(p, "id"), CANCELLED);
		case "Order/paybyorderid":
			return setState(required(p, "id"), PAID);
		case "User/Numjifen":
			return String.valueOf(points(p.get("phonenum")));
		case "Advise/AddAdvise": {
			Map<String, String> a = new LinkedHashMap<>();
			a.put("phonenum", p.get("phonenum"));
			a.put("content", required(p, "content"));
			advice.add(a);
			return "true";
		}
		case "jifenshop.aspx":
			return "<html><body><h3>积分商城</h3><p>手机号 " + p.get("phonenum") + " 当前积分: "
					+ points(p.get("phonenum")) + "</p></body></html>";
		case "shop/introduction.html":
			return "<html><body><h3>信息代洗</h3><p>学生洗衣上门取送：袋洗、件洗、大件、皮具护理。</p></body></html>";
		default:
			throw new IllegalArgumentException(path);
		}
	}

	private String addOrder(Map<String, String> p) {
		Map<String, String> o = new LinkedHashMap<>();
		o.put("pk_orderID", required(p, "id"));
		o.put("u_phone_num", required(p, "phonenum"));
		o.put("o_sex", p.get("sex"));
		o.put("o_name", p.get("name"));
		o.put("o_school_name", p.get("schoolname"));
		o.put("u_address", p.get("address"));
		o.put("o_clothes", p.get("clothes"));
		o.put("o_type_g1", p.get("type"));
		o.put("o_state", p.get("state") == null ? UNPAID : p.get("state"));
		o.put("o_total", p.get("total"));
		o.put("o_memo", p.get("memo"));
		o.put("o_take_time", p.get("taketime"));
		o.put("o_memo1", p.get("meno1"));
		o.put("o_order_time", now());
		orders.add(o);
		Map<String, String> contact = new LinkedHashMap<>();
		contact.put("u_phone_num", o.get("u_phone_num"));
		contact.put("u_name", o.get("o_name"));
		contact.put("u_sex", o.get("o_sex"));
		contact.put("u_school_name", o.get("o_school_name"));
		contact.put("u_address", o.get("u_address"));
		contacts.put(o.get("u_phone_num"), contact);
		return "true";
	}

	/** Page p (from 1, newest first) of the phone's open or closed orders. */
	private List<Map<String, String>> page(Map<String, String> p, boolean closed) {
		List<Map<String, String>> mine = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Map<String, String> o = orders.get(i);
			if (o.get("u_phone_num").equals(p.get("phone")) && isClosed(o) == closed) {
				mine.add(o);
			}
		}
		int from = (Integer.parseInt(required(p, "p")) - 1) * PAGE_SIZE;
		return from < 0 || from >= mine.size() ? new ArrayList<>()
				: mine.subList(from, Math.min(from + PAGE_SIZE, mine.size()));
	}

	private static boolean isClosed(Map<String, String> o) {
		return CANCELLED.equals(o.get("o_state")) || FINISHED.equals(o.get("o_state"));
	}

	private String setState(String orderId, String state) {
		for (Map<String, String> o : orders) {
			if (o.get("pk_orderID").equals(orderId)) {
				o.put("o_state", state);
				if (PAID.equals(state)) {
					o.put("o_pay_time", now());
				}
				return "true";
			}
		}
		return "false";
	}

	/** Points: the totals of the phone's paid orders that were not cancelled, in whole yuan. */
	private int points(String phone) {
		double sum = 0;
		for (Map<String, String> o : orders) {
			if (o.get("u_phone_num").equals(phone) && o.get("o_pay_time") != null
					&& !CANCELLED.equals(o.get("o_state")) && !isEmpty(o.get("o_total"))) {
				sum += Double.parseDouble(o.get("o_total"));
			}
		}
		return (int) Math.round(sum);
	}

	private List<Map<String, Object>> couponsOf(String phone) {
		return coupons.computeIfAbsent(phone == null ? "" : phone, k -> new ArrayList<>());
	}

	private List<Map<String, Object>> list(String name) {
		return gson.fromJson(seed.get(name), MAPS);
	}

	private static String required(Map<String, String> p, String key) {
		String v = p.get(key);
		if (v == null) {
			throw new IllegalArgumentException("missing " + key);
		}
		return v;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static InputStream resource(String name) {
		InputStream in = CleanServer.class.getResourceAsStream(name);
		if (in == null) {
			throw new IllegalArgumentException(name);
		}
		return in;
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
