/*
 * Steps a role along its precomputed tile path, one waypoint per call. Each waypoint becomes a
 * pixel target, and the offset to it is written into moveX and moveY. Returns true only when such
 * a step was issued.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;

/**
 * A*寻路人工智能
 */
public class AstarAI implements Direction, AI {
    public Role role;
    public float oneMove;

    /**
     * 构造函数
     * @param role
     */
    public AstarAI(Role role) {
        this.role = role;
        oneMove = role.getSpeed();
    }

    /**
     * 移动
     */
    @Override
    public boolean move(PMap tileMap) {
        int x = 0;
        int y = 0;
        boolean bool = false;
        if (role.path != null && role.pIndex < role.path.length) {
            // Each path entry packs the tile column in its low 16 bits and the row in its high 16,
            // aimed at the tile centre. For example, with tileWH 32 the entry (7<<16)|3 gives x
            // 112 and y 240.
            x = (role.path[role.pIndex] & 0xffff) * PMap.tileWH + (PMap.tileWH >> 1);
            y = (role.path[role.pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);
            // The passability test uses the tile the role stands on now, not the waypoint's tile.
            if (!tileMap.canPass(role, (int) role.x / PMap.tileWH, (int) role.y / PMap.tileWH)) {
                // 无法通行，清除路点
                role.clearWayPoint();
            } else {
                role.moveX = x - role.x;
                role.moveY = y - role.y;
                role.pIndex++;
                bool = true;
            }
        }
        return bool;
    }

}
