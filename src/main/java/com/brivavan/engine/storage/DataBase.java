/*
 * Buffers typed values in memory and writes them as one record to a file in external storage, then
 * reads the record back as raw bytes or a DataInputStream. Callers pass a directory and file name,
 * call the put methods in the order the reader will consume them, and finish with storeRec. When
 * antiCrack is set, storeRec appends an MD5 digest, and isLegal recomputes it over all but the
 * last 16 bytes and compares.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.brivavan.util.CatMD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataBase{
	private String dir;
	private String name;
	private ByteArrayOutputStream buffer;
	private DataOutputStream out;
	/**
	 * Defaults to false. It must be set before storeRec for the digest to be written, and before
	 * isLegal for the digest to be checked.
	 */
	private boolean antiCrack;
	
	/**
	 * Leaves paths and streams null, so the put methods and storeRec cannot be used on an instance
	 * built this way.
	 */
	public DataBase() {}
	
	public DataBase(String dir, String name) {
		this.dir = dir;
		this.name = name;
		buffer = new ByteArrayOutputStream();
		out = new DataOutputStream(buffer);
	}
	
	public void delete() {
		if(Gdx.files.external(dir+name).exists())
			Gdx.files.external(dir+name).delete();
	}
	
	public boolean exists() {
		return Gdx.files.external(dir+name).exists();
	}
	
	public DataInputStream getDataInputStream() {
		byte[] data = getRec();
		return data==null?null:new DataInputStream(new ByteArrayInputStream(data));
	}
	
	/**
	 * Creates the directory if needed and reads the whole file. A file that cannot be opened
	 * yields null after the stack trace is printed.
	 */
	public byte[] getRec() {
		if(!Gdx.files.external(dir).exists())
			Gdx.files.external(dir).mkdirs();
		DataInputStream in;
		byte[] data = null;
		try {
			in = new DataInputStream(Gdx.files.external(dir+name).read());
			data = new byte[in.available()];
			in.readFully(data);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public boolean isLegal() {
		if(antiCrack){
			byte[] data = getRec();
			if(data!=null){
				try {
					DataInputStream sin = new DataInputStream(new ByteArrayInputStream(data));
					// The record must hold at least 16 bytes. A shorter one makes this size
					// negative, and the resulting exception returns false.
					byte[] usedData = new byte[sin.available()-16];
					byte[] key = new byte[16];
					sin.read(usedData, 0, usedData.length);
					sin.read(key, 0, key.length);
					
					// The bytes are turned into a String with the platform charset before hashing,
					// matching how storeRec hashes buffer.toString().
					byte[] tkey = CatMD5.getMD5(new String(usedData, 0, usedData.length));
					for (int i = 0; i < tkey.length; i++) {
						if(tkey[i]!=key[i])return false;
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return false;
		}
		return true;
	}

	public void mk(){}
		
	public void putBool(boolean b) {
		try {
			out.writeBoolean(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void putByte(byte b) {
		try {
			out.writeByte(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the low 8 bits of b are written.
	 */
	public void putByte(int b) {
		try {
			out.writeByte(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void putByte(short b) {
		try {
			out.writeByte(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void putChar(char b) {
		try {
			out.writeChar(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void putFloat(float b) {
		try {
			out.writeFloat(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void putInt(int b) {
		try {
			out.writeInt(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void putLong(long b) {
		try {
			out.writeLong(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void putShort(int b) {
		try {
			out.writeShort(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void putShort(short b) {
		try {
			out.writeShort(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void putUTF(String b) {
		try {
			out.writeUTF(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	public void setAntiCrack(boolean b) {
		antiCrack = b;
	}
	
	public void storeRec() {
		try {
			if(!Gdx.files.external(dir).exists())
				Gdx.files.external(dir).mkdirs();
			out.flush();
			buffer.flush();
			if(antiCrack){
				// The digest covers everything written so far and is appended after it, so the
				// reader finds it as the last bytes.
				byte[] key = CatMD5.getMD5(buffer.toString());
				out.write(key);
			}
			out.flush();
			buffer.flush();
			byte[] data = buffer.toByteArray();
			// write(false) replaces any existing file rather than appending.
			DataOutputStream oout = new DataOutputStream(Gdx.files.external(dir+name).write(false));
			oout.write(data);
			oout.flush();
			oout.close();
			buffer.close();
			out.close();
			Gdx.app.debug("cat-engine", "Database store to "+Gdx.files.absolute(dir+name).path()+" successful!");
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.debug("cat-engine", "Database store to "+Gdx.files.absolute(dir+name).path()+" failed!");
		}
	}

}
