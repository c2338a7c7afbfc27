/*
 * Stand-in della libreria nativa delle stazioni StationLibNew
 * (Experience.NativeInterfaces.StationLibNew.StationLibNew; la carica chi la usa:
 * System.loadLibrary("StationLibNew")).
 * Le sorgenti dati disponibili sono quelle di sorgenti.txt (righe nome;cartella relativa) nella
 * cartella data dalla proprieta' Java StationLibNew.dir (default stubs/data/stations). Il percorso
 * di una sorgente e' una cartella d'archivio (stazioni.txt, sensori.txt, valori.txt, vedi Station.h),
 * che OpenDataSource legge: l'handle e' l'indice (+1) dell'archivio aperto, -1 se non si legge.
 * Le chiamate sui record (senza handle) lavorano sull'ultima sorgente aperta.
 */
#include "Station.h"

#define FN(nome) Java_Experience_NativeInterfaces_StationLibNew_StationLibNew_##nome
#define MAX_SORGENTI 64

static Archivio g_aoArchivi[MAX_SORGENTI];
static int g_abAperti[MAX_SORGENTI];
static int g_iUltimo = -1;

static Archivio *Sorgente(JNIEnv *env, jobject o, int iHandle)
{
	char sMsg[128];
	if (iHandle >= 1 && iHandle <= MAX_SORGENTI && g_abAperti[iHandle - 1])
		return &g_aoArchivi[iHandle - 1];
	snprintf(sMsg, sizeof(sMsg), "Sorgente dati %d non aperta", iHandle);
	SetError(env, o, -1, sMsg);
	return NULL;
}

JNIEXPORT jobjectArray JNICALL FN(GetAvailableDataSource)(JNIEnv *env, jobject o)
{
	jclass c = (*env)->FindClass(env, "Experience/Corba/StructuresDefinition/DataSource");
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
	char *sCartella = Proprieta(env, "StationLibNew.dir", "stubs/data/stations"), sFile[4096], *sRiga = NULL, *sPercorso;
	size_t iDim = 0;
	int n = 0;
	jobject ao[MAX_SORGENTI];
	snprintf(sFile, sizeof(sFile), "%s/sorgenti.txt", sCartella);
	FILE *f = fopen(sFile, "r");
	while (f != NULL && n < MAX_SORGENTI && getline(&sRiga, &iDim, f) >= 0)
	{
		sRiga[strcspn(sRiga, "\r\n")] = 0;
		if (sRiga[0] == '#' || (sPercorso = strchr(sRiga, ';')) == NULL)
			continue;
		*sPercorso++ = 0;
		snprintf(sFile, sizeof(sFile), "%s/%s", sCartella, sPercorso);
		ao[n++] = (*env)->NewObject(env, c, m, (*env)->NewStringUTF(env, sRiga), (*env)->NewStringUTF(env, sFile));
	}
	if (f != NULL)
		fclose(f);
	free(sRiga);
	free(sCartella);
	jobjectArray ja = (*env)->NewObjectArray(env, n, c, NULL);
	for (int i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, ja, i, ao[i]);
	return ja;
}

JNIEXPORT jint JNICALL FN(OpenDataSource)(JNIEnv *env, jobject o, jstring jsPercorso)
{
	char sErrore[4200], *sPercorso = Stringa(env, jsPercorso);
	int i;
	for (i = 0; i < MAX_SORGENTI && g_abAperti[i]; i++)
		;
	if (i == MAX_SORGENTI)
		snprintf(sErrore, sizeof(sErrore), "Troppe sorgenti dati aperte");
	else if (CaricaArchivio(sPercorso, &g_aoArchivi[i], sErrore, sizeof(sErrore)))
		g_abAperti[i] = 1;
	free(sPercorso);
	if (i == MAX_SORGENTI || !g_abAperti[i])
	{
		SetError(env, o, -1, sErrore);
		return -1;
	}
	g_iUltimo = i;
	return i + 1;
}

/* 0, o -1 se l'handle non e' di una sorgente aperta */
JNIEXPORT jint JNICALL FN(CloseDataSource)(JNIEnv *env, jobject o, jint iHandle)
{
	Archivio *p = Sorgente(env, o, iHandle);
	if (p == NULL)
		return -1;
	LiberaArchivio(p);
	g_abAperti[iHandle - 1] = 0;
	if (g_iUltimo == iHandle - 1)
		g_iUltimo = -1;
	return 0;
}

JNIEXPORT jfloat JNICALL FN(GetNoDataValue)(JNIEnv *env, jobject o)
{
	return NODATA;
}

JNIEXPORT jfloat JNICALL FN(GetUndefValue)(JNIEnv *env, jobject o)
{
	return UNDEF;
}

/* Fornitori di tutte le sorgenti aperte */
JNIEXPORT jobjectArray JNICALL FN(GetSupplierList)(JNIEnv *env, jobject o)
{
	Archivio oTutte = { 0 };
	for (int i = 0; i < MAX_SORGENTI; i++)
		if (g_abAperti[i])
		{
			oTutte.aoStazioni = realloc(oTutte.aoStazioni, (oTutte.iNumStazioni + g_aoArchivi[i].iNumStazioni + 1) * sizeof(Stazione));
			memcpy(&oTutte.aoStazioni[oTutte.iNumStazioni], g_aoArchivi[i].aoStazioni, g_aoArchivi[i].iNumStazioni * sizeof(Stazione));
			oTutte.iNumStazioni += g_aoArchivi[i].iNumStazioni;
		}
	jobjectArray ja = GetSupplierList(env, &oTutte);
	free(oTutte.aoStazioni);
	return ja;
}

