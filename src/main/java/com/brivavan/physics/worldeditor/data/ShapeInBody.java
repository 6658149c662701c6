/*
 * Places a shape definition inside a body with its position, scale, rotation and a physics type,
 * and streams that placement. The shape is stored as a one-byte id and resolved through the
 * DataManager's shape list on read, so the shape list must be loaded first. After a common block
 * of motion values, the record carries extra fields only for the round-trip and bomb types, and
 * read and write must test the same type values.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShapeInBody extends DataHandler {
   public ShapeData shapeData;
   public float x;
   public float y;
  public float density;
  public float zoomX;
  public float zoomY;
  public float rotateAngle;
  public DataManager dataManager;
  public byte physicsType;
  public float shapeLinearVelocityX;
  public float shapeLinearVelocityY;
  public float shapeLinearDamping;
  public float shapeAngularVelocity;
  public float shapeAngularDamping;
  public float toX;
  public float toY;
  public float time;
  public float radius;
  public float power;
  public float delay;
  public float threshold;
   /**
    * Six labels, indexable by the physics type values 0 to 5 defined below.
    */
   public static final String[] PHYSICS_TYPE_NAME = { "动态的物体", "静止的物体", "运动的物体", 
    "装饰物", "往返的物体", "炸弹" };

  public static final byte DYNAMIC = 0;
  public static final byte STATIC = 1;
  public static final byte KINEMATIC = 2;
  public static final byte BACKGROUND = 3;
  public static final byte FORWARD = 4;
  public static final byte BOMB = 5;

  public static final short DEFAULT_CATEGORY = 1;
  public static final short DEFAULT_MASK = 1;

  public static final short BACKGROUND_CATEGORY = 2;
  /**
   * Evaluates to 3, covering both the background and the default category bits.
   */
  public static final short BACKGROUND_MASK = 2 | DEFAULT_CATEGORY;

   /**
    * Placement with unit scale and no rotation; dataManager stays null, so read needs an instance
    * made through the DataManager constructor.
    */
   public ShapeInBody(ShapeData sd, float px, float py) {
     this.shapeData = sd;
     this.x = px;
     this.y = py;
     this.zoomX = 1.0F;
     this.zoomY = 1.0F;
     this.rotateAngle = 0.0F;
   }

   public ShapeInBody(DataManager dm) {
     this.dataManager = dm;
   }

   /**
    * Uses one zoom value for both axes.
    */
   public ShapeInBody(ShapeData shape, float px, float py, float zoom, float rotateAngle)
   {
     this.shapeData = shape;
     this.x = px;
     this.y = py;
     this.zoomX = zoom;
     this.zoomY = zoom;
     this.rotateAngle = rotateAngle;
   }

   public Vector2[] getVertices() {
     return null;
   }

   public void read(DataInputStream dis) throws IOException {
     byte sid = dis.readByte();
     // readByte is signed, so only ids 0 to 127 come back as they were written; an unknown id
     // leaves shapeData null.
     this.shapeData = this.dataManager.getShapes().getShapeData(sid);
     this.x = dis.readFloat();
     this.y = dis.readFloat();
     this.density = dis.readFloat();
     this.zoomX = dis.readFloat();
     this.zoomY = dis.readFloat();
     this.rotateAngle = dis.readFloat();

     this.physicsType = dis.readByte();
     this.shapeLinearVelocityX = dis.readFloat();
     this.shapeLinearVelocityY = dis.readFloat();
     this.shapeLinearDamping = dis.readFloat();
     this.shapeAngularVelocity = dis.readFloat();
     this.shapeAngularDamping = dis.readFloat();
     // 4 is FORWARD and 5 is BOMB; every other type carries no extra fields.
     if (this.physicsType == 4) {
       this.toX = dis.readFloat();
       this.toY = dis.readFloat();
       this.time = dis.readFloat();
     } else if (this.physicsType == 5) {
       this.radius = dis.readFloat();
       this.power = dis.readFloat();
       this.delay = dis.readFloat();
       this.threshold = dis.readFloat();
     }
   }

   public void write(DataOutputStream dos) throws IOException {
     // writeByte keeps only the low eight bits of the id.
     dos.writeByte(this.shapeData.id);
     dos.writeFloat(this.x);
     dos.writeFloat(this.y);
     dos.writeFloat(this.density);
     dos.writeFloat(this.zoomX);
     dos.writeFloat(this.zoomY);
     dos.writeFloat(this.rotateAngle);

     dos.writeByte(this.physicsType);
     dos.writeFloat(this.shapeLinearVelocityX);
     dos.writeFloat(this.shapeLinearVelocityY);
     dos.writeFloat(this.shapeLinearDamping);
     dos.writeFloat(this.shapeAngularVelocity);
     dos.writeFloat(this.shapeAngularDamping);
     if (this.physicsType == 4) {
       dos.writeFloat(this.toX);
       dos.writeFloat(this.toY);
       dos.writeFloat(this.time);
     } else if (this.physicsType == 5) {
       dos.writeFloat(this.radius);
       dos.writeFloat(this.power);
       dos.writeFloat(this.delay);
       dos.writeFloat(this.threshold);
     }
   }
 }
