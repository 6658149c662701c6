/*
 * Keeps the list of bodies of a world together with the DataManager that new bodies are given,
 * which they later use to resolve shape ids.
 */
package com.brivavan.physics.worldeditor.data;

import java.util.Vector;

public class BodyDataCollection {
  public Vector bodyCollection;
  public DataManager dataManager;

  public BodyDataCollection(DataManager dataManager)
  {
    this.dataManager = dataManager;
    this.bodyCollection = new Vector();
  }

  public void addBodyData() {
    this.bodyCollection.addElement(new BodyData(this.dataManager));
  }

  public void addBodyData(BodyData bd)
  {
    this.bodyCollection.addElement(bd);
  }

  public void deleteBodyData(int index)
  {
    // An out-of-range index is ignored; unlike shape deletion, the remaining bodies keep their id
    // values.
    if ((index >= 0) && (index < this.bodyCollection.size()))
      this.bodyCollection.removeElementAt(index);
  }

  public int getBodyCounts()
  {
    return this.bodyCollection.size();
  }

  public BodyData getBodyData(int index) {
    if ((index >= 0) && (index < this.bodyCollection.size())) {
      return (BodyData)this.bodyCollection.elementAt(index);
    }
    return null;
  }

  /**
   * Returns the live Vector itself, so changes made through it are what DataManager.write saves.
   */
  public Vector getData() {
    return this.bodyCollection;
  }

  public DataManager getDataManager() {
    return this.dataManager;
  }

  public void setDataManager(DataManager dataManager) {
    this.dataManager = dataManager;
  }
}