JNIEXPORT void JNICALL FN(GetStations)(JNIEnv *env, jobject o, jint iHandle, jfloat fLonL, jfloat fLatB, jfloat fLonR, jfloat fLatT,
		jintArray aiFornitori, jintArray aiClassi, jstring jsRaggr)
{
	Archivio *p = Sorgente(env, o, iHandle);
	if (p != NULL)
		GetStations(env, o, p, fLonL, fLatB, fLonR, fLatT, aiFornitori, aiClassi, jsRaggr);
}

JNIEXPORT void JNICALL FN(GetStationData)(JNIEnv *env, jobject o, jint iHandle, jint iId)
{
	Archivio *p = Sorgente(env, o, iHandle);
	if (p != NULL)
		GetStationData(env, o, p, iId, NULL);
}

JNIEXPORT void JNICALL FN(GetStationDataByName)(JNIEnv *env, jobject o, jint iHandle, jstring jsNome)
{
	Archivio *p = Sorgente(env, o, iHandle);
	if (p != NULL)
		GetStationData(env, o, p, 0, jsNome == NULL ? (*env)->NewStringUTF(env, "") : jsNome);
}

JNIEXPORT void JNICALL FN(GetSensorList)(JNIEnv *env, jobject o, jint iHandle, jintArray aiStazioni)
{
	Archivio *p = Sorgente(env, o, iHandle);
	if (p != NULL)
		GetSensorList(env, o, p, aiStazioni);
}

JNIEXPORT void JNICALL FN(GetSensorData)(JNIEnv *env, jobject o, jint iHandle, jint iClasse, jint iId, jstring jsDt1, jstring jsDt2, jint iPasso)
{
	Archivio *p = Sorgente(env, o, iHandle);
	jintArray ja = (*env)->NewIntArray(env, 1);
	(*env)->SetIntArrayRegion(env, ja, 0, 1, &iId);
	if (p != NULL)
		GetSensorData(env, o, p, iClasse, ja, jsDt1, jsDt2, iPasso, 0);
}

JNIEXPORT void JNICALL FN(GetSensorData_1arr)(JNIEnv *env, jobject o, jint iHandle, jint iClasse, jintArray aiStazioni, jstring jsDt1,
		jstring jsDt2, jint iPasso)
{
	Archivio *p = Sorgente(env, o, iHandle);
	if (p != NULL)
		GetSensorData(env, o, p, iClasse, aiStazioni, jsDt1, jsDt2, iPasso, 1);
}

/* Con un handle non valido la mappa e' vuota */
JNIEXPORT jfloatArray JNICALL FN(GetMap)(JNIEnv *env, jobject o, jint iHandle, jobject oWin, jfloat fLatStep, jfloat fLonStep,
		jstring jsDtBegin, jstring jsDtEnd, jfloat fRaggio, jobject jDimX, jobject jDimY, jint iClasse, jstring jsRaggr)
{
	Archivio oVuoto = { 0 }, *p = Sorgente(env, o, iHandle);
	return GetMap(env, p != NULL ? p : &oVuoto, oWin, fLatStep, fLonStep, jsDtBegin, jsDtEnd, fRaggio, jDimX, jDimY, iClasse, jsRaggr);
}

JNIEXPORT jfloatArray JNICALL FN(GetMapIrr)(JNIEnv *env, jobject o, jint iHandle, jfloatArray jaLon, jfloatArray jaLat, jint iDimX,
		jint iDimY, jstring jsDtBegin, jstring jsDtEnd, jfloat fRaggio, jint iClasse, jstring jsRaggr)
{
	Archivio oVuoto = { 0 }, *p = Sorgente(env, o, iHandle);
	return GetMapIrr(env, p != NULL ? p : &oVuoto, jaLon, jaLat, iDimX, iDimY, jsDtBegin, jsDtEnd, fRaggio, iClasse, jsRaggr);
}

JNIEXPORT jintArray JNICALL FN(GetReferenceDatesBetween)(JNIEnv *env, jobject o, jint iDa, jint iA)
{
	Archivio oVuoto = { 0 };
	return GetReferenceDatesBetween(env, g_iUltimo >= 0 ? &g_aoArchivi[g_iUltimo] : &oVuoto, iDa, iA);
}

JNIEXPORT jobjectArray JNICALL FN(GetRecordData)(JNIEnv *env, jobject o, jint iData)
{
	Archivio oVuoto = { 0 };
	return GetRecordData(env, g_iUltimo >= 0 ? &g_aoArchivi[g_iUltimo] : &oVuoto, iData,
			"Experience/NativeInterfaces/StationLibNew/StationlibNewRecord");
}

/* -1 se non c'e' una sorgente aperta */
JNIEXPORT jint JNICALL FN(RestoreRecordData)(JNIEnv *env, jobject o, jobjectArray jaRecord)
{
	if (g_iUltimo < 0)
	{
		SetError(env, o, -1, "Nessuna sorgente dati aperta");
		return -1;
	}
	return RestoreRecordData(env, &g_aoArchivi[g_iUltimo], jaRecord);
}
