/*
 * Stand-in for the booking web service (replaces the remote server the app's WsClient reaches through
 * WsUser, WsBooking, WsAddresses and WsCard). Only the endpoints the app calls, answered in the WsResponse
 * envelope from state in memory, seeded from stubserver/seed.json on the classpath. Listens on loopback only.
 *
 * Seed accounts:  private  - login anna@example.com, password secret1
 *                 business - account number 10001, login ben@northwind.example, password secret2
 * Start:  java -cp <classes>:<gson.jar> com.valmelia.stubserver.StubServer [port]   (default 8080; 0 = free port)
 * Tests:  StubServer s = new StubServer(); s.start(0); ... s.getBaseUrl() ... s.stop();
 * SMS codes, reset/activation links and receipts it "sends" are printed to stdout and kept in getSentMessages().
 */
package com.valmelia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToDoubleFunction;

public class StubServer {

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final String COOKIE = "JSESSIONID", EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

	/** A message the server "sent" (channel SMS or EMAIL); code and link are set when it carries one. */
	public static class Sent {
		public final String channel, to, text, code, link;

		Sent(String channel, String to, String text, String code, String link) {
			this.channel = channel;
			this.to = to;
			this.text = text;
			this.code = code;
			this.link = link;
		}
	}

	/** A refusal: HTTP 200 with successful:false and the message, or with status > 0 an ErrorResponse. */
	static class Refusal extends RuntimeException {
		final int status;
		final String type;
		final boolean callUs;

		Refusal(int status, String type, String message, boolean callUs) {
			super(message);
			this.status = status;
			this.type = type;
			this.callUs = callUs;
		}
	}

	static class Reply {
		final int status;
		final JsonElement body;
		final List<String[]> headers = new ArrayList<>();

		Reply(int status, JsonElement body) {
			this.status = status;
			this.body = body;
		}

		Reply header(String name, String value) {
			headers.add(new String[]{name, value});
			return this;
		}
	}

	static class Call {
		String path, sessionId, newSessionId, ifNoneMatch;
		JsonObject body, user;
	}

	interface Handler {
		Reply on(Call c) throws Exception;
	}

	final JsonObject seed, settings;
	final Map<Long, JsonObject> users = new LinkedHashMap<>(), services = new LinkedHashMap<>();
	final Map<String, JsonObject> accounts = new HashMap<>();
	final List<JsonObject> places = new ArrayList<>(), pushStatuses = new ArrayList<>();
	private final Map<String, long[]> sessions = new HashMap<>();
	private final Map<String, Long> resetCodes = new HashMap<>(), activationCodes = new HashMap<>();
	private final List<Sent> sent = new ArrayList<>();
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private final Map<String, Boolean> needsSession = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	final Bookings bookings;
	private long nextId = 10000, clockOffset;
	private HttpServer http;
	private ExecutorService executor;

	public StubServer() {
		this("/stubserver/seed.json");
	}

