package com.brivavan.physics.worldeditor.data;

import java.util.Vector;

public class ShapeDataCollection {
  public Vector shapeCollection;
  public DataManager dataManager;

  public ShapeDataCollection(DataManager dataManager)
  {
    this.dataManager = dataManager;

    this.shapeCollection = new Vector();
  }

  /**
   * Creates a default shape, appends it and returns it to the caller. A shape's id is its
   * position, which ShapeInBody.write stores.
   */
  public ShapeData addShapeData()
  {
    ShapeData shape = new ShapeData();
    shape.id = this.shapeCollection.size();
    this.shapeCollection.addElement(shape);
    return shape;
  }

  public ShapeData addShapeData(ShapeData sd)
  {
    sd.id = this.shapeCollection.size();
    this.shapeCollection.addElement(sd);
    return sd;
  }

  /**
   * An out-of-range index is ignored; later shapes shift down and take their new positions as
   * ids.
   */
  public void deleteShapeData(int index)
  {
    if ((index >= 0) && (index < this.shapeCollection.size())) {
      this.shapeCollection.removeElementAt(index);
      for (int i = index; i < this.shapeCollection.size(); i++)
        ((ShapeData)this.shapeCollection.elementAt(i)).id = i;
    }
  }

  public Vector getData()
  {
    return this.shapeCollection;
  }

  public DataManager getDataManager() {
    return this.dataManager;
  }

  public int getShapeCounts()
  {
    return this.shapeCollection.size();
  }

  /**
   * Returns null when the index is out of range.
   */
  public ShapeData getShapeData(int index) {
    if ((index >= 0) && (index < this.shapeCollection.size())) {
      return (ShapeData)this.shapeCollection.elementAt(index);
    }
    return null;
  }

  public void setDataManager(DataManager dataManager)
  {
    this.dataManager = dataManager;
  }
}
