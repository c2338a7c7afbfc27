/*
 * Stand-in della libreria nativa LAMI ("picogrib", lettore GRIB del modello LAMI), usata da
 * Experience.NativeInterfaces.Grib.LibPicogrib. Legge i file GRIB con ecCodes (Grib.h).
 */
#include "Grib.h"

#define FN(nome) Java_Experience_NativeInterfaces_Grib_LibPicogrib_##nome

JNIEXPORT jint JNICALL FN(OpenVariable)(JNIEnv *env, jobject obj, jstring jsFile)
{
	return ApriFile(env, jsFile);
}

/* AddItem(livello, ora) per ogni campo */
JNIEXPORT void JNICALL FN(Fill)(JNIEnv *env, jobject obj, jint iHandle)
{
	int i;
	FileGrib *p = GetFile(env, iHandle);
	if (p == NULL)
		return;
	jclass c = (*env)->FindClass(env, "Experience/NativeInterfaces/Grib/LibPicogrib");
	jmethodID m = (*env)->GetMethodID(env, c, "AddItem", "(II)V");
	for (i = 0; i < p->iNumCampi && !(*env)->ExceptionCheck(env); i++)
		(*env)->CallVoidMethod(env, obj, m, (jint) Livello(p->ahCampi[i]), (jint) Ora(p->ahCampi[i]));
}

JNIEXPORT void JNICALL FN(FillData)(JNIEnv *env, jobject obj, jint iHandle, jint iLevel, jint iHours)
{
	RiempiDati(env, obj, iHandle, iLevel, iHours);
}

/* m_afLon, m_afLat = coordinate di ogni punto (come i valori), m_iDimX, m_iDimY = colonne e righe */
JNIEXPORT void JNICALL FN(FillGrid)(JNIEnv *env, jobject obj, jint iHandle, jint iLevel, jint iHours)
{
	codes_handle *h = Campo(env, iHandle, iLevel, iHours);
	jfloatArray aLon = h ? Array(env, h, "longitudes") : NULL;
	jfloatArray aLat = aLon ? Array(env, h, "latitudes") : NULL;
	if (aLat == NULL)
		return;
	jclass c = (*env)->FindClass(env, "Experience/NativeInterfaces/Grib/LibPicogrib");
	(*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, c, "m_afLon", "[F"), aLon);
	(*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, c, "m_afLat", "[F"), aLat);
	(*env)->SetIntField(env, obj, (*env)->GetFieldID(env, c, "m_iDimX", "I"), (jint) Intero(h, "Ni"));
	(*env)->SetIntField(env, obj, (*env)->GetFieldID(env, c, "m_iDimY", "I"), (jint) Intero(h, "Nj"));
}

JNIEXPORT jint JNICALL FN(CloseVariable)(JNIEnv *env, jobject obj, jint iHandle)
{
	return ChiudiFile(env, iHandle);
}

/* Riscrive in sOutputFile i campi di sInputFile, un messaggio per campo (anche quelli dei messaggi
 * con piu' campi). Ritorna il numero di campi scritti, -1 in caso di errore. */
JNIEXPORT jint JNICALL FN(SplitGrib)(JNIEnv *env, jclass cls, jstring jsIn, jstring jsOut)
{
	int iErr = 0, iNum = 0;
	codes_handle *h;
	const void *pMsg;
	size_t n;
	const char *sIn = (*env)->GetStringUTFChars(env, jsIn, NULL);
	const char *sOut = (*env)->GetStringUTFChars(env, jsOut, NULL);
	FILE *fIn = fopen(sIn, "rb");
	FILE *fOut = fIn ? fopen(sOut, "wb") : NULL;
	(*env)->ReleaseStringUTFChars(env, jsIn, sIn);
	(*env)->ReleaseStringUTFChars(env, jsOut, sOut);
	if (fOut == NULL)
	{
		if (fIn != NULL)
			fclose(fIn);
		return -1;
	}
	codes_grib_multi_support_on(NULL);
	while (iNum >= 0 && (h = codes_handle_new_from_file(NULL, fIn, PRODUCT_GRIB, &iErr)) != NULL)
	{
		if (codes_get_message(h, &pMsg, &n) != 0 || fwrite(pMsg, 1, n, fOut) != n)
			iNum = -1;
		else
			iNum++;
		codes_handle_delete(h);
	}
	codes_grib_multi_support_off(NULL);
	fclose(fIn);
	if (fclose(fOut) != 0 || iErr != 0)
		iNum = -1;
	return iNum;
}
