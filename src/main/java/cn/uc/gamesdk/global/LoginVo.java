/*
 * Plain holder for one login request's fields, with a getter and a setter for each and no checking
 * of values. Unset ints stay 0, strings stay null and rememberPwd stays false.
 */
package cn.uc.gamesdk.global;

/**
 * 一次登录请求的参数
 */
public class LoginVo {
	private String account;
	private int accountType;
	private String ticket;
	private String password;
	private boolean rememberPwd;
	private int securityType;
	private int loginFrom;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRememberPwd() {
		return rememberPwd;
	}

	public void setRememberPwd(boolean rememberPwd) {
		this.rememberPwd = rememberPwd;
	}

	public int getSecurityType() {
		return securityType;
	}

	public void setSecurityType(int securityType) {
		this.securityType = securityType;
	}

	public int getLoginFrom() {
		return loginFrom;
	}

	public void setLoginFrom(int loginFrom) {
		this.loginFrom = loginFrom;
	}
}
