/*
 * Passes through only FocusEvents and routes each by its type to keyboardFocusChanged or
 * scrollFocusChanged, along with the event target and the gained/lost flag. Both hooks do nothing
 * by default, so a subclass overrides just the one it needs.
 */
package com.brivavan.gdx.scenes.scene2d.utils;

import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.gdx.scenes.scene2d.Event;
import com.brivavan.gdx.scenes.scene2d.EventListener;

abstract public class FocusListener implements EventListener {

	@Override
	public boolean handle(Event event) {
		if (!(event instanceof FocusListener$FocusEvent)) {
			return false;
		}
		FocusListener$FocusEvent focusEvent = (FocusListener$FocusEvent) event;
		switch (focusEvent.getType()) {
		case keyboard:
			keyboardFocusChanged(focusEvent, event.getTarget(), focusEvent.isFocused());
			break;
		case scroll:
			scrollFocusChanged(focusEvent, event.getTarget(), focusEvent.isFocused());
			break;
		}
		// Returns false whichever branch ran, so this listener never marks a focus event as
		// handled.
		return false;
	}

	public void keyboardFocusChanged(FocusListener$FocusEvent e, Actor actor, boolean focused) {
	}

	public void scrollFocusChanged(FocusListener$FocusEvent e, Actor actor, boolean focused) {
	}

}
