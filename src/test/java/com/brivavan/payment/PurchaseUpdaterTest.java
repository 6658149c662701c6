/*
 * Drives one purchase answer through ResponseHandler to a registered observer whose handler sits
 * on the main looper, then pumps that looper until the callback has run, and checks both what
 * arrived and on which thread it arrived.
 */
package com.brivavan.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Handler;
import android.os.Looper;

import com.brivavan.payment.Consts.PurchaseState;
import com.brivavan.payment.Consts.ResponseCode;

@RunWith(RobolectricTestRunner.class)
public class PurchaseUpdaterTest {

	/** A purchase answer is recorded, then reaches the registered observer on its handler's thread. */
	@Test
	public void aPurchaseResponseReachesTheObserverOnItsHandler() throws InterruptedException {
		final Vector<String> got = new Vector<String>();
		ResponseHandler.register(new PurchaseObserver(null, new Handler(Looper.getMainLooper())) {
			public void onBillingSupported(boolean supported) {
			}

			public void onPurchaseStateChange(PurchaseState state, String itemId, int quantity, long time, String payload) {
				// Each call appends one line, and the last field of the line is true only when the
				// callback runs on the main looper.
				got.add(state + " " + quantity + " " + time + " " + payload + " " + (Looper.myLooper() == Looper.getMainLooper()));
			}

			public void onRequestPurchaseResponse(BillingService.RequestPurchase request, ResponseCode code) {
			}

			public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, ResponseCode code) {
			}
		});
		ResponseHandler.purchaseResponse(RuntimeEnvironment.getApplication(), PurchaseState.PURCHASED, "p", "o1", 7L, "x");
		// Each round sleeps 10 ms and then runs whatever has been posted to the main looper, so
		// the wait ends at the first delivery or after about five seconds.
		for (int i = 0; i < 500 && got.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Quantity 1 is expected even though purchaseResponse was given no quantity.
		assertEquals("[PURCHASED 1 7 x true]", got.toString());
	}
}
