/*
 * Loads and saves a whole physics world: a header tag, then all shape definitions, then all
 * bodies, which point back at those shapes by index. Instances come only from the createWorldData
 * factories. Each body and each placed shape keeps a reference to the manager so it can look
 * shapes up while being read. read and write walk the same order.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataManager extends DataHandler {
  /**
   * Same text as the header tag written by write and checked by read.
   */
  public static final String MIME = "PhysicsWorld";
  public ShapeDataCollection shapeDatas;
  public BodyDataCollection bodyDatas;

  private DataManager()
  {
    this.shapeDatas = new ShapeDataCollection(this);
    this.bodyDatas = new BodyDataCollection(this);
  }

  /**
   * An IOException is only printed, so the caller gets a manager holding whatever was read before
   * the failure.
   */
  public static DataManager createWorldData(DataInputStream dis) {
    DataManager dm = new DataManager();
    try {
      dm.read(dis);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return dm;
  }

  public static DataManager createWorldData(String fileName)
  {
    DataManager dm = new DataManager();
    try {
      dm.read(Tool.getDataInputStream(fileName));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return dm;
  }

  public BodyData getBody(int bodyId) {
    return this.bodyDatas.getBodyData(bodyId);
  }

  public BodyDataCollection getBodys()
  {
    return this.bodyDatas;
  }

  public ShapeDataCollection getShapes()
  {
    return this.shapeDatas;
  }

  public void read(DataInputStream dis) throws IOException
  {
    String tag = dis.readUTF();
    // On a wrong tag a debug message is logged and read returns with nothing loaded.
    if (!tag.equals("PhysicsWorld")) {
      Gdx.app.debug("cat-engine", "错误的文件格式!");
      return;
    }

    int shapecount = dis.readInt();
    // Shapes are loaded before bodies because ShapeInBody.read resolves its shape id through
    // getShapes().
    for (int i = 0; i < shapecount; i++) {
      ShapeData sd = new ShapeData();
      sd.read(dis);
      sd.id = i;
      this.shapeDatas.addShapeData(sd);
    }
    int bodycount = dis.readInt();
    for (int i = 0; i < bodycount; i++) {
      BodyData bd = new BodyData(this);
      bd.read(dis);
      bd.id = i;
      this.bodyDatas.addBodyData(bd);
    }

    for (int i = 0; i < shapecount; i++) {
      ShapeData sd = this.shapeDatas.getShapeData(i);
    }

    for (int i = 0; i < bodycount; i++) {
      BodyData bd = this.bodyDatas.getBodyData(i);
    }
  }

  public void read(File f)
  {
    DataInputStream dis = null;
    try {
      dis = new DataInputStream(new FileInputStream(f));
      read(dis);
      dis.close();
    } catch (Exception e) {
      // Any exception, including a bad file path, is only printed.
      e.printStackTrace();
    }
  }

  public void save(File file) {
    try {
      DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
      write(dos);
      dos.close();
    } catch (Exception e) {
      // Unlike the readers, save reports failure to its caller as an unchecked exception.
      throw new RuntimeException(e);
    }
  }

  public void write(DataOutputStream dos) throws IOException
  {
    dos.writeUTF("PhysicsWorld");

    writeCollection(dos, this.shapeDatas.getData());
    writeCollection(dos, this.bodyDatas.getData());
  }
}
