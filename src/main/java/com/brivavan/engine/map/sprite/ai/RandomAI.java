/*
 * Wanders a role across the map. While its path has waypoints left it steps to the next one, using
 * the same packed-tile decoding and facing rules as the other path followers. Once the path is
 * used up, it picks a random tile and hands that tile's top-left pixel position to walkTo. Only a
 * waypoint step returns true.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

/**
 * 基于随机移动的人工智能
 */
public class RandomAI implements Direction, AI {
    int walkX;
    int walkY;
    int moveArea = 10;
    Role role;
    float speed;

    /**
     * 构造函数
     * @param r
     */
    public RandomAI(Role r) {
        role = r;
        // Read once at construction, so later speed changes on the role are not reflected in this
        // field.
        speed = role.getSpeed();
    }

    /**
     * 移动
     */
    @Override
    public boolean move(PMap tileMap) {
        boolean bool = false;
        if (role.path != null && role.pIndex < role.path.length) {
            int x = 0;
            int y = 0;
            if (role.path != null && role.pIndex < role.path.length) {
                // The low 16 bits give the column and the high 16 bits the row, scaled to the tile
                // centre, e.g. column 3 with tileWH 32 gives x 112.
                x = (role.path[role.pIndex] & 0xffff) * PMap.tileWH + (PMap.tileWH >> 1);
                y = (role.path[role.pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);
                // 根据路点位置设置朝向
                if (x > role.x) {
                    role.setDirect(3);
                } else if (x < role.x) {
                    role.setDirect(2);
                } else if (y > role.y) {
                    role.setDirect(0);
                } else if (y < role.y) {
                    role.setDirect(1);
                }
                // The test uses the tile under the role rather than the waypoint's tile; when it
                // fails, the remaining waypoints are dropped and false is returned.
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
        } else {
            // The tile indices are multiplied by tileWH to get a pixel corner. The call returns
            // false, so starting a new trip does not count as a move.
            walkX = Tool.getRandomIn(0, tileMap.tileXSum) * PMap.tileWH;
            walkY = Tool.getRandomIn(0, tileMap.tileYSum) * PMap.tileWH;
            role.walkTo(walkX, walkY);
        }
        return bool;
    }

}
