package com.android.vending.billing;

// Stand-in for the store's in-app billing service: it answers whether a product has been bought.
// Every product answers unpaid; nothing the app calls can change that. Only a test's own call to
// setPurchased marks a product bought (or unpaid again).

import java.util.HashSet;
import java.util.Set;

public final class BillingStandIn {

	private static final Set<String> purchased = new HashSet<String>();

	private BillingStandIn() {
	}

	public static synchronized boolean isPurchased(String productId) {
		return purchased.contains(productId);
	}

	/**
	 * For tests only; the app never calls it.
	 */
	public static synchronized void setPurchased(String productId, boolean bought) {
		if (bought) {
			purchased.add(productId);
		} else {
			purchased.remove(productId);
		}
	}
}
