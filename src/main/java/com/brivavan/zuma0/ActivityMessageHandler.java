/*
 * Runs the activity's UI work, such as toasts, the shop dialog, a generic confirm dialog, deferred
 * initialization and a shared wait dialog, when a numbered Message arrives through Zuma0Activity's
 * handler field. Each case reads its payload from obj, and dialog buttons get listeners that hold
 * this handler so they can reach the activity.
 */
package com.brivavan.zuma0;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ActivityMessageHandler extends Handler {
	final Zuma0Activity activity;

	ActivityMessageHandler(Zuma0Activity activity) {
		// The no-argument Handler constructor binds to the looper of the thread that constructs
		// the activity, so every case below runs there rather than on the sender's thread.
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			// arg1 is passed as the Toast duration, and obj must be non-null because toString is
			// called on it.
			Toast.makeText(activity, msg.obj.toString(), msg.arg1).show();
			break;
		case 6:
			String content = (String) msg.obj;
			AlertDialog shopDialog = new AlertDialog.Builder(this.activity).create();
			shopDialog.setTitle(this.activity.getString(R.string.str_tips));
			shopDialog.setMessage(content);
			// The positive button opens the in-game shop, the negative one only cancels, and the
			// neutral one opens the offer wall.
			ShowIapClickListener showIapListener = new ShowIapClickListener(this);
			String label = this.activity.getString(R.string.str_buypoints);
			shopDialog.setButton(label, showIapListener);
			CancelClickListener cancelListener = new CancelClickListener(this);
			label = this.activity.getString(R.string.str_knowthat);
			shopDialog.setButton2(label, cancelListener);
			TapjoyOffersClickListener tapjoyListener = new TapjoyOffersClickListener(this);
			label = this.activity.getString(R.string.str_freePoints);
			shopDialog.setButton3(label, tapjoyListener);
			shopDialog.show();
			break;
		case 10:
			// texts: title, message, first button, optional second button
			String[] texts = (String[]) msg.obj;
			AlertDialog confirmDialog = new AlertDialog.Builder(this.activity).create();
			confirmDialog.setTitle(texts[0]);
			String body = texts[1];
			confirmDialog.setMessage(body);
			ConfirmCancelClickListener confirmListener = new ConfirmCancelClickListener(this);
			confirmDialog.setButton(texts[2], confirmListener);
			// Three texts give a single button, and fewer than three throw when texts[2] is read.
			if (texts.length >= 4) {
				ConfirmSecondClickListener secondListener = new ConfirmSecondClickListener(this);
				confirmDialog.setButton2(texts[3], secondListener);
			}
			confirmDialog.show();
			break;
		case 13:
			this.activity._laterInit();
			break;
		case 15:
			// One ProgressDialog is created lazily and kept on the activity. Case 16 only hides
			// it, so later shows reuse the same dialog.
			if (this.activity.progressDialog == null) {
				this.activity.progressDialog = new ProgressDialog(Zuma0Activity.getInstance());
				String waiting = this.activity.getString(R.string.str_pleasewait);
				this.activity.progressDialog.setMessage(waiting);
			}
			this.activity.progressDialog.show();

			break;
		case 16:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.hide();
			}
			break;

		}
	}
}
