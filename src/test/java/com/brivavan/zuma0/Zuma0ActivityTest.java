package com.brivavan.zuma0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Zuma0ActivityTest {

	@Test
	public void startsBehindTheRefusedLicence() {
		Zuma0Activity a = Robolectric.buildActivity(Zuma0Activity.class).create().get();
		assertEquals("Please don't try to crack this game. Thank you!", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(1, ((FrameLayout) a.findViewById(R.id.gameView)).getChildCount());
		assertEquals(View.VISIBLE, a.adView.getVisibility());
	}
}