	public StubServer(String seedResource) {
		InputStream in = StubServer.class.getResourceAsStream(seedResource);
		if (in == null) {
			throw new IllegalStateException("Seed not found on the classpath: " + seedResource);
		}
		seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		settings = obj(seed, "settings");
		for (JsonObject s : list(arr(seed, "services"))) {
			services.put(id(s), s);
		}
		for (JsonObject a : list(arr(seed, "accounts"))) {
			accounts.put(str(a, "accountNumber"), a);
		}
		places.addAll(list(arr(seed, "places")));
		for (JsonObject u : list(arr(seed, "users"))) {
			u = u.deepCopy();
			u.addProperty("login", str(u, "email"));
			u.addProperty("active", true);
			u.add("addresses", arr(u, "addresses"));
			u.add("creditCards", arr(u, "creditCards"));
			users.put(id(u), u);
		}
		bookings = new Bookings(this);
		route("auth/login", false, c -> {
			openSession(c, authenticate(c.body));
			return ok();
		});
		route("auth/logout", false, c -> {
			sessions.remove(c.sessionId);
			return ok().header("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
		});
		route("user/generate", false, this::generate);
		route("everything/get", false, this::everything);
		route("contact/update", true, this::updateContact);
		route("user/changePassword", true, c -> {
			c.user.addProperty("password", checkPassword(str(c.body, "newPassword")));
			return ok();
		});
		route("user/updatePushToken", true, c -> {
			c.user.addProperty("pushToken", str(c.body, "pushToken"));
			return ok();
		});
		route("user/validateAccountForRegistration", false, c -> {
			JsonObject account = knownAccount(str(c.body, "accountNumber"), !bool(c.body, "forRemindPassword"));
			return ok(o("accountName", str(account, "accountName")));
		});
		route("user/validateEmailForRegistration", false, c -> {
			checkEmail(str(c.body, "email"), str(c.body, "accountNumber"), null);
			return ok();
		});
		route("user/validatePhoneForRegistration", false, c -> {
			checkPhone(str(c.body, "phone"), null);
			return ok();
		});
		route("user/prepareForRegistration", false, this::prepareForRegistration);
		route("user/prepareForPrivateUserRegistration", false, this::prepareForPrivateRegistration);
		route("user/confirmPrivateUserRegistration", false, this::confirmPrivateRegistration);
		route("user/prepareForRemindPassword", false, this::prepareForRemindPassword);
		route("user/remindPasswordViaSms", false, this::remindPasswordViaSms);
		route("user/resetPassword", false, c -> {
			Long userId = resetCodes.get(str(c.body, "confirmationCode"));
			check(userId != null && users.containsKey(userId), "This link is no longer valid, please ask for a new one");
			users.get(userId).addProperty("password", checkPassword(str(c.body, "newPassword")));
			resetCodes.remove(str(c.body, "confirmationCode"));
			return ok();
		});
		route("activate", false, this::activationLink);
		route("addresses/getAddressesForLocation", true, this::addressesForLocation);
		route("addresses/searchlistWithCorrection", true, this::searchAddresses);
		route("addresses/update", true, this::updateAddress);
		route("addresses/delete1", true, c -> {
			JsonObject stored = byId(arr(c.user, "addresses"), id(c.body));
			check(stored != null, "This favourite address does not exist");
			arr(c.user, "addresses").remove(stored);
			return ok();
		});
		route("card/add", true, this::addCard);
		route("card/delete", true, this::deleteCards);
		route("card/setDefaultCreditCard", true, c -> {
			JsonObject card = byId(arr(c.user, "creditCards"), id(c.body));
			check(card != null, "This card does not exist");
			for (JsonObject other : list(arr(c.user, "creditCards"))) {
				other.addProperty("defaultForBooking", other == card);
			}
			return ok();
		});
		bookings.register();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[stubserver] booking web service stand-in at " + server.getBaseUrl());
	}

	public synchronized void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.start();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The server link for the app: loopback address and this port, ending with "/". */
	public String getBaseUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort() + "/";
	}

	public synchronized List<Sent> getSentMessages() {
		return new ArrayList<>(sent);
	}

