/*
 * A Rectangle that also carries an int type tag; copy duplicates all five fields, and BodyData
 * saves each one as ints.
 */
package com.brivavan.physics.worldeditor.data;

import com.brivavan.engine.util.Rectangle;

public class DataRect extends Rectangle {
   public int type = 0;

   public DataRect copy() {
     DataRect dr = new DataRect();
     dr.x = this.x;
     dr.y = this.y;
     dr.width = this.width;
     dr.height = this.height;
     dr.type = this.type;
     return dr;
   }
 }
