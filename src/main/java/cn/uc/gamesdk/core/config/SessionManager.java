/*
 * Keeps the login session id in GlobalVars and runs the automatic account.login call. login waits
 * for the system config result and sends the request, retrying once on code 133 after a key
 * refresh. On success, saveLogin writes the session, account fields, preferences and caches. On
 * failure, login picks one of three static callbacks. The public saveLogin overload lets a login
 * driven by a page reuse the same saving path.
 */
package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.core.base.CoreVersion;
import cn.uc.gamesdk.core.cache.PaymentConfigCache;
import cn.uc.gamesdk.core.log.SdkLogger;
import cn.uc.gamesdk.core.net.SdkResult;
import cn.uc.gamesdk.core.net.SdkServerClient;
import cn.uc.gamesdk.core.pref.LoginPrefs;
import cn.uc.gamesdk.core.util.StringUtils;
import cn.uc.gamesdk.core.util.crypto.CryptoUtils;
import cn.uc.gamesdk.global.GlobalVars;
import cn.uc.gamesdk.global.LoginVo;
import cn.uc.gamesdk.global.UniversalCallback;

import org.json.JSONObject;

/**
 * 会话（sid）与自动登录时的account.login
 */
public class SessionManager {
	private static final String TAG = "SessionManager";
	/** 服务端：账号不存在 */
	public static final int CODE_UNKNOWN_ACCOUNT = 135;
	/**
	 * Set from outside; any of them may be null, in which case a failure is only logged.
	 */
	public static UniversalCallback<Object> loginFailedCallback = null;
	public static UniversalCallback<Object> gameNotOpenCallback = null;
	public static UniversalCallback<Object> alphaCodeCallback = null;

	public static class OpenStatus {
		public boolean open = true;
	}

	/**
	 * loginSucceeded follows whether the sid is non-empty, so saving an empty sid marks the user
	 * as logged out.
	 */
	public static synchronized void saveSession(String sid, int timeout) {
		GlobalVars.currentSid = sid;
		GlobalVars.loginSucceeded = StringUtils.isNotEmpty(sid);
	}

	/**
	 * Only the sid is reset; loginSucceeded and the cached account data keep their values.
	 */
	public static synchronized void clear() {
		GlobalVars.currentSid = "";
	}

	/**
	 * 自动登录：成功时保存会话、账号与缓存；失败时只回调LoginFacade不处理的情形
	 */
	public static SdkResult login(LoginVo vo) {
		SdkResult r;
		// Without a system config result no request is sent, and the result carries code -1.
		if (!SystemConfigCtrl.waitSystemConfigResult()) {
			r = SdkResult.create(-1, "初始化未完成，请稍后再试");
		} else {
			r = request(vo);
			// 133：密码以旧密钥加密，更新密钥后重试一次
			if (r.getCode() == 133 && CryptoUtils.refreshKey()) {
				r = request(vo);
			}
		}
		// Security type 1 is password login; request sends a ticket for every other type, so any
		// other value counts as ticket login here.
		boolean ticket = vo.getSecurityType() != 1;
		if (r.isSuccess() && r.getData() instanceof JSONObject) {
			saveLogin(vo, (JSONObject) r.getData());
			return r;
		}
		SdkLogger.warn(TAG, "login", "登录失败 " + r.getCode() + " " + r.getMessage());
		LoginPrompt.hide();
		// Code 135 marks the account invalid in preferences; a later successful saveLogin for the
		// same account removes that mark.
		if (r.getCode() == CODE_UNKNOWN_ACCOUNT) {
			LoginPrefs.setInvalidAccount(vo.getAccount(), true);
		}
		// ticket登录的一切失败及12、13由LoginFacade处理
		if (!ticket && r.getCode() != 12 && r.getCode() != 13) {
			JSONObject d = r.getData() instanceof JSONObject ? (JSONObject) r.getData() : null;
			UniversalCallback<Object> cb = loginFailedCallback;
			// Game not open takes priority over alpha code, which takes priority over the generic
			// failure callback, and both special cases need JSONObject data; e.g. data {isOpen:0,
			// isAlpha:1} selects gameNotOpenCallback.
			if (d != null && !getOpenStatus(r).open) {
				cb = gameNotOpenCallback;
			} else if (d != null && d.optInt("isAlpha") == 1) {
				cb = alphaCodeCallback;
			}
			if (cb != null) {
				cb.callback(r.getCode(), r);
			}
		}
		return r;
	}

