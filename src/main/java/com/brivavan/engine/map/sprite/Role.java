/*
 * A four-direction map character on a PMap tile grid, with animation, collision and drawing. Input
 * handlers (the one-argument-plus-flag move methods) only probe tiles and add to the pending
 * moveX/moveY. move(), called once per frame, consumes at most one speed step per axis, checks
 * collisions against every role in map.roleList, and picks the animation from
 * stateTable[direct][action]. The distance variants instead step the role at once. init() must
 * load anim before any animation, sizing or painting call.
 */
package com.brivavan.engine.map.sprite;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.ai.AI;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class Role extends Block implements Direction, RoleType, RoleAction {

	/**
	 * Damage kinds, passed as the type argument of hurt().
	 */
	public static final int HURT_ENERGY = 0;// 气/能量攻击
	public static final int HURT_PHYSICS = 1;// 武力/物理攻击

	public static final int DONE = 2;
	public static final int TODO = 1;
	public static final int QUES = 0;
	public static final int TANHAO = 1;
	public static final int DOTDOT = 4;
	public static final int HAN = 6;
	public static final int ANGRY = 2;
	public static final int HAPPY = 5;
	public static final int LOVE = 3;
	public static final int CRY = 7;

	/**
	 * Half-extents returned by getCollideX/getCollideY, negated for left and up.
	 */
	protected int areaX = 4;
	protected int areaY = 4;
	/**
	 * Tile-unit collision radius used by collideWith when pixel collision is off; at zero no pair
	 * ever collides, since an absolute difference is never below zero.
	 */
	public int extrCollideArea;

	public boolean showEmo;
	public int emo;

	public boolean isEnemy = false;

	/**
	 * Non-zero draws the "Task" animation above the role, playing action status - 1.
	 */
	public int status;
	public int type = 2;
	/**
	 * Each entry packs a tile column in the low 16 bits and a row in the high 16 bits, as paint()
	 * unpacks them; pIndex is the next entry to visit.
	 */
	public int[] path;
	public int pIndex;
	public int direct;// 0 down, 1 up, 2 left, 3 right
	/**
	 * Column of stateTable: 0 while standing, 1 after a step in move().
	 */
	protected int action;
	private int[][] stateTable;
	/**
	 * Direction of the last full-speed step, reused when only a remainder smaller than the speed
	 * is left.
	 */
	private int lastDirect;

	private boolean canCollide = true;

	private boolean pixelCollide;// 开启精确碰撞
	/**
	 * While true, setDirect is ignored and playAniState only advances the current action until it
	 * ends, then restores savedAction.
	 */
	private boolean forcedAction;
	private int savedAction;

	/**
	 * Links of the map's role list, walked from map.roleList.start in checkLocationUpdate.
	 */
	public Role pre;
	public Role next;
	public PMap map;
	public int xTile;// tile
	public int yTile;
	/**
	 * Extra look-ahead added to oneMove when probing whether the next step crosses a tile edge.
	 */
	private int probeOffset = 4;
	protected float baseX;// 基准点
	protected float baseY;
	// 路线
	public Vector lastLocX;
	/**
	 * Trail of recent positions, created only by setTarget on the role being followed and capped
	 * in move().
	 */
	public Vector lastLocY;

	public boolean targeted;
	public Role target;

	public String name;

	public Playerr anim;
	public Playerr emoAg;
	public Playerr stateAg;

	/**
	 * speed is the most move() applies per axis per frame; oneMove is how much each input call
	 * queues, kept equal by setSpeed.
	 */
	public float speed = 4;
	public float oneMove = speed;

	/**
	 * Pending displacement in pixels, added by the input handlers and drained by move().
	 */
	public float moveX;
	public float moveY;
	public int[] shadowPix;

	public boolean isTurret = false;

	/**
	 * True only when the last updateTile call saw a different tile.
	 */
	public boolean notifyChangedTile = true;

	public AI ai;

	public Entity entity;

	public boolean locked;

	protected Role() {
		// per direction: { standing animation, walking animation }
		stateTable = new int[][] { { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 } };
	}

	/**
	 * The target gets fresh, empty trail vectors each time, so an earlier trail is dropped;
	 * passing null leaves the old target still marked.
	 */
	public void setTarget(Role target) {
		this.target = target;
		if (target != null) {
			target.lastLocX = new Vector();
			target.lastLocY = new Vector();
			target.targeted = true;
		}
	}

	/**
	 * Ignored while a forced action plays or when direct is 4 or more.
	 */
	public void setDirect(int d) {
		if (couldSetDirect()) {
			direct = d;
		}
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * Signed look-ahead: negative for up (1) and left (2). With speed 4 the step is -8 or +8; any
	 * other direction gives 0.
	 */
	private float getProbeStep(int d) {
		float step = 0;
		switch (d) {
		case 1:
			step = -oneMove - probeOffset;
			break;
		case 0:
			step = oneMove + probeOffset;
			break;
		case 2:
			step = -oneMove - probeOffset;
			break;
		case 3:
			step = oneMove + probeOffset;
			break;
		}
		return step;
	}

	private void stopMoving() {
		moveX = 0;
		moveY = 0;
	}

	/**
	 * Changing the speed discards any queued movement.
	 */
	public void setSpeed(float s) {
		if (speed != s) {
			speed = s;
			oneMove = speed;
			stopMoving();
		}
	}

	/**
	 * Uses the inherited x and y as the base point before init() loads the sprite.
	 */
	public Role(int idx, Role t, Entity e, PMap m) {
		stateTable = new int[][] { { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 } };
		setTarget(t);
		entity = e;
		map = m;
		id = idx;
		setBaseLoc(x, y);
		init();
	}

	/**
	 * Success means the entity returned a non-null result for the request.
	 */
	public boolean walkTo(int xTile, int yTile) {
		return entity.request(this, xTile, yTile) != null;
	}

	public boolean canWalkTo(int xTile, int yTile) {
		return entity.testRequest(this, xTile, yTile) != null;
	}

	public static final int EXT_TODO = 3;
	public static final int EXT_DONE = 4;

	/**
	 * A negative id skips loading entirely, leaving name and anim unset.
	 */
	public void init() {
		if (id < 0) {
			return;
		}
		name = Global.npcList[id].name;
		if (anim != null) {
			anim.clear();
			Gdx.app.debug("cat-engine", "============clear while init");
		}
		anim = new Playerr(Sys.spriteRoot + Global.npcList[id].aniFile);
		Gdx.app.debug("cat-engine", "==================================================Role.init()");
		playAniState(map);
		setRect();
	}

	/**
	 * Width and height come from the first frame of the current animation.
	 */
	public void setRect() {
		Rectangle r = anim.getFrame(0).getRectangle();

		width = (int) r.width;
		height = (int) r.height;
	}

	/**
	 * Coordinates are truncated before dividing: with a tile size of 16, x of 37.5 becomes 37 and
	 * column 2.
	 */
	protected void updateTile() {
		int newX = (int) x / PMap.tileWH;
		int newY = (int) y / PMap.tileWH;
		if (xTile == newX && yTile == newY) {
			notifyChangedTile = false;
			return;
		}
		notifyChangedTile = true;
		xTile = newX;
		yTile = newY;
	}

	/**
	 * Handles at most one key per call, checked in the order up, down, left, right, fire.
	 */
	public void logic() {

		if (Global.Up()) {
			moveUp(map, true);
		} else if (Global.Down()) {
			moveDown(map, true);
		} else if (Global.Left()) {
			moveLeft(map, true);
		} else if (Global.Right()) {
			moveRight(map, true);
		} else if (Global.Fire()) {
			firePressed();
		}
	}

	/**
	 * A forced action is played without a new action id; once it ends, the saved action resumes
	 * looping.
	 */
	protected void playAniState(PMap map) {
		if (forcedAction) {
			anim.playAction();
			if (anim.isEnd()) {
				forcedAction = false;
				anim.playAction(savedAction, -1);// 播回之前的动作
			}
		} else
			anim.playAction(stateTable[direct][action], -1);
	}

	/**
	 * The new position is written first because collideWith reads this role's x and y; on the
	 * first hit the old position is restored. A non-collidable role skips the loop and always
	 * succeeds. Each other role tests with its own collideWith settings.
	 */
	protected boolean checkLocationUpdate(float oldX, float oldY, float newX, float newY) {
		x = newX;
		y = newY;
		Role n = map.roleList.start;
		while (collidable() && n != null) {
			if (n.collidable() && !equals(n) && n.collideWith(this)) {
				x = oldX;
				y = oldY;
				return false;
			}
			n = n.next;
		}
		return true;
	}

	/**
	 * extraMove lets a subclass take over the whole frame; AI is consulted only when nothing is
	 * pending. Example with speed 4, moveY 10 and moveX 3: y gets a full step (moveY 6, facing
	 * down), then x takes the remaining 3 and facing falls back to lastDirect.
	 */
	public final void move(PMap map) {

		if (extraMove(map)) {
			playAniState(map);
			updateTile();
			return;
		}
		if (isStand()) {
			if (ai != null) {
				ai.move(map);
			}
		}
		int d = direct;

		/** 起始点 */
		float startX = x;
		// ox and oy accumulate the candidate position for both axes.
		float startY = y;
		float ox = x;
		float oy = y;

		boolean b = false;
		float tempY = Math.abs(moveY);
		float tempX = Math.abs(moveX);
		float spd = getSpeed();
		// sortSpr runs before the collision check, so draw order follows the attempted step even
		// if it is blocked.
		if (moveY >= spd) {

			oy += spd;
			map.sortSpr(this, true);
			moveY -= spd;
			b = true;
			// When both pending amounts are equal, the x branch below also matches and horizontal
			// facing wins.
			if (tempY >= tempX) {
				d = 0;
				lastDirect = 0;
			}
		} else if (-moveY >= spd) {

			oy -= spd;
			map.sortSpr(this, false);
			moveY += spd;
			b = true;
			if (tempY >= tempX) {
				d = 1;
				lastDirect = 1;
			}
		} else if (moveY > 0) {

			oy += moveY;
			moveY = 0;
			b = true;
			d = lastDirect;
		} else if (moveY < 0) {

			oy += moveY;
			moveY = 0;

			b = true;
			d = lastDirect;
		}

		if (moveX >= spd) {

			ox += spd;
			moveX -= spd;
			b = true;
			if (tempX >= tempY) {
				d = 3;
				lastDirect = 3;
			}
		} else if (-moveX >= spd) {

			ox -= spd;
			moveX += spd;
			b = true;
			if (tempX >= tempY) {
				d = 2;
				lastDirect = 2;
			}
		} else if (moveX > 0) {

			ox += moveX;
			moveX = 0;
			b = true;
			d = lastDirect;
		} else if (moveX < 0) {

			ox += moveX;
			moveX = 0;
			b = true;
			d = lastDirect;
		}

		setDirect(d);

		if (b) {

			action = 1;

			// The pending amount was already drained above, so a blocked step is not retried on
			// the next frame.
			if (checkLocationUpdate(startX, startY, ox, oy)) {
				x = ox;
				y = oy;
				// The trail keeps at most tileWH / spd entries; with a tile of 16 and speed 4 the
				// oldest is dropped once a fifth is added.
				if (targeted) {
					lastLocX.addElement(ox);
					lastLocY.addElement(oy);
					if (lastLocX.size() > PMap.tileWH / spd) {
						lastLocX.removeElementAt(0);
						lastLocY.removeElementAt(0);
					}
				}

				/** 需要镜头跟随也一起移动 */
				if (Global.focusNpc == this.id) {
					map.needResetOffset = true;
				}

			} else {
				x = startX;
				y = startY;
			}

		} else {
			// No pending movement, so the standing animation is used.
			action = 0;
		}

		playAniState(map);
		updateTile();
	}

	/**
	 * 不可走 中心点向下移动
	 * 
	 * @param map
	 */
	public void moveDown(PMap map, int distance, boolean changeDir) {
		/** 起始点 */
		float startX = x;
		float startY = y;
		float varX = x;
		float varY = y;
		if (changeDir) {
			setDirect(0);
		}
		float spd = getSpeed();

		// Steps in whole speed units, so the total can overshoot: distance 10 at speed 4 moves 12
		// (10, 6, 2, -2). checkLocationUpdate itself leaves y at each new point, which is also
		// what getBottomY reads for the next tile probe; varY only mirrors it. A negative distance
		// moves up while facing stays down.
		if (distance > 0) {
			while (distance > 0 && map.getPassable((int) varX / PMap.tileWH, (int) (getBottomY() + spd) / PMap.tileWH)
					&& checkLocationUpdate(varX, varY, varX, varY + spd)) {
				varY += spd;
				distance -= spd;
			}
		} else if (distance < 0) {
			while (distance < 0 && map.getPassable((int) varX / PMap.tileWH, (int) (getBottomY() - spd) / PMap.tileWH)
					&& checkLocationUpdate(varX, varY, varX, varY - spd)) {
				varY -= spd;
				distance += spd;
			}
		}

		/** 需要镜头跟随也一起移动 */
		if (Global.focusNpc == this.id) {
			map.needResetOffset = true;
		}
		updateTile();
		map.sortSpr(this, true);
	}

	/**
	 * 可走 底边向下移动
	 * 
	 * @param map
	 */
	public void moveDown(PMap map, boolean canMove) {

		// A press in a new direction only turns the role; movement starts on the next press.
		if (direct != 0) {
			setDirect(0);
			return;
		}
		int xTile = (int) x / PMap.tileWH;
		int yTile = (int) getBottomY() / PMap.tileWH;
		int xFract = (int) x % PMap.tileWH;
		int yFract = (int) (getBottomY()) % PMap.tileWH;

		// Nothing is queued once the bottom edge is at or past the last row.
		if (yTile >= map.getRows()) {
			return;
		}
		// The probe crosses into the next row and that tile is blocked. With canMove the role
		// slides sideways toward the nearer half of its tile if the diagonal tile is open; exactly
		// at the midpoint it does not slide.
		if (yFract + getProbeStep(0) >= PMap.tileWH && !map.canPass(this, xTile, yTile + 1)) {
			if (canMove) {
				if ((xFract < (PMap.tileWH >> 1) && xTile > 0)
						&& map.canPass(this, xTile - 1, yTile + 1)) {
					moveX -= oneMove;
				} else if (xFract > (PMap.tileWH >> 1) && xTile < map.tileXSum - 1) {

					xTile++;
					yTile++;
					if (map.canPass(this, xTile, yTile)) {
						moveX += oneMove;
					}
				}

			}
			return;
		}

		moveY += oneMove;

	}

	/**
	 * 不可走 中心点向左移动
	 * 
	 * @param map
	 */
	public void moveLeft(PMap map, int distance, boolean changeDir) {

		/** 起始点 */
		float startX = x;
		float startY = y;
		float varX = x;
		float varY = y;
		if (changeDir) {
			setDirect(2);
		}
		float spd = getSpeed();
		// Same stepping as moveDown's distance form but along x, probing the tile at the bottom
		// edge's row; draw order is not re-sorted.
		if (distance > 0) {
			while (distance > 0 && map.getPassable((int) (varX - spd) / PMap.tileWH, (int) getBottomY() / PMap.tileWH)
					&& checkLocationUpdate(varX, varY, varX - spd, varY)) {
				varX -= spd;
				distance -= spd;
			}
		} else if (distance < 0) {
			while (distance < 0 && map.getPassable((int) (varX + spd) / PMap.tileWH, (int) getBottomY() / PMap.tileWH)
					&& checkLocationUpdate(varX, varY, varX + spd, varY)) {
				varX += spd;
				distance += spd;
			}
		}
		/** 需要镜头跟随也一起移动 */
		if (Global.focusNpc == this.id) {
			map.needResetOffset = true;
		}
		updateTile();
	}

	/**
	 * 可走 底边向左移动
	 * 
	 * @param map
	 */
	public void moveLeft(PMap map, boolean canMove) {
		if (direct != 2) {
			setDirect(2);
			return;
		}
		int xTile = (int) x / PMap.tileWH;
		int yTile = (int) getBottomY() / PMap.tileWH;
		int xFract = (int) x % PMap.tileWH;
		int yFract = (int) (getBottomY()) % PMap.tileWH;
		if (xTile < 0) {
			return;
		}
		// The look-ahead leaves the current tile on the left: walk on if the left tile is open,
		// else try sliding up or down toward the nearer half.
		if (xFract + getProbeStep(2) < 0) {
			// 碰撞检测 LEFT
			if (map.canPass(this, xTile - 1, yTile)) {
				moveX -= oneMove;
				return;
			}
			if (canMove) {
				if (yFract < (PMap.tileWH >> 1) && yTile > 0) {
					if (map.canPass(this, xTile - 1, yTile - 1)) {
						moveY -= oneMove;
					}
				} else if (yFract > (PMap.tileWH >> 1) && yTile < map.tileYSum - 1) {
					xTile--;
					yTile++;
					if (map.canPass(this, xTile, yTile)) {
						moveY += oneMove;
					}
				}
			}
			return;
		}
		// Within the tile no step is queued in column 0, so the left map edge stops the role.
		if (xTile > 0) {
			moveX -= oneMove;
		}

	}

	/**
	 * 不可走 中心点向右移动
	 * 
	 * @param map
	 */
	public void moveRight(PMap map, int distance, boolean changeDir) {
		/** 起始点 */
		float startX = x;
		float startY = y;
		float varX = x;
		float varY = y;
		if (changeDir) {
			setDirect(3);
		}
		float spd = getSpeed();
		if (distance > 0) {
			while (distance > 0 && map.getPassable((int) (varX + spd) / PMap.tileWH, (int) getBottomY() / PMap.tileWH)
					&& checkLocationUpdate(varX, varY, varX + spd, varY)) {
				varX += spd;
				distance -= spd;
			}
		} else if (distance < 0) {
			while (distance < 0 && map.getPassable((int) (varX - spd) / PMap.tileWH, (int) getBottomY() / PMap.tileWH)
					&& checkLocationUpdate(varX, varY, varX - spd, varY)) {
				varX -= spd;
				distance += spd;
			}
		}
		/** 需要镜头跟随也一起移动 */
		if (Global.focusNpc == this.id) {
			map.needResetOffset = true;
		}
		updateTile();
	}

	/**
	 * 可走 底边向右移动
	 * 
	 * @param map
	 */
	public void moveRight(PMap map, boolean canMove) {
		if (direct != 3) {
			setDirect(3);
			return;
		}
		int xTile = (int) x / PMap.tileWH;
		int yTile = (int) getBottomY() / PMap.tileWH;
		int xFract = (int) x % PMap.tileWH;
		int yFract = (int) (getBottomY()) % PMap.tileWH;

		// A column at or past the map width queues nothing.
		if (xTile >= map.getColumns()) {
			return;
		}
		// The look-ahead crosses the right tile edge: walk on if the next tile is open, else try a
		// vertical slide.
		if (xFract + getProbeStep(3) >= PMap.tileWH) {
			// 碰撞检测
			if (map.canPass(this, xTile + 1, yTile)) {
				moveX += oneMove;
				return;
			}
			if (canMove) {
				if (yFract < (PMap.tileWH >> 1) && yTile > 0) {
					if (map.canPass(this, xTile + 1, yTile - 1)) {
						moveY -= oneMove;
					}
				} else if (yFract > (PMap.tileWH >> 1) && yTile < map.tileYSum - 1) {
					xTile++;
					yTile++;
					if (map.canPass(this, xTile, yTile)) {
						moveY += oneMove;
					}
				}
			}
			return;
		}
		moveX += oneMove;
	}

	/**
	 * 不可走 中心点向上移动
	 * 
	 * @param map
	 */
	public void moveUp(PMap map, int distance, boolean changeDir) {
		/** 起始点 */
		float startX = x;
		float startY = y;
		float varX = x;
		float varY = y;

		if (changeDir) {
			setDirect(1);
		}
		float spd = getSpeed();
		if (distance > 0) {
			while (distance > 0 && map.getPassable((int) varX / PMap.tileWH, (int) (getBottomY() - spd) / PMap.tileWH)
					&& checkLocationUpdate(varX, varY, varX, varY - spd)) {
				varY -= spd;
				distance -= spd;
			}
		} else if (distance < 0) {
			while (distance < 0 && map.getPassable((int) varX / PMap.tileWH, (int) (getBottomY() + spd) / PMap.tileWH)
					&& checkLocationUpdate(varX, varY, varX, varY + spd)) {
				varY += spd;
				distance += spd;
			}
		}
		/** 需要镜头跟随也一起移动 */
		if (Global.focusNpc == this.id) {
			map.needResetOffset = true;
		}
		updateTile();
		map.sortSpr(this, false);
	}

	/**
	 * 可走 底边向上移动
	 * 
	 * @param map
	 */
	public void moveUp(PMap map, boolean canMove) {
		if (direct != 1) {
			setDirect(1);
			return;
		}

		int xTile = (int) x / PMap.tileWH;
		int yTile = (int) getBottomY() / PMap.tileWH;
		int xFract = (int) x % PMap.tileWH;
		int yFract = (int) getBottomY() % PMap.tileWH;

		// In row 0 no upward movement is queued at all.
		if (yTile > 0) {
			// The look-ahead crosses the top edge of the current row.
			if (yFract + getProbeStep(1) < 0) {
				// 碰撞检测
				if (map.canPass(this, xTile, yTile - 1)) {
					moveY -= oneMove;
					return;
				}
				if (canMove) {
					if (xFract < (PMap.tileWH >> 1) && xTile > 0) {
						if (map.canPass(this, xTile - 1, yTile - 1)) {
							moveX -= oneMove;
						}
					} else if (xFract > (PMap.tileWH >> 1) && xTile < map.tileXSum - 1) {
						xTile++;
						yTile--;
						if (map.canPass(this, xTile, yTile)) {
							moveX += oneMove;
						}
					}

				}
				return;
			}
			moveY -= oneMove;
		}

	}

	@Override
	public float getBottomY() {
		return y + depth;
	}

	public boolean firePressed() {
		return false;
	}

	/**
	 * An unknown direction returns 1.
	 */
	public int getOppoDirect() {
		switch (direct) {
		case 2:
			return 3;
		case 3:
			return 2;
		case 1:
			return 0;
		case 0: {
			return 1;
		}
		}
		return 1;
	}

	public boolean couldSetDirect() {

		return direct < 4 && !forcedAction;
	}

	public boolean inPath() {
		return path != null && pIndex < path.length;
	}

	public int getCollideX(int d) {
		return d == 2 ? -areaX : areaX;
	}

	public int getCollideY(int d) {
		return d == 1 ? -areaY : areaY;
	}

	@Override
	public final void paint(Graphics g, float offX, float offY) {

		if (Sys.DEBUG_DRAW_ON) {
			g.setColor2D(-2013200640);
			g.fillRect(xTile * PMap.tileWH + offX - 2, yTile * PMap.tileWH + offY - 2, PMap.tileWH + 4, PMap.tileWH + 4);

			if (path != null) {
				g.setColor2D(-65536);
				for (int i = 0; i < path.length - 1; i++) {
					g.drawLine((path[i] & 0xFFFF) * PMap.tileWH + (PMap.tileWH >> 1) + offX, (path[i] >>> 16)
							* PMap.tileWH + (PMap.tileWH >> 1) + offY, (path[i + 1] & 0xFFFF) * PMap.tileWH
							+ (PMap.tileWH >> 1) + offX, (path[i + 1] >>> 16) * PMap.tileWH
							+ (PMap.tileWH >> 1) + offY);
				}
			}
		}

		if (isVisible()) {
			// 调用实际的绘制
			drawBody(g, offX, offY);
			if (status != 0) {
				if (stateAg == null) {
					stateAg = new Playerr(Sys.spriteRoot + "Task");
				}
				stateAg.playAction(status - 1, -1);
				stateAg.paint(g, x + offX, getBottomY() + offY - height);
			}
			if (showEmo) {
				if (emoAg == null) {
					emoAg = new Playerr(Sys.spriteRoot + "Emo");
				}
				emoAg.playAction(emo, 1);
				emoAg.paint(g, x + offX, getBottomY() + offY - height);
				if (emoAg.isEnd()) {
					showEmo = false;
					emoAg.clear();
					emoAg = null;
				}
			}
		}
	}

	/**
	 * Queued movement and the current path are cleared before the AI is replaced.
	 */
	public void setMoveStyle(int moveStyle) {// 根据AI类型 设置
		clearWayPoint();
		ai = AIList.getAI(moveStyle, this);
	}

	/**
	 * Also true when both share a tile; always false for the role itself.
	 */
	public boolean towards(Role npc) {
		if (npc.equals(this)) {
			return false;
		}
		return towards(npc.xTile, npc.yTile) || (npc.xTile == xTile && npc.yTile == yTile);
	}

	/**
	 * Moves the given tile one step against this role's facing; a match means the given tile is
	 * directly in front. Facing down from row 3, a target at row 4 gives tY 3.
	 */
	public boolean towards(int _tX, int _tY) {
		int tX = _tX;
		int tY = _tY;
		if (direct == 1) {
			tY++;
		} else if (direct == 0) {
			tY--;
		} else if (direct == 2) {
			tX++;
		} else if (direct == 3) {
			tX--;
		}
		// If it's in my way
		if (xTile == tX && yTile == tY) {
			return true;
		}
		return false;
	}

	/**
	 * Distance is measured in pixels between the two positions.
	 */
	public boolean closeTo(Role npc) {
		return faceTo(npc) && getDistance(npc) < Sys.NPC_CLOSE_DISTANCE;
	}

	/**
	 * Only compares the half-plane in front; the other role need not be in the same row or column.
	 */
	public boolean faceTo(Role npc) {
		switch (direct) {
		case 0:
			if (npc.y > y) {
				return true;
			}
			break;
		case 1:
			if (npc.y < y) {
				return true;
			}
			break;
		case 2:
			if (npc.x < x) {
				return true;
			}
			break;
		case 3:
			if (npc.x > x) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Checks whether npc could stand on any of the four tiles next to this role.
	 */
	public boolean touchable(Role npc, PMap map) {
		if (map.canPass(npc, xTile - 1, yTile)) {
			return true;
		}
		if (map.canPass(npc, xTile + 1, yTile)) {
			return true;
		}
		if (map.canPass(npc, xTile, yTile - 1)) {
			return true;
		}
		if (map.canPass(npc, xTile, yTile + 1)) {
			return true;
		}
		return false;
	}

	/**
	 * Positions are divided as floats, so with tiles of 16 and a radius of 1, x values 0 and 15
	 * differ by 0.9375 and collide.
	 */
	public boolean collideWith(Role n) {
		if (pixelCollide) {
			CollisionArea[] cas = anim.getCurrFrame().getCollisionAreas();
			CollisionArea[] casn = n.anim.getCurrFrame().getCollisionAreas();
			return Playerr.isCollision(cas, x, y, 0, casn, n.x, n.y, 0);
		}
		return Math.abs(n.x / PMap.tileWH - x / PMap.tileWH) < extrCollideArea
				&& Math.abs(n.y / PMap.tileWH - y / PMap.tileWH) < extrCollideArea;
	}

	public int getDirect() {
		return direct;
	}

	/**
	 * Dropping the path makes the role request a new one.
	 */
	public void clearWayPoint() {
		stopMoving();
		path = null;// request another path
		pIndex = 0;
	}

	public boolean collidable() {
		return isVisible() && canCollide && Sys.NPC_COLLIDABLE;
	}

	protected boolean extraMove(PMap map) {
		return false;
	}

	public void drawName(Graphics g) {
		if (Sys.NPC_SHOWNAME) {
			if (name != null && !name.equals("")) {
				g.setColor2D(-1);
				Painter.drawString(g, name, Global.scrWidth >> 1, Sys.fontHeight + 5.0F, 17);
			}
		}
	}

	/**
	 * Drawn with x as the anchor and the bottom edge as the baseline.
	 */
	public void drawBody(Graphics g, float offX, float offY) {
		anim.paint(g, x + offX, getBottomY() + offY);
	}

	public void clearFollowPath() {
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
		}
		moveY = 0;
		moveX = 0;
	}

	/**
	 * Bypasses couldSetDirect and plays the action numbered by the direction itself, not through
	 * stateTable.
	 */
	public void setDirForce(int dir) {
		this.direct = dir;
		anim.playAction(direct, -1);

	}

	public void setStateTable(int[][] stateTable) {
		this.stateTable = stateTable;
	}

	@Override
	public boolean inScreen(float screenX, float screenY, float screenWidth, float screenHeight) {
		if (x + (width >> 1) < screenX) {
			return false;
		}
		if (x - (width >> 1) > screenX + screenWidth) {
			return false;
		}
		if (getBottomY() - depth < screenY) {
			return false;
		}
		if (getBottomY() - depth - height > screenY + screenHeight) {
			return false;
		}
		return true;
	}

	@Override
	public void setLocation(float x, float y) {
		super.setLocation(x, y);
		updateTile();
		if (lastLocX != null) {
			lastLocX.removeAllElements();
			lastLocY.removeAllElements();
			lastLocX.addElement(x);
			lastLocY.addElement(y);
		}
		setBaseLoc(x, y);
	}

	protected void setBaseLoc(float x, float y) {
		baseX = x;
		baseY = y;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isStand() {
		return moveX == 0 && moveY == 0;
	}

	/**
	 * playAniState restores the saved action once this one ends; direction changes are ignored
	 * until then.
	 */
	public void playActionForce(int actionId, int loop) {
		savedAction = anim.currActionId;
		forcedAction = true;
		anim.playAction(actionId, loop);
	}

	@Override
	public void reload() {
		init();
	}

	@Override
	public void clear() {
		if (stateAg != null) {
			stateAg.clear();
			stateAg = null;
		}
		if (emoAg != null) {
			emoAg.clear();
			emoAg = null;
		}
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public void setPath(int[] path) {
		this.path = path;
		pIndex = 0;
	}

	/**
	 * Euclidean pixel distance, truncated to an int.
	 */
	public int getDistance(Role npc) {
		return (int) Math.sqrt((x - npc.x) * (x - npc.x) + (y - npc.y) * (y - npc.y));
	}

	public int getDistance(float x, float y) {
		return (int) Math.sqrt((this.x - x) * (this.x - x) + (this.y - y) * (this.y - y));
	}

	public void setCollidable(boolean b) {
		canCollide = b;
	}

	public void hurt(float hurt, int type) {
	}

	public void setPixCollide(boolean b) {
		pixelCollide = b;
	}

	public void setEatraCollideArea(int area) {
		extrCollideArea = area;
	}

	public void showEmo(int type) {
		showEmo = true;
		emo = type;
	}
}
