/*
 * Booking side of the booking web service stand-in (see StubServer): prices from route distance, service rate,
 * extras, promo code and loyalty amount; bookings whose status moves on with the server clock (booked, on_route,
 * arrived, completed; cancelled, or coa when cancelled on arrival); a simulated fleet circling in the service area;
 * availability, capacity, flights and references.
 */
package com.valmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import static com.valmelia.stubserver.StubServer.*;

final class Bookings {

	private static final String BOOKED = "booked", ON_ROUTE = "on_route", ARRIVED = "arrived", COMPLETED = "completed",
			CANCELLED = "cancelled", COA = "coa", DATE = "dd/MM/yyyy HH:mm", FULL = "This service is fully booked at the chosen time";
	private static final long MINUTE = 60000L;

	private static class Trip {
		JsonObject b;
		long id, userId, serviceId, created, pickupAt, assignAt, tripMs;
		String status = BOOKED;
		Vehicle vehicle;
		double[] vehicleStart;
		List<double[]> stops;
	}

	private static class Vehicle {
		long id, serviceId;
		double lat, lng, radiusKm, phase;
		JsonObject driver;
	}

	private final StubServer s;
	private final Map<Long, Trip> trips = new LinkedHashMap<>();
	private final List<Vehicle> fleet = new ArrayList<>();

	Bookings(StubServer s) {
		this.s = s;
		JsonObject area = obj(s.settings, "area");
		JsonArray drivers = arr(s.seed, "drivers");
		for (JsonObject svc : s.services.values()) {
			for (int i = 0; i < dbl(svc, "vehicles", 0); i++) {
				Vehicle v = new Vehicle();
				Random rnd = new Random(id(svc) * 1000 + i);
				v.id = id(svc) * 100 + i + 1;
				v.serviceId = id(svc);
				double r = dbl(area, "radiusKm", 10) * 0.15 * rnd.nextDouble(), a = rnd.nextDouble() * 2 * Math.PI;
				v.lat = lat(area) + r / 111.0 * Math.sin(a);
				v.lng = lng(area) + r / (111.0 * Math.cos(Math.toRadians(lat(area)))) * Math.cos(a);
				v.radiusKm = 0.5 + 1.5 * rnd.nextDouble();
				v.phase = rnd.nextDouble() * 2 * Math.PI;
				v.driver = drivers.get((int) ((v.id + i) % drivers.size())).getAsJsonObject();
				fleet.add(v);
			}
		}
	}

	void register() {
		s.route("booking/getPrice2", true, c -> ok(price(c.body.deepCopy(), c.user, 0)));
		s.route("booking/update", true, this::update);
		s.route("booking/longRecord", true, c -> {
			Trip t = own(c, Double.valueOf(c.path.substring(c.path.lastIndexOf('/') + 1)));
			String since = String.valueOf(c.ifNoneMatch).trim();
			return dbl(t.b, "lastUpdateTimestamp", 0) > (since.matches("-?\\d+") ? Long.parseLong(since) : -1) ? ok(t.b) : ok();
		});
		s.route("booking/cancel2", true, this::cancel);
		s.route("booking/updatePickupTime", true, this::updatePickupTime);
		s.route("booking/resumeWait", true, this::resumeWait);
		s.route("booking/ready", true, c -> {
			Trip t = own(c, num(c.body, "jobId"));
			check(!isOver(t), "This booking is already finished");
			t.b.addProperty("checkedIn", true);
			touch(t);
			return ok();
		});
		s.route("booking/survey", true, this::survey);
		s.route("booking/receipt", true, this::receipt);
		s.route("booking/updatePushNotificationStatus", false, c -> {
			s.pushStatuses.add(c.body);
			return ok();
		});
		s.route("booking/checkBookingAvailability", true, this::availability);
		s.route("booking/checkDropAvailability", true, c -> ok(o("address", s.addressAt(lat(c.body), lng(c.body)),
				"zoneBlock", !inArea(lat(c.body), lng(c.body)))));
		s.route("booking/cmCheck", true, this::capacityCheck);
		s.route("booking/getResponseTime", true, c -> {
			Integer eta = eta(lat(c.body), lng(c.body), serviceOf(c.body));
			check(eta != null, "No vehicles are available nearby");
			return ok(range(eta));
		});
		s.route("booking/loadVehicles", true, this::loadVehicles);
		s.route("booking/getVehicleInfo", true, this::vehicleInfo);
		s.route("booking/getSuggestedInfo", true, c -> ok(o("estPickupDate", format(own(c, num(c.body, "bookingId")).pickupAt))));
		s.route("booking/getBookingPhotos", true, this::photos);
		s.route("booking/getBookingRoute", true, c -> all(polyline(own(c, num(c.body, "id")).stops)));
		s.route("booking/findRoute2", true, c -> {
			List<double[]> points = new ArrayList<>();
			list(arr(c.body, "points")).forEach(p -> points.add(new double[]{lat(p), lng(p)}));
			return all(polyline(points));
		});
		s.route("booking/findReferences", true, this::references);
		s.route("booking/flightDetails", true, this::flightDetails);
		s.route("booking/getFlightNearestDatesWithDepartureAirportList", true, this::flightDates);
		s.route("booking/validateFlightDate", true, this::validateFlightDate);
	}

