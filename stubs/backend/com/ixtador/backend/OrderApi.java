/*
 * Backend replacement (test source): goods, orders, payment, refunds and evaluation.
 * v3/goods detail, v3/book (product info, addOrder, the hotel draft updateOrderInfo /
 * updateDate, save), v3/orderpay (orderpay and no ac: the detail of the order's kind), v3/pay
 * (orderPaymentInfo, orderResidueInfo, orderbeOfficerInfo: WeChat PayReq fields or the Alipay
 * string), v3/score scoreOrder, common/service (refund reasons, ecoupon_refund, shiwu_refund),
 * v3/mine order, ecoupon, apply_all; the page pay/notify.
 * Orders {sn, uid, product_type 1 goods | 2 hotel | 3 e-coupon, product_id, experience_id,
 * goods:[{goods_id, count, price}], order_fee, order_orifee, create_date, expire_date, paid, state,
 * ecoupons, receiver, hotel, residue, express, refund_reason, score, score_yn}; state: unpaid,
 * cancelled (unpaid past expire_date), paid, refunding, shipped, received, residue_due (hotel
 * deposit paid), done (hotel paid in full). Stock: goods_total less the units of live orders (a
 * hotel's goods_total is its rooms a night). Handing out pay info pays nothing: payments are kept
 * and only paymentSucceeded (a test's own call, or the payer's notify page) makes an order paid.
 * The merchant has no request in the app: useCoupon, ship and receive stand for it.
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registers the goods, booking, payment, evaluation, refund and order-list handlers on Backend,
 * all reading and changing State's orders, goods, hotel_drafts and payments lists. An order moves
 * from unpaid to paid or residue_due, then to shipped, received or done, only through succeeded
 * and the public useCoupon, ship and receive methods. expire runs before stock counts and order
 * lookups, so unpaid orders past expire_date become cancelled and stop holding stock. payInfo only
 * records a payment with status 0; succeeded later marks it paid, issues one e-coupon per unit for
 * product type 3 and opens a balance number for type 2. The public hooks go through bridged when
 * Backend.bridge() is set; otherwise they run under Backend.LOCK.
 */
public class OrderApi {
	static final long PAY_MINUTES = 30;
	static final String[] HOTEL_FLAGS = { "adult_amount", "goods_amount", "customer_first_name", "customer_family_name", "teen_amount",
			"special_requires" };

	static void register() {
		goods();
		book();
		orderpay();
		pay();
		score();
		service();
		mine();
	}

	// ---- goods ----

	static void goods() {
		Backend.on("goods", "detail", r -> {
			JSONObject g = State.find("goods", "goods_id", r.p("goods_id"));
			if (g == null || r.has("product_id") && !r.p("product_id").equals(g.getString("product_id")))
				throw new Fail("1", "商品不存在");
			return goodsRow(g, null);
		});
	}

