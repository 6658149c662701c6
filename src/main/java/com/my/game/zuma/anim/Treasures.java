/*
 * Pooled collectible thrown out of a blast and trailed by a coloured spark particle system. The
 * shared ParticleSystemDef is read once, and each instance builds its own particle system from it.
 * set gives an item a random kick and speed and registers its particles with the scene. logic
 * moves the item according to Blaster.instance.blasterType and awards score or coins when it comes
 * close to Blaster.instance. An item that leaves the screen ends with no reward.
 */
package com.my.game.zuma.anim;

import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.initializer.ColorInitializer;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaCover;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.core.Blaster;

import java.io.IOException;

public class Treasures extends BaseBullet {
	public float x, y;
	public float vx, vy;
	public float gravity;
	public Playerr ani;
	public int firmCoin;
	private int kind;
	private float targetX, targetY;
	private float speed;

	private static Treasures[] pool = new Treasures[32];
	/**
	 * Particle colour per kind. Because kind indexes this table and is also the action played,
	 * valid kinds run from 0 to 9.
	 */
	public final int[] colorScoreRGB = { 0xff0000, 0x00ff00, 0xffff00, 0x0088ff, 0x9a03fd, 0xffffff, 0x444444,
			0xffff00, 0xffff00, 0xffff00 };

	public CatParticleSystem particle;
	public static ParticleSystemDef def;
	private ColorInitializer colorInit;

	public Treasures(String spriteName, int kind, boolean shared, float x, float y, float targetX, float targetY) {
		if (shared) {
			this.ani = new Playerr(spriteName, true, true);
		} else {
			this.ani = new Playerr(spriteName);
		}

		// The definition is loaded by the first constructor and shared by all instances. If
		// reading fails, the error is only printed and def keeps the object that failed to read.
		if (def == null) {
			def = new ParticleSystemDef();
			try {
				def.read((CatFileReader.read(Sys.particleRoot + "Spark2.par").read()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		particle = def.createParticleSystem(true);
		particle.setDefaultSecondsElapsed(0.05f);
		// The initializer is kept so set can recolour the particles when the instance is reused
		// for another kind.
		colorInit = new ColorInitializer(colorScoreRGB[kind]);
		particle.addParticleInitializer(colorInit);
		set(kind, x, y, targetX, targetY);
	}

	public static Treasures newObject(String path, int kind, boolean shared, float x, float y, float targetX,
			float targetY) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Treasures(path, kind, shared, x, y, targetX, targetY);
				return pool[i];
			} else if (!pool[i].inUse) {
				// Reuse requires a matching sprite path, because instances can load different
				// sprites.
				if (pool[i].ani.ag.path.equals(path)) {
					return pool[i].set(kind, x, y, targetX, targetY);
				}
			}
		}

		Treasures[] newPool = new Treasures[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(path, kind, shared, x, y, targetX, targetY);
	}

	public static void releasePool() {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null) {
				Treasures temp = pool[i];
				temp.ani.clear();
				temp.ani = null;
				pool[i] = null;
			}
		}
	}

	public void clear() {
		inUse = false;
	}

	/**
	 * In ROTATE_MODE the bounds are centred on the screen. With a width of 800 and height of 480,
	 * x must stay between 160 and 640 and y between -160 and 640.
	 */
	public boolean isDead() {
		if (Static.ROTATE_MODE) {
			return x > Global.scrWidth - (Global.scrWidth - Global.scrHeight) / 2
					|| x < (Global.scrWidth - Global.scrHeight) / 2
					|| y < (Global.scrHeight - Global.scrWidth) / 2
					|| y > Global.scrHeight - (Global.scrHeight - Global.scrWidth) / 2;
		} else {
			return x > Global.scrWidth || x < 0 || y < 0 || y > Global.scrHeight;
		}
	}