	// ---------------------------------------------------------------- time and geometry

	private static String format(long millis) {
		return new SimpleDateFormat(DATE, Locale.ROOT).format(millis);
	}

	/** A date as the app may send it: "dd/MM/yyyy HH:mm" (its Gson format), as it shows dates (the flight check sends that), ISO, millis, or an object holding one. */
	private static Long parseDate(JsonElement e) {
		if (e != null && e.isJsonObject()) {
			for (String k : new String[]{"date", "time", "timestamp", "timeInMillis"}) {
				if (parseDate(e.getAsJsonObject().get(k)) != null) {
					return parseDate(e.getAsJsonObject().get(k));
				}
			}
		}
		String text = e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
		if (text.matches("\\d{9,}")) {
			return Long.parseLong(text);
		}
		for (String f : new String[]{DATE, "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "dd/MM/yyyy", "d MMM yyyy HH:mm", "d MMM yyyy h:mm a"}) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(f, Locale.US);
				format.setLenient(false);
				return format.parse(text).getTime();
			} catch (ParseException ignored) {
				// try the next form
			}
		}
		return null;
	}

	private long dateOrNow(JsonElement e) {
		Long d = parseDate(e);
		return d == null ? s.now() : d;
	}

	private boolean inArea(double lat, double lng) {
		JsonObject area = obj(s.settings, "area");
		return km(lat, lng, lat(area), lng(area)) <= dbl(area, "radiusKm", 30);
	}

