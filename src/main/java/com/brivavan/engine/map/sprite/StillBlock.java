/*
 * A Block that draws one still image shifted by the camera offset, passing a rotation code through
 * to Painter.drawRegion, and recycles that image on clear.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class StillBlock extends Block {

    public String name;
    public Image img;
    public byte rotate;

    public StillBlock() {

    }

    public StillBlock(Image img) {
        this.img = img;
    }

    public StillBlock(Image img, float x, float y) {
        this.img = img;
        this.x = x;
        this.y = y;
    }

    @Override
    public void clear() {
        if (img != null) {
            img.recycle();
            img = null;
        }
    }

    @Override
    public void paint(Graphics g, float camX, float camY) {
        // Draws a width-by-height region taken from the image's top-left corner at the block's
        // position plus the camera offset.
        if (isVisible()) {
            Painter.drawRegion(g, img, x + camX, y + camY, 0.0F, 0.0F, width, height, rotate);
        }
        // Outlines getBottomY across the block's width, and does so even when the block is hidden.
        if (Sys.DEBUG_DRAW_ON) {
            g.setColor2D(0x8800ff00);
            g.drawLine(x + camX, getBottomY() + camY, x + width + camX, getBottomY()
                    + camY);
        }
    }

    @Override
    public void reload() {

    }

    public void setRotate(byte rotate) {
        this.rotate = rotate;
    }

}
