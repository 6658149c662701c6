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
   * Creates a default shape, appends it and returns it to the caller.
   */
  public ShapeData addShapeData()
  {
    ShapeData shape = new ShapeData();
    this.shapeCollection.addElement(shape);
    return shape;
  }

  public ShapeData addShapeData(ShapeData sd)
  {
    this.shapeCollection.addElement(sd);
    return sd;
  }

  /**
   * An out-of-range index is ignored; later shapes shift down, so their positions change.
   */
  public void deleteShapeData(int index)
  {
    if ((index >= 0) && (index < this.shapeCollection.size()))
      this.shapeCollection.removeElementAt(index);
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
