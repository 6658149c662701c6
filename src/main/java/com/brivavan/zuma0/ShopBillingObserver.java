/*
 * Turns in-app billing results into coins for the activity. Zuma0Activity.buy stores a product id
 * in pendingProductId before it requests the purchase. A successful response maps that id to a
 * coin amount, credits it to the save, reports an event, shows a toast and sends message 16 to
 * hide the wait dialog. Cancelled and failed responses only show a toast.
 */
package com.brivavan.zuma0;

import android.os.Handler;
import android.os.Message;

import com.brivavan.payment.BillingService;
import com.brivavan.payment.BillingService.RestoreTransactions;
import com.brivavan.payment.Consts.PurchaseState;
import com.brivavan.payment.Consts.ResponseCode;
import com.brivavan.payment.PurchaseObserver;
import com.my.game.zuma.ZumaMain;

final class ShopBillingObserver extends PurchaseObserver {
	final Zuma0Activity activity;

	public ShopBillingObserver(Zuma0Activity activity, Handler handler) {
		super(activity, handler);
		this.activity = activity;
	}

	@Override
	public final void onBillingSupported(boolean supported) {
		// Setting cantPurchase sends later buy calls to the offer wall path instead of billing.
		if (!supported) {
			activity.cantPurchase = true;
			System.out
					.println("showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);//TODO 弹出不可购买的提示");
		}
		return;
	}

	@Override
	public final void onPurchaseStateChange(PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime,
			String developerPayload) {
		return;
	}

	@Override
	public final void onRequestPurchaseResponse(
			BillingService.RequestPurchase request, ResponseCode responseCode) {
		if (responseCode == ResponseCode.RESULT_OK) {
			int quantity = 1;
			// The product id comes from the last buy call, not from the response. If that id is
			// null, nothing is credited even when the result is OK.
			String productId = activity.pendingProductId;
			if (productId != null) {
				int pts = 0;
				if (productId.equals("buy_3000_points")) {
					pts = 3000;
				} else if (productId.equals("buy_10000_points")) {
					pts = 10000;
				} else if (productId.equals("buy_20000_points")) {
					pts = 20000;
				} else if (productId.equals("buy_45000_points")) {
					pts = 45000;
				} else if (productId.equals("buy_72000_points")) {
					pts = 72000;
				} else {
					activity.notifyEvents("buy_points_success",
							"!!!Google Play - ERROR - 0 Points Return!!!");
					pts = 1;
				}
				// 增加道具
				ZumaMain.instance.game.cover.coins += pts;
				// For example, buy_20000_points sets pts to 20000, which is added to the cover's
				// coins just before saveArchive runs.
				ZumaMain.instance.game.cover.saveArchive();

				activity.notifyEvents("buy_points_success",
						"Google Play Purchase[" + productId + "]- quantity = "
								+ quantity);
				// The @@@ marker in str_buypts is replaced by the coin count, so a 20000-point
				// pack shows 20000 in the toast.
				activity.showToast(activity.getString(
						R.string.str_buypts).replace("@@@",
						pts + ""));
				// Hide the progress dialog
				Message msg = new Message();
				msg.what = 16;
				activity.handler.sendMessage(msg);
			}
		} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
			activity.showToast(activity.getString(R.string.str_cancelled));
		} else {
			activity.showToast(activity.getString(R.string.purchasefailed));
		}

		return;
	}

	@Override
	public final void onRestoreTransactionsResponse(
			RestoreTransactions restoreTransactions, ResponseCode responseCode) {

	}
}
