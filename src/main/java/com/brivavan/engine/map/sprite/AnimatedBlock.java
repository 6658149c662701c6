/*
 * A Block drawn by an animation player: it loads the animation from a path under Sys.spriteRoot or
 * adopts a given player, takes its size from frame 0 of the chosen action, and on each paint
 * advances and draws that action at its bottom centre. When the normal action ends, the player is
 * released and the block hides itself; while excite is set, a paired action plays instead until it
 * ends.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * 带动画的block
 * 
 */
public class AnimatedBlock extends Block {
    public Playerr ag;
    /**
     * Passed to playAction for the normal action; the no-argument constructor leaves it at -1.
     */
    private int playMode = -1;
    public String path;
    public int aniNo;
    public boolean isFromScript;
    public boolean excite;

    public AnimatedBlock() {
    }

    /**
     * create a anim from a filepath
     * 
     * @param filePath
     * @param actionId
     * @param playMode
     */
    public AnimatedBlock(String filePath, int actionId, int playMode) {
        this.playMode = playMode;
        setAni(filePath, actionId);
    }

    public void clear() {
        if (ag != null) {
            ag.clear();
            ag = null;
        }
    }

    public void reload() {
        if (ag != null)
            clear();
        ag = new Playerr(path);
    }

    public void paint(Graphics g, float dx, float dy) {
        // draw me
        if (isVisible()) {
            if (this.excite) {
                // The paired action sits half the action count past aniNo: with 8 actions and
                // aniNo 2, action 6 plays.
                ag.playAction(aniNo + (ag.getActionSum() >> 1), 1);
                if (ag.isEnd()) {
                    this.excite = false;
                }
                ag.paint(g, getPaintX() + dx, y + this.height + dy);
            } else {
                ag.playAction(aniNo, playMode);
                // draw me
                if (ag.isEnd()) {
                    // ag is null after this, so hiding the block keeps later paint calls from
                    // reaching it.
                    clear();
                    this.setVisible(false);
                } else {
                    ag.paint(g, getPaintX() + dx, y + this.height + dy);
                }
            }
        }
    }

    public void setAni(Playerr pl, int actionId) {
        this.ag = pl;
        // Keeps the player's own path so reload can rebuild the player from it.
        this.path = pl.ag.path;
        this.aniNo = actionId;
        Rectangle r = pl.getAction(actionId).getFrame(0).getRectangle();
        this.width = (int) r.width;
        this.height = (int) r.height;
    }

    public void setAni(String filePath, int actionId) {
        this.path = Sys.spriteRoot + filePath;
        this.aniNo = actionId;
        ag = new Playerr(Sys.spriteRoot + filePath);
        ag.playAction(actionId, playMode);
        Rectangle r = ag.getAction(actionId).getFrame(0).getRectangle();
        this.width = (int) r.width;
        this.height = (int) r.height;
    }

    public float getPaintX() {
        // Horizontal centre of the block, e.g. x 10 and width 31 give 25.
        return x + (width >> 1);
    }

    public float getPaintY() {
        return y + height;
    }
}
