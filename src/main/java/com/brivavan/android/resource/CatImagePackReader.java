/*
 * Builds an index of named regions over one or more pack files, kept in five parallel arrays where
 * entry i of each describes the same image. The first pack fills the arrays; each later pack is
 * read the same way and appended after the existing entries. A pack header is a short entry count,
 * one int shared by all its entries, then per entry a UTF name, an int offset and an int length.
 */
package com.brivavan.android.resource;

import java.io.DataInputStream;

public class CatImagePackReader {
	public String[] packPath;
	public String[] names;
	public int[] offsets;
	public int[] lens;
	public int[] dataOffset;
	
	public  CatImagePackReader(){
	
	}
	/**
	 * Branches on packPath, so the first call sets up the arrays and later calls append. The
	 * fields are reassigned only after a whole header has been read, so a read failure here leaves
	 * the existing index as it was.
	 */
	public void addPackedData(String path){
		if(packPath==null){
			unZip(path);
		}else{
			try {
				DataInputStream in = new DataInputStream(CatFileReader.read(path).read());
				short count = in.readShort();
				String[] ss = new String[count];
				String[] temp_names = new String[count];
				int[] temp_offsets = new int[count];
				int[] temp_lens = new int[count];
				int[] temp_dataOffset = new int[count];
				int temp_offset = in.readInt();
				for (int i = 0; i < temp_dataOffset.length; i++) {
					temp_dataOffset[i] = temp_offset;
				}
				for (int i = 0; i < count; i++) {
					// ss holds this pack's path for each entry; it is appended to packPath below so
					// packPath stays as long as names.
					ss[i] =  path;
					temp_names[i] = in.readUTF();
					temp_offsets[i] = in.readInt();
					temp_lens[i] = in.readInt();
				}
				in.close();
				// Example: with 3 entries already indexed and a pack of 2, the new arrays hold 5,
				// and the new entries sit at indexes 3 and 4.
				String[] newNames = new String[names.length+temp_names.length];
				int[] newOffsets = new int[names.length+temp_names.length];
				int[] newLens = new int[names.length+temp_names.length];
				int[] newDataOffset = new int[names.length+temp_names.length];
				for (int i = 0; i < names.length; i++) {
					newNames[i] = names[i];
					newOffsets[i] = offsets[i];
					newLens[i] = lens[i];
					newDataOffset[i] = dataOffset[i];
				}
				for (int i = names.length ; i <names.length + temp_names.length; i++) {
					newNames[i] = temp_names[i-names.length];
					newOffsets[i] = temp_offsets[i-names.length];
					newLens[i] = temp_lens[i-names.length];
					newDataOffset[i] = temp_dataOffset[i-names.length];
				}
				String[] newPackPath = new String[names.length+temp_names.length];
				System.arraycopy(packPath, 0, newPackPath, 0, names.length);
				System.arraycopy(ss, 0, newPackPath, names.length, ss.length);
				packPath = newPackPath;
				names = newNames;
				offsets = newOffsets;
				lens = newLens;
				dataOffset = newDataOffset;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces any arrays already held, so calling it directly discards every pack indexed before.
	 */
	public void unZip(String path){
		try {
			DataInputStream in = new DataInputStream(CatFileReader.read(path).read());
			short packCount = in.readShort();
			packPath = new String[packCount];
			names = new String[packCount];
			offsets = new int[packCount];
			lens = new int[packCount];
			dataOffset = new int[packCount];
			int temp_offset = in.readInt();
			for (int i = 0; i < dataOffset.length; i++) {
				dataOffset[i] = temp_offset;
			}
			for (int i = 0; i < packCount; i++) {
				packPath[i] =  path;
				names[i] = in.readUTF();
				offsets[i] = in.readInt();
				lens[i] = in.readInt();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
