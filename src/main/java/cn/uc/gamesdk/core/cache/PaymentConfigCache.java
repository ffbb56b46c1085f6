/*
 * Persists payment parameters and remembered accounts in the ucgamesdk_cache SharedPreferences
 * file. find and save map a PaymentRequest's discernId and payKey to a single JSON string stored
 * under pay_ followed by the user id. AccountStore objects, created fresh by ticketStore and
 * ucStore, keep keys prefixed with the store name: a JSON array of accounts, the last login time,
 * and one ticket per account. No state is held in memory, so every read goes back to the
 * preferences.
 */
package cn.uc.gamesdk.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.core.base.ContextHolder;
import cn.uc.gamesdk.core.payment.PaymentRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首选项中的缓存：计费参数（按userId）及登录成功过的账号（ticket账号、UC账号两个库）
 */
public class PaymentConfigCache {
	private static final PaymentConfigCache instance = new PaymentConfigCache();

	public static PaymentConfigCache getInstance() {
		return instance;
	}

	private static SharedPreferences prefs() {
		return ContextHolder.getContext().getSharedPreferences("ucgamesdk_cache", Context.MODE_PRIVATE);
	}

	public PaymentRequest find(String userId) {
		// A missing entry and an unparsable entry both give null. In a parsed entry, optString
		// fills any absent field with an empty string.
		JSONObject o = toJson(prefs().getString("pay_" + userId, null));
		if (o == null) {
			return null;
		}
		PaymentRequest r = new PaymentRequest();
		r.setUserId(userId);
		r.setDiscernId(o.optString("discernId"));
		r.setPayKey(o.optString("payKey"));
		return r;
	}

	public void save(PaymentRequest request) {
		JSONObject o = new JSONObject();
		try {
			o.put("discernId", request.getDiscernId()).put("payKey", request.getPayKey());
		} catch (Exception e) {
			// 键非空，不会发生
		}
		// commit writes synchronously; a null user id gives the key pay_null.
		prefs().edit().putString("pay_" + request.getUserId(), o.toString()).commit();
	}

	private static JSONObject toJson(String s) {
		try {
			return s == null ? null : new JSONObject(s);
		} catch (Exception e) {
			return null;
		}
	}

	public static AccountStore ticketStore() {
		return new AccountStore("ticket");
	}

	public static AccountStore ucStore() {
		return new AccountStore("uc");
	}

	public static class AccountStore {
		private final String name;

		AccountStore(String name) {
			this.name = name;
		}

		/** 账号，最近登录的在前 */
		public List<String> getAccounts() {
			List<String> list = new ArrayList<String>();
			JSONArray a = accounts();
			for (int i = 0; i < a.length(); i++) {
				list.add(a.optString(i));
			}
			return list;
		}

		private JSONArray accounts() {
			try {
				// A missing key reads as an empty array, and a corrupt value is treated as empty
				// too, so the next put overwrites it.
				return new JSONArray(prefs().getString(name + "_accounts", "[]"));
			} catch (Exception e) {
				return new JSONArray();
			}
		}

		public long getLastLoginTime() {
			// Returns 0 when no login has been recorded for this store.
			return prefs().getLong(name + "_time", 0);
		}

		public String getTicket(String account) {
			return prefs().getString(name + "_ticket_" + account, null);
		}

		/** 记录一次成功登录，ticket为null时不保存ticket */
		public void put(String account, String ticket) {
			// The new account goes first and any earlier copy of it is dropped, so the list stays
			// ordered by recency with no duplicates. Example: with ["b","a"] stored, put("a", t)
			// gives ["a","b"].
			JSONArray a = new JSONArray().put(account);
			JSONArray old = accounts();
			for (int i = 0; i < old.length(); i++) {
				if (!account.equals(old.optString(i))) {
					a.put(old.optString(i));
				}
			}
			SharedPreferences.Editor e = prefs().edit().putString(name + "_accounts", a.toString())
					.putLong(name + "_time", System.currentTimeMillis());
			// A null ticket leaves any older ticket stored for this account in place.
			if (ticket != null) {
				e.putString(name + "_ticket_" + account, ticket);
			}
			e.commit();
		}
	}
}
