/*
 * Runnable that carries one purchase state change, fixed at construction in final fields. When
 * run, it hands that change to the observer's onPurchaseStateChange, so the delivery can be queued
 * and carried out on whichever thread runs it.
 */
package com.brivavan.payment;

final class PurchaseNotifier implements Runnable {
    final PurchaseObserver observer;
    private final String productId;
    private final int responseCode;
    private final String developerPayload;
    private final long purchaseTime;
    private final Consts.PurchaseState state;

    PurchaseNotifier(PurchaseObserver observer, Consts.PurchaseState state, String productId, int responseCode, long purchaseTime, String developerPayload) {
        this.observer = observer;
        this.state = state;
        this.productId = productId;
        this.responseCode = responseCode;
        this.purchaseTime =  purchaseTime;
        this.developerPayload = developerPayload;
    }

    @Override
    public final void run() {
        this.observer.onPurchaseStateChange(this.state, this.productId, this.responseCode, purchaseTime,developerPayload);
    }
}
