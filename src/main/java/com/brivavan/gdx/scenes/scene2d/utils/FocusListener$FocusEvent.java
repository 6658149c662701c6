/*
 * Carries one focus change: its kind, whether focus was gained or lost, and the other actor
 * involved. A sender fills it through the setters, and FocusListener reads it back to choose a
 * hook.
 */
package com.brivavan.gdx.scenes.scene2d.utils;

import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.gdx.scenes.scene2d.Event;

public class FocusListener$FocusEvent extends Event {
		private FocusListener$FocusEvent$Type type;
		private boolean focused;
		private Actor relatedActor;

		public Actor getRelatedActor() {
			return relatedActor;
		}

		public FocusListener$FocusEvent$Type getType() {
			return type;
		}

		public boolean isFocused() {
			return focused;
		}

		@Override
		public void reset() {
			super.reset();
			relatedActor = null;
		}


		public void setFocused(boolean focused) {
			this.focused = focused;
		}

		public void setRelatedActor(Actor relatedActor) {
			this.relatedActor = relatedActor;
		}

		public void setType(FocusListener$FocusEvent$Type type) {
			this.type = type;
		}
	}
