/*
 * load reads from a DataInputStream and may throw IOException. save writes through a DataBase and
 * declares no checked exception.
 */
package com.brivavan.engine.storage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * State that SaveManager writes to and reads back from a save slot, in the same field order.
 */
public interface Saveable {
	public void load(DataInputStream dis) throws IOException;

	public void save(DataBase db);
}
