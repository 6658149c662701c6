/*
 * Runnable that records a purchase change in PurchaseDatabase and then reports it, with the count
 * returned by the update, to the observer held in ResponseHandler if one is set. Each run opens
 * and closes its own database.
 */
package com.brivavan.payment;

import android.content.Context;

final class PurchaseUpdater implements Runnable {
    private final String productId;
    private final String orderId;
    private final String developerPayload;
    private final Consts.PurchaseState state;
    private final long purchaseTime;
    private final Context context;

    PurchaseUpdater(Context context, String productId, String orderId, Consts.PurchaseState state, long purchaseTime, String developerPayload) {
        this.context = context;
        this.productId = productId;
        this.orderId = orderId;
        this.state = state;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
    }

    @Override
    public final void run() {
        PurchaseDatabase db = new PurchaseDatabase(this.context);
        int purchaseCount = db.updatePurchase(this.productId, this.orderId, this.state,this.purchaseTime, this.developerPayload);
        db.close();
        // The null check and the call happen under one lock, so code that sets the observer under
        // the same lock cannot clear it between the two.
        synchronized(ResponseHandler.class) {
            if (ResponseHandler.purchaseObserver != null) {
                ResponseHandler.purchaseObserver.postPurchaseStateChange(this.state, this.orderId, purchaseCount, this.purchaseTime, this.developerPayload);
            }

        }
    }
}
