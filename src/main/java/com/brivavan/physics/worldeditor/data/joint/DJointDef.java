/*
 * Base joint record for the editor: four anchor vectors, two body indices and a collide flag,
 * serialized through DataInputStream and DataOutputStream. Subclasses call super first in read and
 * write, then append their own fields. write emits the type code first but read does not consume
 * it, so a loader must read that int, pick the class with getJointDef, and only then call read.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.physics.worldeditor.data.DataHandler;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DJointDef extends DataHandler {
	public static final int Unknown = 0;
	public static final int RevoluteJoint = 1;
	public static final int PrismaticJoint = 2;
	public static final int DistanceJoint = 3;
	public static final int PulleyJoint = 4;
	public static final int MouseJoint = 5;
	public static final int GearJoint = 6;
	public static final int LineJoint = 7;
	public static final int WeldJoint = 8;
	public static final int FrictionJoint = 9;
	public static final int RopeJoint = 10;
	public static final int WheelJoint = 11;
	/**
	 * Display labels indexed by the type constants above, so TYPE_NAME[DistanceJoint] is entry 3;
	 * the 12 entries cover codes 0 to 11.
	 */
	public static String[] TYPE_NAME = { "未知(Unknown)","旋转关节(RevoluteJoint)",
			"柱状关节(PrismaticJoint)","距离关节(DistanceJoint)","滑轮关节(PulleyJoint)",
			"鼠标关节(MouseJoint)","齿轮关节(GearJoint)","线关节(LineJoint)",
			"焊接关节(WeldJoint)","摩擦关节(FrictionJoint)","绳子(RopeJoint)","轮子(WheelJoint)"};
	public int type;
	/***
	 * body 索引
	 */
	public int bodyAId=-1,bodyBId=-1;
	public ShapeInBody bodyA;
	public ShapeInBody bodyB;
	/**
	 * 标记是否相互碰撞
	 */
	public boolean collideConnected;

	public Vector2 joint1 = new Vector2(), joint2 = new Vector2(),
			joint3 = new Vector2(), joint4 = new Vector2();

	/**
	 * Consumes 41 bytes: eight floats, two ints and one boolean, in the order write emits them
	 * after the type.
	 */
	public void read(DataInputStream dis) throws IOException {
		joint1.x = dis.readFloat();
		joint1.y = dis.readFloat();
		joint2.x = dis.readFloat();
		joint2.y = dis.readFloat();
		joint3.x = dis.readFloat();
		joint3.y = dis.readFloat();
		joint4.x = dis.readFloat();
		joint4.y = dis.readFloat();
		bodyAId = dis.readInt();
		bodyBId = dis.readInt();
		collideConnected = dis.readBoolean();
	}

	/**
	 * Writes 45 bytes: the 4-byte type, 32 bytes of anchor floats, 8 bytes of ids and 1 byte for
	 * the flag.
	 */
	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(type);
		dos.writeFloat(joint1.x);
		dos.writeFloat(joint1.y);
		dos.writeFloat(joint2.x);
		dos.writeFloat(joint2.y);
		dos.writeFloat(joint3.x);
		dos.writeFloat(joint3.y);
		dos.writeFloat(joint4.x);
		dos.writeFloat(joint4.y);
		dos.writeInt(bodyAId);
		dos.writeInt(bodyBId);
		dos.writeBoolean(collideConnected);
	}
	/**
	 * A code with no case, such as 0 or 12, falls through to a plain DJointDef whose type stays 0,
	 * so writing it back records Unknown.
	 */
	public static DJointDef getJointDef(int type){
		switch(type){
		case RevoluteJoint:
			return new DRevoluteJointDef();
		case PrismaticJoint:
			return new DPrismaticJointDef();
		case DistanceJoint:
			return new DDistanceJointDef();
		case PulleyJoint:
			return new DPulleyJointDef();
		case MouseJoint:
			return new DMouseJointDef();
		case GearJoint:
			return new DGearJointDef();
		case LineJoint:
			return new DLineJointDef();
		case WeldJoint:
			return new DWeldJointDef();
		case FrictionJoint:
			return new DFrictionJointDef();
		case RopeJoint:
			return new DRopeJointDef();
		case WheelJoint:
			return new DWheelJointDef();
		}
		return new DJointDef();
	}
}
