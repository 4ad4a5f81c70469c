/*
 * Static helpers turn a JSON string into model objects. Each one parses the text with org.json and
 * picks either a top-level array or a named key. It then hands each element's JSON text to
 * JsonUtilComm.jsonToBean, which maps it into the target model class. Parse errors are caught and
 * printed, so callers get back a list (possibly partly filled), an empty model, or null from
 * getOrder, instead of an exception. A lazily created singleton is also available through
 * getInstance.
 */
package com.torbetra.tucat.parse;

import android.app.Activity;

import com.torbetra.tucat.db.DbHelper;
import com.torbetra.tucat.model.AdvertModel;
import com.torbetra.tucat.model.Attraction;
import com.torbetra.tucat.model.Coupons;
import com.torbetra.tucat.model.Credits;
import com.torbetra.tucat.model.Extensions;
import com.torbetra.tucat.model.Order;
import com.torbetra.tucat.model.PayModel;
import com.torbetra.tucat.model.Resorts;
import com.torbetra.tucat.model.Tickets;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json数据解析
 */
public class JsonParse {

	private static DbHelper dbHelper;
	/* 定义静态对象必须是私有的 */
	private static JsonParse jsonParse = null;

	/**
	 * 同步获取唯一实例
	 * 
	 * @return
	 */
	public static synchronized JsonParse getInstance() {
		// The method is synchronized on the class, so two threads making the first call at the
		// same time cannot both see null and create two instances.
		if (null == jsonParse) {
			jsonParse = new JsonParse();
		}
		return jsonParse;
	}

	/**
	 * json解析
	 */
	public Object toJsonParse(JSONObject jsonObj, int flag, Activity context) throws JSONException {

		return null;
	}

