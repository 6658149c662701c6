/*
 * Static hub holding at most one observer: register replaces any earlier one, and replies that
 * arrive with none registered are dropped.
 */
package com.brivavan.payment;

import android.content.Context;

import com.brivavan.payment.Consts.PurchaseState;
import com.brivavan.payment.Consts.ResponseCode;

/**
 * Passes the billing answers to the one registered observer.
 */
public class ResponseHandler {
	/**
	 * Shared by all callers, and read and written under the class lock in the synchronized
	 * methods.
	 */
	static PurchaseObserver purchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		purchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		purchaseObserver = null;
	}

	public static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			ResponseCode responseCode) {
		if (purchaseObserver != null) {
			purchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}

	/**
	 * Records the change in the database on a new thread, then tells the observer.
	 */
	public static void purchaseResponse(Context context, PurchaseState purchaseState, String productId,
			String orderId, long purchaseTime, String developerPayload) {
		// Returns at once without taking the class lock; the database write runs off the caller's
		// thread.
		new Thread(new PurchaseUpdater(context, productId, orderId, purchaseState, purchaseTime, developerPayload))
				.start();
	}
}
