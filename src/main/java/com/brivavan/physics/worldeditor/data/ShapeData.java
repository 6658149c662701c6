/*
 * Describes one reusable shape: its outline as points or a radius, texture placement, and material
 * values. Shapes are stored once in the world and placed into bodies through ShapeInBody, which
 * refers to them by id. read and write handle the fields in one fixed order, with elasticity
 * before friction and the points last, each as an x,y float pair after a count.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ShapeData extends DataHandler {
   public static final int POLYGON = 0;
   public static final int ROUND = 1;
  public String name;
  public byte shapeType;
  public byte textureType;
  public int textureOffX;
  public int textureOffY;
  public int textureWidth;
  public int textureHeight;
  /**
   * The buffered texture fields are never written or read, so they stay null after loading.
   */
  public TextureRegion buffedTextureRegion;
  public Texture buffedTexture;
  public String textureName;
  public static final byte TEXTURE_NORMAL = 0;
  public static final byte TEXTURE_ANIM = 1;
  public float density;
  public float friction;
  public float elasticity;
  public float radius;
  public Vector shapePoints;
  public int id;
  public static final String[] PROPERTY_NAMES = {
    "图形类型", "贴图", "贴图类型", "密度", "材料塑性", "摩擦力" };
  /**
   * Two labels, indexable by the POLYGON and ROUND values; TEXTURE_TYPE likewise matches
   * TEXTURE_NORMAL and TEXTURE_ANIM.
   */
  public static final String[] SHAPE_TYPE_NAME = { "多边形", "圆形" };
  public static final String[] TEXTURE_TYPE = { "普通", "动画" };

   public ShapeData() {
     // A radius of 32 is kept until read replaces it.
     this.radius = 32.0F;
     this.shapePoints = new Vector();
     this.name = "shape";
   }

   /**
    * Scales each point by sx and sy, then by 1/32, on copies, so shapePoints stays unchanged; with
    * sx = 2, sy = 1, the point (16, 8) becomes (32, 8) and then (1, 0.25).
    */
   public Vector2[] getVertices(float sx, float sy) {
     Vector2[] vs = new Vector2[this.shapePoints.size()];
     for (int i = 0; i < vs.length; i++) {
       Vector2 v = ((Vector2)this.shapePoints.get(i)).cpy();
       v.x *= sx;
       v.y *= sy;

       // scale pixel coordinates down by 1/32
       vs[i] = v.scl(0.03125F);
     }
     return vs;
   }

   public void read(DataInputStream dis) throws IOException {
     this.name = dis.readUTF();
     this.shapeType = dis.readByte();
     this.textureType = dis.readByte();
     this.textureName = dis.readUTF();
     this.textureOffX = dis.readInt();
     this.textureOffY = dis.readInt();
     this.textureWidth = dis.readInt();
     this.textureHeight = dis.readInt();

     this.density = dis.readFloat();
     this.elasticity = dis.readFloat();
     this.friction = dis.readFloat();

     this.radius = dis.readFloat();

     // Points are appended, so reading into a ShapeData that already has points adds to them.
     int pointCount = dis.readInt();
     for (int i = 0; i < pointCount; i++) {
       Vector2 point = new Vector2(dis.readFloat(), dis.readFloat());
       this.shapePoints.add(point);
     }
   }

   public String toString()
   {
     // Gives an empty string when there are no points, and otherwise ends with a space.
     String str = "";
     for (int i = 0; i < this.shapePoints.size(); i++) {
       str = str + ((Vector2)this.shapePoints.get(i)).toString() + " ";
     }
     return str;
   }

   public void write(DataOutputStream dos) throws IOException {
     dos.writeUTF(this.name);
     dos.writeByte(this.shapeType);
     dos.writeByte(this.textureType);
     // A null texture name is saved as an empty string, so it reads back as empty rather than
     // null.
     dos.writeUTF(this.textureName == null ? "" : this.textureName);
     dos.writeInt(this.textureOffX);
     dos.writeInt(this.textureOffY);
     dos.writeInt(this.textureWidth);
     dos.writeInt(this.textureHeight);

     dos.writeFloat(this.density);
     dos.writeFloat(this.elasticity);
     dos.writeFloat(this.friction);

     dos.writeFloat(this.radius);

     dos.writeInt(this.shapePoints.size());
     for (int i = 0; i < this.shapePoints.size(); i++) {
       dos.writeFloat(((Vector2)this.shapePoints.get(i)).x);
       dos.writeFloat(((Vector2)this.shapePoints.get(i)).y);
     }
   }
 }