	/** GoodsListBean / HotelGoodsListBean of a goods record; a hotel's stock for the draft's nights. */
	static JSONObject goodsRow(JSONObject g, JSONObject draft) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "goods_id", "product_id", "goods_name", "goods_photo", "goods_measure", "goods_price", "market_price",
				"max_person", "trip_day", "trip_night", "start_date", "end_date", "start_range_date", "end_range_date", "range_date_other",
				"goods_imprest", "max_child" })
			o.put(k, State.s(g.get(k)));
		JSONObject p = ExperienceApi.product(g.getString("product_id"));
		o.put("product_type", p == null ? "" : State.s(p.get("product_type")));
		int total = State.num(g.get("goods_total")), sale;
		if ("2".equals(o.getString("product_type"))) {
			List<String> nights = draft == null ? null : nights(State.s(draft.get("check_in_date")), State.s(draft.get("check_out_date")));
			sale = maxBooked(g, nights == null || nights.isEmpty() ? null : nights);
			o.put("remove_dates", removeDates(g));
		} else {
			sale = sold(g.getString("goods_id"));
		}
		sale = Math.min(sale, total);
		o.put("goods_total", String.valueOf(total));
		o.put("sale_cnt", String.valueOf(sale));
		o.put("left_cnt", String.valueOf(total - sale));
		o.put("status", State.flag01(total - sale > 0));
		o.put("display_order", "0");
		o.put("display_yn", "1");
		o.put("exp_content", ExperienceApi.strings(g.getJSONArray("exp_content")));
		o.put("exp_content_arr", ExperienceApi.strings(g.getJSONArray("exp_content")));
		o.put("bright_spot", ExperienceApi.strings(g.getJSONArray("bright_spot")));
		o.put("photo_intro", g.getJSONArray("photo_intro") == null ? new JSONArray() : g.getJSONArray("photo_intro"));
		o.put("counts", 0);
		return o;
	}

	/** Units of a (goods, e-coupon) goods in live orders; refunded e-coupons go back to stock. */
	static int sold(String goodsId) {
		expire();
		int n = 0;
		for (Object x : State.list("orders")) {
			JSONObject o = (JSONObject) x;
			if (!live(o) || "2".equals(o.getString("product_type")))
				continue;
			for (Object y : o.getJSONArray("goods")) {
				JSONObject l = (JSONObject) y;
				if (goodsId.equals(l.getString("goods_id")))
					n += State.num(l.get("count"));
			}
			if ("3".equals(o.getString("product_type")) && o.getJSONArray("ecoupons") != null)
				for (Object c : o.getJSONArray("ecoupons"))
					if ("2".equals(((JSONObject) c).getString("refund_status")) && goodsId.equals(((JSONObject) c).getString("goods_id")))
						n--;
		}
		return n;
	}

	static boolean live(JSONObject o) {
		String s = o.getString("state");
		return !"cancelled".equals(s) && !"refunded".equals(s);
	}

	/** Rooms of a hotel goods booked on a night (yyyy-MM-dd). */
	static int booked(String goodsId, String night) {
		expire();
		int n = 0;
		for (JSONObject o : State.all("orders", "product_type", "2"))
			if (live(o) && goodsId.equals(o.getJSONArray("goods").getJSONObject(0).getString("goods_id"))) {
				JSONObject h = o.getJSONObject("hotel");
				if (nights(h.getString("check_in_date"), h.getString("check_out_date")).contains(night))
					n += State.num(h.get("goods_amount"));
			}
		return n;
	}

	/** Most rooms booked on one of nights (on any night when null). */
	static int maxBooked(JSONObject g, List<String> nights) {
		List<String> l = nights;
		if (l == null) {
			l = new ArrayList<String>();
			for (JSONObject o : State.all("orders", "product_type", "2"))
				if (live(o) && g.getString("goods_id").equals(o.getJSONArray("goods").getJSONObject(0).getString("goods_id"))) {
					JSONObject h = o.getJSONObject("hotel");
					l.addAll(nights(h.getString("check_in_date"), h.getString("check_out_date")));
				}
		}
		int max = 0;
		for (String d : l)
			max = Math.max(max, booked(g.getString("goods_id"), d));
		return max;
	}

	/** The closed nights of a hotel goods and the nights fully booked. */
	static JSONArray removeDates(JSONObject g) {
		JSONArray a = ExperienceApi.strings(g.getJSONArray("remove_dates"));
		int total = State.num(g.get("goods_total"));
		for (JSONObject o : State.all("orders", "product_type", "2"))
			if (live(o) && g.getString("goods_id").equals(o.getJSONArray("goods").getJSONObject(0).getString("goods_id"))) {
				JSONObject h = o.getJSONObject("hotel");
				for (String d : nights(h.getString("check_in_date"), h.getString("check_out_date")))
					if (!a.contains(d) && booked(g.getString("goods_id"), d) >= total)
						a.add(d);
			}
		return a;
	}

	/** A date as yyyy-MM-dd (the calendar sends "2027-1-12"); unreadable text as it is. */
	static String day(String d) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
		f.setLenient(false);
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format(f.parse(d.trim()));
		} catch (Exception e) {
			return d;
		}
	}

	/** The nights from check-in (inclusive) to check-out (exclusive); empty when bad. */
	static List<String> nights(String in, String out) {
		List<String> l = new ArrayList<String>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(in));
			long end = f.parse(out).getTime();
			while (c.getTimeInMillis() < end && l.size() < 60) {
				l.add(f.format(c.getTime()));
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		} catch (Exception e) {
			l.clear();
		}
		return l;
	}

	// ---- book ----

	static void book() {
		Backend.on("book", "", r -> {
			JSONObject p = ExperienceApi.product(r.p("product_id"));
			if (p == null)
				throw new Fail("1", "产品不存在");
			String uid = r.uid();
			JSONObject draft = "2".equals(p.getString("product_type")) && r.user() != null ? hotelDraft(uid, p, r.p("goods_id"), false) : null;
			JSONObject o = new JSONObject(true);
			JSONObject info = ExperienceApi.userInfo(r.user() == null ? "" : uid);
			o.put("userInfo", info);
			o.put("servicePromise", ExperienceApi.promise(p));
			JSONArray goods = new JSONArray();
			for (JSONObject g : ExperienceApi.goodsOf(p.getString("product_id")))
				goods.add(goodsRow(g, draft != null && g.getString("goods_id").equals(draft.getString("goods_id")) ? draft : null));
			o.put("arr_product_goods", goods);
			o.put("important_note", State.s(p.get("important_note")));
			o.put("clause", ExperienceApi.strings(p.getJSONArray("clause")));
			o.put("order_other_info", draftInfo(draft, r.p("goods_id")));
			return o;
		});
		Backend.on("book", "addOrder", r -> {
			JSONObject u = r.needUser();
			JSONObject p = ExperienceApi.product(r.p("product_id"));
			if (p == null || "2".equals(p.getString("product_type")))
				throw new Fail("1", "产品不存在");
			open(p);
			JSONArray lines = new JSONArray();
			if ("3".equals(p.getString("product_type"))) {
				lines.add(line(p, r.p("goods_id"), r.p("goods_total")));
			} else {
				JSONObject amounts;
				try {
					amounts = JSON.parseObject(r.p("goods_amount_json"));
				} catch (Exception e) {
					amounts = null;
				}
				if (amounts == null)
					throw new Fail("1", "请选择商品");
				for (String id : amounts.keySet())
					if (State.num(amounts.get(id)) > 0)
						lines.add(line(p, id, State.s(amounts.get(id))));
				if (lines.isEmpty())
					throw new Fail("1", "请选择商品");
				if (r.p("userName").trim().length() == 0 || r.p("userTel").trim().length() == 0 || r.p("userAddress").trim().length() == 0)
					throw new Fail("1", "请填写收货人、电话和地址");
			}
			double fee = 0;
			for (Object x : lines)
				fee += num(((JSONObject) x).get("price")) * State.num(((JSONObject) x).get("count"));
			JSONObject o = newOrder(u.getString("uid"), p, lines, fee);
			JSONObject rc = new JSONObject(true);
			rc.put("name", r.p("userName").trim());
			rc.put("phone", r.p("userTel").trim());
			rc.put("address", r.p("userAddress").trim());
			o.put("receiver", rc);
			JSONObject sn = new JSONObject(true);
			sn.put("sn", o.getString("sn"));
			return sn;
		});
		Backend.on("book", "updateOrderInfo", r -> {
			JSONObject d = hotelDraft(r.needUser().getString("uid"), hotel(r), r.p("goods_id"), true);
			String flag = r.p("flag");
			if (!java.util.Arrays.asList(HOTEL_FLAGS).contains(flag))
				throw new Fail("1", "不能保存这一项");
			d.put(flag, r.p("data").trim());
			return null;
		});
		Backend.on("book", "updateDate", r -> {
			JSONObject d = hotelDraft(r.needUser().getString("uid"), hotel(r), r.p("goods_id"), true);
			if (nights(day(r.p("check_in_date")), day(r.p("check_out_date"))).isEmpty())
				throw new Fail("1", "请选择入住和离店日期");
			d.put("check_in_date", day(r.p("check_in_date")));
			d.put("check_out_date", day(r.p("check_out_date")));
			return null;
		});
		Backend.on("book", "save", r -> {
			JSONObject u = r.needUser();
			JSONObject p = hotel(r);
			open(p);
			JSONObject g = State.find("goods", "goods_id", r.p("goods_id"));
			if (g == null || !p.getString("product_id").equals(g.getString("product_id")))
				throw new Fail("1", "请选择房型");
			String in = day(r.p("check_in_date")), out = day(r.p("check_out_date"));
			List<String> nights = nights(in, out);
			if (nights.isEmpty())
				throw new Fail("1", "请选择入住和离店日期");
			if (in.compareTo(State.s(g.get("start_range_date"))) < 0 || State.s(g.get("end_range_date")).length() > 0 && out.compareTo(g
					.getString("end_range_date")) > 0 || in.compareTo(State.now().substring(0, 10)) < 0)
				throw new Fail("1", "所选日期不在可预订范围内");
			int amount = State.num(r.p("goods_amount")), adults = State.num(r.p("adult_amount")), teens = State.num(r.p("teen_amount"));
			if (amount < 1)
				throw new Fail("1", "请选择预订数量");
			if (adults < 1 || adults + teens > amount * Math.max(1, State.num(g.get("max_person"))))
				throw new Fail("1", "入住人数超出房间可住人数");
			if (r.p("customer_family_name").trim().length() == 0 || r.p("customer_first_name").trim().length() == 0)
				throw new Fail("1", "请填写入住人姓名");
			JSONArray closed = ExperienceApi.strings(g.getJSONArray("remove_dates"));
			for (String d : nights)
				if (closed.contains(d) || booked(g.getString("goods_id"), d) + amount > State.num(g.get("goods_total")))
					throw new Fail("1", d + " 已订满，请换个日期");
			JSONArray lines = new JSONArray();
			JSONObject l = new JSONObject(true);
			l.put("goods_id", g.getString("goods_id"));
			l.put("count", String.valueOf(amount));
			l.put("price", g.getString("goods_price"));
			lines.add(l);
			JSONObject o = newOrder(u.getString("uid"), p, lines, num(g.get("goods_imprest")) * amount);
			o.put("order_orifee", money(num(g.get("goods_price")) * amount));
			JSONObject h = new JSONObject(true);
			h.put("check_in_date", in);
			h.put("check_out_date", out);
			h.put("goods_amount", String.valueOf(amount));
			h.put("adult_amount", String.valueOf(adults));
			h.put("teen_amount", String.valueOf(teens));
			for (String k : new String[] { "customer_family_name", "customer_first_name", "special_requires" })
				h.put(k, r.p(k).trim());
			o.put("hotel", h);
			JSONObject d = hotelDraft(u.getString("uid"), p, g.getString("goods_id"), false);
			if (d != null)
				State.list("hotel_drafts").remove(d);
			JSONObject sn = new JSONObject(true);
			sn.put("sn", o.getString("sn"));
			return sn;
		});
	}

	/** Refuses a product outside its sale dates. */
	static void open(JSONObject p) {
		long now = System.currentTimeMillis(), start = ExperienceApi.time(State.s(p.get("start_date"))), end = ExperienceApi.time(State.s(p
				.get("end_date")));
		if (now < start)
			throw new Fail("1", "还没有开始销售");
		if (end > 0 && now > end)
			throw new Fail("1", "已经停止销售");
	}

	/** {goods_id, count, price} of a goods of product p, with its stock checked. */
	static JSONObject line(JSONObject p, String goodsId, String count) {
		JSONObject g = State.find("goods", "goods_id", goodsId);
		if (g == null || !p.getString("product_id").equals(g.getString("product_id")))
			throw new Fail("1", "请选择套餐");
		int n = State.num(count);
		if (n < 1)
			throw new Fail("1", "请选择购买数量");
		if (n > State.num(goodsRow(g, null).get("left_cnt")))
			throw new Fail("1", g.getString("goods_name") + " 库存不足");
		JSONObject l = new JSONObject(true);
		l.put("goods_id", goodsId);
		l.put("count", String.valueOf(n));
		l.put("price", money(num(g.get("goods_price"))));
		return l;
	}

	static JSONObject newOrder(String uid, JSONObject p, JSONArray lines, double fee) {
		long now = System.currentTimeMillis();
		JSONObject o = new JSONObject(true);
		o.put("sn", State.now().replaceAll("[^0-9]", "").substring(0, 8) + String.format(Locale.ROOT, "%05d", State.num(State.nextId())));
		o.put("uid", uid);
		o.put("product_type", p.getString("product_type"));
		o.put("product_id", p.getString("product_id"));
		o.put("experience_id", State.s(p.get("experience_id")));
		o.put("goods", lines);
		o.put("order_fee", money(fee));
		o.put("order_orifee", money(fee));
		o.put("create_date", State.date(now));
		o.put("expire_date", State.date(now + PAY_MINUTES * 60000L));
		o.put("paid", "0");
		o.put("pay_date", "");
		o.put("state", "unpaid");
		o.put("ecoupons", new JSONArray());
		o.put("receiver", new JSONObject(true));
		o.put("hotel", new JSONObject(true));
		o.put("score", new JSONObject(true));
		o.put("score_yn", "0");
		State.list("orders").add(o);
		return o;
	}

	/** The hotel product of product_id, or Fail. */
	static JSONObject hotel(Req r) {
		JSONObject p = ExperienceApi.product(r.p("product_id"));
		if (p == null || !"2".equals(p.getString("product_type")))
			throw new Fail("1", "产品不存在");
		return p;
	}

	/** The hotel draft of (uid, product, goods); goods "" = the newest draft of the product. */
	static JSONObject hotelDraft(String uid, JSONObject p, String goodsId, boolean make) {
		JSONObject found = null;
		for (JSONObject d : State.all("hotel_drafts", "uid", uid))
			if (p.getString("product_id").equals(d.getString("product_id")) && (goodsId.length() == 0 || goodsId.equals(d.getString(
					"goods_id"))))
				found = d;
		if (found != null || !make)
			return found;
		JSONObject g = State.find("goods", "goods_id", goodsId);
		if (g == null || !p.getString("product_id").equals(g.getString("product_id")))
			throw new Fail("1", "请选择房型");
		found = new JSONObject(true);
		found.put("uid", uid);
		found.put("product_id", p.getString("product_id"));
		found.put("goods_id", goodsId);
		for (String k : HOTEL_FLAGS)
			found.put(k, "");
		found.put("check_in_date", "");
		found.put("check_out_date", "");
		State.list("hotel_drafts").add(found);
		return found;
	}

	/** HotelOrderOtherArrInfo of a draft (deposit for its rooms; without a draft, one room of goodsId). */
	static JSONObject draftInfo(JSONObject d, String goodsId) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "check_in_date", "check_out_date", "adult_amount", "teen_amount", "customer_family_name",
				"customer_first_name", "special_requires", "goods_amount" })
			o.put(k, d == null ? "" : State.s(d.get(k)));
		o.put("experience_start_end_date", o.getString("check_in_date").length() > 0 ? o.getString("check_in_date") + " 至 " + o
				.getString("check_out_date") : "");
		JSONObject g = State.find("goods", "goods_id", d == null ? goodsId : d.getString("goods_id"));
		int amount = Math.max(1, State.num(o.get("goods_amount")));
		o.put("order_fee", g == null ? "0.00" : money(num(g.get("goods_imprest")) * amount));
		o.put("expire_date", "");
		return o;
	}

	// ---- order details ----

	static void orderpay() {
		Handler h = r -> {
			JSONObject u = r.needUser();
			JSONObject o = order(r.p("sn"));
			if (o == null || !o.getString("uid").equals(u.getString("uid")))
				throw new Fail("1", "订单不存在");
			return orderDetail(o);
		};
		Backend.on("orderpay", "orderpay", h);
		Backend.on("orderpay", "", h);
	}

	/** The order of sn (or of its hotel balance number), with unpaid orders past expiry cancelled. */
	static JSONObject order(String sn) {
		expire();
		if (sn.length() == 0)
			return null;
		for (Object x : State.list("orders")) {
			JSONObject o = (JSONObject) x;
			JSONObject res = o.getJSONObject("residue");
			if (sn.equals(o.getString("sn")) || res != null && sn.equals(res.getString("sn")))
				return o;
		}
		return null;
	}

	static void expire() {
		String now = State.now();
		for (Object x : State.list("orders")) {
			JSONObject o = (JSONObject) x;
			if ("unpaid".equals(o.getString("state")) && now.compareTo(o.getString("expire_date")) > 0)
				o.put("state", "cancelled");
		}
	}

	/** The detail bean of the order's kind. */
	static JSONObject orderDetail(JSONObject o) {
		JSONObject e = Beans.experienceById(o.getString("experience_id")), p = ExperienceApi.product(o.getString("product_id"));
		if (p == null)
			p = new JSONObject();
		String[] st = status(o);
		JSONObject d = new JSONObject(true);
		d.put("sn", o.getString("sn"));
		d.put("order_fee", o.getString("order_fee"));
		d.put("expire_date", "unpaid".equals(o.getString("state")) ? o.getString("expire_date") : "");
		d.put("share_date", Beans.shareDate(e == null ? "" : e.getString("experience_title"), "", Beans.PAGE + "experience/" + o.getString(
				"experience_id"), e == null ? "" : State.s(e.get("share_img"))));
		JSONArray arr = new JSONArray();
		for (Object x : o.getJSONArray("goods")) {
			JSONObject l = (JSONObject) x, g = State.find("goods", "goods_id", l.getString("goods_id")), a = new JSONObject(true);
			a.put("goods_name", g == null ? "" : g.getString("goods_name"));
			a.put("goods_photo", g == null ? "" : State.s(g.get("goods_photo")));
			a.put("goods_price", l.getString("price"));
			a.put("goods_amount", l.getString("count"));
			arr.add(a);
		}
		d.put("order_arr", arr);
		switch (o.getString("product_type")) {
		case "3": {
			JSONObject g = State.find("goods", "goods_id", o.getJSONArray("goods").getJSONObject(0).getString("goods_id"));
			d.put("experience_date", "有效期至 " + State.s(g == null ? p.get("end_date") : g.get("end_date")).replaceAll(" .*", ""));
			d.put("range_date_other", State.s(p.get("range_date_other")));
			JSONObject trip = new JSONObject(true);
			trip.put("contact", State.s(p.get("contact")));
			trip.put("address", State.s(p.get("address")));
			trip.put("tips", ExperienceApi.strings(p.getJSONArray("tips")));
			d.put("trip_info", trip);
			boolean over = ExperienceApi.time(State.s(g == null ? p.get("end_date") : g.get("end_date"))) < System.currentTimeMillis();
			JSONArray list = new JSONArray();
			for (Object x : o.getJSONArray("ecoupons")) {
				JSONObject c = (JSONObject) x, ec = new JSONObject(true);
				JSONObject cg = State.find("goods", "goods_id", State.s(c.get("goods_id")));
				ec.put("order_sn", o.getString("sn"));
				ec.put("ecoupon_sn", c.getString("ecoupon_sn"));
				ec.put("ecoupon_price", cg == null ? "" : money(num(cg.get("goods_price"))));
				ec.put("qrcode", State.img("qrcode_" + c.getString("ecoupon_sn") + "_300x300"));
				ec.put("verify_yn", State.flag01("1".equals(c.getString("verify_yn"))));
				ec.put("refund_status", State.s(c.get("refund_status")).length() == 0 ? "0" : c.getString("refund_status"));
				ec.put("expire_status", State.flag01(over));
				ec.put("goods_name", cg == null ? "" : cg.getString("goods_name"));
				ec.put("goods_photo", cg == null ? "" : State.s(cg.get("goods_photo")));
				ec.put("experience_id", o.getString("experience_id"));
				list.add(ec);
			}
			d.put("expressList", list);
			d.put("order_status", st[0]);
			d.put("status_type", st[0]);
			d.put("status_val", st[1]);
			break;
		}
		case "1": {
			d.put("order_status", st[3]);
			JSONObject si = new JSONObject(true);
			si.put("status_type", st[3]);
			si.put("status_note", st[4]);
			d.put("order_status_info", si);
			JSONObject rc = o.getJSONObject("receiver"), other = new JSONObject(true);
			other.put("receiver_name", State.s(rc.get("name")));
			other.put("receiver_phone", State.s(rc.get("phone")));
			other.put("receiver_address", State.s(rc.get("address")));
			d.put("order_other_arr", other);
			JSONObject ex = o.getJSONObject("express");
			d.put("express_status", ex == null ? "0" : ex.getJSONArray("data").isEmpty() ? "1" : "2");
			d.put("express_com", ex == null ? "" : ex.getString("com"));
			d.put("express_nu", ex == null ? "" : ex.getString("nu"));
			d.put("express_ico", ex == null ? "" : ex.getString("ico"));
			d.put("express_data", ex == null ? new JSONArray() : ex.getJSONArray("data"));
			d.put("score_yn", State.flag01("1".equals(o.getString("score_yn"))));
			break;
		}
		default: {
			JSONObject h = o.getJSONObject("hotel"), res = o.getJSONObject("residue");
			JSONObject g = State.find("goods", "goods_id", o.getJSONArray("goods").getJSONObject(0).getString("goods_id"));
			JSONObject info = new JSONObject(true);
			info.put("order_sn", o.getString("sn"));
			info.put("order_fee", o.getString("order_fee"));
			info.put("order_orifee", o.getString("order_orifee"));
			info.put("goods_amount", State.s(h.get("goods_amount")));
			info.put("create_date", o.getString("create_date"));
			info.put("expire_date", "unpaid".equals(o.getString("state")) ? o.getString("expire_date") : res != null && "residue_due".equals(o
					.getString("state")) ? res.getString("expire_date") : "");
			d.put("order_info", info);
			JSONObject status = new JSONObject(true);
			status.put("status_type", st[3]);
			status.put("status_val", st[1]);
			status.put("status_note", st[4]);
			d.put("order_status", status);
			JSONObject gd = new JSONObject(true);
			for (String k : new String[] { "goods_id", "product_id", "goods_name", "goods_price", "market_price", "trip_day", "trip_night",
					"max_person" })
				gd.put(k, g == null ? "" : State.s(g.get(k)));
			d.put("goods_data", gd);
			JSONObject rs = p.getJSONObject("resort"), resort = new JSONObject(true);
			resort.put("title_cn", rs == null ? "" : State.s(rs.get("title_cn")));
			resort.put("area", rs == null ? "" : State.s(rs.get("area")));
			resort.put("img", rs == null ? "" : State.s(rs.get("img")));
			d.put("resorts_info", resort);
			JSONObject other = new JSONObject(true);
			for (String k : new String[] { "check_in_date", "check_out_date", "adult_amount", "teen_amount", "customer_family_name",
					"customer_first_name", "special_requires", "goods_amount" })
				other.put(k, State.s(h.get(k)));
			other.put("experience_start_end_date", State.s(h.get("check_in_date")) + " 至 " + State.s(h.get("check_out_date")));
			other.put("order_fee", o.getString("order_fee"));
			other.put("expire_date", info.getString("expire_date"));
			d.put("order_other_arr", other);
			JSONObject residue = new JSONObject(true);
			residue.put("residue_order_sn", res == null ? "" : res.getString("sn"));
			residue.put("create_date", res == null ? "" : res.getString("create_date"));
			residue.put("expire_date", res == null ? "" : res.getString("expire_date"));
			d.put("order_residue", residue);
			d.put("clause", ExperienceApi.strings(p.getJSONArray("clause")));
			d.put("userInfo", ExperienceApi.userInfo(o.getString("uid")));
			d.put("success_con", "");
		}
		}
		return d;
	}

	/**
	 * {list status_type, status_val, status_but, detail status code, status note} of an order
	 * (the list codes are the ones MyAllExperJoinedAdapter and MyExperJoinedMoneyAdapter act on).
	 */
	static String[] status(JSONObject o) {
		String s = o.getString("state");
		boolean rated = "1".equals(o.getString("score_yn"));
		switch (o.getString("product_type")) {
		case "3": {
			if (s.equals("cancelled"))
				return new String[] { "1", "已取消", "超时未支付", "1", "订单已取消" };
			if (s.equals("unpaid"))
				return new String[] { "2", "待付款", "去支付", "2", "等待付款" };
			int used = 0, refunding = 0, refunded = 0, all = o.getJSONArray("ecoupons").size();
			for (Object x : o.getJSONArray("ecoupons")) {
				JSONObject c = (JSONObject) x;
				used += "1".equals(c.getString("verify_yn")) ? 1 : 0;
				refunding += "1".equals(c.getString("refund_status")) ? 1 : 0;
				refunded += "2".equals(c.getString("refund_status")) ? 1 : 0;
			}
			if (all > 0 && refunding + refunded == all)
				return new String[] { "4", refunding > 0 ? "退款中" : "已退款", "查看详情", "4", "退款处理中" };
			if (used > 0)
				return rated ? new String[] { "6", "已完成", "查看详情", "6", "已完成" } : new String[] { "5", "待评价", "去评价", "5",
						"已使用" };
			return new String[] { "3", "待使用", "查看券码", "3", "已付款" };
		}
		case "1":
			switch (s) {
			case "cancelled":
				return new String[] { "1", "已取消", "查看详情", "5", "订单已取消" };
			case "unpaid":
				return new String[] { "3", "待付款", "去支付", "1", "等待付款" };
			case "paid":
				return new String[] { "2", "已付款", "申请退款", "2", "已付款，等待发货" };
			case "refunding":
				return new String[] { "4", "退款中", "查看详情", "4", "退款申请已提交" };
			case "shipped":
				return new String[] { "4", "已发货", "查看详情", "3", "已发货" };
			default:
				return new String[] { "5", rated ? "已评价" : "已收货", "查看详情", "6", "已收货" };
			}
		default:
			switch (s) {
			case "cancelled":
				return new String[] { "1", "已取消", "查看详情", "7", "订单已取消" };
			case "unpaid":
				return new String[] { "4", "待付订金", "去支付", "1", "请在" + PAY_MINUTES + "分钟内支付订金" };
			case "residue_due":
				return new String[] { "3", "待付尾款", "支付尾款", "8", "订金已付，请在入住前支付尾款" };
			default:
				return new String[] { "5", rated ? "已评价" : "已付清", "查看详情", "5", "已付清，期待您的入住" };
			}
		}
	}

	// ---- payment ----

	static void pay() {
		Backend.on("pay", "orderPaymentInfo", r -> payInfo(r, "order"));
		Backend.on("pay", "orderResidueInfo", r -> payInfo(r, "residue"));
		Backend.on("pay", "orderbeOfficerInfo", r -> payInfo(r, "officer"));
		Backend.onPage("pay/notify", r -> {
			// The notice is accepted on trade_status or result_code alone, with no signature
			// check. Real Alipay and WeChat Pay notifications carry a signature that the receiving
			// server verifies before trusting them.
			String no = r.has("out_trade_no") ? r.p("out_trade_no") : r.p("pay_no");
			boolean ok = r.p("trade_status").equals("TRADE_SUCCESS") || r.p("result_code").equals("SUCCESS");
			return ok && succeeded(no) ? "success" : "fail";
		});
	}

	/** Keeps a payment of what sn names and hands out the payer's data; nothing is paid here. */
	static JSONObject payInfo(Req r, String kind) {
		String sn = r.p("sn"), title, fee;
		if (kind.equals("officer")) {
			JSONObject a = ExperienceApi.byOfficerSn(sn);
			if (a == null)
				throw new Fail("1", "订单不存在");
			if (!"2".equals(ExperienceApi.officerStatus(a)))
				throw new Fail("1", "押金已支付或资格已失效");
			title = "体验官押金";
			fee = ExperienceApi.fee(a);
		} else {
			JSONObject o = order(sn);
			if (o == null)
				throw new Fail("1", "订单不存在");
			JSONObject res = o.getJSONObject("residue");
			if (kind.equals("order") && res != null && sn.equals(res.getString("sn")))
				kind = "residue";
			if (kind.equals("residue")) {
				if (!"residue_due".equals(o.getString("state")))
					throw new Fail("1", "没有需要支付的尾款");
				sn = res.getString("sn");
				fee = res.getString("fee");
			} else {
				if ("cancelled".equals(o.getString("state")))
					throw new Fail("1", "订单已超时取消");
				if (!"unpaid".equals(o.getString("state")))
					throw new Fail("1", "订单已支付");
				fee = o.getString("order_fee");
			}
			JSONObject e = Beans.experienceById(o.getString("experience_id"));
			title = e == null ? "订单" + o.getString("sn") : e.getString("experience_title");
		}
		JSONObject pm = new JSONObject(true);
		pm.put("pay_no", "P" + State.nextId());
		pm.put("sn", sn);
		pm.put("kind", kind);
		pm.put("fee", fee);
		pm.put("pay_type", r.p("pay_type").equals("3") ? "3" : "1");
		pm.put("create_date", State.now());
		pm.put("status", "0");
		State.list("payments").add(pm);
		String notify = State.HOST + "pay/notify";
		JSONObject o = new JSONObject(true);
		if (pm.getString("pay_type").equals("3")) {
			// These PayReq fields are built from the local payment. prepayid is the local pay_no,
			// not an id returned by WeChat Pay's unified order, and noncestr and sign are cut from
			// SHA-256 hex digests. WeChat Pay instead signs the ASCII-sorted key=value string plus
			// the merchant key, using MD5 or HMAC-SHA256.
			JSONObject w = new JSONObject(true);
			w.put("appid", "wx00shopexample");
			w.put("partnerid", "1900000109");
			w.put("prepayid", pm.getString("pay_no"));
			w.put("package", "Sign=WXPay");
			w.put("packageValue", "Sign=WXPay");
			w.put("noncestr", sign(pm.getString("pay_no") + pm.getString("create_date")).substring(0, 32));
			w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			w.put("sign", sign(w.toJSONString()).substring(0, 32).toUpperCase(Locale.ROOT));
			o.put("notify_url", notify);
			o.put("app_response", w);
		} else {
			// With sign_type RSA, Alipay expects sign to be a Base64 RSA signature made with the
			// merchant's private key. Here it is the lowercase hex SHA-256 of the unsigned string.
			String s = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + pm.getString("pay_no") + "\"&subject=\""
					+ title + "\"&body=\"" + title + "\"&total_fee=\"" + fee + "\"&notify_url=\"" + notify
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"" + PAY_MINUTES + "m\"";
			o.put("applink_str", s + "&sign=\"" + sign(s) + "\"&sign_type=\"RSA\"");
		}
		return o;
	}

	/** Hex SHA-256 (the stand-in's signature). */
	static String sign(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A payment succeeded (the payer's notice; tests call it for a payment they made succeed).
	 * payNo is the pay_no handed out (Alipay out_trade_no, WeChat prepayid), or an order/deposit
	 * number: then its newest payment. Coupon orders get one e-coupon per unit; a hotel deposit
	 * opens the balance. False when nothing payable matches.
	 */
	public static boolean paymentSucceeded(String payNo) {
		if (Backend.bridge() != null)
			return bridged("pay", payNo);
		synchronized (Backend.LOCK) {
			State.ensure();
			return succeeded(payNo);
		}
	}

	static boolean succeeded(String payNo) {
		JSONObject pm = State.find("payments", "pay_no", payNo);
		if (pm == null) {
			List<JSONObject> l = State.all("payments", "sn", payNo);
			pm = l.isEmpty() ? null : l.get(l.size() - 1);
		}
		if (pm == null)
			return false;
		if ("1".equals(pm.getString("status")))
			return true;
		String kind = pm.getString("kind");
		if (kind.equals("officer")) {
			JSONObject a = ExperienceApi.byOfficerSn(pm.getString("sn"));
			if (a == null || !"2".equals(ExperienceApi.officerStatus(a)))
				return false;
			a.put("officer_status", "3");
		} else {
			JSONObject o = order(pm.getString("sn"));
			if (o == null)
				return false;
			if (kind.equals("residue")) {
				if (!"residue_due".equals(o.getString("state")))
					return false;
				o.put("state", "done");
				o.getJSONObject("residue").put("paid", "1");
			} else {
				if (!"unpaid".equals(o.getString("state")))
					return false;
				o.put("paid", "1");
				o.put("pay_date", State.now());
				if ("3".equals(o.getString("product_type"))) {
					o.put("state", "paid");
					JSONArray cs = new JSONArray();
					for (Object x : o.getJSONArray("goods")) {
						JSONObject l = (JSONObject) x;
						for (int i = 0; i < State.num(l.get("count")); i++) {
							JSONObject c = new JSONObject(true);
							c.put("ecoupon_sn", "E" + o.getString("sn") + (char) ('A' + cs.size()));
							c.put("goods_id", l.getString("goods_id"));
							c.put("verify_yn", "0");
							c.put("refund_status", "0");
							c.put("refund_reason", "");
							cs.add(c);
						}
					}
					o.put("ecoupons", cs);
				} else if ("2".equals(o.getString("product_type"))) {
					o.put("state", "residue_due");
					JSONObject res = new JSONObject(true);
					res.put("sn", "W" + o.getString("sn"));
					res.put("fee", money(num(o.get("order_orifee")) - num(o.get("order_fee"))));
					res.put("create_date", State.now());
					res.put("expire_date", o.getJSONObject("hotel").getString("check_in_date") + " 12:00:00");
					res.put("paid", "0");
					o.put("residue", res);
				} else {
					o.put("state", "paid");
				}
			}
		}
		pm.put("status", "1");
		pm.put("paid_date", State.now());
		return true;
	}

	/** The merchant checks an e-coupon in (no app request). */
	public static boolean useCoupon(String ecouponSn) {
		if (Backend.bridge() != null)
			return bridged("use", ecouponSn);
		synchronized (Backend.LOCK) {
			State.ensure();
			for (Object x : State.list("orders"))
				for (Object y : ((JSONObject) x).getJSONArray("ecoupons")) {
					JSONObject c = (JSONObject) y;
					if (ecouponSn.equals(c.getString("ecoupon_sn")) && "0".equals(c.getString("verify_yn")) && "0".equals(c.getString(
							"refund_status"))) {
						c.put("verify_yn", "1");
						return true;
					}
				}
			return false;
		}
	}

	/** The merchant ships a paid goods order (no app request). */
	public static boolean ship(String sn, String company, String number) {
		if (Backend.bridge() != null)
			return bridged("ship", sn, company, number);
		synchronized (Backend.LOCK) {
			State.ensure();
			JSONObject o = order(sn);
			if (o == null || !"1".equals(o.getString("product_type")) || !"paid".equals(o.getString("state")))
				return false;
			JSONObject ex = new JSONObject(true);
			ex.put("com", company);
			ex.put("nu", number);
			ex.put("ico", State.img("express_60x60"));
			JSONArray data = new JSONArray();
			JSONObject step = new JSONObject(true);
			step.put("time", State.now());
			step.put("context", "卖家已发货");
			data.add(step);
			ex.put("data", data);
			o.put("express", ex);
			o.put("state", "shipped");
			return true;
		}
	}

	/** The parcel of a shipped goods order arrived (no app request): the buyer may evaluate. */
	public static boolean receive(String sn) {
		if (Backend.bridge() != null)
			return bridged("receive", sn);
		synchronized (Backend.LOCK) {
			State.ensure();
			JSONObject o = order(sn);
			if (o == null || !"shipped".equals(o.getString("state")))
				return false;
			JSONObject step = new JSONObject(true);
			step.put("time", State.now());
			step.put("context", "已签收");
			o.getJSONObject("express").getJSONArray("data").add(0, step);
			o.put("state", "received");
			return true;
		}
	}

	/** The hooks above, run in the copy that serves (another sandbox's copy reaches it by the bridge). */
	static Object hook(String[] a) {
		switch (a[0]) {
		case "pay":
			return paymentSucceeded(a[1]);
		case "use":
			return useCoupon(a[1]);
		case "ship":
			return ship(a[1], a[2], a[3]);
		default:
			return receive(a[1]);
		}
	}

	@SuppressWarnings("unchecked")
	static boolean bridged(String... a) {
		return (Boolean) ((java.util.function.Function<Object, Object>) Backend.bridge().get("orders")).apply(a);
	}

	// ---- evaluation ----

	static void score() {
		Backend.on("score", "scoreOrder", r -> {
			JSONObject u = r.needUser();
			String key = r.has("order_sn") ? r.p("order_sn") : r.p("experience_id");
			JSONObject target = order(key);
			if (target != null && !target.getString("uid").equals(u.getString("uid")))
				target = null;
			if (target == null && Beans.experienceById(key) != null)
				target = ExperienceApi.application(u.getString("uid"), key);
			if (target == null)
				throw new Fail("1", "没有可以评价的订单");
			JSONObject answers = target.getJSONObject("score");
			if (answers == null) {
				answers = new JSONObject(true);
				target.put("score", answers);
			}
			if (r.p("type").length() == 0)
				return form(answers);
			if (!rateable(target))
				throw new Fail("1", "现在还不能评价");
			if ("1".equals(target.getString("score_yn")))
				throw new Fail("1", "已经评价过了");
			if (r.p("type").equals("update")) {
				if (!keys().contains(r.p("key")))
					throw new Fail("1", "没有这个评价项");
				answers.put(r.p("key"), r.p("value").trim());
			} else if (r.p("type").equals("save")) {
				target.put("score_yn", "1");
				target.put("score_date", State.now());
				if (target.containsKey("officer_status"))
					target.put("officer_status", "7");
			} else {
				throw new Fail("1", "未知操作");
			}
			return null;
		});
	}

	/** An order or application that may be evaluated now. */
	static boolean rateable(JSONObject t) {
		if (t.containsKey("officer_status"))
			return "6".equals(ExperienceApi.officerStatus(t)) || "7".equals(t.getString("officer_status"));
		String[] st = status(t);
		switch (t.getString("product_type")) {
		case "3":
			return st[0].equals("5") || st[0].equals("6");
		case "1":
			return "received".equals(t.getString("state"));
		default:
			return "done".equals(t.getString("state"));
		}
	}

	static List<String> keys() {
		List<String> l = new ArrayList<String>();
		JSONObject q = State.obj("evaluate_items");
		for (String k : new String[] { "sore1", "score4" })
			if (q.getJSONArray(k) != null)
				for (Object x : q.getJSONArray(k))
					l.add(((JSONObject) x).getString("key"));
		for (String k : new String[] { "score2", "score3" })
			if (q.getJSONObject(k) != null)
				l.add(q.getJSONObject(k).getString("key"));
		return l;
	}

	/** EvaluateBean with the saved answers. */
	static JSONObject form(JSONObject answers) {
		JSONObject q = State.obj("evaluate_items"), o = new JSONObject(true);
		for (String k : new String[] { "sore1", "score4" }) {
			JSONArray l = new JSONArray();
			if (q.getJSONArray(k) != null)
				for (Object x : q.getJSONArray(k)) {
					String key = ((JSONObject) x).getString("key");
					l.add(item(key, ((JSONObject) x).getString("name"), answers, k.equals("sore1") ? "0" : ""));
				}
			o.put(k, l);
		}
		for (String k : new String[] { "score2", "score3" }) {
			JSONArray l = new JSONArray();
			JSONObject g = q.getJSONObject(k);
			if (g != null)
				for (Object name : g.getJSONArray("options"))
					l.add(item(g.getString("key"), State.s(name), answers, ""));
			o.put(k, l);
		}
		return o;
	}

	static JSONObject item(String key, String name, JSONObject answers, String none) {
		JSONObject i = new JSONObject(true);
		i.put("key", key);
		i.put("name", name);
		i.put("value", answers.containsKey(key) ? State.s(answers.get(key)) : none);
		i.put("isSave", State.flag01(answers.containsKey(key)));
		return i;
	}

	// ---- refunds ----

	static void service() {
		Backend.on("service", "ecoupon_refund_reason", r -> ExperienceApi.strings(State.list("refund_reasons")));
		Backend.on("service", "ecoupon_refund", r -> {
			JSONObject o = mine(r);
			String reason = reason(r);
			if (!"3".equals(o.getString("product_type")) || !"paid".equals(o.getString("state")))
				throw new Fail("1", "这个订单不能退款");
			for (Object x : o.getJSONArray("ecoupons")) {
				JSONObject c = (JSONObject) x;
				if (c.getString("ecoupon_sn").equals(r.p("ecoupon_sn"))) {
					if (!"0".equals(c.getString("verify_yn")) || !"0".equals(c.getString("refund_status")))
						throw new Fail("1", "这张券不能退款");
					c.put("refund_status", "1");
					c.put("refund_reason", reason);
					c.put("refund_date", State.now());
					return null;
				}
			}
			throw new Fail("1", "券码不存在");
		});
		Backend.on("service", "shiwu_refund", r -> {
			JSONObject o = mine(r);
			String reason = reason(r);
			if (!"1".equals(o.getString("product_type")) || !"paid".equals(o.getString("state")))
				throw new Fail("1", "这个订单不能退款");
			o.put("state", "refunding");
			o.put("refund_reason", reason);
			o.put("refund_date", State.now());
			return null;
		});
	}

	/** The caller's order of sn, or Fail. */
	static JSONObject mine(Req r) {
		JSONObject u = r.needUser(), o = order(r.p("sn"));
		if (o == null || !o.getString("uid").equals(u.getString("uid")))
			throw new Fail("1", "订单不存在");
		return o;
	}

	/** The chosen reasons ("|"-joined): offered ones, or the user's own words. */
	static String reason(Req r) {
		String reason = r.p("reason").trim();
		if (reason.length() == 0)
			throw new Fail("1", "请选择退款原因");
		return reason;
	}

	// ---- my orders ----

	static void mine() {
		Backend.on("mine", "order", r -> r.pageOf(orderRows(r, null)));
		Backend.on("mine", "ecoupon", r -> r.pageOf(orderRows(r, "3")));
		Backend.on("mine", "apply_all", r -> {
			String touid = r.has("touid") ? r.p("touid") : r.uid();
			List<JSONObject> rows = orderRows(r, null);
			for (JSONObject a : ExperienceApi.applicationsOf(touid))
				rows.add(ExperienceApi.applyRow(a, r.uid()));
			Collections.sort(rows, NEWEST);
			return r.pageOf(rows);
		});
	}

	/** Newest first; orders of the same second by their number. */
	static final java.util.Comparator<JSONObject> NEWEST = (a, b) -> {
		int d = State.s(b.get("create_date")).compareTo(State.s(a.get("create_date")));
		return d != 0 ? d : State.s(b.get("order_sn")).compareTo(State.s(a.get("order_sn")));
	};

	/** Order rows of touid (of one product_type, or all), newest first. */
	static List<JSONObject> orderRows(Req r, String type) {
		String touid = r.has("touid") ? r.p("touid") : r.uid();
		expire();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : State.all("orders", "uid", touid))
			if (type == null || type.equals(o.getString("product_type")))
				rows.add(orderRow(o, r.uid()));
		Collections.sort(rows, NEWEST);
		return rows;
	}

	/** MyMoneyTouxianExperBean / MyAllExperBean (flag quan, shiwu, jiudian) of an order. */
	static JSONObject orderRow(JSONObject o, String viewer) {
		String pt = o.getString("product_type");
		String[] st = status(o);
		JSONObject e = Beans.experienceById(o.getString("experience_id")), r = new JSONObject(true);
		r.put("flag", pt.equals("3") ? "quan" : pt.equals("1") ? "shiwu" : "jiudian");
		r.put("order_sn", o.getString("sn"));
		r.put("create_date", o.getString("create_date"));
		r.put("order_fee", o.getString("order_orifee"));
		r.put("product_type", pt);
		r.put("status_type", st[0]);
		r.put("status_val", st[1]);
		r.put("status_but", st[2]);
		JSONObject ed = new JSONObject(true);
		for (String k : new String[] { "experience_id", "experience_title", "relate_img", "type_id", "product_id", "product_type",
				"type_name" })
			ed.put(k, e == null ? "" : State.s(e.get(k)));
		ed.put("experience_subtitle", e == null ? "" : State.s(e.get("highlights")));
		r.put("experience_data", ed);
		int units = 0, used = 0;
		for (Object x : o.getJSONArray("goods"))
			units += State.num(((JSONObject) x).get("count"));
		for (Object x : o.getJSONArray("ecoupons"))
			used += "1".equals(((JSONObject) x).getString("verify_yn")) ? 1 : 0;
		JSONObject amount = new JSONObject(true);
		amount.put("goods_amount", String.valueOf(units));
		amount.put("use_amount", String.valueOf(used));
		amount.put("notuse_amount", String.valueOf(o.getJSONArray("ecoupons").size() - used));
		r.put("amount", amount);
		JSONObject other = new JSONObject(true);
		other.put("score_yn", State.flag01("1".equals(o.getString("score_yn"))));
		other.put("report_id", "");
		r.put("other", other);
		for (String k : new String[] { "experience_id", "type_id", "product_id", "experience_title", "type_name", "relate_img" })
			r.put(k, ed.getString(k));
		r.put("apply_cnt", "0");
		r.put("view_cnt", e == null ? "0" : String.valueOf(State.num(e.get("view_cnt"))));
		return r;
	}

	// ---- numbers ----

	static double num(Object o) {
		try {
			return Double.parseDouble(State.s(o).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
