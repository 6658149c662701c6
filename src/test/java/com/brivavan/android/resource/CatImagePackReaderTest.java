/*
 * Writes two small pack headers to a temporary folder and loads both into one CatImagePackReader.
 * The test checks that the second pack's entries come after the first's in every parallel array,
 * and that each entry keeps its own pack's data offset and file name.
 */
package com.brivavan.android.resource;

import static org.junit.Assert.assertArrayEquals;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

import com.brivavan.TestApp;

public class CatImagePackReaderTest {

	private static String writePack(File dir, String name, int dataOffset, String... entries) throws IOException {
		// Layout: entry count as a short, data offset as an int, then for each entry its name,
		// offset i*100 and length 10+i. Offsets and lengths therefore restart in each pack.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, name)));
		out.writeShort(entries.length);
		out.writeInt(dataOffset);
		for (int i = 0; i < entries.length; i++) {
			out.writeUTF(entries[i]);
			out.writeInt(i * 100);
			out.writeInt(10 + i);
		}
		out.close();
		return name;
	}

	@Test
	public void secondPackIsAppendedAfterTheFirst() throws IOException {
		// Started so that Gdx.files exists; nothing here draws.
		TestApp.headless();
		File dir = java.nio.file.Files.createTempDirectory("pack").toFile();
		// Absolute mode with the temporary folder as the suffix makes the pack names resolve to
		// the files just written.
		CatFileReader.setAbsoluteSuffix(dir.getPath() + "/");
		CatFileReader.setFileReadLocation(CatFileReader.ABSOLUTE);
		CatImagePackReader reader = new CatImagePackReader();
		reader.addPackedData(writePack(dir, "a.pak", 7, "a.png", "b.png"));
		reader.addPackedData(writePack(dir, "b.pak", 9, "c.png"));

		assertArrayEquals(new String[] { "a.png", "b.png", "c.png" }, reader.names);
		// b.pak's only entry gets offset 0 and length 10 again, because writePack numbers entries
		// per pack.
		assertArrayEquals(new int[] { 0, 100, 0 }, reader.offsets);
		assertArrayEquals(new int[] { 10, 11, 10 }, reader.lens);
		assertArrayEquals(new int[] { 7, 7, 9 }, reader.dataOffset);
		assertArrayEquals(new String[] { "a.pak", "a.pak", "b.pak" }, reader.packPath);
	}
}
