/*
 * Holds the settings of one particle system: spawn rates, particle cap, image regions cut from one
 * texture, an emitter definition, and lists of initializer and modifier definitions. It reads and
 * writes them in one fixed binary order: min rate, max rate, max particles, image name, region
 * count, then x, y, width and height per region, the emitter, the initializer count and entries,
 * and the modifier count and entries. write uses the same order, so its output can be fed back
 * through read. createParticleSystem then turns the loaded definitions into a running
 * CatParticleSystem.
 */
package com.brivavan.editor.particleeditor.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Sys;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.emitter.BaseParticleEmitter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ParticleSystemDef extends PSTNode {

	// properties

	public float pMinRate = 50;
	public float pMaxRate = 50;
	public int pMaxParticles = 300;
	public String imgName = "";
	public TextureRegion[] imgSource;
	/**
	 * Parallel arrays: entry i of each gives the rectangle of imgSource[i]; write takes the count
	 * from imgSource.length, so all four arrays must be at least that long.
	 */
	public int[] x,y,width,height;
	// the emitter definition is held as a member
	public EmitterDef emitter;

	/**
	 * Raw Vectors: createParticleSystem and write cast every element to InitializerDef or
	 * ModifierDef, so any other element type throws ClassCastException there.
	 */
	public Vector initializers = new Vector();
	public Vector modifiers = new Vector();

	public ParticleSystemDef() {
		this.name = "Default Particle System";
	}

	/**
	 * emitter must be set, by read or directly, before this call; ADD switches additive blending
	 * on or off, and the one emitter instance built here is shared with every modifier.
	 */
	public CatParticleSystem createParticleSystem(boolean ADD) {
		// create emitter
		BaseParticleEmitter e = (BaseParticleEmitter)EmitterDef.getEmitter(emitter);

		// create particle system
		CatParticleSystem sys = new CatParticleSystem(e,pMinRate,pMaxRate,pMaxParticles,imgSource);
		
		// apply blending and initializers

		sys.setAdditive(ADD);

		for (int i = 0; i < initializers.size(); i++) {
			InitializerDef init = (InitializerDef)initializers.get(i);
			// Initializers and modifiers are added in list order, which is the order they were
			// read from the stream.
			sys.addParticleInitializer(InitializerDef.getInitializer(init));
		}

		// add modifiers
		for (int i = 0; i < modifiers.size(); i++) {
			sys.addParticleModifier(ModifierDef.getModifier(e, (ModifierDef)modifiers.get(i)));
		}

		return sys;
	}

	public ParticleSystemDef read(DataInputStream dis) throws IOException {
		pMinRate = dis.readFloat();
		pMaxRate = dis.readFloat();
		pMaxParticles = dis.readInt();
		imgName = dis.readUTF();
		
		int partCount=dis.readInt();
		// A count of zero gives empty arrays, but the texture is still loaded below.
		x=new int[partCount];y=new int[partCount];
		width=new int[partCount];height=new int[partCount];
		// Every region is cut from this single texture, found at Sys.spriteRoot followed by
		// imgName.
		Texture tex = TextureManager.loadTexture(Sys.spriteRoot+imgName);
		imgSource=new TextureRegion[partCount];
		for(int i=0;i<partCount;i++){
			x[i]=dis.readInt();
			y[i]=dis.readInt();
			width[i]=dis.readInt();
			height[i]=dis.readInt();
			imgSource[i]=new TextureRegion(tex,x[i],y[i],width[i],height[i]);
		}
		emitter = new EmitterDef();
		emitter.read(dis);

		// amount of initializers
		int i;
		int limit = dis.readInt();
		// read initializers
		InitializerDef init;
		// Entries are appended without clearing the lists, so reading into a def that already
		// holds entries keeps the old ones in front.
		for (i = 0; i < limit; i++) {
			// read it
			init = new InitializerDef();
			init.read(dis);

			// add to list
			initializers.add(init);
		}

		// amount of modifiers
		limit = dis.readInt();
		// read modifiers
		ModifierDef modifier;
		for (i = 0; i < limit; i++) {
			// read it
			modifier = new ModifierDef();
			modifier.read(dis);

			// add to list
			modifiers.add(modifier);
		}
		return this;
	}
	/**
	 * Same layout and steps as read(DataInputStream); the only difference is that face is passed
	 * on to the emitter's read.
	 */
	public ParticleSystemDef read(DataInputStream dis,boolean face) throws IOException {
		pMinRate = dis.readFloat();
		pMaxRate = dis.readFloat();
		pMaxParticles = dis.readInt();
		imgName = dis.readUTF();
		
		int partCount=dis.readInt();
		x=new int[partCount];y=new int[partCount];
		width=new int[partCount];height=new int[partCount];
		Texture tex = TextureManager.loadTexture(Sys.spriteRoot+imgName);
		imgSource=new TextureRegion[partCount];
		for(int i=0;i<partCount;i++){
			x[i]=dis.readInt();
			y[i]=dis.readInt();
			width[i]=dis.readInt();
			height[i]=dis.readInt();
			imgSource[i]=new TextureRegion(tex,x[i],y[i],width[i],height[i]);
		}
		emitter = new EmitterDef();
		emitter.read(dis,face);

		// amount of initializers
		int i;
		int limit = dis.readInt();
		// read initializers
		InitializerDef init;
		for (i = 0; i < limit; i++) {
			// read it
			init = new InitializerDef();
			init.read(dis);

			// add to list
			initializers.add(init);
		}

		// amount of modifiers
		limit = dis.readInt();
		// read modifiers
		ModifierDef modifier;
		for (i = 0; i < limit; i++) {
			// read it
			modifier = new ModifierDef();
			modifier.read(dis);

			// add to list
			modifiers.add(modifier);
		}
		return this;
	}
	/**
	 * For an empty file, only the emitter is replaced with a new EmitterDef and null is returned;
	 * any exception is printed and also yields null. The stream is closed in finally on every
	 * path.
	 */
	public ParticleSystemDef read(File file) {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new FileInputStream(file));
			if(dis.available()==0)
				this.emitter=new EmitterDef();
			else
				return read(dis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(dis);
		}
		return null;
	}

	/**
	 * Wraps is without closing it, so the caller still owns and closes the stream.
	 */
	public ParticleSystemDef read(InputStream is) throws IOException {
		DataInputStream dis = new DataInputStream(is);
		return read(dis);
	}
	
	public ParticleSystemDef read(InputStream is,boolean face) throws IOException {
		DataInputStream dis = new DataInputStream(is);
		return read(dis,face);
	}

	/**
	 * Any failure is rethrown as a RuntimeException; the stream is closed either way.
	 */
	public void save(File file) {
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(new FileOutputStream(file));
			write(dos);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			StreamUtils.closeQuietly(dos);
		}
	}

	public void write(DataOutputStream dos) throws IOException {
		dos.writeFloat(pMinRate);
		dos.writeFloat(pMaxRate);
		dos.writeInt(pMaxParticles);
		dos.writeUTF(imgName);
		dos.writeInt(imgSource.length);
		for(int i=0;i<imgSource.length;i++){
			dos.writeInt(x[i]);
			dos.writeInt(y[i]);
			dos.writeInt(width[i]);
			dos.writeInt(height[i]);
		}
		// The emitter is written with no face flag; what it writes must match what the read
		// overloads expect.
		emitter.write(dos);

		// amount of initializers
		dos.writeInt(initializers.size());
		// write initializers
		for (int i = 0; i < initializers.size(); i++) {
			InitializerDef def = (InitializerDef)initializers.get(i);
			// write it
			def.write(dos);
		}

		// amount of modifiers
		dos.writeInt(modifiers.size());
		// write modifiers
		for (int i = 0; i < modifiers.size(); i++) {
			ModifierDef def = (ModifierDef)modifiers.get(i);
			// write it
			def.write(dos);
		}
	}

}
