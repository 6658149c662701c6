package com.brivavan.util;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's GPU under Robolectric, which has no EGL: libGDX's OpenGL ES 2.0 check
 * answers yes.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowGpu {

	@Implementation
	protected boolean checkGL20() {
		// This always answers true, whereas libGDX's AndroidGraphics checks the device's EGL
		// configurations for OpenGL ES 2.0 support.
		return true;
	}
}