	public void logic() {
		if (!dead) {
			particle.setPosition(x, y);
			// Blaster type 0 moves every kind toward the fixed target by the step calcSpeed
			// returns. Other types send only kind 8 toward Blaster.instance and move the rest
			// ballistically under gravity.
			if (Blaster.instance.blasterType == 0) {
				float[] da = calcSpeed(x, y, this.targetX, this.targetY, this.speed);
				x += da[0];
				y += da[1];
			} else {
				if (kind == 8) {
					float[] da = calcSpeed(x, y, Blaster.instance.x, Blaster.instance.y, this.speed);
					x += da[0];
					y += da[1];
				} else {
					vy += gravity;
					x += vx;
					y += vy;
					// On crossing a side edge, vx is reversed and added twice: once to cancel the
					// step just taken and once to move back inside by the same amount.
					if (x > Global.scrWidth || x < 0) {
						vx = -vx;
						x += vx;
						x += vx;
					}
				}
			}
			ani.playAction();
			if (!isDead()) {
				if (Blaster.instance.blasterType == 0) {
					// The catch zone is 10 units each way for type 0, and a wider 75 by 25 box
					// otherwise.
					if (Math.abs(y - Blaster.instance.y) < 10 && Math.abs(x - Blaster.instance.x) < 10) {
						// addScore(200) runs for every kind, coins included; its result is only
						// shown for the non-coin kinds.
						int sco = Static.getInstance().addScore(200);
						// Kind 7 pays 10 coins per scene number plus one, so scene 2 gives 30.
						if (kind == 7) {
							ZumaScene.addAnimation(
									Score.newObject("+" + 10 * (ZumaScene.instance.scene + 1) + " COINS", 0xffffff, x, y));
							ZumaCover.instance.coins += 10 * (ZumaScene.instance.scene + 1);
							SoundPlayer.play("catch_coin");
						} else if (kind == 8) {
							ZumaScene.addAnimation(Score.newObject("+50 COINS", 0xffffff, x, y));
							ZumaCover.instance.coins += 50;
							SoundPlayer.play("catch_coin");
						} else {
							ZumaScene.addAnimation(Score.newObject("+" + sco, 0xffffff, x, y));
							SoundPlayer.play("catch_gem");
						}
						dead = true;
						particle.setLifeCycle(0);
					}
				} else {
					if (Math.abs(y - Blaster.instance.y) < 25 && Math.abs(x - Blaster.instance.x) < 75) {
						int sco = Static.getInstance().addScore(200);
						if (kind == 7) {
							ZumaScene.addAnimation(
									Score.newObject("+" + 10 * (ZumaScene.instance.scene + 1) + " COINS", 0xffffff, x, y));
							ZumaCover.instance.coins += 10 * (ZumaScene.instance.scene + 1);
							SoundPlayer.play("catch_coin");
						} else if (kind == 8) {
							ZumaScene.addAnimation(Score.newObject("+50 COINS", 0xffffff, x, y));
							ZumaCover.instance.coins += 50;
							SoundPlayer.play("catch_coin");
						} else {
							ZumaScene.addAnimation(Score.newObject("+" + sco, 0xffffff, x, y));
							SoundPlayer.play("catch_gem");
						}
						dead = true;
						particle.setLifeCycle(0);
					}
				}
			} else {
				// An item off screen is ended without any reward or sound.
				dead = true;
				particle.setLifeCycle(0);
			}
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY) {
		if (!dead) {
			float x = this.x;
			float y = this.y;
			this.ani.paint(g, x + cameraX, y + cameraY);
			// A second additive pass at half alpha gives the item a glow, then colour and blending
			// are restored.
			g.setBlendFunction(770, 1);
			g.setColor(1f, 1f, 1f, 0.5f);
			this.ani.paint(g, x + cameraX, y + cameraY);
			g.setColor(1f, 1f, 1f, 1f);
			g.setBlendFunction(770, 771);
		}
	}

	/**
	 * kind must index colorScoreRGB and is also the action played.
	 */
	public Treasures set(int kind, float x, float y, float targetX, float targetY) {
		this.x = x;
		this.y = y;
		this.kind = kind;
		this.targetX = targetX;
		this.targetY = targetY;
		dead = false;
		inUse = true;
		ani.setRotate(0);
		ani.setScale(0.8f);
		ani.setAction(this.kind, -1);
		// The random kick spreads vx around zero, and vy is upward when getRandomFloat is
		// non-negative; gravity then pulls vy back by 0.15 each tick in logic.
		vx = Tool.getRandomFloat() * 6 - 3;
		vy = -(Tool.getRandomFloat() * 2 + 2);
		gravity = 0.15f;
		speed = Tool.getRandomIn(-4, 4) + 10;
		colorInit.setColor(colorScoreRGB[kind]);
		// Each set adds the particle system to ZumaScene.particles again with a fresh die handler
		// and an open-ended lifecycle, which stays until logic sets it to 0.
		particle.setLifeCycle(Integer.MAX_VALUE);
		particle.setPosition(x, y);
		particle.setDefaultSecondsElapsed(0.03f);
		ZumaScene.particles.add(particle);
		particle.setOnParticlesDie(new TreasuresDieHandler(this));
		return this;
	}
}
