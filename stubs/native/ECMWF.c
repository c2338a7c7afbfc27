/*
 * Stand-in della libreria nativa ECMWF (lettore GRIB dei campi ECMWF), usata da
 * Experience.NativeInterfaces.Grib.ECMWFGrib. Legge i file GRIB con ecCodes (Grib.h).
 */
#include "Grib.h"

#define FN(nome) Java_Experience_NativeInterfaces_Grib_ECMWFGrib_##nome

static double Reale(codes_handle *h, const char *sKey)
{
	double d = 0;
	codes_get_double(h, sKey, &d);
	return d;
}

JNIEXPORT jint JNICALL FN(OpenVariable)(JNIEnv *env, jobject obj, jstring jsFile)
{
	return ApriFile(env, jsFile);
}

/* AddItem per ogni campo: livello, ora, angoli W S E N, dimensioni e passi della griglia */
JNIEXPORT void JNICALL FN(Fill)(JNIEnv *env, jobject obj, jint iHandle)
{
	int i;
	FileGrib *p = GetFile(env, iHandle);
	if (p == NULL)
		return;
	jclass c = (*env)->FindClass(env, "Experience/NativeInterfaces/Grib/ECMWFGrib");
	jmethodID m = (*env)->GetMethodID(env, c, "AddItem", "(IIFFFFIIFF)V");
	for (i = 0; i < p->iNumCampi && !(*env)->ExceptionCheck(env); i++)
	{
		codes_handle *h = p->ahCampi[i];
		double dLon1 = Reale(h, "longitudeOfFirstGridPointInDegrees"), dLon2 = Reale(h, "longitudeOfLastGridPointInDegrees");
		double dLat1 = Reale(h, "latitudeOfFirstGridPointInDegrees"), dLat2 = Reale(h, "latitudeOfLastGridPointInDegrees");
		(*env)->CallVoidMethod(env, obj, m, (jint) Livello(h), (jint) Ora(h),
				(jfloat) (dLon1 < dLon2 ? dLon1 : dLon2), (jfloat) (dLat1 < dLat2 ? dLat1 : dLat2),
				(jfloat) (dLon1 < dLon2 ? dLon2 : dLon1), (jfloat) (dLat1 < dLat2 ? dLat2 : dLat1),
				(jint) Intero(h, "Ni"), (jint) Intero(h, "Nj"),
				(jfloat) Reale(h, "iDirectionIncrementInDegrees"), (jfloat) Reale(h, "jDirectionIncrementInDegrees"));
	}
}

JNIEXPORT void JNICALL FN(FillData)(JNIEnv *env, jobject obj, jint iHandle, jint iLevel, jint iHours)
{
	RiempiDati(env, obj, iHandle, iLevel, iHours);
}

JNIEXPORT jint JNICALL FN(CloseVariable)(JNIEnv *env, jobject obj, jint iHandle)
{
	return ChiudiFile(env, iHandle);
}
