/*
 * Makes a role trail its target by heading for the oldest position in the target's lastLocX and
 * lastLocY history. It sets moveX and moveY to the offset to that position and turns the role to
 * face it.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;

public class FollowAI implements Direction, AI {
    public Role role, target;

    /**
     * 构造函数
     * @param role
     */
    public FollowAI(Role role) {
        this.role = role;
        target = role.target;
    }

    /**
     * 移动
     */
    @Override
    public boolean move(PMap tileMap) {
        boolean bool = false;
        // lastLocY is read at the same place as lastLocX, so the two histories must stay the same
        // length.
        if (target.lastLocX != null && target.lastLocX.size() != 0) {
            role.moveX = (Float) target.lastLocX.firstElement() - role.x;
            role.moveY = (Float) target.lastLocY.firstElement() - role.y;
            if (role.moveX > 0) {
                role.setDirect(3);
            } else if (role.moveX < 0) {
                role.setDirect(2);
            } else if (role.moveY > 0) {
                role.setDirect(0);
            } else if (role.moveY < 0) {
                role.setDirect(1);
            } else {
                // When the role already stands on the recorded spot, it returns false without
                // changing facing, with moveX and moveY left at zero.
                return false;
            }
            bool = true;
        }
        return bool;
    }

}
