/*
 * Default listener that every Playerr starts with; it ignores action changes, so setAction never
 * needs a null check.
 */
package com.brivavan.engine.animation.normal;

final class PlayerrNoopActionListener implements Playerr$ActionChangeListener
{
  final Playerr player;

  PlayerrNoopActionListener(Playerr paramPlayerr)
  {
    player = paramPlayerr;
  }

  public final void actionChanged(int actionId)
  {
  }
}
