/*
 * Turns an integer AI code into a new AI bound to the given role. Each call builds a fresh object,
 * so this factory never shares AI state between roles.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.sprite.Role;

/**
 * AI列表
 */
public class AIList {
    /**
     * A*寻路
     */
    public static final int ASTAR = 0;
    /**
     * 紧靠AI
     */
    public static final int CLOSEUP = 1;
    /**
     * 离开AI
     */
    public static final int MOVEAWAY = 2;
    /**
     * 随机数AI
     */
    public static final int RANDOM = 3;
    /**
     * 跟随AI
     */
    public static final int FOLLOW = 4;
    /**
     * 往复移动式AI
     */
    public static final int MONSTER = 5;

    /**
     * The chosen constructor reads role fields such as position, speed, target or entity right
     * away, so those must be set before this call.
     */
    public static AI getAI(int ai, Role role) {
        // 取得AI
        AI brain;
        switch (ai) {
            /**
             * A*寻路
             */
            case ASTAR:
                brain = new AstarAI(role);
                break;
            /**
             * 紧靠AI
             */
            case CLOSEUP:
                brain = new CloseupAI(role);
                break;
            /**
             * 离开AI
             */
            case MOVEAWAY:
                brain = new MoveawayAI(role);
                break;
            /**
             * 随机数AI
             */
            case RANDOM:
                brain = new RandomAI(role);
                break;
            /**
             * 跟随AI
             */
            case FOLLOW:
                brain = new FollowAI(role);
                break;
            /**
             * 往复移动式AI
             */
            case MONSTER:
                brain = new MonsterAI(role);
                break;
            // Codes outside 0 to 5 get the same A* path follower as ASTAR.
            default:
                brain = new AstarAI(role);
                break;
        }
        // 返回AI
        return brain;
    }

}