	/**
	 * Expects a top-level array of objects. Any exception stops the loop, and the items added
	 * before it are still returned, so the list can be partly filled.
	 */
	public static List<Resorts> getTopics(String json, Activity context) {
		List<Resorts> resortslist = new ArrayList<Resorts>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobj = jsonarray.getJSONObject(i);
				Resorts resortsModel = new Resorts();
				// With ||, an element is skipped only when both keys are null or absent. For
				// {"name":"A"}, optString gives id "" and name "A", and the element is kept.
				if (!jsonobj.isNull("id") || !jsonobj.isNull("name")) {

					resortsModel.setId(jsonobj.optString("id"));
					resortsModel.setName(jsonobj.optString("name"));
					resortslist.add(resortsModel);

				}

			}
			return resortslist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resortslist;

	}

	/**
	 * getJSONObject throws on a non-object element, and catching Exception also catches failures
	 * from the mapper; in both cases the items parsed so far are returned.
	 */
	public static List<Attraction> getAttractions(String json) {
		List<Attraction> attractionslist = new ArrayList<Attraction>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobj = jsonarray.getJSONObject(i);
				Attraction model = JsonUtilComm.jsonToBean(jsonobj.toString(), Attraction.class);
				attractionslist.add(model);
			}
			return attractionslist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attractionslist;

	}

	/**
	 * Expects an object wrapping a "tickets" array; if that key is missing or null, the list comes
	 * back empty.
	 */
	public static List<Tickets> getTickets(String json) {
		List<Tickets> ticketslist = new ArrayList<Tickets>();
		try {
			JSONObject jsonobj = new JSONObject(json);
			if (!jsonobj.isNull("tickets")) {
				// If "tickets" is not an array, optJSONArray returns null, the length call then
				// throws, and the catch-all returns the list still empty.
				JSONArray jsonarray = jsonobj.optJSONArray("tickets");
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					Tickets model = JsonUtilComm.jsonToBean(jsonobject.toString(), Tickets.class);
					ticketslist.add(model);
				}
			}
			return ticketslist;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ticketslist;

	}

	/**
	 * Starts from a new PayModel and replaces it only when "pay_params" is non-null and "success"
	 * is true; otherwise the default object is returned.
	 */
	public static PayModel getPay(String json) {
		PayModel paymodel = new PayModel();
		try {
			JSONObject jsonobj = new JSONObject(json);
			if (!jsonobj.isNull("pay_params")) {
				JSONObject jsonobject = jsonobj.optJSONObject("pay_params");
				// getBoolean throws JSONException when "success" is missing or not boolean-like,
				// and the catch below then keeps the default PayModel.
				if (jsonobj.getBoolean("success")) {
					paymodel = JsonUtilComm.jsonToBean(jsonobject.toString(), PayModel.class);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paymodel;

	}

	/**
	 * Gated on the "success" key and on "order"; without either an empty Order is returned.
	 */
	public static Order getOrders(String json) {
		Order order = new Order();
		try {
			JSONObject jsonobj = new JSONObject(json);
			// This checks only that "success" is non-null; its boolean value is read on the next
			// test.
			if (!jsonobj.isNull("success")) {
				JSONObject jsonobject = jsonobj.optJSONObject("order");
				// The null check covers both a missing "order" and one that is not an object,
				// since optJSONObject returns null in either case.
				if (jsonobj.getBoolean("success") && jsonobject != null) {
					order = JsonUtilComm.jsonToBean(jsonobject.toString(), Order.class);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;

	}

	/**
	 * Same flow as getattractionszb. Each element reaches the mapper through optString, which
	 * gives an object's JSON text.
	 */
	public static List<Attraction> getkeyword(String json) {
		List<Attraction> attraction = new ArrayList<Attraction>();
		try {
			JSONObject jsonobj = new JSONObject(json);
			if (!jsonobj.isNull("attractions")) {
				JSONArray jsonarray = jsonobj.optJSONArray("attractions");
				for (int i = 0; i < jsonarray.length(); i++) {
					Attraction model = JsonUtilComm.jsonToBean(jsonarray.optString(i), Attraction.class);
					attraction.add(model);
				}
				return attraction;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attraction;

	}

	/**
	 * Expects a top-level array; each element is passed as text, so a non-object element reaches
	 * the mapper as its plain string form.
	 */
	public static List<AdvertModel> getAdverts(String json) {
		List<AdvertModel> advertlist = new ArrayList<AdvertModel>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				AdvertModel model = JsonUtilComm.jsonToBean(jsonarray.optString(i), AdvertModel.class);
				advertlist.add(model);
			}
			return advertlist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return advertlist;

	}

	/**
	 * Unlike getOrders, this starts from null and reads no "success" flag. Callers get null when
	 * "order" is missing or null, or when the input does not parse, so they must null-check.
	 */
	public static Order getOrder(String json) {
		Order order = null;
		try {
			JSONObject jsonobject = new JSONObject(json);
			if (!jsonobject.isNull("order")) {
				order = JsonUtilComm.jsonToBean(jsonobject.optString("order"), Order.class);
			}
			return order;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;

	}

	/**
	 * Expects a top-level array of orders. A JSONException keeps the orders parsed before it.
	 */
	public static List<Order> getOrderList(String json) {
		List<Order> orderlist = new ArrayList<Order>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			for (int i = 0; i < jsonarray.length(); i++) {
				Order model = JsonUtilComm.jsonToBean(jsonarray.optString(i), Order.class);
				orderlist.add(model);
			}
			return orderlist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderlist;

	}

	/**
	 * Same as getkeyword except that it catches any Exception, so a failure inside the mapper also
	 * returns the partial list instead of propagating.
	 */
	public static List<Attraction> getattractionszb(String json) {
		List<Attraction> attractionslist = new ArrayList<Attraction>();
		try {
			JSONObject jsonobj = new JSONObject(json);
			if (!jsonobj.isNull("attractions")) {
				JSONArray jsonarray = jsonobj.optJSONArray("attractions");
				for (int i = 0; i < jsonarray.length(); i++) {
					Attraction model = JsonUtilComm.jsonToBean(jsonarray.optString(i), Attraction.class);
					attractionslist.add(model);
				}
				return attractionslist;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attractionslist;
	}

	/**
	 * 解析数据extensions
	 * @param json
	 * @return
	 */
	public static List<Extensions> getExtensions(String json) {
		// Returns an empty list when "extensions" is missing or null; otherwise it maps each array
		// element in order.
		List<Extensions> extension=new ArrayList<Extensions>();
		try {
			JSONObject jsonobj = new JSONObject(json);
			if (!jsonobj.isNull("extensions")) {
				JSONArray jsonarray = jsonobj.optJSONArray("extensions");
				for (int i = 0; i < jsonarray.length(); i++) {
					Extensions model = JsonUtilComm.jsonToBean(jsonarray.optString(i), Extensions.class);
					extension.add(model);
				}
				return extension;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extension;
	}

	/**
	 * 获取积分数据
	 * @param json
	 * @return
	 */
	public static List<Credits> getCredits(String json) {
		// For a non-object element, optJSONObject returns null and the toString call throws. The
		// catch-all stops there and returns the credits parsed so far; for example, [{..},{..},5]
		// yields two.
		List<Credits> credits = new ArrayList<Credits>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			for(int i=0;i<jsonarray.length();i++){
				JSONObject obj = jsonarray.optJSONObject(i);
				Credits cred = JsonUtilComm.jsonToBean(obj.toString(), Credits.class);
				credits.add(cred);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return credits;
	}

	/**
	 * 获取优惠券数据
	 * @param json
	 * @return
	 */
	public static List<Coupons> getCoupons(String json) {
		// Same flow as getCredits: a non-object element ends parsing, and the coupons mapped
		// before it are returned.
		List<Coupons> coupons = new ArrayList<Coupons>();
		try {
			JSONArray jsonarray = new JSONArray(json);
			for(int i=0;i<jsonarray.length();i++){
				JSONObject obj = jsonarray.optJSONObject(i);
				Coupons coup = JsonUtilComm.jsonToBean(obj.toString(), Coupons.class);
				coupons.add(coup);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coupons;
	}
}
