/*
 * Abstract libGDX Android base activity that serves the promotion device-handler interface: it
 * looks up installed apps and their version codes, reads the device ID, opens store or web pages
 * and ends the process. On creation it compares its own package name with a list from the native
 * getCode, whose library is loaded in the static initializer when the class loads, before onCreate
 * runs. With no match it shows a toast and kills the process.
 */
package com.brivavan.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

import java.util.List;
import java.util.Vector;

public abstract class CatAndroidApplication extends AndroidApplication implements IPromoSystemDeviceHandler {

	public boolean checkInstalledPackage(String pkg) {
		boolean result = false;
		List<PackageInfo> packages = this.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if ((info.packageName).equals(pkg)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Scans only launcher activities and matches on either the package name or the activity class
	 * name.
	 */
	public boolean checkPackage(String pkg, String actName) {
		boolean result = false;
		final PackageManager packageManager = this.getPackageManager();
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		for (ResolveInfo info : list) {
			String packageName = info.activityInfo.packageName;
			String packageAct = info.activityInfo.name;
			if ((packageName).equals(pkg) || (packageAct).equals(actName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public native String getCode();

	@Override
	public String getIMEI() {
		// This default is returned only when the lookup throws.
		String IMEI = "000000000000000";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			IMEI = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return IMEI;
	}

	@Override
	public String[] getInstalledPackages() {
		Vector<String> v = new Vector<String>();
		List<PackageInfo> list = getPackageManager().getInstalledPackages(0);
		for (int j = 0; j < list.size(); j++) {
			PackageInfo packageInfo = list.get(j);
			// Skips apps flagged as system apps, leaving user-installed packages.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				v.add(packageInfo.packageName);
			}
		}
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	public int getVersionCode(String pkg) {
		// Stays 0 when the package is not installed.
		int versionCode = 0;
		List<PackageInfo> packages = this.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if ((info.packageName).equals(pkg)) {
				versionCode = info.versionCode;
				break;
			}
		}
		return versionCode;
	}

	@Override
	public void exit() {
		// Ends the process at once instead of finishing the activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void exitGame() {
		exit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// the native code returns the allowed package names, separated by '|' or '-'
		String[] tmp = getCode().replace("|", "-").split("-");
		boolean pass = false;
		for (int i = 0; i < tmp.length; i++) {
			if ((this.getPackageName()).equals(tmp[i])) {
				pass = true;
				break;
			}
		}
		if (!pass) {
			Toast.makeText(this, "Please don't try to crack this game. Thank you!", Toast.LENGTH_LONG).show();
			exit();
		}
	}

	@Override
	public void showDetails(String pkg) {
		// Any string containing "http" is opened as a URL in the browser activity; otherwise it is
		// treated as a package name for a market details page.
		if (pkg.contains("http")) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pkg));
				i.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + pkg));
				// Pins the store app only when it is installed; otherwise the system chooses a
				// handler, and a missing one is caught and printed.
				if (checkInstalledPackage("com.android.vending")) {
					intent.setClassName("com.android.vending",
							"com.android.vending.AssetBrowserActivity");
				}
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static {
		System.loadLibrary("cat");
	}

}