	/** Road distance, taken as 1.3 times the straight line along the stops. */
	private static double routeKm(List<double[]> points) {
		double sum = 0;
		for (int i = 1; i < points.size(); i++) {
			sum += km(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
		}
		return sum * 1.3;
	}

	private long driveMs(double km) {
		return (long) (km / dbl(s.settings, "averageSpeedKmh", 30) * 60 * MINUTE);
	}

	/** The points with nine interpolated points between each pair, as {lat, lng}. */
	private static List<JsonObject> polyline(List<double[]> points) {
		List<JsonObject> out = new ArrayList<>();
		for (int i = 0; i < points.size(); i++) {
			for (int k = i == 0 ? 10 : 1; k <= 10; k++) {
				double[] p = along(points.get(Math.max(0, i - 1)), points.get(i), k / 10.0);
				out.add(o("lat", p[0], "lng", p[1]));
			}
		}
		return out;
	}

	private static double[] along(double[] a, double[] b, double fraction) {
		double f = Math.max(0, Math.min(1, fraction));
		return new double[]{a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f};
	}

	private static double heading(double[] from, double[] to) {
		return (Math.toDegrees(Math.atan2((to[1] - from[1]) * Math.cos(Math.toRadians(from[0])), to[0] - from[0])) + 360) % 360;
	}

	// ---------------------------------------------------------------- fleet

	/** Each vehicle circles its anchor once every 30 minutes. */
	private static double[] position(Vehicle v, long at) {
		double a = v.phase + 2 * Math.PI * (at % (30 * MINUTE)) / (30 * MINUTE);
		return new double[]{v.lat + v.radiusKm / 111.0 * Math.sin(a), v.lng + v.radiusKm / (111.0 * Math.cos(Math.toRadians(v.lat))) * Math.cos(a)};
	}

	private boolean busy(Vehicle v) {
		return trips.values().stream().anyMatch(t -> t.vehicle == v && !isOver(t));
	}

	private Vehicle nearest(double[] p, long serviceId, long at, boolean freeOnly) {
		Vehicle best = null;
		for (Vehicle v : fleet) {
			if (v.serviceId == serviceId && (!freeOnly || !busy(v)) && (best == null || distance(v, p, at) < distance(best, p, at))) {
				best = v;
			}
		}
		return best;
	}

	private static double distance(Vehicle v, double[] p, long at) {
		double[] q = position(v, at);
		return km(p[0], p[1], q[0], q[1]);
	}

	/** Minutes for the nearest free vehicle of the service to reach the point; null when none is within 15 km. */
	private Integer eta(double lat, double lng, JsonObject svc) {
		double[] p = {lat, lng};
		Vehicle v = nearest(p, id(svc), s.now(), true);
		return v == null || distance(v, p, s.now()) > 15 ? null : (int) Math.max(2, Math.round(driveMs(distance(v, p, s.now()) * 1.3) / (double) MINUTE));
	}

	private static JsonObject range(int eta) {
		return o("responseTimeLower", eta, "responseTime", eta + 4);
	}

	private Reply loadVehicles(Call c) {
		double[] p = {lat(c.body), lng(c.body)};
		long serviceId = (long) dbl(c.body, "serviceId", 0);
		List<JsonObject> out = new ArrayList<>();
		for (Vehicle v : fleet) {
			double[] q = position(v, s.now());
			if ((serviceId <= 0 || serviceId == v.serviceId) && !busy(v) && distance(v, p, s.now()) <= 8) {
				out.add(o("id", v.id, "serviceId", v.serviceId, "vehiclePosition", o("lat", q[0], "lng", q[1]),
						"heading", heading(q, position(v, s.now() + 5000)), "icon", str(s.services.get(v.serviceId), "icon")));
			}
		}
		return all(out);
	}

	// ---------------------------------------------------------------- pricing

	private JsonObject serviceOf(JsonObject b) {
		Double id = num(b, "serviceId");
		JsonObject svc = s.services.get(id != null ? id.longValue() : id(obj(b, "serviceRecord")));
		check(svc != null, "Please choose a service");
		return svc;
	}

	private static List<double[]> stops(JsonObject b) {
		List<double[]> points = new ArrayList<>();
		for (JsonObject stop : list(arr(b, "stops"))) {
			if (!Double.isNaN(lat(stop) + lng(stop))) {
				points.add(new double[]{lat(stop), lng(stop)});
			}
		}
		check(!points.isEmpty(), "The pickup address has no position");
		return points;
	}

	private static boolean isAsap(JsonObject b) {
		return bool(b, "asap", "isAsap") || parseDate(jobDate(b)) == null;
	}

	/** A booking's date: its "jobDate", or the date of the app's "bookingDate" {date, type}; none when that is ASAP. */
	private static JsonElement jobDate(JsonObject b) {
		JsonObject date = obj(b, "bookingDate");
		return date == null ? b.get("jobDate") : "ASAP".equals(str(date, "type")) ? null : date.get("date");
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** Prices the booking in place; previousLoyalty is what an edited booking already took from the loyalty card. */
	private JsonObject price(JsonObject b, JsonObject user, double previousLoyalty) {
		JsonObject svc = serviceOf(b), rate = obj(svc, "rate");
		List<double[]> stops = stops(b);
		double km = routeKm(stops), total = Math.max(dbl(rate, "minimum", 0), dbl(rate, "base", 0) + dbl(rate, "perKm", 0) * km);
		JsonArray details = new JsonArray();
		details.add(o("type", "FARE", "name", String.format(Locale.ROOT, "%s, %.1f km", str(svc, "name"), km), "amount", round(total)));
		for (JsonObject x : list(arr(b, "bookingExtras"))) {
			for (JsonObject def : list(arr(s.seed, "extras"))) {
				if (id(def) == dbl(x, "extrasId", -2) || str(def, "name").equalsIgnoreCase(String.valueOf(str(x, "name")))) {
					int count = "NUMERIC".equals(str(def, "type")) ? (int) Math.max(0, dbl(x, "value", 1)) : 1;
					total += dbl(def, "price", 0) * count;
					details.add(o("type", "EXTRA", "name", str(def, "name") + (count > 1 ? " x " + count : ""), "amount", dbl(def, "price", 0) * count));
				}
			}
		}
		total = round(total);
		String code = str(obj(b, "voucher"), "promoCode", "code");
		JsonObject voucher = o("promoCode", code, "state", blank(code) ? "NONE" : "INVALID", "description", blank(code) ? null : "This promo code is not valid");
		double discount = 0;
		for (JsonObject v : list(arr(s.seed, "vouchers"))) {
			if (!blank(code) && code.trim().equalsIgnoreCase(str(v, "code"))) {
				discount = round(Math.min(total, v.has("percent") ? total * dbl(v, "percent", 0) / 100 : dbl(v, "amount", 0)));
				voucher = o("promoCode", code, "state", "OK", "description", str(v, "description"), "discount", discount);
				details.add(o("type", "DISCOUNT", "name", str(v, "description"), "amount", -discount));
			}
		}
		double withPromo = round(total - discount), loyalty = dbl(b, "loyaltyCardAmount", 0);
		if (loyalty > 0) {
			JsonObject card = obj(user, "loyaltyCard");
			check(card != null, "You have no loyalty card");
			loyalty = round(Math.min(Math.min(loyalty, withPromo), dbl(card, "balance", 0) + previousLoyalty));
			details.add(o("type", "LOYALTY", "name", "Paid by loyalty card", "amount", -loyalty));
		}
		Integer eta = eta(stops.get(0)[0], stops.get(0)[1], svc);
		long from = isAsap(b) ? s.now() + (eta == null ? 0 : eta) * MINUTE : dateOrNow(jobDate(b));
		JsonObject priced = o("pricingResult", o("priceDetails", details, "distanceKm", round(km), "currency", str(s.settings, "currency"), "total", withPromo),
				"voucher", voucher, "priceWithoutPromo", total, "priceWithPromo", withPromo, "totalPrice", withPromo, "estimatedPrice", withPromo,
				"loyaltyCardAmount", loyalty, "price", round(withPromo - loyalty), "serviceId", id(svc), "serviceName", str(svc, "name"),
				"priceVisibleType", (int) dbl(obj(s.seed, "bookingSettings"), "priceVisibilityMode", 0), "serviceRecord", serviceJson(svc),
				"pickupFrom", format(from), "pickupTo", format(from + (isAsap(b) ? 4 : 10) * MINUTE),
				"responseTimeRange", eta == null ? null : range(eta), "responseTime", eta == null ? null : eta + 4, "responseTimeLower", eta);
		priced.entrySet().forEach(e -> b.add(e.getKey(), e.getValue()));
		return b;
	}

	// ---------------------------------------------------------------- booking life cycle

	private Trip own(Call c, Double bookingId) {
		Trip t = bookingId == null ? null : trips.get(bookingId.longValue());
		if (t == null || t.userId != id(c.user)) {
			throw new Refusal(404, "NOT_FOUND", "Booking " + (bookingId == null ? "" : bookingId.longValue()) + " was not found", false);
		}
		refresh(t);
		return t;
	}

	private Trip own(Call c, long bookingId) {
		return own(c, (double) bookingId);
	}

	private static boolean isOver(Trip t) {
		return COMPLETED.equals(t.status) || CANCELLED.equals(t.status) || COA.equals(t.status);
	}

	private void touch(Trip t) {
		t.b.addProperty("lastUpdateTimestamp", Math.max(s.now(), (long) dbl(t.b, "lastUpdateTimestamp", 0) + 1));
	}

	private void setStatus(Trip t, String status) {
		t.status = status;
		t.b.addProperty("status", status);
		// the status word the app shows (booking list, details title), in the form of its own FormatUtilities.formatStatus
		t.b.addProperty("statusString", COA.equals(status) ? "COA" : status.substring(0, 1).toUpperCase(Locale.ROOT) + status.substring(1).replace('_', ' '));
		touch(t);
	}

	/** Moves the booking on to where the clock says it is: a driver is assigned at assignAt, arrives at pickupAt. */
	private void refresh(Trip t) {
		long now = s.now();
		if (isOver(t) || now < t.assignAt) {
			return;
		}
		if (t.vehicle == null) {
			t.vehicle = nearest(t.stops.get(0), t.serviceId, t.assignAt, true);
			t.vehicle = t.vehicle != null ? t.vehicle : nearest(t.stops.get(0), t.serviceId, t.assignAt, false);
			if (t.vehicle == null) {
				return;
			}
			t.vehicleStart = position(t.vehicle, t.assignAt);
			JsonObject d = t.vehicle.driver;
			o("driver", o("fullName", str(d, "name"), "phone", str(d, "phone")), "driverName", str(d, "name"), "driverPhone", str(d, "phone"),
					"vehicleDescription", str(d, "vehicle"), "vehicleRegNumber", str(d, "reg"), "photo", true, "echoStatus", "ACCEPTED")
					.entrySet().forEach(e -> t.b.add(e.getKey(), e.getValue()));
			touch(t);
		}
		String status = now < t.pickupAt ? ON_ROUTE : now < boarded(t) + t.tripMs ? ARRIVED : COMPLETED;
		if (!status.equals(t.status)) {
			setStatus(t, status);
		}
	}

	private long boarded(Trip t) {
		return t.pickupAt + (long) dbl(s.settings, "boardingMinutes", 2) * MINUTE;
	}

	List<JsonObject> forUser(JsonObject user, boolean finished) {
		List<JsonObject> out = new ArrayList<>();
		for (Trip t : trips.values()) {
			if (t.userId == id(user)) {
				refresh(t);
				if (isOver(t) == finished) {
					out.add(t.b);
				}
			}
		}
		return out;
	}

	double pickupAt(JsonObject b) {
		Trip t = trips.get(id(b));
		return t == null ? 0 : t.pickupAt;
	}

	/** Prebooked trips of the service within 30 minutes of the time. */
	private int slotCount(long serviceId, long at, Trip except) {
		return (int) trips.values().stream().filter(t -> t != except && t.serviceId == serviceId && !isOver(t) && !isAsap(t.b)
				&& Math.abs(t.pickupAt - at) < 30 * MINUTE).count();
	}

	private boolean full(JsonObject svc, long at, Trip except) {
		return bool(svc, "checkCapacityManagement") && slotCount(id(svc), at, except) >= dbl(svc, "capacityPerSlot", Integer.MAX_VALUE);
	}

	private static Refusal fullyBooked() {
		return new Refusal(409, "CAPACITY", FULL, true);
	}

	/** booking/update: without an id a new booking, with one an edit of a booking that has no driver yet. */
	private Reply update(Call c) {
		JsonObject b = c.body.deepCopy();
		b.remove("source");
		Trip t = id(b) > 0 ? own(c, id(b)) : null;
		check(t == null || BOOKED.equals(t.status), "This booking can no longer be changed");
		JsonObject svc = serviceOf(b);
		List<double[]> stops = stops(b);
		check(inArea(stops.get(0)[0], stops.get(0)[1]), "The pickup address is outside our service area");
		boolean asap = isAsap(b);
		long jobAt = asap ? s.now() : dateOrNow(jobDate(b));
		check(asap || jobAt >= s.now() - 5 * MINUTE, "The pickup time is in the past");
		if (!asap && full(svc, jobAt, t)) {
			throw fullyBooked();
		}
		Integer eta = eta(stops.get(0)[0], stops.get(0)[1], svc);
		check(!asap || eta != null, "No vehicles are available nearby right now");
		double previousLoyalty = t == null ? 0 : dbl(t.b, "loyaltyCardAmount", 0);
		price(b, c.user, previousLoyalty);
		JsonObject card = obj(c.user, "loyaltyCard");
		if (card != null) {
			card.addProperty("balance", round(dbl(card, "balance", 0) + previousLoyalty - dbl(b, "loyaltyCardAmount", 0)));
		}
		if (t == null) {
			t = new Trip();
			t.id = s.newId();
			t.userId = id(c.user);
			t.created = s.now();
			trips.put(t.id, t);
		}
		for (String k : Arrays.asList("driver", "driverName", "driverPhone", "vehicleDescription", "vehicleRegNumber", "photo", "echoStatus", "checkedIn")) {
			if (t.b != null && t.b.has(k)) {
				b.add(k, t.b.get(k));
			}
		}
		for (JsonObject stop : list(arr(b, "stops"))) {
			if (id(stop) <= 0) {
				stop.addProperty("id", s.newId());
			}
		}
		t.b = b;
		t.serviceId = id(svc);
		t.stops = stops;
		t.tripMs = driveMs(routeKm(stops));
		t.pickupAt = asap ? t.created + (eta == null ? 0 : eta) * MINUTE : jobAt;
		t.assignAt = Math.max(t.created + 15000, t.pickupAt - 15 * MINUTE);
		b.addProperty("id", t.id);
		for (JsonObject stop : list(arr(b, "stops"))) {
			if (id(stop) < 0) {
				stop.addProperty("id", s.newId());
			}
		}
		b.addProperty("jobDate", format(jobAt));
		b.addProperty("asap", asap);
		// the passenger of an airport arrival checks in ("ready to go") once through the gate
		b.add("meetingActionType", b.get("tripType"));
		b.add("bookingDate", asap ? o("type", "ASAP") : o("date", format(jobAt), "type", "PREBOOK"));
		setStatus(t, BOOKED);
		return ok(b);
	}

	private Reply cancel(Call c) {
		Trip t = own(c, id(c.body));
		boolean cancel = !isOver(t);
		if (cancel) {
			setStatus(t, ARRIVED.equals(t.status) ? COA : CANCELLED);
			JsonObject card = obj(c.user, "loyaltyCard");
			if (card != null) {
				card.addProperty("balance", round(dbl(card, "balance", 0) + dbl(t.b, "loyaltyCardAmount", 0)));
			}
		}
		return ok(o("cancelled", cancel, "booking", t.b, "message", !cancel ? "This booking can no longer be cancelled"
				: COA.equals(t.status) ? "Cancelled on arrival, a charge may apply" : "Your booking has been cancelled"));
	}

	private Reply updatePickupTime(Call c) {
		Trip t = own(c, num(c.body, "jobId"));
		Long at = parseDate(c.body.get("jobDate"));
		check(at != null, "The pickup time is not valid");
		check(BOOKED.equals(t.status) && t.vehicle == null, "The pickup time can no longer be changed");
		check(at >= s.now() - 5 * MINUTE, "The pickup time is in the past");
		if (full(s.services.get(t.serviceId), at, t)) {
			throw fullyBooked();
		}
		t.pickupAt = at;
		t.assignAt = Math.max(s.now() + 15000, at - 15 * MINUTE);
		t.b.addProperty("jobDate", format(at));
		t.b.addProperty("asap", false);
		t.b.add("bookingDate", o("date", format(at), "type", "PREBOOK"));
		touch(t);
		return ok();
	}

	/** "Keep waiting" on a cancelled booking: it is booked again and the driver search starts over from now. */
	private Reply resumeWait(Call c) {
		Trip t = own(c, id(c.body));
		check(CANCELLED.equals(t.status), "Only a cancelled booking can wait for a driver again");
		Arrays.asList("driver", "driverName", "driverPhone", "vehicleDescription", "vehicleRegNumber", "photo", "echoStatus").forEach(t.b::remove);
		t.vehicle = null;
		t.created = s.now();
		Integer eta = eta(t.stops.get(0)[0], t.stops.get(0)[1], s.services.get(t.serviceId));
		t.pickupAt = isAsap(t.b) ? t.created + (eta == null ? 0 : eta) * MINUTE : t.pickupAt;
		t.assignAt = Math.max(t.created + 15000, t.pickupAt - 15 * MINUTE);
		setStatus(t, BOOKED);
		return ok(t.b);
	}

	private Reply survey(Call c) {
		Trip t = own(c, num(c.body, "jobId"));
		check(COMPLETED.equals(t.status) || COA.equals(t.status), "Only finished trips can be rated");
		// kept as the app's booking reads it: resultSurveyRecord, its answers with name, rating and reason
		JsonArray answers = new JsonArray();
		list(arr(c.body, "answers")).forEach(a -> answers.add(o("name", str(a, "name"), "rating", a.get("rating"), "reason", str(a, "reasons"))));
		o("resultSurveyRecord", o("answers", answers, "comment", str(c.body, "comment")), "showedRatingScreen", true)
				.entrySet().forEach(e -> t.b.add(e.getKey(), e.getValue()));
		touch(t);
		return ok();
	}

	private Reply receipt(Call c) {
		Trip t = own(c, num(c.body, "bookingId"));
		String email = str(c.body, "email");
		check(COMPLETED.equals(t.status) || COA.equals(t.status), "A receipt is available once the trip is finished");
		check(email != null && email.matches(EMAIL), "Please enter a valid email address");
		s.send("EMAIL", email, String.format(Locale.ROOT, "Receipt for booking %d on %s: %s %.2f (%s)", t.id, str(t.b, "jobDate"),
				str(s.settings, "currency"), dbl(t.b, "price", 0), str(t.b, "serviceName")), null, null);
		return ok();
	}

	/** The vehicle moves from where it was assigned to the pickup, waits for boarding, then drives to the last stop. */
	private Reply vehicleInfo(Call c) {
		Trip t = own(c, id(c.body));
		long now = s.now();
		double[] pos = null, next = null, pickup = t.stops.get(0), drop = t.stops.get(t.stops.size() - 1);
		Long eta = null;
		if (t.vehicle != null && !CANCELLED.equals(t.status)) {
			if (ON_ROUTE.equals(t.status)) {
				pos = along(t.vehicleStart, pickup, (now - t.assignAt) / (double) Math.max(1, t.pickupAt - t.assignAt));
				next = pickup;
				eta = Math.max(0, (t.pickupAt - now) / MINUTE);
			} else if (ARRIVED.equals(t.status) && now >= boarded(t)) {
				pos = along(pickup, drop, (now - boarded(t)) / (double) Math.max(1, t.tripMs));
				next = drop;
				eta = Math.max(0, (boarded(t) + t.tripMs - now) / MINUTE);
			} else {
				pos = COMPLETED.equals(t.status) ? drop : pickup;
			}
		}
		return ok(o("status", t.status, "echoStatus", t.b.get("echoStatus"), "vehiclePosition", pos == null ? null : o("lat", pos[0], "lng", pos[1]),
				"eta", eta, "heading", next == null ? null : heading(pos, next),
				"bookingRoute", bool(c.body, "needBookingRoute") ? toArray(polyline(t.stops)) : null));
	}

	/** A small generated PNG (base64) standing for the assigned driver's photo. */
	private Reply photos(Call c) throws Exception {
		Trip t = own(c, id(c.body));
		check(t.vehicle != null, "No driver has been assigned yet");
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (str(t.vehicle.driver, "name").hashCode() & 0x7f7f7f);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, (x - 24) * (x - 24) + (y - 18) * (y - 18) < 100 || (y > 32 && Math.abs(x - 24) < y - 22) ? 0xffffff : rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return ok(o("driverPhoto", Base64.getEncoder().encodeToString(png.toByteArray())));
	}

	// ---------------------------------------------------------------- availability and capacity

	private Reply availability(Call c) {
		double lat = lat(c.body), lng = lng(c.body);
		JsonObject svc = serviceOf(c.body);
		boolean asap = !c.body.has("isAsap") || bool(c.body, "isAsap"), zoneBlock = !inArea(lat, lng);
		Integer eta = eta(lat, lng, svc);
		boolean responseBlock = asap && eta == null, cmBlock = !asap && full(svc, dateOrNow(c.body.get("jobDate")), null);
		return ok(o("zoneBlock", zoneBlock, "responseBlock", responseBlock, "cmBlock", cmBlock, "block", zoneBlock || responseBlock || cmBlock,
				"warning", zoneBlock ? "This address is outside our service area" : responseBlock ? "No vehicles are available nearby right now"
						: cmBlock ? FULL : null,
				"ETA", eta == null ? null : range(eta), "responseTime", eta == null ? null : eta + 4,
				"address", bool(c.body, "needAddress") ? s.addressAt(lat, lng) : null));
	}

	private Reply capacityCheck(Call c) {
		JsonObject svc = serviceOf(c.body);
		boolean full = full(svc, dateOrNow(c.body.get("jobDate")), null);
		return ok(o("blockBooking", full, "hardLimitExceeded", full, "warning", full ? FULL : null));
	}

	// ---------------------------------------------------------------- references and flights

	private Reply references(Call c) {
		long typeId = (long) dbl(c.body, "referenceTypeId", -1);
		String q = blank(str(c.body, "query")) ? "" : str(c.body, "query").toLowerCase(Locale.ROOT);
		JsonObject type = byId(arr(s.account(c.user), "referenceTypes"), typeId);
		check(type != null, "Unknown reference type");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject ref : list(arr(type, "references"))) {
			if ((str(ref, "refname") + " " + str(ref, "description")).toLowerCase(Locale.ROOT).contains(q)) {
				out.add(o("id", id(ref), "refname", str(ref, "refname"), "description", str(ref, "description"), "notes", null,
						"enabled", true, "type", typeId, "source", "ACCOUNT", "lastUpdateTimestamp", 1001));
			}
		}
		return all(out);
	}

	private List<JsonObject> flights(String number, String type) {
		String n = String.valueOf(number).replaceAll("\\s", "").toUpperCase(Locale.ROOT);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject f : list(arr(s.seed, "flights"))) {
			if (str(f, "number").equals(n) && (type == null || type.equals(str(f, "type")))) {
				out.add(f);
			}
		}
		check(!out.isEmpty(), "No flight " + number + " was found");
		return out;
	}

