/*
 * Stand-in della libreria nativa delle stazioni StationLib
 * (Experience.NativeInterfaces.StationLib.StationLib; la carica chi la usa: System.loadLibrary("StationLib")).
 * ImportaDati legge l'archivio (cartella con stazioni.txt, sensori.txt e valori.txt, vedi Station.h)
 * che sostituisce quello importato prima; finche' non se ne importa uno l'archivio e' vuoto.
 */
#include "Station.h"

#define FN(nome) Java_Experience_NativeInterfaces_StationLib_StationLib_##nome

static Archivio g_oArchivio;

JNIEXPORT jfloat JNICALL FN(GetNoDataValue)(JNIEnv *env, jobject o)
{
	return NODATA;
}

JNIEXPORT jfloat JNICALL FN(GetUndefValue)(JNIEnv *env, jobject o)
{
	return UNDEF;
}

JNIEXPORT void JNICALL FN(ImportaDati)(JNIEnv *env, jobject o, jstring jsCartella)
{
	char sErrore[4200], *sCartella = Stringa(env, jsCartella);
	Archivio oNuovo;
	if (CaricaArchivio(sCartella, &oNuovo, sErrore, sizeof(sErrore)))
	{
		LiberaArchivio(&g_oArchivio);
		g_oArchivio = oNuovo;
	}
	else
		SetError(env, o, -1, sErrore);
	free(sCartella);
}

JNIEXPORT void JNICALL FN(GetStationData)(JNIEnv *env, jobject o, jint iId)
{
	GetStationData(env, o, &g_oArchivio, iId, NULL);
}

JNIEXPORT void JNICALL FN(GetStationDataByName)(JNIEnv *env, jobject o, jstring jsNome)
{
	GetStationData(env, o, &g_oArchivio, 0, jsNome == NULL ? (*env)->NewStringUTF(env, "") : jsNome);
}

JNIEXPORT void JNICALL FN(GetSensorList)(JNIEnv *env, jobject o, jintArray aiStazioni)
{
	GetSensorList(env, o, &g_oArchivio, aiStazioni);
}

JNIEXPORT void JNICALL FN(GetStations__FFFF_3I_3ILjava_lang_String_2)(JNIEnv *env, jobject o, jfloat fLonL, jfloat fLatB,
		jfloat fLonR, jfloat fLatT, jintArray aiFornitori, jintArray aiClassi, jstring jsRaggr)
{
	GetStations(env, o, &g_oArchivio, fLonL, fLatB, fLonR, fLatT, aiFornitori, aiClassi, jsRaggr);
}

JNIEXPORT void JNICALL FN(GetStations___3I_3ILjava_lang_String_2)(JNIEnv *env, jobject o, jintArray aiFornitori, jintArray aiClassi, jstring jsRaggr)
{
	GetStations(env, o, &g_oArchivio, -1, -1, -1, -1, aiFornitori, aiClassi, jsRaggr);
}

JNIEXPORT void JNICALL FN(GetSensorData)(JNIEnv *env, jobject o, jint iClasse, jint iId, jstring jsDt1, jstring jsDt2, jint iPasso)
{
	jintArray ja = (*env)->NewIntArray(env, 1);
	(*env)->SetIntArrayRegion(env, ja, 0, 1, &iId);
	GetSensorData(env, o, &g_oArchivio, iClasse, ja, jsDt1, jsDt2, iPasso, 0);
}

JNIEXPORT void JNICALL FN(GetSensorData_1arr)(JNIEnv *env, jobject o, jint iClasse, jintArray aiStazioni, jstring jsDt1, jstring jsDt2, jint iPasso)
{
	GetSensorData(env, o, &g_oArchivio, iClasse, aiStazioni, jsDt1, jsDt2, iPasso, 1);
}

JNIEXPORT jfloatArray JNICALL FN(GetMap)(JNIEnv *env, jobject o, jobject oWin, jfloat fLatStep, jfloat fLonStep, jstring jsDtBegin,
		jstring jsDtEnd, jfloat fRaggio, jobject jDimX, jobject jDimY, jint iClasse, jstring jsRaggr)
{
	return GetMap(env, &g_oArchivio, oWin, fLatStep, fLonStep, jsDtBegin, jsDtEnd, fRaggio, jDimX, jDimY, iClasse, jsRaggr);
}

JNIEXPORT jfloatArray JNICALL FN(GetMapIrr)(JNIEnv *env, jobject o, jfloatArray jaLon, jfloatArray jaLat, jint iDimX, jint iDimY,
		jstring jsDtBegin, jstring jsDtEnd, jfloat fRaggio, jint iClasse, jstring jsRaggr)
{
	return GetMapIrr(env, &g_oArchivio, jaLon, jaLat, iDimX, iDimY, jsDtBegin, jsDtEnd, fRaggio, iClasse, jsRaggr);
}

JNIEXPORT jobjectArray JNICALL FN(GetSupplierList)(JNIEnv *env, jobject o)
{
	return GetSupplierList(env, &g_oArchivio);
}

/* Raggruppamenti delle stazioni, senza ripetizioni, nell'ordine in cui compaiono */
JNIEXPORT jobjectArray JNICALL FN(GetRaggruppamentiList)(JNIEnv *env, jobject o)
{
	int n = 0, i, j;
	char **as = malloc((g_oArchivio.iNumStazioni + 1) * sizeof(char *));
	for (i = 0; i < g_oArchivio.iNumStazioni; i++)
	{
		for (j = 0; j < n && strcmp(as[j], g_oArchivio.aoStazioni[i].asCampi[6]) != 0; j++)
			;
		if (j == n)
			as[n++] = g_oArchivio.aoStazioni[i].asCampi[6];
	}
	jobjectArray ja = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (i = 0; i < n; i++)
	{
		jstring js = (*env)->NewStringUTF(env, as[i]);
		(*env)->SetObjectArrayElement(env, ja, i, js);
		(*env)->DeleteLocalRef(env, js);
	}
	free(as);
	return ja;
}

JNIEXPORT jintArray JNICALL FN(GetReferenceDatesBetween)(JNIEnv *env, jobject o, jint iDa, jint iA)
{
	return GetReferenceDatesBetween(env, &g_oArchivio, iDa, iA);
}

JNIEXPORT jobjectArray JNICALL FN(GetRecordData)(JNIEnv *env, jobject o, jint iData)
{
	return GetRecordData(env, &g_oArchivio, iData, "Experience/NativeInterfaces/StationLib/StationlibRecord");
}

JNIEXPORT jint JNICALL FN(RestoreRecordData)(JNIEnv *env, jobject o, jobjectArray jaRecord)
{
	return RestoreRecordData(env, &g_oArchivio, jaRecord);
}
