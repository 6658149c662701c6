package com.brivavan.payment;

import static org.junit.Assert.assertEquals;

import com.brivavan.payment.Consts.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDatabaseTest {

	@Test
	public void countsThePurchasedOrdersOfAProduct() {
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		assertEquals(1, db.updatePurchase("p", "o1", PurchaseState.PURCHASED, 1L, null));
		assertEquals(2, db.updatePurchase("p", "o2", PurchaseState.PURCHASED, 2L, "payload"));
		assertEquals(1, db.updatePurchase("q", "o3", PurchaseState.PURCHASED, 3L, null));
		assertEquals(1, db.updatePurchase("p", "o2", PurchaseState.REFUNDED, 4L, null));
		assertEquals(1, db.updatePurchase("p", "o4", PurchaseState.CANCELED, 5L, null));
		db.close();
	}
}
