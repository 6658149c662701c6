/*
 * Base for every record that streams itself through DataInputStream and DataOutputStream.
 */
package com.brivavan.physics.worldeditor.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class DataHandler {
   public abstract void read(DataInputStream dis) throws IOException;

   /**
    * Writes the element count followed by each element's own record; readers read that int and
    * loop. Every element must be a DataHandler or the cast throws.
    */
   public void writeCollection(DataOutputStream dos, Vector v) throws IOException {
     dos.writeInt(v.size());
     for (int i = 0; i < v.size(); i++)
       ((DataHandler)v.get(i)).write(dos);
   }

   public abstract void write(DataOutputStream dos) throws IOException;
 }
