/*
 * Fans every input event out to each registered processor in registration order. Each processor's
 * return value is ignored, so one processor never stops the others from seeing an event.
 */
package com.brivavan.android;

import com.badlogic.gdx.InputProcessor;

import java.util.Vector;

public class MultiInputProcessor implements InputProcessor {
	private Vector processors;

	public MultiInputProcessor() {
		processors = new Vector();
	}
	public boolean keyDown(int keycode) {
		for (int i = 0; i < processors.size(); i++) {
			((InputProcessor) processors.elementAt(i)).keyDown(keycode);
		}
		// Always returns false, so the caller treats the event as unhandled even when a processor
		// handled it; the other event methods do the same.
		return false;
	}

	public boolean keyTyped(char character) {
		for (int i = 0; i < processors.size(); i++) {
			((InputProcessor) processors.elementAt(i)).keyTyped(character);
		}
		return false;
	}

	public boolean keyUp(int keycode) {
		for (int i = 0; i < processors.size(); i++) {
			((InputProcessor) processors.elementAt(i)).keyUp(keycode);
		}
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		for (int i = 0; i < processors.size(); i++) {
			((InputProcessor) processors.elementAt(i)).mouseMoved(screenX,screenY);
		}
		return false;
	}
	
	/**
	 * Nothing prevents adding the same processor twice, and a duplicate receives each event once
	 * per entry.
	 */
	public void registerInputProcessor(InputProcessor processor) {
		processors.add(processor);
	}
	
	public boolean scrolled(float amountX, float amountY) {
		for (int i = 0; i < processors.size(); i++) {
			((InputProcessor) processors.elementAt(i)).scrolled(amountX, amountY);
		}
		return false;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button){
		for (int i = 0; i < processors.size(); i++) {
			((InputProcessor) processors.elementAt(i)).touchDown(screenX,screenY,pointer,button);
		}
		return false;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer){
		for (int i = 0; i < processors.size(); i++) {
			((InputProcessor) processors.elementAt(i)).touchDragged(screenX,screenY,pointer);
		}
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button){
		for (int i = 0; i < processors.size(); i++) {
			((InputProcessor) processors.elementAt(i)).touchUp(screenX,screenY,pointer,button);
		}
		return false;
	}

	public void unregisterInputProcessor(InputProcessor processor) {
		// Removes only the first matching entry, so a processor added twice stays registered once.
		processors.remove(processor);
	}	
}
