/*
 * Makes a role wander at random around the spot where this AI was created, choosing one random
 * direction per call. It refuses to step further out once the role is moveArea pixels from that
 * spot on the chosen side.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

/**
 * 怪物AI
 */
public class MonsterAI implements Direction, AI {
    protected int moveArea = 32;
    Role role;
    int tileSize;
    protected float baseX;
    protected float baseY;

    public MonsterAI(Role r) {
        role = r;
        tileSize = PMap.tileWH;
        baseX = role.x;
        baseY = role.y;
    }

    /**
     * 移动
     */
    @Override
    public boolean move(PMap tileMap) {

        // The bound is tested before stepping. With baseY 100, a y of 130 passes the down test
        // because 30 < 32, while 132 fails it. The call returns true whether or not a step was
        // made.
        switch (Tool.getRandom() % 4) {
            case 0:
                if (role.y - baseY < moveArea) {
                    role.moveDown(tileMap, true);
                }
                break;
            case 1:
                if (baseY - role.y < moveArea) {
                    role.moveUp(tileMap, true);
                }
                break;
            case 2:
                if (baseX - role.x < moveArea) {
                    role.moveLeft(tileMap, true);
                }
                break;
            case 3:
                if (role.x - baseX < moveArea) {
                    role.moveRight(tileMap, true);
                }
                break;
        }

        return true;
    }
}
