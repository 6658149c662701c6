/*
 * Gives tests a running libGDX application: headless() creates one without GL, so Gdx.files and
 * Gdx.app exist, and gl() starts a real Lwjgl3 window on a daemon thread and runs each job on its
 * render thread. Both methods check Gdx.app, so whichever starts first in a JVM is the one every
 * later call uses; a gl() call after headless() finds Gdx.app set and posts its job to the
 * headless app. A job's outcome comes back to the calling thread through a latch and a one-slot
 * array.
 */
package com.brivavan;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Test support: a headless libGDX application for logic that draws nothing, and a real GL
 * window (Lwjgl3, under Xvfb) for code that draws. Each test class runs in its own JVM.
 */
public final class TestApp {

	private TestApp() {
	}

	/** Starts a headless application once: Gdx.files, Gdx.app and the rest without GL. */
	public static synchronized void headless() {
		// Gdx.app is set by the application's constructor, so a second call finds it and creates
		// nothing.
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			});
		}
	}

	/** Runs the job on the GL thread of a real window, started once, and rethrows its failure. */
	public static void gl(final Runnable job) throws Throwable {
		startWindow();
		// The job runs on another thread, so its exception is held in this array and rethrown by
		// the caller, which lets a JUnit assertion inside the job fail the test.
		final Throwable[] failure = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					job.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				// Counted down after the catch, so the waiting test wakes whether the job passed
				// or failed.
				done.countDown();
			}
		});
		if (!done.await(60, TimeUnit.SECONDS))
			throw new AssertionError("GL job timed out");
		if (failure[0] != null)
			throw failure[0];
	}

	private static synchronized void startWindow() throws InterruptedException {
		if (Gdx.app != null)
			return;
		final CountDownLatch created = new CountDownLatch(1);
		// Lwjgl3Application's constructor runs the main loop and returns only when the window
		// closes, so it is built on its own thread. The latch opens from create(), once GL and
		// Gdx.app are ready.
		Thread loop = new Thread(new Runnable() {
			public void run() {
				Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
				cfg.setWindowedMode(800, 480);
				cfg.disableAudio(true);
				new Lwjgl3Application(new ApplicationAdapter() {
					public void create() {
						created.countDown();
					}
				}, cfg);
			}
		}, "gl-test-window");
		// A daemon thread, so the endless window loop does not keep the JVM alive after the tests
		// finish.
		loop.setDaemon(true);
		loop.start();
		if (!created.await(60, TimeUnit.SECONDS))
			throw new AssertionError("no GL window: run the tests under xvfb-run");
	}
}
