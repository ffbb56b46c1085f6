/*
 * Plain holder for the pay result given to the game's pay listener: order id, amount, pay way code
 * and name. Fields keep Java defaults (null or 0) until their setters run.
 */
package cn.uc.gamesdk.core.notify;

/**
 * 通知游戏的支付结果
 */
public class PayNotifyInfo {
	private String orderId;
	private float orderAmount;
	private int payWay;
	private String payWayName;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(float orderAmount) {
		this.orderAmount = orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}

	public void setPayWayName(String payWayName) {
		this.payWayName = payWayName;
	}
}
