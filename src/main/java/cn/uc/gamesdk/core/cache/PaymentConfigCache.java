package cn.uc.gamesdk.core.cache;

import cn.uc.gamesdk.core.payment.PaymentRequest;

import java.util.ArrayList;
import java.util.List;

// SKELETON (owner: helper B)
public class PaymentConfigCache {
	private static final PaymentConfigCache instance = new PaymentConfigCache();

	public static PaymentConfigCache getInstance() {
		return instance;
	}

	public PaymentRequest find(String userId) {
		return null;
	}

	public void save(PaymentRequest request) {
	}

	public static AccountStore ticketStore() {
		return new AccountStore();
	}

	public static AccountStore ucStore() {
		return new AccountStore();
	}

	public static class AccountStore {
		public List<String> getAccounts() {
			return new ArrayList<String>();
		}

		public long getLastLoginTime() {
			return 0;
		}

		public String getTicket(String account) {
			return null;
		}
	}
}
