/*
 * Wraps a libGDX Texture and a TextureRegion of it as a J2ME-style image, loading textures by path
 * through TextureManager. The reported width and height start as the region size and can be
 * overridden by scaling without touching the region. recycle unloads the texture by path once, and
 * sub-images share their source's texture but are never recyclable.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.android.resource.TextureManager;

import java.io.IOException;

public class Image {
	public TextureRegion region;
	private boolean recyclable = true;
	private int width;
	private int height;
    public Texture texture;
    private boolean loaded = true;
    public String path;

    private Image(Texture texture, TextureRegion region, String path) {
    	this.texture = texture;
    	this.region = region;
    	this.path = path;
    	width = region.getRegionWidth();
    	height = region.getRegionHeight();
    	loaded = true;
    }

    // Registered region size for the path, or null if none is registered
    private static int[] lookupSize(String path){
    	for (int i = 0; i < ImageRegion.paths.length; i++) {
			if (path.endsWith(ImageRegion.paths[i])) {
				return new int[]{ImageRegion.widths[i],ImageRegion.heights[i]};
			}
		}
    	return null;
    }
    
    
    public static Image createImage(Texture texture) throws IOException {
    	TextureRegion region = new TextureRegion(texture);
    	// A texture has no path, so one is built from its hash code and becomes the key recycle
    	// passes to TextureManager.
    	return new Image(texture, region,"texture."+texture.hashCode());
    }
    
    public static Image createImage(Image src,int x, int y, int w, int h,int flip) {
    	// Shares src's texture, so recycling is turned off to keep this image from unloading it
    	// under the source.
    	TextureRegion region = new TextureRegion(src.texture, x, y, w, h);
    	Image image = new Image(src.texture, region,src.path);
    	image.recyclable = false;
    	return image;
    }
    
    public static Image createImage(String path) throws IOException {
    	return createImage(path, 0);
    }
    
    public static Image createImage(String path, int magFilter) throws IOException {
    	// A leading slash is removed before loading and table lookup.
    	if (path.startsWith("/")) {
    		path = path.substring(1);
    	}
    	Texture texture = TextureManager.loadTexture(path, magFilter); 
    	int[] size = lookupSize(path);
    	// A registered size limits the region to that area from the top-left corner; otherwise the
    	// whole texture is used.
    	TextureRegion region = size==null? new TextureRegion(texture) : new TextureRegion(texture, 0, 0, size[0], size[1]);
    	return 	new Image(texture, region, path);
    }
    public static Image createImage(String path, int scaleTo_w, int scaleTo_h) throws IOException {
    	if (path.startsWith("/")) {
    		path = path.substring(1);
    	}
    	Texture texture = TextureManager.loadTexture(path);
    	int[] size = lookupSize(path);
    	TextureRegion region = size==null ? new TextureRegion(texture) : new TextureRegion(texture, 0, 0, size[0], size[1]);
        return new Image(texture, region, path).setScaleTo(scaleTo_w, scaleTo_h);
    }
    
    public static Image createImageRegion(String path, int w, int h) {
    	if (path.startsWith("/")) {
    		path = path.substring(1);
    	}
    	Texture texture = TextureManager.loadTexture(path);
    	// The given size is used directly, and the registered table is skipped.
    	TextureRegion region = new TextureRegion(texture, 0, 0, w, h);
        return new Image(texture, region, path);
    }
    
    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean needRecycle(){
    	return recyclable;
    }
    
    public void recycle() {
    	// The flag is cleared after unloading, so later calls do nothing.
    	if (recyclable) {
        	TextureManager.unloadTexture(path);
        	recyclable = false;
		}
    }

    public Image setLinear () {
    	// Sets the filter on the shared texture, so every image on it is affected.
    	texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return this;
    }
    
    public void setScale(float scaleX, float scaleY) {
    	// Truncates: a 64-pixel region with scaleX 1.5 reports width 96, and 1.01 reports 64.
    	width = (int) (region.getRegionWidth() * scaleX);
    	height = (int) (region.getRegionHeight() * scaleY);
	}
    
    public Image setScaleTo(int w, int h) {
    	width = w;
    	height = h;
        return this;
    }
}