	/** The last message sent to this phone number or email address, or null. */
	public synchronized Sent lastSentTo(String to) {
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).to != null && sent.get(i).to.equalsIgnoreCase(to)) {
				return sent.get(i);
			}
		}
		return null;
	}

	/** A copy of the user with this login (and account number for a business user), or null. */
	public synchronized JsonObject user(String login, String accountNumber) {
		JsonObject u = findUser(login, accountNumber);
		return u == null ? null : u.deepCopy();
	}

	/** Drops every session, so the next call that needs one gets a 401. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** Moves the server clock on (booking status, session expiry, flight times). */
	public synchronized void advanceClock(long millis) {
		clockOffset += millis;
	}

	long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	long newId() {
		return ++nextId;
	}

	void send(String channel, String to, String text, String code, String link) {
		sent.add(new Sent(channel, to, text, code, link));
		System.out.println("[stubserver] " + channel + " to " + to + ": " + text);
	}

	void route(String path, boolean session, Handler handler) {
		routes.put(path, handler);
		needsSession.put(path, session);
	}

	// ---------------------------------------------------------------- HTTP, session cookie, envelope

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			reply = dispatch(ex);
		} catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
			reply = error(400, "BAD_REQUEST", "Malformed request: " + e.getMessage(), false);
		} catch (Exception e) {
			e.printStackTrace();
			reply = error(500, "SERVER_ERROR", "Internal server error", false);
		}
		byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		for (String[] h : reply.headers) {
			ex.getResponseHeaders().add(h[0], h[1]);
		}
		ex.sendResponseHeaders(reply.status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Reply dispatch(HttpExchange ex) throws Exception {
		Call c = new Call();
		c.path = ex.getRequestURI().getPath();
		String key = c.path.matches(".*/booking/longRecord/\\d+") ? "booking/longRecord" : null;
		for (String route : routes.keySet()) {
			key = c.path.endsWith("/" + route) ? route : key;
		}
		if (key == null) {
			return error(404, "NOT_FOUND", "Unknown endpoint " + c.path, false);
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		for (int b; (b = in.read()) >= 0; ) {
			buf.write(b);
		}
		String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
		JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
		c.body = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
		c.ifNoneMatch = ex.getRequestHeaders().getFirst("If-None-Match");
		for (String pair : ex.getRequestURI().getQuery() == null ? new String[0] : ex.getRequestURI().getQuery().split("&")) {
			c.body.addProperty(pair.split("=", 2)[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
		}
		synchronized (this) {
			for (String part : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";")) {
				if (part.trim().startsWith(COOKIE + "=")) {
					c.sessionId = part.trim().substring(COOKIE.length() + 1);
				}
			}
			long[] s = sessions.get(c.sessionId);
			if (s != null && now() - s[1] > dbl(settings, "sessionMinutes", 30) * 60000) {
				sessions.remove(c.sessionId);
				s = null;
			}
			if (s != null) {
				s[1] = now();
				c.user = users.get(s[0]);
			}
			if (c.user == null && needsSession.get(key)) {
				return error(401, "AUTHENTICATION", "Session expired, please log in again", false);
			}
			Reply reply;
			try {
				reply = routes.get(key).on(c);
			} catch (Refusal r) {
				reply = r.status > 0 ? error(r.status, r.type, r.getMessage(), r.callUs) : new Reply(200, envelope(false, r.getMessage()));
			}
			return c.newSessionId == null ? reply : reply.header("Set-Cookie", COOKIE + "=" + c.newSessionId + "; Path=/; HttpOnly");
		}
	}

	static Reply ok(JsonElement... data) {
		return all(Arrays.asList(data));
	}

	static Reply all(List<? extends JsonElement> data) {
		return page(data, data.size(), 0);
	}

	static Reply page(List<? extends JsonElement> data, long total, long startIndex) {
		JsonObject env = envelope(true, null);
		for (JsonElement e : data) {
			env.getAsJsonArray("data").add(e);
		}
		env.addProperty("totalRecords", total);
		env.addProperty("startIndex", startIndex);
		return new Reply(200, env);
	}

	private static JsonObject envelope(boolean successful, String message) {
		return o("successful", successful, "message", message, "data", new JsonArray(), "totalRecords", 0, "startIndex", 0,
				"type", null, "warning", null, "needToShowCallUsOption", false);
	}

	/** Any status other than 200 carries an ErrorResponse body. */
	static Reply error(int status, String type, String message, boolean callUs) {
		return new Reply(status, o("message", message, "type", type, "needToShowCallUsOption", callUs));
	}

	static void check(boolean condition, String message) {
		if (!condition) {
			throw new Refusal(0, null, message, false);
		}
	}

	// ---------------------------------------------------------------- JSON helpers

	/** A JsonObject from key/value pairs (values: JsonElement, String, Number, Boolean or null). */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
					: new JsonPrimitive(v.toString()));
		}
		return o;
	}

	static String str(JsonObject o, String... keys) {
		for (String k : keys) {
			if (o != null && o.has(k) && o.get(k).isJsonPrimitive()) {
				return o.get(k).getAsString();
			}
		}
		return null;
	}

	static Double num(JsonObject o, String... keys) {
		String s = str(o, keys);
		try {
			return s == null ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double dbl(JsonObject o, String key, double fallback) {
		Double n = num(o, key);
		return n == null ? fallback : n;
	}

	static boolean bool(JsonObject o, String... keys) {
		return Boolean.parseBoolean(str(o, keys));
	}

	static JsonObject obj(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
	}

	static JsonArray arr(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	static List<JsonObject> list(JsonArray arr) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : arr) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	static JsonArray toArray(List<JsonObject> list) {
		JsonArray arr = new JsonArray();
		list.forEach(arr::add);
		return arr;
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static long id(JsonObject o) {
		Double n = num(o, "id", "remoteId");
		return n == null ? -1 : n.longValue();
	}

	static JsonObject byId(JsonArray list, long id) {
		for (JsonObject o : list(list)) {
			if (id(o) == id) {
				return o;
			}
		}
		return null;
	}

	static double lat(JsonObject o) {
		return dbl(o, "latitude", dbl(o, "lat", Double.NaN));
	}

	static double lng(JsonObject o) {
		return dbl(o, "longitude", dbl(o, "lng", Double.NaN));
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	/** The data of a WsRequest page {count, startIndex, sortField id|jobDate, sortDir, dataNewerThanTimestamp}. */
	static JsonArray pageOf(List<JsonObject> items, JsonObject request, ToDoubleFunction<JsonObject> dateKey) {
		List<JsonObject> list = new ArrayList<>(items);
		double newer = dbl(request, "dataNewerThanTimestamp", 0);
		list.removeIf(o -> newer > 0 && dbl(o, "lastUpdateTimestamp", 0) <= newer);
		Comparator<JsonObject> order = Comparator.comparingDouble("jobDate".equals(str(request, "sortField")) ? dateKey : StubServer::id);
		list.sort("desc".equalsIgnoreCase(str(request, "sortDir")) ? order.reversed() : order);
		int start = Math.min((int) dbl(request, "startIndex", 0), list.size());
		return toArray(list.subList(start, Math.min(list.size(), start + Math.max(0, (int) dbl(request, "count", 100)))));
	}

	// ---------------------------------------------------------------- accounts and sessions

	boolean isBusiness(JsonObject u) {
		return "BUSINESS".equals(str(u, "type"));
	}

	JsonObject account(JsonObject u) {
		return accounts.get(str(u, "accountNumber"));
	}

	JsonObject findUser(String login, String accountNumber) {
		for (JsonObject u : users.values()) {
			String acc = str(u, "accountNumber");
			if (login != null && login.trim().equalsIgnoreCase(str(u, "login"))
					&& (blank(accountNumber) ? acc == null : accountNumber.trim().equals(acc))) {
				return u;
			}
		}
		return null;
	}

	/** Checks LoginCredentials {login, password, accountNumber}; a pending private user is activated by its SMS code. */
	private JsonObject authenticate(JsonObject cred) {
		JsonObject u = findUser(str(cred, "login"), str(cred, "accountNumber"));
		String password = str(cred, "password");
		check(u != null && password != null, "Wrong login or password");
		if (!bool(u, "active") && !isBusiness(u) && password.equals(str(u, "smsCode"))) {
			activate(u, password);
		}
		check(bool(u, "active"), isBusiness(u) ? "The account is not activated yet, please open the link we emailed you"
				: "The account is not activated yet, please enter the code we sent by SMS");
		check(password.equals(str(u, "password")), "Wrong login or password");
		return u;
	}

	private void openSession(Call c, JsonObject u) {
		sessions.remove(c.sessionId);
		c.newSessionId = token(24);
		sessions.put(c.newSessionId, new long[]{id(u), now()});
		c.user = u;
	}

	String token(int length) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < length) {
			sb.append("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789".charAt(random.nextInt(57)));
		}
		return sb.toString();
	}

	private JsonObject newUser(String type) {
		JsonObject u = o("id", newId(), "type", type, "active", false, "addresses", new JsonArray(), "creditCards", new JsonArray());
		users.put(id(u), u);
		return u;
	}

	private Reply generate(Call c) {
		JsonObject u = newUser("ANONYMOUS");
		u.addProperty("login", "anonymous-" + token(10));
		u.addProperty("password", token(16));
		u.addProperty("active", true);
		return ok(o("login", str(u, "login"), "password", str(u, "password"), "accountNumber", null, "appVersion", null));
	}

	/** everything/get: logs in with authRequest when given (401 on bad credentials), then fills the parts asked for. */
	private Reply everything(Call c) {
		JsonObject auth = obj(c.body, "authRequest");
		if (str(auth, "login") != null && str(auth, "password") != null) {
			JsonObject u;
			try {
				u = authenticate(auth);
			} catch (Refusal r) {
				return error(401, "AUTHENTICATION", r.getMessage(), false);
			}
			if (c.user != u) {
				openSession(c, u);
			}
		}
		if (c.user == null) {
			return error(401, "AUTHENTICATION", "Session expired, please log in again", false);
		}
		JsonObject u = c.user, b = c.body, account = account(u), d = new JsonObject();
		boolean business = isBusiness(u);
		JsonObject bookingRequest = obj(b, "bookingRequest");
		long newest = 0;
		if (bookingRequest != null) {
			JsonArray page = pageOf(bookings.forUser(u, "finished".equals(str(bookingRequest, "status"))), bookingRequest, bookings::pickupAt);
			for (JsonObject booking : list(page)) {
				newest = Math.max(newest, (long) dbl(booking, "lastUpdateTimestamp", 0));
			}
			d.add("bookings", page);
		}
		d.addProperty("timestampOfNewestBooking", newest);
		if (obj(b, "addressRequest") != null) {
			d.add("addresses", pageOf(list(arr(u, "addresses")), obj(b, "addressRequest"), StubServer::id));
		}
		if (obj(b, "specialAddressesRequest") != null) {
			List<JsonObject> special = new ArrayList<>();
			for (JsonObject p : places) {
				if (p.has("specialPlaceTypeName")) {
					special.add(placeAddress(p));
				}
			}
			d.add("specialAddresses", pageOf(special, obj(b, "specialAddressesRequest"), StubServer::id));
		}
		if (obj(b, "accountAddressesRequest") != null) {
			d.add("accountAddresses", pageOf(list(arr(account, "addresses")), obj(b, "accountAddressesRequest"), StubServer::id));
		}
		if (bool(b, "needAccountServices")) {
			d.add("accountServices", business ? servicesJson(arr(account, "services")) : new JsonArray());
		}
		if (bool(b, "needContactServices")) {
			d.add("contactServices", business ? new JsonArray() : servicesJson(null));
		}
		JsonObject refRequest = obj(b, "referenceTypeRequest");
		if (refRequest != null) {
			JsonArray types = new JsonArray();
			for (JsonObject t : list(arr(account, "referenceTypes"))) {
				t = t.deepCopy();
				if ("false".equals(str(refRequest, "includeReferences"))) {
					t.remove("references");
				}
				types.add(t);
			}
			d.add("referenceTypes", types);
		}
		if (bool(b, "needCurrentUserInfo")) {
			d.add("profile", profile(u));
		}
		if (bool(b, "needBookingSettings")) {
			JsonObject s = obj(seed, "bookingSettings").deepCopy();
			if (obj(account, "bookingSettings") != null) {
				obj(account, "bookingSettings").entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
			}
			if (bool(b, "needCurrentUserInfo") && obj(account, "creditCard") != null) {
				s.add("defaultAccountCreditCard", obj(account, "creditCard"));
			}
			d.add("bookingSettings", s);
		}
		if (bool(b, "needAccountMops")) {
			d.add("accountMops", business ? arr(account, "mops") : arr(seed, "privateMops"));
		}
		if (bool(b, "needJobRatingQuestions")) {
			d.add("jobRatingQuestions", arr(seed, "ratingQuestions"));
		}
		if (bool(b, "needExtras")) {
			d.add("jobExtras", arr(seed, "extras"));
		}
		return ok(d);
	}

	/** Services as the app reads them (BookingService), without the stand-in's rate and fleet data. */
	private JsonArray servicesJson(JsonArray onlyIds) {
		JsonArray out = new JsonArray();
		for (JsonObject s : services.values()) {
			if (onlyIds == null || onlyIds.size() == 0 || onlyIds.contains(new JsonPrimitive(id(s)))) {
				out.add(serviceJson(s));
			}
		}
		return out;
	}

	static JsonObject serviceJson(JsonObject s) {
		JsonObject o = s.deepCopy();
		Arrays.asList("rate", "vehicles", "capacityPerSlot").forEach(o::remove);
		o.addProperty("id", id(s));
		return o;
	}

	private JsonObject profile(JsonObject u) {
		JsonObject def = null;
		for (JsonObject card : list(arr(u, "creditCards"))) {
			def = bool(card, "defaultForBooking") ? card : def;
		}
		JsonObject rule = o("percentage", dbl(settings, "defaultTipPercent", 0), "fixAmount", 0);
		return o("id", id(u), "fullname", str(u, "fullname"), "email", str(u, "email"), "mobilePhone", str(u, "mobilePhone"),
				"landlinePhone", str(u, "landlinePhone"), "phoneForBooking", str(u, "phoneForBooking"),
				"accountName", str(account(u), "accountName"), "defaultCreditCard", def, "creditCards", arr(u, "creditCards"),
				"gratuitiesSettings", o("useAccountSettings", isBusiness(u), "account", rule, "contact", rule),
				"loyaltyCard", obj(u, "loyaltyCard"));
	}

	private Reply updateContact(Call c) {
		JsonObject u = c.user;
		String email = str(c.body, "email");
		if (email != null && !email.trim().equalsIgnoreCase(str(u, "email"))) {
			checkEmail(email, str(u, "accountNumber"), u);
		}
		check(str(c.body, "fullname") == null || !blank(str(c.body, "fullname")), "Please enter your name");
		for (String phone : new String[]{str(c.body, "mobilePhone"), str(c.body, "phoneForBooking")}) {
			if (!blank(phone)) {
				checkPhone(phone, u);
			}
		}
		for (String k : new String[]{"fullname", "email", "mobilePhone", "landlinePhone", "phoneForBooking"}) {
			if (str(c.body, k) != null) {
				u.addProperty(k, str(c.body, k).trim());
			}
		}
		if (email != null && !"ANONYMOUS".equals(str(u, "type"))) {
			u.addProperty("login", email.trim());
		}
		return ok();
	}

	// ---------------------------------------------------------------- registration and password reset

	private String checkPassword(String password) {
		int min = (int) dbl(settings, "minPasswordLength", 6);
		check(password != null && password.length() >= min, "The password must have at least " + min + " characters");
		return password;
	}

	private JsonObject knownAccount(String accountNumber, boolean forRegistration) {
		JsonObject account = accounts.get(String.valueOf(accountNumber).trim());
		check(account != null, "Unknown account number");
		check(!forRegistration || bool(account, "allowRegistration"), "This account takes no new users, please ask your account administrator");
		return account;
	}

	/** Email format, and not taken by an active user (per business account, or among private users). */
	private void checkEmail(String email, String accountNumber, JsonObject self) {
		check(email != null && email.trim().matches(EMAIL), "Please enter a valid email address");
		JsonObject other = findUser(email, accountNumber);
		check(other == null || other == self || !bool(other, "active"), "This email address is already registered");
	}

	private void checkPhone(String phone, JsonObject self) {
		String digits = String.valueOf(phone).replaceAll("[\\s()-]", "");
		check(digits.matches("\\+?\\d{7,15}"), "Please enter a valid phone number");
		for (JsonObject u : users.values()) {
			check(u == self || !bool(u, "active") || isBusiness(u) || !digits.equals(String.valueOf(str(u, "mobilePhone")).replaceAll("[\\s()-]", "")),
					"This phone number is already registered");
		}
	}

	private JsonObject pendingUser(String type, String email, String phone, String name, String accountNumber) {
		JsonObject u = findUser(email, accountNumber);
		u = u == null || bool(u, "active") ? newUser(type) : u;
		for (Map.Entry<String, JsonElement> e : o("type", type, "login", email.trim(), "email", email.trim(), "mobilePhone", phone,
				"fullname", name, "accountNumber", blank(accountNumber) ? null : accountNumber.trim(), "active", false).entrySet()) {
			u.add(e.getKey(), e.getValue());
		}
		return u;
	}

	private void activate(JsonObject u, String password) {
		u.addProperty("active", true);
		u.addProperty("password", password);
		u.remove("smsCode");
	}

	private Reply registered(String text) {
		return ok(o("mobileNotificationTextTemplate", text));
	}

	private String sendSmsCode(JsonObject u) {
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		u.addProperty("smsCode", code);
		send("SMS", str(u, "mobilePhone"), "Your booking app code is " + code, code, null);
		return "We have sent a code by SMS to " + str(u, "mobilePhone");
	}

	/**
	 * RegistrationRequest. Business (accountNumber set): pending user, activation link emailed. Private: pending user,
	 * SMS code (confirmed by confirmPrivateUserRegistration); sent again with the SMS code as password, it completes
	 * the registration started by prepareForPrivateUserRegistration.
	 */
	private Reply prepareForRegistration(Call c) {
		JsonObject b = c.body;
		String email = str(b, "email"), phone = str(b, "phone"), password = str(b, "password");
		String accountNumber = blank(str(b, "accountNumber")) ? null : str(b, "accountNumber");
		JsonObject pending = accountNumber == null ? findUser(email, null) : null;
		if (pending != null && !bool(pending, "active") && password != null && password.equals(str(pending, "smsCode"))) {
			activate(pending, password);
			return registered("Your registration is complete");
		}
		check(!blank(str(b, "fullname")), "Please enter your name");
		checkEmail(email, accountNumber, null);
		checkPhone(phone, null);
		checkPassword(password);
		check(password.equals(str(b, "confirmPassword")), "The passwords do not match");
		if (accountNumber != null) {
			knownAccount(accountNumber, true);
		}
		JsonObject u = pendingUser(accountNumber == null ? "PRIVATE" : "BUSINESS", email, phone, str(b, "fullname"), accountNumber);
		u.addProperty("password", password);
		if (accountNumber == null) {
			return registered(sendSmsCode(u));
		}
		String code = token(20), link = getBaseUrl() + "activate?code=" + code;
		activationCodes.put(code, id(u));
		send("EMAIL", email.trim(), "Please activate your account: " + link, code, link);
		return registered("We have sent an activation link to " + email.trim());
	}

	/** The request's field names are not fixed (name, phone, email), so its values are told apart by their form. */
	private Reply prepareForPrivateRegistration(Call c) {
		String email = null, phone = null, name = null;
		for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
			String v = e.getValue().isJsonPrimitive() && !"source".equals(e.getKey()) ? e.getValue().getAsString().trim() : "";
			if (v.contains("@")) {
				email = v;
			} else if (v.replaceAll("[\\s()-]", "").matches("\\+?\\d{7,15}")) {
				phone = v;
			} else if (!v.isEmpty()) {
				name = v;
			}
		}
		checkEmail(email, null, null);
		checkPhone(phone, null);
		JsonObject u = pendingUser("PRIVATE", email, phone, name, null);
		String text = sendSmsCode(u);
		u.addProperty("password", str(u, "smsCode"));
		return registered(text);
	}

	private Reply confirmPrivateRegistration(Call c) {
		String login = str(c.body, "login");
		for (JsonObject u : users.values()) {
			if (login != null && !bool(u, "active") && !isBusiness(u) && (login.equalsIgnoreCase(str(u, "email")) || login.equals(str(u, "mobilePhone")))) {
				check(String.valueOf(str(c.body, "code")).equals(str(u, "smsCode")), "The code is not correct");
				activate(u, str(u, "password"));
				return ok();
			}
		}
		throw new Refusal(0, null, "No registration is waiting for this confirmation", false);
	}

	/** GET target of the emailed activation link: activates the user and redirects to the app's "register" deep link. */
	private Reply activationLink(Call c) throws UnsupportedEncodingException {
		Long userId = activationCodes.remove(str(c.body, "code"));
		JsonObject u = userId == null ? null : users.get(userId);
		String link = str(settings, "linkBase") + "register?success=false";
		if (u != null) {
			u.addProperty("active", true);
			link = str(settings, "linkBase") + "register?success=true&accountNumber=" + enc(str(u, "accountNumber")) + "&login=" + enc(str(u, "login"));
		}
		return new Reply(302, o("location", link)).header("Location", link);
	}

	private static String enc(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	private Reply prepareForRemindPassword(Call c) throws UnsupportedEncodingException {
		JsonObject u = findUser(str(c.body, "login"), str(c.body, "accountNumber"));
		check(u != null && bool(u, "active"), "No account was found for these details");
		String code = token(20), link = str(settings, "linkBase") + "resetPassword?success=true&confirmationCode=" + code
				+ "&accountNumber=" + enc(str(u, "accountNumber")) + "&login=" + enc(str(u, "login"));
		resetCodes.put(code, id(u));
		send("EMAIL", str(u, "email"), "To set a new password open " + link, code, link);
		return ok();
	}

	/** Private users: a new one-time password is "sent" by SMS. */
	private Reply remindPasswordViaSms(Call c) {
		JsonObject u = findUser(str(c.body, "login"), str(c.body, "accountNumber"));
		check(u != null && bool(u, "active") && !isBusiness(u), "No account was found for this email address");
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		u.addProperty("password", code);
		send("SMS", str(u, "mobilePhone"), "Your new booking app password is " + code, code, null);
		return ok();
	}

	// ---------------------------------------------------------------- places and addresses

	JsonObject placeAddress(JsonObject p) {
		String text = str(p, "name") + ", " + str(p, "address");
		return o("id", id(p), "alias", str(p, "name"), "address", text, "formattedAddress", text, "details", null,
				"latitude", lat(p), "longitude", lng(p), "typeOrdinal", (int) dbl(p, "typeOrdinal", 0),
				"specialPlaceTypeName", str(p, "specialPlaceTypeName"), "lastUpdateTimestamp", 1001);
	}

	/** Reverse geocoding over the gazetteer: the nearest place within 150 m, else the point described. */
	JsonObject addressAt(double lat, double lng) {
		JsonObject best = null;
		for (JsonObject p : places) {
			best = best == null || km(lat, lng, lat(p), lng(p)) < km(lat, lng, lat(best), lng(best)) ? p : best;
		}
		double d = best == null ? 1e9 : km(lat, lng, lat(best), lng(best));
		if (d < 0.15) {
			return placeAddress(best);
		}
		String text = String.format(Locale.ROOT, "%.5f, %.5f", lat, lng)
				+ (best == null ? "" : String.format(Locale.ROOT, " (%.1f km from %s)", d, str(best, "name")));
		return o("address", text, "formattedAddress", text, "details", null, "latitude", lat, "longitude", lng, "typeOrdinal", 0);
	}

	private Reply addressesForLocation(Call c) {
		double lat = lat(c.body), lng = lng(c.body);
		List<JsonObject> near = new ArrayList<>();
		for (JsonObject p : places) {
			if (km(lat, lng, lat(p), lng(p)) <= 2.0) {
				near.add(p);
			}
		}
		near.sort(Comparator.comparingDouble(p -> km(lat, lng, lat(p), lng(p))));
		List<JsonObject> out = new ArrayList<>();
		near.stream().limit(10).forEach(p -> out.add(placeAddress(p)));
		return all(out);
	}

	private List<JsonObject> match(String query, JsonObject u, double lat, double lng) {
		String q = query.toLowerCase(Locale.ROOT).trim();
		List<JsonObject> found = new ArrayList<>(), hits = new ArrayList<>();
		List<JsonObject> own = list(arr(u, "addresses"));
		own.addAll(list(arr(account(u), "addresses")));
		for (JsonObject a : own) {
			if ((str(a, "alias") + " " + str(a, "address")).toLowerCase(Locale.ROOT).contains(q)) {
				found.add(a);
			}
		}
		for (JsonObject p : places) {
			if ((str(p, "name") + " " + str(p, "address")).toLowerCase(Locale.ROOT).contains(q)) {
				hits.add(p);
			}
		}
		if (!Double.isNaN(lat + lng)) {
			hits.sort(Comparator.comparingDouble(p -> km(lat, lng, lat(p), lng(p))));
		}
		hits.forEach(p -> found.add(placeAddress(p)));
		return found;
	}

	/** Substring search over the user's and account's addresses and the places; with no match each word is corrected to the closest place word. */
	private Reply searchAddresses(Call c) {
		String pattern = String.valueOf(str(c.body, "pattern")).toLowerCase(Locale.ROOT).trim();
		int count = (int) dbl(c.body, "count", 100);
		List<JsonObject> original = pattern.isEmpty() ? new ArrayList<>() : match(pattern, c.user, lat(c.body), lng(c.body));
		List<JsonObject> corrected = new ArrayList<>();
		StringBuilder fixed = new StringBuilder();
		if (original.isEmpty() && !pattern.isEmpty()) {
			List<String> words = new ArrayList<>();
			places.forEach(p -> words.addAll(Arrays.asList((str(p, "name") + " " + str(p, "address")).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}']+"))));
			for (String word : pattern.split("\\s+")) {
				String best = word;
				int bestDistance = word.length() / 3 + 2;
				for (String w : words) {
					int d = distance(word, w);
					best = d < bestDistance ? w : best;
					bestDistance = Math.min(d, bestDistance);
				}
				fixed.append(fixed.length() > 0 ? " " : "").append(best);
			}
			corrected = fixed.toString().equals(pattern) ? corrected : match(fixed.toString(), c.user, lat(c.body), lng(c.body));
		}
		return ok(o("query", pattern, "correctedQuery", corrected.isEmpty() ? null : fixed.toString(),
				"originalQueryResult", toArray(original.subList(0, Math.min(count, original.size()))),
				"correctedQueryResult", toArray(corrected.subList(0, Math.min(count, corrected.size())))));
	}

	private static int distance(String a, String b) {
		int[][] d = new int[a.length() + 1][b.length() + 1];
		for (int i = 0; i <= a.length(); i++) {
			for (int j = 0; j <= b.length(); j++) {
				d[i][j] = i == 0 || j == 0 ? i + j : Math.min(Math.min(d[i - 1][j], d[i][j - 1]) + 1, d[i - 1][j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
			}
		}
		return d[a.length()][b.length()];
	}

	private Reply updateAddress(Call c) {
		JsonArray list = arr(c.user, "addresses");
		String alias = str(c.body, "alias"), text = str(c.body, "address", "details");
		check(!blank(text), "The address is empty");
		JsonObject stored = byId(list, id(c.body));
		for (JsonObject other : list(list)) {
			check(alias == null || other == stored || !alias.trim().equalsIgnoreCase(str(other, "alias")), "You already have a favourite named " + alias);
		}
		JsonObject a = c.body.deepCopy();
		a.remove("source");
		a.addProperty("id", stored != null ? id(stored) : newId());
		a.addProperty("address", text);
		a.addProperty("lastUpdateTimestamp", now());
		list.remove(stored);
		list.add(a);
		return ok(new JsonPrimitive(String.valueOf(id(a))));
	}

	// ---------------------------------------------------------------- cards

	/** card/add: number checked by Luhn (unless a token is given), expiry "MM/yy" not past; stored masked, without the CVV. */
	private Reply addCard(Call c) {
		String number = String.valueOf(str(c.body, "number")).replaceAll("[^0-9]", "");
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int d = (number.charAt(number.length() - 1 - i) - '0') * (i % 2 + 1);
			sum += d > 9 ? d - 9 : d;
		}
		check(!blank(str(c.body, "cardToken", "token", "consumerReference")) || number.length() >= 12 && sum % 10 == 0, "The card number is not valid");
		String date = String.valueOf(str(c.body, "date"));
		if (date.matches("\\d{1,2}/\\d{2}(\\d{2})?")) {
			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(now());
			int year = Integer.parseInt(date.split("/")[1]) % 100 + 2000;
			check(year * 12 + Integer.parseInt(date.split("/")[0]) >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1, "The card has expired");
		}
		JsonObject card = c.body.deepCopy();
		Arrays.asList("source", "secureCode", "cvv").forEach(card::remove);
		if (number.length() > 4) {
			card.addProperty("number", number.substring(0, number.length() - 4).replaceAll("\\d", "*") + number.substring(number.length() - 4));
		}
		card.addProperty("id", newId());
		card.addProperty("type", num(card, "type") == null ? 0 : num(card, "type").intValue());
		card.add("date", card.get("date") == null ? JsonNull.INSTANCE : card.get("date"));
		JsonArray cards = arr(c.user, "creditCards");
		card.addProperty("defaultForBooking", cards.size() == 0 || bool(c.body, "defaultForBooking"));
		for (JsonObject other : list(cards)) {
			other.addProperty("defaultForBooking", bool(other, "defaultForBooking") && !bool(card, "defaultForBooking"));
		}
		cards.add(card);
		return ok(card);
	}

	private Reply deleteCards(Call c) {
		JsonArray cards = arr(c.user, "creditCards");
		for (JsonElement id : arr(c.body, "ids")) {
			JsonObject card = byId(cards, id.getAsLong());
			check(card != null, "This card does not exist");
			cards.remove(card);
			if (bool(card, "defaultForBooking") && cards.size() > 0) {
				cards.get(0).getAsJsonObject().addProperty("defaultForBooking", true);
			}
		}
		return ok();
	}
}
