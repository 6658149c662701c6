/*
 * Drives a role toward a target. While the target is in sight and touchable, it plans a path to a
 * free tile beside the target through the entity's path requests, then walks it one waypoint per
 * call. Out of sight it finishes any remaining path, otherwise it sends the role to a random tile
 * with walkTo. A replanning call only stores the path and returns false, so movement starts on the
 * next call. moveMonster is a separate bounded random wander around the spawn point.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

/**
 * 接近人工智能
 */
public class CloseupAI implements Direction, AI {
    int walkX;
    int walkY;
    /**
     * Pixel distance from baseX and baseY beyond which moveMonster stops stepping outward.
     */
    int moveArea = 32;
    Role role;
    /**
     * Spawn position, recorded once in the constructor.
     */
    protected float baseX;
    protected float baseY;

    Role target;
    Entity entity;
    int tileSize;
    int sightRange;

    /**
     * 构造函数
     * @param r
     */
    public CloseupAI(Role r) {
        role = r;
        // target and entity are captured here, so reassigning role.target later does not redirect
        // this AI.
        target = role.target;
        entity = role.entity;
        tileSize = PMap.tileWH;
        sightRange = 8 * PMap.tileWH;
        baseX = role.x;
        baseY = role.y;
    }

    /**
     * A box test rather than a circle: each axis distance must be under sightRange, which is eight
     * tiles in pixels, so diagonal reach is longer.
     */
    public boolean inEyesight() {
        return Math.abs(role.x - target.x) < sightRange
                && Math.abs(role.y - target.y) < sightRange;
    }

    /**
     * 移动
     */
    @Override
    public boolean move(PMap tileMap) {
        boolean bool = false;
        if (inEyesight() && target.touchable(role, tileMap)) {
            // Replans when the target has changed tile or when the current path is used up.
            if (target.notifyChangedTile || role.path == null || role.pIndex >= role.path.length) {
                int t_x = (int) target.x / PMap.tileWH;
                int t_y = (int) target.y / PMap.tileWH;
                // Candidates are the tiles left, above, right and below the target, each tried
                // only when passable for the role. Each request aims one tile away from the
                // target's pixel position.
                int[][] paths = new int[4][];
                int n = 0;
                if (tileMap.canPass(role, t_x - 1, t_y)) {
                    int[] path = entity.request(role, (int) target.x - PMap.tileWH,
                            (int) target.y);
                    if (path != null) {
                        paths[n++] = path;
                    }
                }
                if (tileMap.canPass(role, t_x, t_y - 1)) {
                    int[] path = entity.request(role, (int) target.x, (int) target.y
                            - PMap.tileWH);
                    if (path != null) {
                        paths[n++] = path;
                    }
                }
                if (tileMap.canPass(role, t_x + 1, t_y)) {
                    int[] path = entity.request(role, (int) target.x + PMap.tileWH,
                            (int) target.y);
                    if (path != null) {
                        paths[n++] = path;
                    }
                }
                if (tileMap.canPass(role, t_x, t_y + 1)) {
                    int[] path = entity.request(role, (int) target.x, (int) target.y
                            + PMap.tileWH);
                    if (path != null) {
                        paths[n++] = path;
                    }
                }
                // Keeps the shortest path, and an earlier candidate wins ties. When no candidate
                // produced a path, paths[0] is null, so role.path becomes null.
                int temp[] = paths[0];
                for (int m = 1; m < n; m++) {
                    if (paths[m].length < temp.length) {
                        temp = paths[m];
                    }
                }
                role.path = temp;
                role.pIndex = 0;
            } else {
                bool = moveByPath(tileMap);
            }
        } else {
            if (role.path != null && role.pIndex < role.path.length) {
                bool = moveByPath(tileMap);
            } else {
                // Picks a random tile, converts it to the pixel position of its top-left corner,
                // and hands that to walkTo; this branch returns false.
                walkX = Tool.getRandomIn(0, tileMap.tileXSum) * PMap.tileWH;
                walkY = Tool.getRandomIn(0, tileMap.tileYSum) * PMap.tileWH;
                role.walkTo(walkX, walkY);
            }
        }
        return bool;
    }

    /**
     * Faces the next waypoint, using 3 for right, 2 for left, 0 for down and 1 for up, with
     * horizontal taking precedence. If the current tile is passable, it sets the full offset to
     * the waypoint centre and advances pIndex. Returns true only in that case.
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

    /**
     * Picks one of four directions at random and steps that way only while the role is still less
     * than moveArea pixels from the spawn point on that side. Always returns true, even when no
     * step was taken.
     */
    public boolean moveMonster(PMap map) {
        switch (Tool.getRandom() % 4) {
            case 0:
                if (role.y - baseY < moveArea) {
                    role.moveDown(map, true);
                }
                break;
            case 1:
                if (baseY - role.y < moveArea) {
                    role.moveUp(map, true);
                }
                break;
            case 2:
                if (baseX - role.x < moveArea) {
                    role.moveLeft(map, true);
                }
                break;
            case 3:
                if (role.x - baseX < moveArea) {
                    role.moveRight(map, true);
                }
                break;
        }
        return true;
    }
}
