/*
 * Makes a role flee its target. When the target is within awayRange on both axes and no path
 * remains, it asks the entity for a path to a spot four tiles from the role. The direction
 * pointing away from the target is tried first, and the one toward it last. Otherwise the role
 * steps along its current path one waypoint per call, writing the offset to the next waypoint
 * centre into moveX and moveY. When the target is farther away, the role finishes any path it has
 * or heads for a random tile.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

/**
 * 远离人工智能
 */
public class MoveawayAI implements Direction, AI {
    int walkX;
    int walkY;
    int moveArea = 10;
    Role role;
    Role target;
    Entity entity;
    int tileSize;
    /**
     * Four tiles in pixels, used both as the trigger box and as the flee distance.
     */
    int awayRange;

    /**
     * 构造函数
     * @param r
     */
    public MoveawayAI(Role r) {
        role = r;
        target = role.target;
        entity = role.entity;
        tileSize = PMap.tileWH;
        awayRange = 4 * PMap.tileWH;
    }

    /**
     * 移动
     */
    @Override
    public boolean move(PMap tileMap) {

        // Starts true, so a replanning call returns true although it sets no movement; the far
        // branch resets it to false.
        boolean bool = true;
        if (Math.abs(role.x - target.x) <= awayRange && Math.abs(role.y - target.y) <= awayRange) {
            if (role.path == null || role.pIndex >= role.path.length) {
                int[] path = null;
                // d_x and d_y point from the target to the role, and k is the side of the dominant
                // axis the role is on. For example, with the role at (200,100) and the target at
                // (180,95), d_x 20 beats d_y 5 and is non-negative, so k is 3 and fleeing right
                // comes first. Equal magnitudes choose the vertical axis.
                float d_x = role.x - target.x;
                float d_y = role.y - target.y;
                // 方向: 0 下, 1 上, 2 左, 3 右
                int k = Math.abs(d_x) > Math.abs(d_y) ? (d_x >= 0 ? 3 : 2)
                        : (d_y >= 0 ? 0 : 1);
                // Tries the four directions in an order fixed by k: away from the target first,
                // the two sideways ones next, and toward the target last. For k 3 the order is
                // right, down, up, left; for k 1 it is up, left, right, down.
                for (int i = 0; i < 4; i++) {
                    int mode = -1;
                    switch (k) {
                        case 3:
                            switch (i) {
                                case 0:
                                    mode = 3;
                                    break;
                                case 1:
                                    mode = 0;
                                    break;
                                case 2:
                                    mode = 1;
                                    break;
                                case 3:
                                    mode = 2;
                                    break;
                            }
                            break;
                        case 2:
                            switch (i) {
                                case 0:
                                    mode = 2;
                                    break;
                                case 1:
                                    mode = 1;
                                    break;
                                case 2:
                                    mode = 0;
                                    break;
                                case 3:
                                    mode = 3;
                                    break;
                            }
                            break;
                        case 0:
                            switch (i) {
                                case 0:
                                    mode = 0;
                                    break;
                                case 1:
                                    mode = 3;
                                    break;
                                case 2:
                                    mode = 2;
                                    break;
                                case 3:
                                    mode = 1;
                                    break;
                            }
                            break;
                        case 1:
                            switch (i) {
                                case 0:
                                    mode = 1;
                                    break;
                                case 1:
                                    mode = 2;
                                    break;
                                case 2:
                                    mode = 3;
                                    break;
                                case 3:
                                    mode = 0;
                                    break;
                            }
                            break;
                    }
                    // The candidate is measured from the role's own tile and shifted by awayRange
                    // / tileWH tiles, which is always four.
                    int t_x = (int) role.x / PMap.tileWH;
                    int t_y = (int) role.y / PMap.tileWH;
                    switch (mode) {
                        case 3:
                            t_x = t_x + (awayRange / PMap.tileWH);
                            break;
                        case 2:
                            t_x = t_x - (awayRange / PMap.tileWH);
                            break;
                        case 1:
                            t_y = t_y - (awayRange / PMap.tileWH);
                            break;
                        case 0:
                            t_y = t_y + (awayRange / PMap.tileWH);
                            break;
                    }
                    // The request targets the candidate tile's top-left pixel, not its centre. The
                    // first direction that yields a path wins, and if all four fail, role.path is
                    // set to null.
                    path = entity.request(role, t_x * PMap.tileWH, t_y * PMap.tileWH);
                    if (path != null) {
                        break;
                    }
                }
                role.path = path;
                role.pIndex = 0;
            } else {
                bool = moveByPath(tileMap);
            }
        } else {
            // With the target out of range, the role follows any remaining path with the same
            // waypoint step as moveByPath. Otherwise it is sent to a random tile, and that case
            // returns false.
            bool = false;
            if (role.path != null && role.pIndex < role.path.length) {
                int x = 0;
                int y = 0;
                if (role.path != null && role.pIndex < role.path.length) {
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
                // A random tile, converted to its top-left pixel position, becomes the next walkTo
                // destination.
                walkX = Tool.getRandomIn(0, tileMap.tileXSum) * PMap.tileWH;
                walkY = Tool.getRandomIn(0, tileMap.tileYSum) * PMap.tileWH;
                role.walkTo(walkX, walkY);
            }
        }
        return bool;
    }

    /**
     * Decodes the next waypoint to its tile centre and faces it, horizontal first. If the current
     * tile is passable, it sets the offset to the waypoint and advances pIndex. Returns true only
     * in that case.
     */
    public boolean moveByPath(PMap tileMap) {
        int x = 0;
        int y = 0;
        boolean bool = false;
        // 如果路点存在
        if (role.path != null && role.pIndex < role.path.length) {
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
