/*
 * Holds one editable body: a name, world size, the shapes placed in it, the joints that link those
 * shapes, and a list of typed rectangles. read and write stream these in one order: name, width,
 * height, shapes, joints, then rects. Joints refer to shapes by index, so shapes must be read
 * first.
 */
package com.brivavan.physics.worldeditor.data;

import com.brivavan.physics.worldeditor.data.joint.DJointDef;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BodyData extends DataHandler {
  public DataManager dataManager;
  public String bodyName;
  /**
   * The 720 by 480 defaults hold only until read overwrites them.
   */
  public int worldWidth = 720;
  public int worldHeight = 480;
  public Vector shapes;
  public Vector joints;
  public Vector rects;
  /**
   * Set by DataManager.read to the body's position in the file.
   */
  public int id;

  public BodyData(DataManager dataManager) {
    this.dataManager = dataManager;
    this.shapes = new Vector();
    this.joints = new Vector();
    this.rects = new Vector();
    this.bodyName = "body";
  }

  /**
   * Returns null for any index outside 0..size-1, which read relies on to spot joints naming
   * missing shapes.
   */
  public ShapeInBody getBodyShape(int index) {
    if ((index >= 0) && (this.shapes.size() > index)) {
      return (ShapeInBody)this.shapes.elementAt(index);
    }
    return null;
  }

  public void read(DataInputStream dis) throws IOException
  {
    this.bodyName = dis.readUTF();
    this.worldWidth = dis.readInt();
    this.worldHeight = dis.readInt();

    int shapesize = dis.readInt();
    for (int i = 0; i < shapesize; i++) {
      ShapeInBody sb = new ShapeInBody(this.dataManager);
      sb.read(dis);
      this.shapes.add(sb);
    }
    int jointsize = dis.readInt();
    for (int i = 0; i < jointsize; i++) {
      // Each joint record starts with an int that is passed to DJointDef.getJointDef to obtain the
      // instance, read before the joint's own fields.
      DJointDef jd = DJointDef.getJointDef(dis.readInt());
      jd.read(dis);
      jd.bodyA = getBodyShape(jd.bodyAId);
      jd.bodyB = getBodyShape(jd.bodyBId);
      // A joint whose either end resolves to null is dropped, so a later write saves fewer joints
      // than were read.
      if ((jd.bodyA != null) && (jd.bodyB != null))
        this.joints.add(jd);
    }

    int rectsize = dis.readInt();
    for (int i = 0; i < rectsize; i++) {
      DataRect dr = new DataRect();
      dr.type = dis.readInt();
      dr.x = dis.readInt();
      dr.y = dis.readInt();
      dr.width = dis.readInt();
      dr.height = dis.readInt();
      this.rects.add(dr);
    }
  }

  public void write(DataOutputStream dos) throws IOException {
    dos.writeUTF(this.bodyName);
    dos.writeInt(this.worldWidth);
    dos.writeInt(this.worldHeight);

    writeCollection(dos, this.shapes);
    writeCollection(dos, this.joints);
    dos.writeInt(this.rects.size());
    for (int i = 0; i < this.rects.size(); i++) {
      DataRect dr = (DataRect)this.rects.get(i);
      dos.writeInt(dr.type);
      // The int casts drop any fractional part of the geometry, so a width of 40.5 is stored as
      // 40.
      dos.writeInt((int)dr.x);
      dos.writeInt((int)dr.y);
      dos.writeInt((int)dr.width);
      dos.writeInt((int)dr.height);
    }
  }
}
