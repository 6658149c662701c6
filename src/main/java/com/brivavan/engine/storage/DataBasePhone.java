/*
 * Works like the DataBase record store, but every file operation uses the app's local storage
 * instead of external storage. storeRec writes the buffer without appending any digest.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Declares its own private dir, name, buffer and out, which hide the base class fields. The
 * inherited isLegal still reaches this class's getRec through overriding, and setAntiCrack sets
 * the base field.
 */
public class DataBasePhone extends DataBase{
	private String dir;
	private String name;
	private ByteArrayOutputStream buffer;
	private DataOutputStream out;
	
	/**
	 * Leaves both this class's and the base class's fields null.
	 */
	public DataBasePhone() {}
	
	/**
	 * The base DataBase() constructor runs implicitly and leaves its own paths and streams null.
	 * Every base method that would use them is overridden here.
	 */
	public DataBasePhone(String dir, String name) {
		this.dir = dir;
		this.name = name;
		buffer = new ByteArrayOutputStream();
		out = new DataOutputStream(buffer);
	}
	
	public void delete() {
		if(Gdx.files.local(dir+name).exists())
			Gdx.files.local(dir+name).delete();
	}
	
	public boolean exists() {
		return Gdx.files.local(dir+name).exists();
	}
	
	public DataInputStream getDataInputStream() {
		byte[] data = getRec();
		return data==null?null:new DataInputStream(new ByteArrayInputStream(data));
	}
	
	/**
	 * Creates the local directory if needed and reads the whole file. A file that cannot be opened
	 * yields null after the stack trace is printed.
	 */
	public byte[] getRec() {
		if(!Gdx.files.local(dir).exists())
			Gdx.files.local(dir).mkdirs();
		DataInputStream in;
		byte[] data = null;
		try {
			in = new DataInputStream(Gdx.files.local(dir+name).read());
			data = new byte[in.available()];
			in.readFully(data);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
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
	
	/**
	 * Only the low 16 bits of b are written.
	 */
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

	
	
	/**
	 * Flushes the buffered values and writes them in one go. Any existing local file is replaced,
	 * because write(false) does not append.
	 */
	public void storeRec() {
		try {
			if(!Gdx.files.local(dir).exists())
				Gdx.files.local(dir).mkdirs();
			out.flush();
			buffer.flush();
			byte[] data = buffer.toByteArray();
			DataOutputStream oout = new DataOutputStream(Gdx.files.local(dir+name).write(false));
			oout.write(data);
			oout.flush();
			oout.close();
			buffer.close();
			out.close();
			Gdx.app.debug("cat-engine", "Database store to "+Gdx.files.local(dir+name).path()+" successful!");
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.debug("cat-engine", "Database store to "+Gdx.files.local(dir+name).path()+" failed!");
		}
	}

}
