/*
 * Abstract base for map blocks: an axis-aligned rectangle whose top-left is x, y, with a depth
 * that getBottomY adds below it. Subclasses supply painting and the release and reload of their
 * resources; the base adds visibility, screen culling, translucent drawing and overlap tests
 * against other blocks and roles.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public abstract class Block {
    public int id = -1;
    public float x;
    public float y;
    public float depth;
    public int width;
    public int height;
    public int aniNo;
    private boolean visible = true;
    public int hurtValue;

    /**
     * destroy this block
     */
    public abstract void clear();

    /**
     * reload this block
     */
    public abstract void reload();

    public float getPaintX() {
        return x;
    }

    public float getPaintY() {
        return y;
    }

    public float getBottomY() {
        return y + height + depth;
    }

    public boolean inScreen(float screenLeft, float screenTop, float screenW,
            float screenH) {
        // inX is true when the block lies wholly left or right of the screen; touching edges still
        // count as on screen, e.g. x 0 and width 10 against screenLeft 10 passes.
        boolean inX = (x + width < screenLeft || x > screenLeft + screenW);
        if (inX)
            return false;
        return !(y + height < screenTop || y > screenTop + screenH);
    }

    /**
     * paint this block
     * 
     * @param g
     * @param dx
     * @param dy
     */
    public abstract void paint(Graphics g, float dx, float dy);

    public void paintAlf(Graphics g, float dx, float dy) {
        // Paints at 60% alpha through the subclass's paint, then restores opaque white for later
        // drawing.
        g.setColor(1.0f, 1.0f, 1.0f, 0.6f);
        paint(g, dx, dy);
        g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean intersects(Block blk) {
        return Tool.intersects(x, y, width, height, blk.x, blk.y, blk.width,
                blk.height);
    }

    public boolean intersects(Role man) {
        // A Role's x, y mark its bottom centre, so they are shifted by half its width and its full
        // height to a top-left corner before the test.
        return Tool.intersects(x, y, width, height, man.x - (man.width >> 1),
                man.y - man.height, man.width, man.height);
    }
}
