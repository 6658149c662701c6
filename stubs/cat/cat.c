/*
 * Stand-in for the native licence library "cat" (libcat.so) that CatAndroidApplication loads:
 * getCode gives no package name, so the licence check always refuses.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_brivavan_util_CatAndroidApplication_getCode(JNIEnv *env, jobject self) {
	return (*env)->NewStringUTF(env, "");
}
