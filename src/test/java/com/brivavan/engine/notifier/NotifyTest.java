/*
 * Checks two things about notifications. First, how colour markers in a notice's text are parsed.
 * Second, how SimpleGame works through the queue in Global.notify: its HUD render shows the
 * current notification and its logic moves the queue on. The queue test runs render, key press and
 * logic in turn each frame, and writes one letter per frame for whichever notification is current.
 */
package com.brivavan.engine.notifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import com.brivavan.TestApp;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.j2me.lcdui.Graphics;

public class NotifyTest {
	@Test
	public void colourLabelsAreStrippedAndDefaultLabelLeads() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				// Per the asserts, each marker is dropped from the text and adds its colour at the
				// index in the stripped text where the following part starts. "ab" ends at 2, so
				// red sits at 2, and "abcd" ends at 4, so green sits at 4. White at index 0
				// colours the text before any marker.
				Notify n = new InfoNotify("ab" + "R" + "cd" + "G" + "e");
				assertEquals("abcde", n.info[0]);
				assertArrayEquals(new int[] { 0xffffffff, 0xffff0000, 0xff00ff00 }, n.colorArray);
				assertArrayEquals(new int[] { 0, 2, 4 }, n.colorLoc);
			}
		});
	}

	/**
	 * Queued notifications show one at a time over the HUD: a blocking one until confirmed, which
	 * brings the next at once, a timed one until its time is up.
	 */
	@Test
	public void queuedNotificationsShowInTurnUntilConfirmedOrTimedOut() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				SimpleGame game = new SimpleGame();
				Graphics g = new Graphics();
				Notify info = new InfoNotify("Rhello");
				Notify box = new BoxNotify(new Vector<String>(Arrays.asList("key")), new Vector<Integer>(Arrays.asList(2)), -1, true);
				Notify mission = new MissionNotify("quest");
				Global.notify.addAll(Arrays.asList(info, box, mission));
				String shown = "";
				for (int i = 0; i < 6; i++) {
					g.begin();
					game.renderHUD(g);
					g.end();
					// The letter is read after the render and before this frame's press and logic,
					// so a notification that the press ends still counts on that frame.
					shown += Global.currNotify == info ? "i" : Global.currNotify == box ? "b" : Global.currNotify == mission ? "m" : "-";
					// Presses land on frames 1, 3 and 5. The first confirms info and the second
					// confirms box, so each is followed at once by the next. The third finds
					// nothing showing.
					if (i % 2 == 1)
						game.keyPressed(Global.KEY_FIRE);
					game.logic();
					// Zeroing the start time after frame 4's logic lets frame 5's render see the
					// mission as expired, which is why the last letter is '-'.
					if (i == 4)
						mission.notifyStartTime = 0; // its 2 s are up
				}
				assertEquals("iibbm-", shown);
				assertFalse(Global.notifing);
				assertNull(Global.currNotify);
			}
		});
	}
}