	/**
	 * Builds the account.login payload with the current sid, encrypting the password for type 1;
	 * any exception, including an encryption failure, becomes code -2.
	 */
	private static SdkResult request(LoginVo vo) {
		try {
			JSONObject d = new JSONObject().put("account", vo.getAccount()).put("accountType", vo.getAccountType())
					.put("rememberPwd", vo.isRememberPwd()).put("securityType", vo.getSecurityType())
					.put("loginFrom", vo.getLoginFrom()).put("sid", GlobalVars.currentSid);
			if (vo.getSecurityType() == 1) {
				d.put("password", CryptoUtils.encrypt(1, vo.getPassword()));
			} else {
				d.put("ticket", vo.getTicket());
			}
			return SdkServerClient.call(null, "account.login", d.toString(), CoreVersion.VERSION);
		} catch (Exception e) {
			SdkLogger.error(TAG, "login", "加密失败", e);
			return SdkResult.create(-2, "网络错误，请稍后再试");
		}
	}

	/**
	 * 页面的account.login（SdkServerService）成功：与自动登录一样保存
	 *
	 * @param password 页面给的密码原值（未加密）
	 */
	public static void saveLogin(JSONObject request, String password, JSONObject answer) {
		LoginVo vo = new LoginVo();
		vo.setAccount(request.optString("account"));
		vo.setAccountType(request.optInt("accountType"));
		vo.setPassword(password);
		vo.setRememberPwd(request.optBoolean("rememberPwd"));
		saveLogin(vo, answer);
	}

	private static void saveLogin(LoginVo vo, JSONObject d) {
		int type = vo.getAccountType();
		String account = vo.getAccount();
		// A ticket in the server answer wins over the ticket from the request.
		String ticket = d.optString("ticket", vo.getTicket());
		saveSession(d.optString("sid"), d.optInt("timeout"));
		// Set again because saveSession sets it to false when the answer has no sid.
		GlobalVars.loginSucceeded = true;
		GlobalVars.ucid = d.optInt("ucid");
		GlobalVars.ucAccount = d.optString("account", account);
		// The password is stored only when rememberPwd is set; the auto-login flag is true when
		// remembering or for type 3.
		LoginPrefs.saveLogin(type, account, vo.isRememberPwd() ? vo.getPassword() : null,
				String.valueOf(GlobalVars.ucid), vo.isRememberPwd() || type == 3);
		// Type 3 with a non-empty ticket goes into the ticket store; every other case puts a null
		// entry for the account in the uc store.
		if (type == 3 && StringUtils.isNotEmpty(ticket)) {
			PaymentConfigCache.ticketStore().put(account, ticket);
		} else {
			PaymentConfigCache.ucStore().put(account, null);
		}
		AccountCache.set(d);
		// A missing isOpen counts as open (1).
		GameDataCache.set(d.optInt("isOpen", 1) == 1, d.optInt("isAlpha") == 1);
	}

	public static boolean isInvalidAccount(String account) {
		return LoginPrefs.isInvalidAccount(account);
	}

	public static String getPassword(String account, int accountType) {
		return LoginPrefs.getPassword(account, accountType);
	}

	/**
	 * Defaults to open when the data is not a JSONObject or has no isOpen; any non-zero isOpen
	 * counts as open.
	 */
	public static OpenStatus getOpenStatus(SdkResult result) {
		OpenStatus s = new OpenStatus();
		if (result.getData() instanceof JSONObject) {
			s.open = ((JSONObject) result.getData()).optInt("isOpen", 1) != 0;
		}
		return s;
	}
}
