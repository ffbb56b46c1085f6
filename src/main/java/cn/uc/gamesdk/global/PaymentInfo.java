/*
 * Mutable bean for the game's payment details, with a getter and a setter for each field. Strings
 * start empty rather than null, continuous pay starts allowed and the amount starts at 0. The
 * setters don't check input, so null can replace those defaults.
 */
package cn.uc.gamesdk.global;

/**
 * 游戏填写的支付信息
 */
public class PaymentInfo {
	private String roleId = "";
	private String roleName = "";
	private String grade = "";
	private String customInfo = "";
	private boolean allowContinuousPay = true;
	private String notifyUrl = "";
	private float amount = 0;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public boolean isAllowContinuousPay() {
		return allowContinuousPay;
	}

	public void setAllowContinuousPay(boolean allowContinuousPay) {
		this.allowContinuousPay = allowContinuousPay;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	/**
	 * Lists only role id, role name, grade and amount, leaving out customInfo, notifyUrl and the
	 * continuous-pay flag.
	 */
	@Override
	public String toString() {
		return "PaymentInfo[roleId=" + roleId + ",roleName=" + roleName + ",grade=" + grade + ",amount=" + amount + "]";
	}
}
