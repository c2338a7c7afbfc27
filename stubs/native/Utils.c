/* Stand-in della libreria nativa Utils (Experience.NativeInterfaces.Utils). */
#include <jni.h>
#include <unistd.h>

/* Nome di questa macchina */
JNIEXPORT jstring JNICALL Java_Experience_NativeInterfaces_Utils_getHostName(JNIEnv *env, jclass cls)
{
	char sHost[256] = "";
	gethostname(sHost, sizeof(sHost) - 1);
	return (*env)->NewStringUTF(env, sHost);
}

/* Nessun effetto */
JNIEXPORT void JNICALL Java_Experience_NativeInterfaces_Utils_INT3(JNIEnv *env, jclass cls)
{
}
