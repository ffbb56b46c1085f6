/*
 * Mutable holder of billing request values: two integer delays, login, download and referrer URLs,
 * user agent, user id, pay key and discern id. It only stores what it is given and checks nothing,
 * so null strings and zero delays stay as set.
 */
package cn.uc.gamesdk.core.payment;

/**
 * 中国移动计费请求参数
 */
public class PaymentRequest {
	/**
	 * Integer delays start at 0 when never set; their unit is decided by the code that reads them.
	 */
	private int delayDown;
	private int delayLogin;
	/**
	 * String fields start null, and the getters return them unchanged.
	 */
	private String loginUrl;
	private String downUrl;
	private String referUrl;
	private String ua;
	private String userId;
	private String payKey;
	private String discernId;

	public int getDelayDown() {
		return delayDown;
	}

	public void setDelayDown(int delayDown) {
		this.delayDown = delayDown;
	}

	public int getDelayLogin() {
		return delayLogin;
	}

	public void setDelayLogin(int delayLogin) {
		this.delayLogin = delayLogin;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getReferUrl() {
		return referUrl;
	}

	public void setReferUrl(String referUrl) {
		this.referUrl = referUrl;
	}

	public String getUa() {
		return ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPayKey() {
		return payKey;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public String getDiscernId() {
		return discernId;
	}

	public void setDiscernId(String discernId) {
		this.discernId = discernId;
	}
}
