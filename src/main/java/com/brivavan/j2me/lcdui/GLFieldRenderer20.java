/*
 * Draws J2ME-style outlines and filled shapes with libGDX's immediate-mode GL20 renderer. The
 * constructor fills the inherited circleVerts table with unit-circle points every 5 degrees, and
 * the arc, circle and rounded-rectangle methods scale and offset those points instead of calling
 * trigonometry per draw. setColor stores an RGBA colour that every draw method uses except the two
 * circle methods, which take their own RGB and use alpha 1. Each call enables blending and runs
 * one begin/end batch, with the matrix from combined(), so draws never share a batch.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;

public class GLFieldRenderer20 extends GLFieldRenderer10 {
	private ImmediateModeRenderer20 renderer;
	private float red2,green2,blue2,alpha2;

	public GLFieldRenderer20(Graphics g) {
		Gdx.app.debug("cat-engine","GLFieldRenderer20.GLFieldRenderer20()");
		this.graphics = g;
		// Per-vertex colours on, no normals, no texture coordinates.
		renderer = new ImmediateModeRenderer20(false, true, 0);
		
		int j=0;
		float a=0;
		// Pair i holds cos and sin of 5*i degrees, so 72 pairs cover 0 to 355 degrees.
		for (int i = 0; i < 72; i++) {
			float x = (float) Math.cos(Math.toRadians(a));
			float y = (float) Math.sin(Math.toRadians(a));
			circleVerts[j++] = x;
			circleVerts[j++] = y;
			a+=5;
		}
		// Copying the 0-degree point into the last pair closes the ring, so code reading pair k+1
		// from the last real pair gets the start point back.
		circleVerts[circleVerts.length-2]=circleVerts[0];
		circleVerts[circleVerts.length-1]=circleVerts[1];
	}

	@Override
	public void drawArc(float cx, float cy, float w, float h, int sAngle, int eAngle) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_LINE_LOOP);

		float x = cx + (w / 2);
		float y = cy + (h / 2);
		float r = w / 2;
		
		// Integer division snaps the start down to the table step: sAngle 47 gives 47/5 = 9, so k
		// = 18, the 45-degree pair.
		int k=sAngle/5*2;
		renderer.color(red2, green2, blue2, alpha2);
		// The centre goes first, so LINE_LOOP joins the last arc point back to it, giving a
		// pie-slice outline; only w sets the radius and h only moves the centre's y.
		renderer.vertex(x,y, 0);
		
		// Each step emits the segment from pair i to pair i+1: sAngle 0 and eAngle 90 run i =
		// 0..17 and end on the 90-degree point.
		for (int i = sAngle/5; i < eAngle/5; i++) {
			renderer.color(red2, green2, blue2, alpha2);
			float x1 = x + circleVerts[k] * r;
			float y1 = y + circleVerts[k + 1] * r;
			renderer.vertex(x1, y1, 0);
			renderer.color(red2, green2, blue2, alpha2);
			float x2 = x + circleVerts[k + 2] * r;
			float y2 = y + circleVerts[k + 3] * r;
			renderer.vertex(x2, y2, 0);	
			k+=2;
			// Wrapping lets an arc run past 360 degrees and continue from the table start.
			k=k%(circleVerts.length-2);
		}
		renderer.end();
	}

	@Override
	public void drawCircle(float x, float y, float r, int R, int G, int B) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_LINE_LOOP);
		
		// Channels are 0-255 ints scaled to 0-1, so 255 becomes 1.0.
		float red=R / 255f;
		float green=G / 255f;
		float blue=B / 255f;
		int k=0;
		// 71 steps draw segments from 0 up to 355 degrees, leaving k = 142 on the 355-degree pair.
		for (int i = 0; i < 71; i++) {
			renderer.color(red, green, blue, 1f);
			float x1 = x + circleVerts[k] * r;
			float y1 = y + circleVerts[k + 1] * r;
			renderer.vertex(x1, y1, 0);
			renderer.color(red, green, blue, 1f);
			float x2 = x + circleVerts[k + 2] * r;
			float y2 = y + circleVerts[k + 3] * r;
			renderer.vertex(x2, y2, 0);
			k+=2;
		}
		renderer.color(red, green, blue, 1f);
		// The last two vertices join 355 degrees back to 0 to close the ring.
		renderer.vertex(x+circleVerts[k]*r, y+circleVerts[k+1]*r, 0);
		renderer.color(red, green, blue, 1f);
		renderer.vertex(x+circleVerts[0]*r, y+circleVerts[1]*r, 0);
		renderer.end();
	}

	@Override
	public void drawLine(float x1, float y1, float x2, float y2) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_LINES);
		
		renderer.color(red2, green2, blue2, alpha2);
		renderer.vertex(x1, y1, 0);
		renderer.color(red2, green2, blue2, alpha2);
		renderer.vertex(x2, y2, 0);
		renderer.end();
	}

	@Override
	public void drawRect(float x, float y, float w, float h) {
		// Four separate drawLine calls, each its own batch.
		drawLine(x, y, x + w, y);
		drawLine(x + w, y, x + w, y + h);
		drawLine(x, y + h, x + w, y + h);
		drawLine(x, y, x, y + h);
	}

	@Override
	public void drawRoundRect(float x, float y, float w, float h, float arcWidth, float arcHeight) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_LINE_LOOP);

		// Corner arc centres are inset by the arc size; the arc radius is arcWidth on both axes,
		// and arcHeight only moves the centres.
		float x1 = x + w - arcWidth;
		float y1 = y + h - arcHeight;
		float x2 = x + arcWidth;
		float y2 = y1;
		float x3 = x2;
		float y3 = y + arcHeight;
		float x4 = x1;
		float y4 = y3;

		int k=0;
		// This run covers table pairs 0 to 17, 0 to 85 degrees; the following runs cover 85-175,
		// 175-265 and 265-355, and LINE_LOOP joins each corner to the next.
		for (int i = 0; i < 17; i++) {// 0---90
			renderer.color(red2, green2, blue2, alpha2);
			// Java evaluates operands left to right, so the two k++ read x then y and leave k on
			// the next pair for the second vertex.
			renderer.vertex(x1 + circleVerts[k++] * arcWidth, y1 + circleVerts[k++] * arcWidth, 0);
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x1 + circleVerts[k] * arcWidth, y1 + circleVerts[k + 1] * arcWidth, 0);
		}
		for (int i = 17; i < 35; i++) {// 90---180
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x2 + circleVerts[k++] * arcWidth, y2 + circleVerts[k++] * arcWidth, 0);
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x2 + circleVerts[k] * arcWidth, y2 + circleVerts[k + 1] * arcWidth, 0);
		}
		for (int i = 35; i < 53; i++) {// 180---270
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x3 + circleVerts[k++] * arcWidth, y3 + circleVerts[k++] * arcWidth, 0);
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x3 + circleVerts[k] * arcWidth, y3 + circleVerts[k + 1] * arcWidth, 0);
		}
		for (int i = 53; i < 71; i++) {// 270---360
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x4 + circleVerts[k++] * arcWidth, y4 + circleVerts[k++] * arcWidth, 0);
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x4 + circleVerts[k] * arcWidth, y4 + circleVerts[k + 1] * arcWidth, 0);
		}
		renderer.end();
	}

	@Override
	public void fillArc(float cx, float cy, float w, float h, int sAngle, int eAngle) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);

		float x = cx + (w / 2);
		float y = cy + (h / 2);
		float r = w / 2;
		
		// Same angle snapping as drawArc.
		int k=sAngle/5*2;
		renderer.color(red2, green2, blue2, alpha2);
		// The centre is the fan's hub, so the wedge is filled from it; the repeated rim points in
		// the loop only add zero-area triangles.
		renderer.vertex(x,y, 0);
		
		for (int i = sAngle/5; i < eAngle/5; i++) {
			renderer.color(red2, green2, blue2, alpha2);
			float x1 = x + circleVerts[k] * r;
			float y1 = y + circleVerts[k + 1] * r;
			renderer.vertex(x1, y1, 0);
			renderer.color(red2, green2, blue2, alpha2);
			float x2 = x + circleVerts[k + 2] * r;
			float y2 = y + circleVerts[k + 3] * r;
			renderer.vertex(x2, y2, 0);	
			k+=2;
			k=k%(circleVerts.length-2);
		}
        renderer.end();
	}

	@Override
	public void fillArc360(float cx, float cy, float w, float h, int sAngle, int eAngle) {
		// Delegates straight to fillArc.
		fillArc(cx, cy, w, h, sAngle, eAngle);
	}

	@Override
	public void fillCircle(float x, float y, float r, int R, int G, int B) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// There is no centre vertex: the fan pivots on the 0-degree rim point, which covers the
		// whole disc because a circle is convex.
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);

		float red=R / 255f;
		float green=G / 255f;
		float blue=B / 255f;
		int k=0;
		for (int i = 0; i < 71; i++) {
			renderer.color(red, green, blue, 1f);
			float x1 = x + circleVerts[k] * r;
			float y1 = y + circleVerts[k + 1] * r;
			renderer.vertex(x1, y1, 0);
			renderer.color(red, green, blue, 1f);
			float x2 = x + circleVerts[k + 2] * r;
			float y2 = y + circleVerts[k + 3] * r;
			renderer.vertex(x2, y2, 0);
			k+=2;
		}
		renderer.color(red, green, blue, 1f);
		renderer.vertex(x+circleVerts[k]*r, y+circleVerts[k+1]*r, 0);
		renderer.color(red, green, blue, 1f);
		renderer.vertex(x+circleVerts[0]*r, y+circleVerts[1]*r, 0);
		renderer.end();
	}

	@Override
	public void fillPolygon(float[] xPoints, float[] yPoints) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);
		// Only yPoints.length sets the count, so xPoints must be at least that long; the fan
		// pivots on the first point, so the filled area matches the polygon when it is convex.
		for (int i = 0; i < yPoints.length; i++) {
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(xPoints[i], yPoints[i], 0);
		}
		renderer.end();
	}

	@Override
	public void fillRect(float x, float y, float w, float h) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);
		// Four corners in order make a two-triangle fan.
		renderer.color(red2, green2, blue2, alpha2);
		renderer.vertex(x, y, 0);
		renderer.color(red2, green2, blue2, alpha2);
		renderer.vertex(x+w, y, 0);
		renderer.color(red2, green2, blue2, alpha2);
		renderer.vertex(x+w, y+h, 0);
		renderer.color(red2, green2, blue2, alpha2);
		renderer.vertex(x, y+h, 0);
		renderer.end();
	}

	@Override
	public void fillRoundRect(float x, float y, float w, float h, float arcWidth, float arcHeight) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);

		float x1 = x + w - arcWidth;
		float y1 = y + h - arcHeight;
		float x2 = x + arcWidth;
		float y2 = y1;
		float x3 = x2;
		float y3 = y + arcHeight;
		float x4 = x1;
		float y4 = y3;

		int k=0;
		// The four corner runs match drawRoundRect, but here the fan pivots on the first rim
		// point.
		for (int i = 0; i < 17; i++) {// 0---90
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x1 + circleVerts[k++] * arcWidth, y1 + circleVerts[k++] * arcWidth, 0);
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x1 + circleVerts[k] * arcWidth, y1 + circleVerts[k + 1] * arcWidth, 0);
		}
		for (int i = 17; i < 35; i++) {// 90---180
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x2 + circleVerts[k++] * arcWidth, y2 + circleVerts[k++] * arcWidth, 0);
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x2 + circleVerts[k] * arcWidth, y2 + circleVerts[k + 1] * arcWidth, 0);
		}
		for (int i = 35; i < 53; i++) {// 180---270
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x3 + circleVerts[k++] * arcWidth, y3 + circleVerts[k++] * arcWidth, 0);
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x3 + circleVerts[k] * arcWidth, y3 + circleVerts[k + 1] * arcWidth, 0);
		}
		for (int i = 53; i < 71; i++) {// 270---360
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x4 + circleVerts[k++] * arcWidth, y4 + circleVerts[k++] * arcWidth, 0);
			renderer.color(red2, green2, blue2, alpha2);
			renderer.vertex(x4 + circleVerts[k] * arcWidth, y4 + circleVerts[k + 1] * arcWidth, 0);
		}
		renderer.end();
	}
	
	@Override
	public void setColor(float red, float green, float blue ,float alpha) {
		// Held until the next call and read by every draw method except drawCircle and fillCircle.
		red2 = red;
		green2 = green;
		blue2 = blue;
		alpha2 = alpha;
	}
}
