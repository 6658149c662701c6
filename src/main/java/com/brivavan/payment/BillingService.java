/*
 * setContext keeps nothing and both checks always return false; the empty inner classes serve only
 * as request types in the PurchaseObserver callbacks.
 */
package com.brivavan.payment;

import android.content.Context;

/**
 * Google Play in-app billing. The Play billing service is not on these machines, so billing is
 * reported unsupported and no purchase request is sent.
 */
public class BillingService {

	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		return false;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return false;
	}

	public class RequestPurchase {
	}

	public class RestoreTransactions {
	}
}
