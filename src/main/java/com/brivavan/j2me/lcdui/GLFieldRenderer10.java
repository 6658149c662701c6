/*
 * Draws outlined and filled shapes with an immediate-mode renderer, in the coordinate space given
 * by a Graphics object's projection and transform matrices. Circles, arcs and rounded corners
 * reuse one precomputed table of unit-circle points spaced 5 degrees apart, scaled and offset per
 * call. Each draw call enables blending, begins a primitive, sends coloured vertices and ends it.
 * Most shapes take their colour from setColor, but the circle methods take their own 0–255 RGB and
 * always use alpha 1.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Matrix4;

/**
 * Immediate-mode shape drawing using a unit circle table sampled every 5 degrees.
 */
public class GLFieldRenderer10 {
	public static final int CIRCLE_VERTICES = 72;
	/**
	 * Evaluates to 5 degrees per table entry. Arc start and end angles are divided by it with
	 * integer division.
	 */
	public static final int ANGLESTEP = 360/72;
	public Graphics graphics;
	public ImmediateModeRenderer20 renderer;
	private float red, green, blue, alpha;
	/**
	 * Holds 72 cos/sin pairs plus one extra pair that repeats angle 0, 146 floats in all, so index
	 * point+2 never runs past the end when closing the ring.
	 */
	public float[] circleVerts = new float[(CIRCLE_VERTICES+1)*2];
	public OrthographicCamera cam;
	private final Matrix4 combined = new Matrix4();


	public GLFieldRenderer10(Graphics g) {
		Gdx.app.debug("cat-engine", "GLFieldRenderer.GLFieldRenderer()");
		this.graphics = g;

		// The renderer stores vertex colours but no normals and no texture coordinates, so every
		// vertex here is sent with a colour() call first.
		renderer = new ImmediateModeRenderer20(false, true, 0);
		
		int index = 0;
		for (int i = 0; i < CIRCLE_VERTICES; i++) {
			// Entry i holds the cosine and sine of i*5 degrees. Example: i 18 gives (0, 1), 90
			// degrees.
			float cx = (float) Math.cos(Math.toRadians((float)ANGLESTEP * i));
			float cy = (float) Math.sin(Math.toRadians((float)ANGLESTEP * i));
			circleVerts[index++] = cx;
			circleVerts[index++] = cy;
		}
		circleVerts[circleVerts.length - 2] = circleVerts[0];
		circleVerts[circleVerts.length - 1] = circleVerts[1];

	}

	/**
	 * Leaves graphics and renderer unset, so a renderer built this way needs both fields set
	 * before any draw call.
	 */
	public GLFieldRenderer10() {}

