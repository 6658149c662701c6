/*
 * Static helpers for a libGDX game: rectangle and point hit tests, wrapping text into lines by a
 * fixed character width or by font metrics, angle, distance and point-to-segment geometry, random
 * numbers, image and pixmap loading, and number and time formatting. The token-wrapping methods
 * build on split, the integer distance on the integer sqrt, and pointToLine on pointToLineSq and
 * lineSpaceSq. Image loaders log an IOException and return null instead of throwing. The random
 * helpers other than getSequence share the random field.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Random;
import java.util.Vector;

public class Tool {
    public static final float P2M = 32.0F;
    /**
     * Reciprocal of P2M: 1 / 32 = 0.03125, so multiplying by one undoes multiplying by the other.
     */
    public static final float M2P = 0.03125F;
    public static final float GRAVITY_EARTH = 9.8F;

    // Whether the second rectangle lies completely inside the first one (overflow-safe edge checks).
    public static boolean contains(int x_0, int y_0, int w_0, int h_0, int x_1, int y_1, int w_1, int h_1) {
        boolean result;
        if ((w_0 | h_0 | w_1 | h_1) < 0) {
            result = false;
        } else if (x_1 >= x_0 && y_1 >= y_0) {
            int r = w_0 + x_0;
            int rr = w_1 + x_1;
            int b = h_0 + y_0;
            int bb = h_1 + y_1;
            // When rr <= x_1, the far edge of the second rectangle has wrapped past
            // Integer.MAX_VALUE. It then fits only if the first rectangle's edge wrapped as well
            // and is not below it. Otherwise it fits when the first edge wrapped or lies at or
            // beyond the second. The same rule is applied to the bottom edges.
            result = (rr <= x_1 ?
                    r < x_0 && rr <= r :
                    r < x_0 || rr <= r) && (bb <= y_1 ? b < y_0 && bb <= b : b < y_0 || bb <= b);
        } else {
            result = false;
        }

        return result;
    }

    public static String[] cutString(int scale, String str, int w) {
        // Each row holds w / scale characters, so scale must not exceed w or the next line divides
        // by zero. Example: scale 10, w 100 and a 25-character string give eachRow 10 and row 2.
        // Then 250 % 100 leaves 50, so row becomes 3, and the rows are characters 0-9, 10-19 and
        // 20-24.
        int eachRow = w / scale;
        int row = str.length() / eachRow;
        // row is raised by one when the text does not fill its rows exactly, and also for text
        // shorter than one row, so an empty string yields one empty row.
        if (str.length() * scale % w != 0 || row == 0) {
            ++row;
        }

        String[] cutStr = new String[row];
        int i = 0;

        while (i < cutStr.length - 1) {
            cutStr[i] = str.substring(i * eachRow, (i + 1) * eachRow);
            ++i;
        }

        // The last row takes everything left, which can be empty when w is not a multiple of
        // scale.
        cutStr[cutStr.length - 1] = str.substring(eachRow * (cutStr.length - 1));
        return cutStr;
    }

    /**
     * Wraps character by character: a character joins the current line unless the measured width
     * would pass w. In that case the line is stored and the character starts the next one. Breaks
     * fall mid-word, and a first character wider than w is preceded by an empty line.
     */
    public static String[] cutString(Font font, String str, float w) {
        Vector v = new Vector();
        StringBuffer strb = new StringBuffer();

        for (int i = 0; i < str.length(); ++i) {
            char temp = str.charAt(i);
            if (font.stringWidth(String.valueOf(strb.toString()) + str.charAt(i)) > w) {
                v.addElement(strb.toString());
                strb.delete(0, strb.toString().length());
                strb.append(temp);
            } else {
                strb.append(temp);
            }
        }

        // The pending line is always added, so an empty str gives one empty string.
        v.addElement(strb.toString());
        String[] finalStr = new String[v.size()];
        v.copyInto(finalStr);
        return finalStr;
    }

    public static String[] cutString(Font font, String str, int[] w) {
        Vector v = new Vector();
        StringBuffer strb = new StringBuffer();

        for (int i = 0; i < str.length(); ++i) {
            char temp = str.charAt(i);
            if (font.stringWidth(String.valueOf(strb.toString()) + str.charAt(i)) > w[v.size() % w.length]) {
                v.addElement(strb.toString());
                strb.delete(0, strb.toString().length());
                strb.append(temp);
            } else {
                strb.append(temp);
            }
        }

        v.addElement(strb.toString());
        String[] finalStr = new String[v.size()];
        v.copyInto(finalStr);
        return finalStr;
    }

    public static String[] cutToken(int scale, String str, int w) {
        String[] strArr = split(str, " ");
        Vector v = new Vector();
        int width = 0;
        int visibleIndex = 0;

        for (int j = 0; j < strArr.length; ++j) {
            // Each word costs (length + 1) * scale, which counts a trailing space. When the
            // running total passes w, words from visibleIndex up to but not including j become one
            // line, and word j starts the next total. Example: scale 10, w 100 and "ab cde fghij"
            // give totals 30, 70 and 130, so the lines are "ab cde " and "fghij ".
            width += (strArr[j].length() + 1) * scale;
            if (width > w) {
                StringBuffer name = new StringBuffer();

                for (int k = visibleIndex; k < j; ++k) {
                    name.append(strArr[k]).append(" ");
                }

                // Every emitted line keeps a trailing space. If the very first word already
                // exceeds w, this adds an empty line, because the k loop runs zero times.
                v.addElement(name.toString());
                width = (strArr[j].length() + 1) * scale;
                visibleIndex = j;
            }
        }

        StringBuffer rest = new StringBuffer();

        // Words left after the last break always form the final line, even if they exceed w.
        for (int k = visibleIndex; k < strArr.length; ++k) {
            rest.append(strArr[k]).append(" ");
        }

        v.addElement(rest.toString());
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    public static String[] cutToken(int scale, String str, int w, String token) {
        // Pieces are split on token but rejoined with a single space, so the token itself does not
        // appear in the output.
        String[] strArr = split(str, token);
        Vector v = new Vector();
        int width = 0;
        int visibleIndex = 0;

        for (int j = 0; j < strArr.length; ++j) {
            width += (strArr[j].length() + 1) * scale;
            if (width > w) {
                StringBuffer name = new StringBuffer();

                for (int k = visibleIndex; k < j; ++k) {
                    name.append(strArr[k]).append(" ");
                }

                v.addElement(name.toString());
                width = (strArr[j].length() + 1) * scale;
                visibleIndex = j;
            }
        }

        StringBuffer rest = new StringBuffer();

        for (int k = visibleIndex; k < strArr.length; ++k) {
            rest.append(strArr[k]).append(" ");
        }

        v.addElement(rest.toString());
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    public static String[] cutToken(Font font, String str, float w, String token) {
        // An empty token goes to character wrapping instead, because split would never advance its
        // search index on an empty token.
        if (!token.equals("")) {
            String[] strArr = split(str, token);
            Vector v = new Vector();
            float width = 0.0F;
            int visibleIndex = 0;

            for (int j = 0; j < strArr.length; ++j) {
                // Uses the same running-width rule as the fixed-scale version, measured with the
                // font, with one space counted after each piece.
                width += font.stringWidth(strArr[j]) + font.charWidth(' ');
                if (width > w) {
                    StringBuffer name = new StringBuffer();

                    for (int k = visibleIndex; k < j; ++k) {
                        name.append(strArr[k]).append(" ");
                    }

                    v.addElement(name.toString());
                    width = font.stringWidth(strArr[j]) + font.charWidth(' ');
                    visibleIndex = j;
                }
            }

            StringBuffer rest = new StringBuffer();

            for (int k = visibleIndex; k < strArr.length; ++k) {
                rest.append(strArr[k]).append(" ");
            }

            v.addElement(rest.toString());
            String[] result = new String[v.size()];
            v.copyInto(result);
            return result;
        } else {
            return cutString(font, str, w);
        }
    }

    public static float getAngle(float x1, float y1, float x2, float y2) {
        // atan2 gives -180 to 180 degrees. Adding 270 shifts this to 90 to 450, and % 360 brings
        // it into 0 up to 360. A second point straight along +x gives 270, and one straight along
        // +y gives 0.
        return (float) ((double) 270.0F + Math.atan2((double) (y2 - y1), (double) (x2 - x1)) * (double) 180.0F / Math.PI) % 360.0F;
    }

    public static int getAngleI(float x1, float y1, float x2, float y2, int gameScale2d) {
        // gameScale2d is added in degrees before the int cast, which truncates toward zero, and
        // only then does % 360 wrap the value.
        return ((int) ((double) 270.0F + Math.atan2((double) (y2 - y1), (double) (x2 - x1)) * (double) 180.0F / Math.PI + (double) gameScale2d)) % 360;
    }

    public static float getBigger(float x, float y) {
        return x > y ? x : y;
    }

    public static DataInputStream getDataInputStream(String path) {
        return new DataInputStream(CatFileReader.read(path).read());
    }

    public static double getDistance(double x1, double y1, double x2, double y2) {
        // Identical points short-circuit to exactly 0 without calling sqrt.
        return x1 == x2 && y1 == y2 ? (double) 0.0F : Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public static double getDistance(float x1, float y1, float x2, float y2) {
        // The squared sum is computed in float and only then widened to double, unlike the double
        // overload.
        return Math.sqrt((double) ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
    }

    public static float getDistanceF(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((double) ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
    }

    public static int getDistanceI(float x1, float y1, float x2, float y2) {
        // The float squared distance is truncated to int and rooted with the integer sqrt below,
        // so the result is floored. Offsets of 3 and 4 give 25 and then 5, while a squared
        // distance of 24.9 gives 24 and then 4.
        return (int) sqrt((long) ((int) ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2))));
    }

    public static int getDistanceI2(float x1, float y1, float x2, float y2) {
        // No root is taken: this is the squared distance truncated to int, which can be compared
        // against a squared radius.
        int tempi = (int) ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        return tempi;
    }

    public static Image getImage(Texture tex) {
        Image image;
        try {
            image = Image.createImage(tex);
        } catch (IOException e) {
            Gdx.app.debug("cat-engine", "error loading[png] " + tex);
            image = null;
        }

        return image;
    }

    public static Image getImage(String path) {
        // A path without a .jpg or .png suffix gets .png appended, so "hero" loads "hero.png". A
        // load failure is logged at debug level and null is returned, so callers must check for
        // null.
        if (!path.endsWith(".jpg") && !path.endsWith(".png")) {
            path = String.valueOf(path) + ".png";
        }

        Image image;
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            Gdx.app.debug("cat-engine", "error loading[png] " + path);
            image = null;
        }

        return image;
    }

    public static Image getImage(String path, int width, int height) {
        if (!path.endsWith(".jpg") && !path.endsWith(".png")) {
            path = String.valueOf(path) + ".png";
        }

        Image image;
        try {
            image = Image.createImage(path, width, height);
        } catch (IOException e) {
            Gdx.app.debug("cat-engine", "error loading[png] " + path);
            image = null;
        }

        return image;
    }

    public static Image getImage(String path, boolean linear) {
        if (!path.endsWith(".jpg") && !path.endsWith(".png")) {
            path = String.valueOf(path) + ".png";
        }

        Image image;
        try {
            image = Image.createImage(path);
            // The filter is set only after a successful load. On failure the IOException also goes
            // to CatLog.
            if (linear) {
                image.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            }
        } catch (IOException e) {
            CatLog.printError(e);
            Gdx.app.debug("cat-engine", "error loading[png] " + path);
            image = null;
        }

        return image;
    }

    public static Image getImageFromSdCard(String path) {
        if (!path.endsWith(".jpg") && !path.endsWith(".png")) {
            path = String.valueOf(path) + ".png";
        }

        Image image;
        try {
            image = Image.createImage(path, 1);
        } catch (IOException e) {
            Gdx.app.debug("cat-engine", "error loading[png] " + path);
            image = null;
        }

        return image;
    }

    public static float[] getIntersectPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        // Finds where the infinite lines through (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4) cross, by
        // Cramer's rule, so the point may lie outside both segments; b and d are the same
        // determinant. Example: (0,0)-(2,2) and (0,2)-(2,0) give a = b = c = d = 8, so the point
        // is (1, 1). Parallel lines make the determinant 0, and float division then gives infinity
        // or NaN; the -1 starting values are always overwritten.
        float[] xy = new float[]{-1.0F, -1.0F};
        float a = (y3 * x4 - x3 * y4) * (x2 - x1) - (y1 * x2 - x1 * y2) * (x4 - x3);
        float b = (y3 - y4) * (x2 - x1) - (x4 - x3) * (y1 - y2);
        float c = (y1 * x2 - x1 * y2) * (y3 - y4) - (y3 * x4 - x3 * y4) * (y1 - y2);
        float d = (x2 - x1) * (y3 - y4) - (x4 - x3) * (y1 - y2);
        xy[0] = a / b;
        xy[1] = c / d;
        return xy;
    }

    public static String getNumStr(int num) {
        String result = "";
        String numStr = (new StringBuilder(String.valueOf(num))).toString();
        Vector v = new Vector();

        int i;
        for (i = 0; i < numStr.length(); ++i) {
            v.addElement(new Character(numStr.charAt(i)));
        }

        // Commas are inserted from the right every three digits, walking the index down so earlier
        // inserts don't shift later positions. For 1234567, commas go in at 4 and then at 1,
        // giving 1,234,567.
        for (i = numStr.length() - 3; i > 0; i -= 3) {
            v.insertElementAt(new Character(','), i);
        }

        for (i = 0; i < v.size(); ++i) {
            result = String.valueOf(result) + v.elementAt(i);
        }

        return result;
    }

    public static Pixmap getPixmap(String path) {
        return new Pixmap(CatFileReader.read(path));
    }

    public static boolean getProb(int prob) {
        // Divides by prob, so prob must not be 0. With prob 4, about one value in four returns
        // true.
        return getRandom() % prob == 0;
    }

    public static boolean getProb(int prob, int max) {
        // getRandomIn is inclusive at both ends, so the chance is prob / (max + 1): prob 30 with
        // max 99 gives 30 of 100 outcomes.
        return getRandomIn(0, max) < prob;
    }

    public static int getRandom() {
        // The unsigned shift drops the sign bit, giving 0 to Integer.MAX_VALUE, so the modulo in
        // callers never sees a negative value.
        return random.nextInt() >>> 1;
    }

    public static int getRandom(int max) {
        // The result is in 0 to max - 1, and max must be positive.
        return (random.nextInt() >>> 1) % max;
    }

    public static boolean getRandomBoolean() {
        // nextInt() % 2 can be -1, 0 or 1, and only even values give true.
        return random.nextInt() % 2 == 0;
    }

    public static float getRandomFloat() {
        return random.nextFloat();
    }

    public static int getRandomIn(int min, int max) {
        // Both ends are inclusive: min 3 and max 5 reduce modulo 3 and then add 3, giving 3, 4 or
        // 5.
        return getRandom() % (max - min + 1) + min;
    }

    public static int getRandomPosNeg() {
        return random.nextInt() % 2 == 0 ? 1 : -1;
    }

    public static int[] getSequence(int size) {
        int[] n = new int[size];

        for (int i = 0; i < size; ++i) {
            n[i] = i;
        }

        Random rand = new Random();

        // Each step only swaps two slots, so the result is always a permutation of 0 to size - 1.
        // This method draws from its own Random, not the shared field.
        for (int i = 0; i < size; ++i) {
            int j = rand.nextInt(size);
            int temp = n[i];
            n[i] = n[j];
            n[j] = temp;
        }

        return n;
    }

    public static float getSmaller(float x, float y) {
        return y > x ? x : y;
    }

    public static Pixmap getTransparentPixmap(String path) {
        // Drawing into a new RGBA8888 pixmap gives the result an alpha channel whatever the source
        // format. The source is disposed here, and the caller owns and must dispose the returned
        // pixmap.
        Pixmap pixmap0 = new Pixmap(CatFileReader.read(path));
        Pixmap pixmap1 = new Pixmap(pixmap0.getWidth(), pixmap0.getHeight(), Format.RGBA8888);
        pixmap1.drawPixmap(pixmap0, 0, 0);
        pixmap0.dispose();
        return pixmap1;
    }

    public static boolean inside(float px, float py, float ox, float oy, float w, float h) {
        // The outer test rejects zero or negative sizes and points left of or above the origin.
        // Edges count as inside, so the corner (ox + w, oy + h) itself is inside.
        if (!(w <= 0.0F) && !(h <= 0.0F) && !(px < ox) && !(py < oy)) {
            boolean result;
            if (px < ox) {
                result = false;
            } else if (px > ox + w) {
                result = false;
            } else if (py < oy) {
                result = false;
            } else {
                result = !(py > oy + h);
            }

            return result;
        } else {
            return false;
        }
    }

    public static boolean inside(float x_, float y_, Rectangle bounds) {
        boolean result;
        if (bounds != null) {
            float w = bounds.width;
            float h = bounds.height;
            float x = bounds.x;
            float y = bounds.y;
            // Left and top edges count as inside but right and bottom edges do not, unlike the
            // float overload above. A zero width or height never contains any point, and a null
            // rectangle gives false.
            result = !(w < 0.0F) && !(h < 0.0F) && !(x_ < x) && !(y_ < y)
                    && (w + x < x || w + x > x_) && (h + y < y || h + y > y_);
        } else {
            result = false;
        }

        return result;
    }

    public static boolean inside(int x, int y, int left, int top, int width, int height) {
        // Both edges are inclusive and zero sizes are allowed, so a 0 by 0 rectangle still
        // contains its own corner. The OR sign test rejects only negative sizes.
        return (width | height) >= 0 && x >= left && y >= top && x >= left && x <= left + width && y >= top && y <= top + height;
    }

    public static boolean intersects(float x_0, float y_0, float w_0, float h_0, float x_1, float y_1, float w_1, float h_1) {
        // Two boxes overlap when their centres are no farther apart on each axis than half their
        // summed sizes, and touching edges count. Boxes at x 0 and 3, both 3 wide, have centres
        // 1.5 and 4.5: dx is 3 and the limit is 3, so they intersect.
        float cx1 = w_0 / 2.0F + x_0;
        float cy1 = h_0 / 2.0F + y_0;
        float cx2 = w_1 / 2.0F + x_1;
        float cy2 = h_1 / 2.0F + y_1;
        float dx = Math.abs(cx1 - cx2);
        float dy = Math.abs(cy1 - cy2);
        return dx <= (w_0 + w_1) / 2.0F && dy <= (h_0 + h_1) / 2.0F;
    }

    public static boolean intersects(int x_0, int y_0, int w_0, int h_0, int x_1, int y_1, int w_1, int h_1) {
        // Halving by >> floors, and w_0 + w_1 >> 1 parses as (w_0 + w_1) >> 1. Widths of 3 at x 0
        // and x 3 give centres 1 and 4: dx is 3 and the limit is 3, so they still touch.
        int cx1 = (w_0 >> 1) + x_0;
        int cy1 = (h_0 >> 1) + y_0;
        int cx2 = (w_1 >> 1) + x_1;
        int cy2 = (h_1 >> 1) + y_1;
        int dx = Math.abs(cx1 - cx2);
        int dy = Math.abs(cy1 - cy2);
        return dx <= w_0 + w_1 >> 1 && dy <= h_0 + h_1 >> 1;
    }

    public static boolean isIOS() {
        boolean isios = false;
        if (Gdx.app.getType() == ApplicationType.iOS) {
            isios = true;
        }

        return isios;
    }

    public static double lineSpaceSq(double x0, double y0, double x1, double y1) {
        return (x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1);
    }

    public static String mmToTime(int t) {
        // t is in milliseconds. Hours are neither wrapped nor padded, while minutes and seconds
        // get two digits. Example: for 3723000, h is 1, t / 60000 = 62 gives (60 + 62) % 60 = 2,
        // and t / 1000 = 3723 gives 3783 % 60 = 3, so the text is 1:02:03.
        int h = t / 3600000;
        int m = (60 + t / 60000) % 60;
        int s = (60 + t / 1000) % 60;
        return (new StringBuffer()).append(h).append(":").append(m < 10 ? "0" + m : String.valueOf(m)).append(":").append(s < 10 ? "0" + s : String.valueOf(s)).toString();
    }

    public static double pointToLine(double pointX, double pointY, double lineX1, double lineY1, double lineX2, double lineY2) {
        // Off the segment pointToLineSq returns Double.MAX_VALUE, so the result there is a huge
        // but finite distance rather than the distance to an endpoint.
        return Math.sqrt(pointToLineSq(pointX, pointY, lineX1, lineY1, lineX2, lineY2));
    }

    public static double pointToLineSq(double pointX, double pointY, double lineX1, double lineY1, double lineX2, double lineY2) {
        double l1 = lineSpaceSq(lineX1, lineY1, lineX2, lineY2);
        double l2 = lineSpaceSq(pointX, pointY, lineX2, lineY2);
        double l3 = lineSpaceSq(pointX, pointY, lineX1, lineY1);
        double kline;
        // Applies the law of cosines to squared lengths: if one squared side exceeds the sum of
        // the other two, the angle at an endpoint is obtuse and the point's projection falls
        // outside the segment.
        if (!(l2 > l3 + l1) && !(l1 > l3 + l2)) {
            double dx1 = lineX2 - lineX1;
            double dy1 = lineY2 - lineY1;
            double dx2 = lineX2 - pointX;
            double dy2 = lineY2 - pointY;
            double dot = dx2 * dx1 + dy2 * dy1;
            // The squared distance to the second endpoint minus the squared projection onto the
            // segment leaves the squared perpendicular distance, and the clamp below absorbs
            // rounding below zero. Example: segment (0,0)-(4,0) and point (1,3) give dot 12, then
            // 18 - 144 / 16 = 9, so pointToLine gives 3.
            kline = dx2 * dx2 + dy2 * dy2 - dot * dot / (dx1 * dx1 + dy1 * dy1);
            if (kline < 0.0) {
                kline = 0.0;
            }
        } else {
            kline = Double.MAX_VALUE;
        }

        return kline;
    }

    /**
     * Replaces every occurrence of from with to, searching on after each inserted to. An empty
     * from replaces nothing.
     */
    public static String replaceAll(String str, String from, String to) {
        int pos = 0;
        int fromLength = from.length();

        while (fromLength > 0 && (pos = str.indexOf(from, pos)) != -1) {
            str = String.valueOf(str.substring(0, pos)) + to + str.substring(pos + fromLength);
            // pos moves past the inserted text, so a replacement that contains from, such as "a"
            // to "aa", does not rescan its own output.
            pos += to.length();
        }

        return str;
    }

    public static float scaleNum(int size, float num) {
        BigDecimal big = new BigDecimal((double) num);
        // 4 is BigDecimal.ROUND_HALF_UP, so scaleNum(1, 2.25f) gives 2.3. The BigDecimal holds the
        // exact binary value of the float, and rounding starts from that value.
        big = big.setScale(size, 4);
        return big.floatValue();
    }

    public static String[] split(String str, String token) {
        Vector v = new Vector();
        int index = 0;
        int oldIndex = 0;
        // Splits on the literal token, not a regular expression. Adjacent tokens give empty
        // pieces, and the text after the last token is always added, so "a,,b" on "," gives a, an
        // empty piece and b, and the result has at least one element. token must not be empty,
        // since indexOf would keep returning the same index.
        index = str.indexOf(token);

        while (index < str.length() && index != -1) {
            v.addElement(str.substring(oldIndex, index));
            oldIndex = index + token.length();
            index = str.indexOf(token, index + token.length());
        }

        v.addElement(str.substring(oldIndex));
        String[] result = new String[v.size()];

        for (int i = 0; i < v.size(); ++i) {
            result[i] = (String) v.elementAt(i);
        }

        return result;
    }

    // Integer square root computed bit by bit.
    public static final long sqrt(long value) {
        long res = 0L;
        // rem starts at 2^62, the highest power of four a positive long holds, and drops by a
        // factor of four each pass. The result is the floor of the root, so 10 gives 3, and a
        // negative value gives 0.
        long rem = 4611686018427387904L;

        while (rem > 0L) {
            if (value >= res + rem) {
                value -= res + rem;
                res = (res >> 1) + rem;
            } else {
                res >>= 1;
            }

            rem >>= 2;
        }

        return res;
    }

    /**
     * This one generator feeds every random helper here except getSequence. It is public and not
     * final, so replacing it changes what all of those helpers return.
     */
    public static Random random = new Random();

}
