/*
 * The constructor opens or creates a private SQLite file and its table, and the connection stays
 * open until close.
 */
package com.brivavan.payment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivavan.payment.Consts.PurchaseState;

/**
 * Purchase history, one row per order. The count of a product is the number of its orders.
 */
public class PurchaseDatabase {
	private final SQLiteDatabase db;

	public PurchaseDatabase(Context context) {
		db = context.openOrCreateDatabase("purchase.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS history (orderId TEXT PRIMARY KEY, productId TEXT)");
	}

	/**
	 * Synchronized, so the write and the following count run as one step for this instance.
	 */
	public synchronized int updatePurchase(String productId, String orderId, PurchaseState state, long purchaseTime,
			String developerPayload) {
		ContentValues values = new ContentValues();
		values.put("orderId", orderId);
		values.put("productId", productId);
		// replace keys on orderId, so an order reported twice stays one row: two orders for a
		// product give 2, and a repeat of either still gives 2.
		db.replace("history", null, values);
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM history WHERE productId = ?", new String[] { productId });
		// COUNT(*) always yields exactly one row, so moveToFirst always finds it.
		c.moveToFirst();
		int quantity = c.getInt(0);
		c.close();
		return quantity;
	}

	public void close() {
		db.close();
	}
}
