/*
 * An event object whose single flag is fixed at construction and has no accessor.
 */
package com.belvatia.buypart;

/**
 * EventBus event posted by screens whose feature needs VIP; the subscriber starts the purchase.
 */
public class OpenVipAction {

	private boolean isOpenVip;

	public OpenVipAction(boolean isOpenVip) {
		this.isOpenVip = isOpenVip;
	}

}