	public void drawArc(float x, float y, float w, float h, int s, int e) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_LINE_LOOP);
		float centerx = x + w / 2;
		float centery = y + h / 2;
		// Only w sets the radius, so h changes the centre but the arc stays circular.
		float rad = w / 2;
		// Integer division drops any part of a step. Example: s 7 starts at entry 1 (5 degrees),
		// and e 92 stops after the segment ending at entry 18 (90 degrees).
		int point = (s / ANGLESTEP) * 2;
		renderer.color(red, green, blue, alpha);
		// The loop starts at the centre, so the outline runs out to the arc, around it, and back
		// to the centre when the loop closes.
		renderer.vertex(centerx, centery, 0);
		for (int i = s / ANGLESTEP; i < e / ANGLESTEP; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[point] * rad, centery + circleVerts[point + 1] * rad, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[point + 2] * rad, centery + circleVerts[point + 3] * rad, 0);
			point += 2;
			// Wrapping modulo 144 (the 72 real pairs) lets an arc run past 360 degrees and
			// continue from angle 0.
			point = point % (circleVerts.length - 2);
		}
		renderer.end();
	}

	public void drawCircle(float cx, float cy, float r, int red, int green, int blue) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_LINE_LOOP);
		// Colour arguments are 0–255 integers, scaled to 0–1 for the renderer. The colour set
		// through setColor is not used here.
		float rn = red / 255f;
		float rg = green / 255f;
		float rb = blue / 255f;
		int point = 0;
		// 71 segments cover entries 0 to 71. The two vertices after the loop close the ring from
		// 355 degrees back to 0.
		for (int i = 0; i < (CIRCLE_VERTICES - 1); i++) {
			renderer.color(rn, rg, rb, 1);
			renderer.vertex(cx + circleVerts[point] * r, cy + circleVerts[point + 1] * r, 0);
			renderer.color(rn, rg, rb, 1);
			renderer.vertex(cx + circleVerts[point + 2] * r, cy + circleVerts[point + 3] * r, 0);
			point += 2;
		}
		renderer.color(rn, rg, rb, 1);
		renderer.vertex(cx + circleVerts[point++] * r, cy + circleVerts[point++] * r, 0);
		renderer.color(rn, rg, rb, 1);
		renderer.vertex(cx + circleVerts[0] * r, cy + circleVerts[1] * r, 0);
		renderer.end();
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_LINES);
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x1, y1, 0);
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x2, y2, 0);
		renderer.end();
	}

	public void drawRect(float x, float y, float w, float h) {
		// Each side is a separate begin/end, so a rectangle costs four renderer flushes.
		drawLine(x, y, x + w, y);
		drawLine(x + w, y, x + w, y + h);
		drawLine(x, y + h, x + w, y + h);
		drawLine(x, y, x, y + h);
	}

	public void drawRoundRect(float x, float y, float w, float h, float cw, float ch) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_LINE_LOOP);

		int v = 0;
		// Corner centres sit cw and ch in from the edges, but cw alone is used as the radius, so
		// ch only moves the centres.
		float centerx = x + w - cw;
		float centery = y + h - ch;

		// top right
		for (int i = 0; i < CIRCLE_VERTICES / 4 - 1; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v] * cw, centery + circleVerts[v + 1] * cw, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v + 2] * cw, centery + circleVerts[v + 3] * cw, 0);
			v += 2;
		}
		// TOP left
		centerx = x + cw;
		for (int i = CIRCLE_VERTICES / 4 - 1; i < 2 * CIRCLE_VERTICES / 4 - 1; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v] * cw, centery + circleVerts[v + 1] * cw, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v + 2] * cw, centery + circleVerts[v + 3] * cw, 0);
			v += 2;
		}
		// Bottom left
		centery = y + ch;
		for (int i = 2 * CIRCLE_VERTICES / 4 - 1; i < 3 * CIRCLE_VERTICES / 4 - 1; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v] * cw, centery + circleVerts[v + 1] * cw, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v + 2] * cw, centery + circleVerts[v + 3] * cw, 0);
			v += 2;
		}
		// Bottom right
		centerx = x + w - cw;
		// Stops at entry 71 (355 degrees), and the line loop then closes back to entry 0 under the
		// top-right centre, drawing the right edge.
		for (int i = 3 * CIRCLE_VERTICES / 4 - 1; i < 4 * CIRCLE_VERTICES / 4 - 1; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v] * cw, centery + circleVerts[v + 1] * cw, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v + 2] * cw, centery + circleVerts[v + 3] * cw, 0);
			v += 2;
		}

		renderer.end();
	}

	public void fillArc(float x, float y, float w, float h, int s, int e) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);
		float centerx = x + w / 2;
		float centery = y + h / 2;
		float rad = w / 2;
		int point = (s / ANGLESTEP) * 2;
		renderer.color(red, green, blue, alpha);
		// The centre is the fan's first vertex, so each following pair of arc points forms a wedge
		// of the filled sector.
		renderer.vertex(centerx, centery, 0);
		for (int i = s / ANGLESTEP; i < e / ANGLESTEP; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[point] * rad, centery + circleVerts[point + 1] * rad, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[point + 2] * rad, centery + circleVerts[point + 3] * rad, 0);
			point += 2;
			point = point % (circleVerts.length - 2);
		}
		renderer.end();
	}

	public void fillArc360(float x, float y, float w, float h, int s, int e) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);
		float centerx = x + w / 2;
		float centery = y + h / 2;
		float rad = w / 2;
		int point = (s / ANGLESTEP) * 2;
		renderer.color(red, green, blue, alpha);
		renderer.vertex(centerx, centery, 0);
		// Emits the same vertex sequence as fillArc, with the same truncation and wrap of angles.
		for (int i = s / ANGLESTEP; i < e / ANGLESTEP; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[point] * rad, centery + circleVerts[point + 1] * rad, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[point + 2] * rad, centery + circleVerts[point + 3] * rad, 0);
			point += 2;
			point = point % (circleVerts.length - 2);
		}
		renderer.end();
	}

	public void fillCircle(float cx, float cy, float r, int red, int green, int blue) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);
		float rn = red / 255f;
		float rg = green / 255f;
		float rb = blue / 255f;
		int point = 0;
		// No centre vertex is sent, so the first rim point at 0 degrees acts as the fan hub. That
		// fills correctly because a circle is convex.
		for (int i = 0; i < (CIRCLE_VERTICES - 1); i++) {
			renderer.color(rn, rg, rb, 1);
			renderer.vertex(cx + circleVerts[point] * r, cy + circleVerts[point + 1] * r, 0);
			renderer.color(rn, rg, rb, 1);
			renderer.vertex(cx + circleVerts[point + 2] * r, cy + circleVerts[point + 3] * r, 0);
			point += 2;
		}
		renderer.color(rn, rg, rb, 1);
		renderer.vertex(cx + circleVerts[point++] * r, cy + circleVerts[point++] * r, 0);
		renderer.color(rn, rg, rb, 1);
		renderer.vertex(cx + circleVerts[0] * r, cy + circleVerts[1] * r, 0);
		renderer.end();
	}

	public void fillPolygon(float[] polyx, float[] polyy) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);
		// The count comes from polyy, so polyx must be at least as long. A triangle fan from the
		// first point fills only polygons that every other point can see from that point, such as
		// convex ones.
		for (int i = 0; i < polyy.length; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(polyx[i], polyy[i], 0);
		}
		renderer.end();
	}

	public void fillRect(float x, float y, float w, float h) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);
		// Corners go in order around the rectangle, and the fan splits them into two triangles
		// sharing the first corner.
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x, y, 0);
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x + w, y, 0);
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x + w, y+h, 0);
		renderer.color(red, green, blue, alpha);
		renderer.vertex(x, y+h, 0);
		renderer.end();
	}

	public void fillRoundRect(float x, float y, float w, float h, float cw, float ch) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Uses the same corner walk as drawRoundRect, with the fan hub at the first top-right
		// point. The corners form a convex outline, so the fan fills it.
		renderer.begin(combined(), GL20.GL_TRIANGLE_FAN);

		int v = 0;
		float centerx = x + w - cw;
		float centery = y + h - ch;

		// top right
		for (int i = 0; i < CIRCLE_VERTICES / 4 - 1; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v] * cw, centery + circleVerts[v + 1] * cw, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v + 2] * cw, centery + circleVerts[v + 3] * cw, 0);
			v += 2;
		}
		// TOP left
		centerx = x + cw;
		for (int i = CIRCLE_VERTICES / 4 - 1; i < 2 * CIRCLE_VERTICES / 4 - 1; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v] * cw, centery + circleVerts[v + 1] * cw, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v + 2] * cw, centery + circleVerts[v + 3] * cw, 0);
			v += 2;
		}
		// Bottom left
		centery = y + ch;
		for (int i = 2 * CIRCLE_VERTICES / 4 - 1; i < 3 * CIRCLE_VERTICES / 4 - 1; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v] * cw, centery + circleVerts[v + 1] * cw, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v + 2] * cw, centery + circleVerts[v + 3] * cw, 0);
			v += 2;
		}
		// Bottom right
		centerx = x + w - cw;
		for (int i = 3 * CIRCLE_VERTICES / 4 - 1; i < 4 * CIRCLE_VERTICES / 4 - 1; i++) {
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v] * cw, centery + circleVerts[v + 1] * cw, 0);
			renderer.color(red, green, blue, alpha);
			renderer.vertex(centerx + circleVerts[v + 2] * cw, centery + circleVerts[v + 3] * cw, 0);
			v += 2;
		}
		renderer.end();
	}

	/** The batch's projection times its transform, the matrices its sprites are drawn with. */
	Matrix4 combined() {
		// One Matrix4 is reused, so each call overwrites the value returned by the previous call.
		return combined.set(graphics.getProjectionMatrix()).mul(graphics.getTransformMatrix());
	}

	public void setCamera(OrthographicCamera cam) {
		this.cam = cam;
	}

	/**
	 * Values go straight to renderer.color, so they are expected in the 0–1 range. They apply to
	 * every later draw call except the two circle methods.
	 */
	public void setColor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

}
