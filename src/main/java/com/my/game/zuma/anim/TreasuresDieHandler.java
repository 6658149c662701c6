/*
 * When a treasure's particle system dies, this handler tells the treasure's callback it finished.
 * It then removes the particle from the scene's shared list and marks the treasure free.
 */
package com.my.game.zuma.anim;

import com.brivavan.particle.CatParticleSystem$ParticleSystemDieHandler;
import com.my.game.zuma.ZumaScene;

final class TreasuresDieHandler implements CatParticleSystem$ParticleSystemDieHandler {
	final Treasures treasures;

    TreasuresDieHandler(Treasures treasures1)
    {
        treasures = treasures1;
    }

    @Override
    public final void handle()
    {
        ((Treasures) (treasures)).callback.onFinish();
        ZumaScene.particles.remove(treasures.particle);
        treasures.setInUse(false);
    }
}