	/** The flight's scheduled times on the given day and the next two. */
	private static List<Long> scheduled(JsonObject flight, long day) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(day);
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str(flight, "time").split(":")[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(str(flight, "time").split(":")[1]));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		List<Long> out = new ArrayList<>();
		for (int i = 0; i < 3; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
			out.add(cal.getTimeInMillis());
		}
		return out;
	}

	/** 0 to 30 minutes, fixed per flight and day. */
	private static int delay(JsonObject flight, long scheduled) {
		return Math.abs((str(flight, "number") + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(scheduled)).hashCode()) % 7 * 5;
	}

	private JsonObject airport(JsonObject flight) {
		return s.places.stream().filter(p -> id(p) == dbl(flight, "airport", -1)).map(s::placeAddress).findFirst().orElse(null);
	}

	private Reply flightDetails(Call c) {
		JsonArray trips = new JsonArray();
		for (JsonObject f : flights(str(c.body, "flightNumber"), null)) {
			// the app reads the dates as a map: the day (key) to its date text (value)
			JsonObject dates = new JsonObject();
			scheduled(f, s.now()).forEach(at -> dates.addProperty(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(at), format(at)));
			trips.add(o("type", str(f, "type"), "flightDates", dates, "meetingPlace", airport(f), "counterpartAirport", str(f, "counterpartAirport")));
		}
		return ok(o("trips", trips));
	}

	private Reply flightDates(Call c) {
		JsonArray airports = new JsonArray();
		String departure = null;
		for (JsonObject f : flights(str(c.body, "flightNumber"), "ARRIVAL")) {
			JsonArray dates = new JsonArray();
			scheduled(f, s.now()).forEach(at -> dates.add(format(at)));
			airports.add(o("name", str(f, "counterpartAirport"), "dates", dates));
			departure = departure == null || str(f, "counterpartAirport").equalsIgnoreCase(str(c.body, "fullAirportName")) ? str(f, "counterpartAirport") : departure;
		}
		return ok(o("airports", airports, "departureAirportName", departure));
	}

	private Reply validateFlightDate(Call c) {
		JsonObject flight = null;
		for (JsonObject f : flights(str(c.body, "flightNumber"), "ARRIVAL")) {
			flight = flight == null || str(f, "counterpartAirport").equalsIgnoreCase(str(c.body, "fullAirportName")) ? f : flight;
		}
		Long date = parseDate(c.body.get("date"));
		check(date != null, "The flight date is not valid");
		long at = scheduled(flight, date).get(0);
		int delay = delay(flight, at);
		// the status by its id, as the app reads it: 1 on time, 2 delayed, 3 landed
		Reply reply = ok(o("flightStatus2", s.now() > at + delay * MINUTE ? 3 : delay > 0 ? 2 : 1,
				"departureAirportName", str(flight, "counterpartAirport"), "arrivalAirport", airport(flight), "flightDelay", delay));
		if (delay > 0) {
			reply.body.getAsJsonObject().add("warning", o("warningMessage", "Flight " + str(flight, "number") + " is expected " + delay
					+ " minutes late, at " + format(at + delay * MINUTE) + ". Move the pickup to the new landing time?",
					"positiveButton", "Move pickup", "negativeButton", "Keep time", "warningType", null));
		}
		return reply;
	}
}
