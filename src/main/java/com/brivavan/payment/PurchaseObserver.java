/*
 * Abstract receiver that a screen extends to hear billing results; of its four callbacks, only
 * purchase state changes are routed through the handler.
 */
package com.brivavan.payment;

import android.app.Activity;
import android.os.Handler;

import com.brivavan.payment.Consts.PurchaseState;
import com.brivavan.payment.Consts.ResponseCode;

/**
 * Receives the billing answers; purchase state changes are posted to the handler's thread.
 */
public abstract class PurchaseObserver {
	private final Handler handler;

	public PurchaseObserver(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			ResponseCode responseCode);

	/**
	 * Package-private, so only payment classes trigger it; the change is wrapped in a
	 * PurchaseNotifier and run later on the handler's thread, not on the caller's.
	 */
	void postPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
			String developerPayload) {
		handler.post(new PurchaseNotifier(this, purchaseState, itemId, quantity, purchaseTime, developerPayload));
	}
}
