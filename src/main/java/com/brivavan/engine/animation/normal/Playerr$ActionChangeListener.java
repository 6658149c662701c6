/*
 * Callback fired by Playerr's setAction methods with the newly selected action id.
 */
package com.brivavan.engine.animation.normal;

public abstract interface Playerr$ActionChangeListener
{
  public abstract void actionChanged(int actionId);
}
