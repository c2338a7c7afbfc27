/*
 * Stand-in della libreria nativa TimeSeriesSupplier (archivio delle serie temporali), usata da
 * Experience.NativeInterfaces.TimeSeriesSupplier.TimeSeriesSupplier.
 * Le serie inserite stanno nella cartella data dalla proprieta' Java TimeSeriesSupplier.dir
 * (default "timeseries"), un file <dataRiferimento>.ts per data di riferimento, a cui ogni
 * inserimento aggiunge una versione:
 *   R <timestamp> <timestampInserimento> <lunghezza testo>
 *   nome, procedura, scenario, gateway (una riga ciascuno)
 *   testo della serie, seguito da un a capo
 * Il timestamp di una versione e' la riga TIMESTAMP= del testo (se manca, l'istante
 * dell'inserimento). Nei filtri di Query e GetLatestDateRefAvailable "-1" vale qualsiasi nome.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <limits.h>
#include <time.h>
#include <dirent.h>
#include <sys/stat.h>

#define FN(nome) Java_Experience_NativeInterfaces_TimeSeriesSupplier_TimeSeriesSupplier_##nome
#define CLS_KEY "Experience/NativeInterfaces/TimeSeriesSupplier/TimeSeriesSupplier$TimeSeries_PrimaryKey"
#define CLS_RECORD "Experience/Lib/TimeSeries/TimeSeriesRecord"

typedef struct
{
	int iDateRef, iTimestamp, iTimestampIns, iOrdine;
	char *asCampi[5]; /* nome, procedura, scenario, gateway, testo */
} Record;

static const char *g_asCampi[5] = { "Nome", "NomeProcedura", "Scenario", "Gateway", "Serialized" };

static char *Cartella(JNIEnv *env)
{
	jclass c = (*env)->FindClass(env, "java/lang/System");
	jmethodID m = (*env)->GetStaticMethodID(env, c, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring js = (*env)->CallStaticObjectMethod(env, c, m, (*env)->NewStringUTF(env, "TimeSeriesSupplier.dir"),
			(*env)->NewStringUTF(env, "timeseries"));
	const char *s = (*env)->GetStringUTFChars(env, js, NULL);
	char *sDir = strdup(s);
	(*env)->ReleaseStringUTFChars(env, js, s);
	return sDir;
}

static char *Stringa(JNIEnv *env, jstring js)
{
	if (js == NULL)
		return strdup("");
	const char *s = (*env)->GetStringUTFChars(env, js, NULL);
	char *sCopia = strdup(s);
	(*env)->ReleaseStringUTFChars(env, js, s);
	return sCopia;
}

static void Libera(Record *a, int n)
{
	int i, j;
	for (i = 0; i < n; i++)
		for (j = 0; j < 5; j++)
			free(a[i].asCampi[j]);
	free(a);
}

/* Legge i record delle date di riferimento in [lDa, lA); ritorna quanti sono */
static int Leggi(const char *sDir, long long lDa, long long lA, Record **pa)
{
	int n = 0, iDate, iFine, j;
	char sFile[4096];
	size_t iLen;
	Record r;
	struct dirent *e;
	DIR *d = opendir(sDir);
	*pa = NULL;
	while (d != NULL && (e = readdir(d)) != NULL)
	{
		iFine = 0;
		if (sscanf(e->d_name, "%d.ts%n", &iDate, &iFine) != 1 || e->d_name[iFine] != 0 || iFine == 0 || iDate < lDa || iDate >= lA)
			continue;
		snprintf(sFile, sizeof(sFile), "%s/%s", sDir, e->d_name);
		FILE *f = fopen(sFile, "rb");
		while (f != NULL && fscanf(f, "R %d %d %zu", &r.iTimestamp, &r.iTimestampIns, &iLen) == 3 && fgetc(f) == '\n')
		{
			for (j = 0; j < 4; j++)
			{
				size_t iCap = 0;
				r.asCampi[j] = NULL;
				ssize_t l = getline(&r.asCampi[j], &iCap, f);
				if (l > 0 && r.asCampi[j][l - 1] == '\n')
					r.asCampi[j][l - 1] = 0;
			}
			r.asCampi[4] = calloc(iLen + 1, 1);
			if (fread(r.asCampi[4], 1, iLen, f) != iLen || fgetc(f) != '\n')
			{
				for (j = 0; j < 5; j++)
					free(r.asCampi[j]);
				break;
			}
			r.iDateRef = iDate;
			r.iOrdine = n;
			*pa = realloc(*pa, (n + 1) * sizeof(Record));
			(*pa)[n++] = r;
		}
		if (f != NULL)
			fclose(f);
	}
	if (d != NULL)
		closedir(d);
	return n;
}

/* Aggiunge una versione al file della sua data di riferimento; 0 se riuscito */
static int Scrivi(const char *sDir, const Record *r)
{
	char sFile[4096];
	mkdir(sDir, 0777);
	snprintf(sFile, sizeof(sFile), "%s/%d.ts", sDir, r->iDateRef);
	FILE *f = fopen(sFile, "ab");
	if (f == NULL)
		return -1;
	fprintf(f, "R %d %d %zu\n%s\n%s\n%s\n%s\n%s\n", r->iTimestamp, r->iTimestampIns, strlen(r->asCampi[4]),
			r->asCampi[0], r->asCampi[1], r->asCampi[2], r->asCampi[3], r->asCampi[4]);
	return fclose(f) == 0 ? 0 : -1;
}

static int Filtro(JNIEnv *env, jstring jsFiltro, const char *s)
{
	const char *sFiltro = (*env)->GetStringUTFChars(env, jsFiltro, NULL);
	int iOk = strcmp(sFiltro, "-1") == 0 || strcmp(sFiltro, s) == 0;
	(*env)->ReleaseStringUTFChars(env, jsFiltro, sFiltro);
	return iOk;
}

static int Corrisponde(JNIEnv *env, const Record *r, jstring jsNome, jstring jsProc, jstring jsScen)
{
	return Filtro(env, jsNome, r->asCampi[0]) && Filtro(env, jsProc, r->asCampi[1]) && Filtro(env, jsScen, r->asCampi[2]);
}

/* Dalla piu' recente: data di riferimento, timestamp, ordine di inserimento decrescenti */
static int Confronta(const void *p1, const void *p2)
{
	const Record *r1 = p1, *r2 = p2;
	if (r1->iDateRef != r2->iDateRef)
		return r1->iDateRef < r2->iDateRef ? 1 : -1;
	if (r1->iTimestamp != r2->iTimestamp)
		return r1->iTimestamp < r2->iTimestamp ? 1 : -1;
	return r2->iOrdine - r1->iOrdine;
}

JNIEXPORT jobjectArray JNICALL FN(Query)(JNIEnv *env, jobject obj, jstring jsNome, jstring jsProc, jstring jsScen,
		jint iDa, jint iA)
{
	Record *a;
	int i, j, n = 0;
	char *sDir = Cartella(env);
	int iNum = Leggi(sDir, iDa, iA, &a);
	free(sDir);
	Record *aTrovati = malloc((iNum + 1) * sizeof(Record));
	for (i = 0; i < iNum; i++)
		if (Corrisponde(env, &a[i], jsNome, jsProc, jsScen))
			aTrovati[n++] = a[i];
	qsort(aTrovati, n, sizeof(Record), Confronta);
	jclass c = (*env)->FindClass(env, CLS_KEY);
	jobjectArray ao = (*env)->NewObjectArray(env, n, c, NULL);
	for (i = 0; i < n; i++)
	{
		jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
		for (j = 0; j < 3; j++)
			(*env)->SetObjectField(env, o, (*env)->GetFieldID(env, c, g_asCampi[j], "Ljava/lang/String;"),
					(*env)->NewStringUTF(env, aTrovati[i].asCampi[j]));
		(*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "dateRef", "I"), aTrovati[i].iDateRef);
		(*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "timestamp", "I"), aTrovati[i].iTimestamp);
		(*env)->SetObjectArrayElement(env, ao, i, o);
	}
	free(aTrovati);
	Libera(a, iNum);
	return ao;
}

JNIEXPORT jint JNICALL FN(GetLatestDateRefAvailable)(JNIEnv *env, jobject obj, jstring jsNome, jstring jsProc, jstring jsScen)
{
	Record *a;
	int i, iMax = -1;
	char *sDir = Cartella(env);
	int iNum = Leggi(sDir, INT_MIN, (long long) INT_MAX + 1, &a);
	free(sDir);
	for (i = 0; i < iNum; i++)
		if (a[i].iDateRef > iMax && Corrisponde(env, &a[i], jsNome, jsProc, jsScen))
			iMax = a[i].iDateRef;
	Libera(a, iNum);
	return iMax;
}

JNIEXPORT jint JNICALL FN(_1Insert)(JNIEnv *env, jobject obj, jint iDateRef, jstring jsNome, jstring jsProc,
		jstring jsScen, jstring jsGateway, jstring jsSerialized)
{
	Record r;
	char *sDir = Cartella(env);
	r.iDateRef = iDateRef;
	r.asCampi[0] = Stringa(env, jsNome);
	r.asCampi[1] = Stringa(env, jsProc);
	r.asCampi[2] = Stringa(env, jsScen);
	r.asCampi[3] = Stringa(env, jsGateway);
	r.asCampi[4] = Stringa(env, jsSerialized);
	r.iTimestampIns = (int) time(NULL);
	char *p = strstr(r.asCampi[4], "\nTIMESTAMP=");
	r.iTimestamp = p != NULL ? atoi(p + 11) : r.iTimestampIns;
	int iRet = Scrivi(sDir, &r);
	free(sDir);
	for (int j = 0; j < 5; j++)
		free(r.asCampi[j]);
	return iRet;
}

/* La versione con il timestamp piu' recente non oltre t, costruita da __FillTimeSeriesObject */
JNIEXPORT jobject JNICALL FN(_1GetLastAt)(JNIEnv *env, jobject obj, jint iDateRef, jstring jsNome, jstring jsProc,
		jstring jsScen, jint t)
{
	Record *a, *r = NULL;
	int i;
	jobject oRet = NULL;
	char *sDir = Cartella(env);
	int iNum = Leggi(sDir, iDateRef, (long long) iDateRef + 1, &a);
	free(sDir);
	for (i = 0; i < iNum; i++)
		if (a[i].iTimestamp <= t && Corrisponde(env, &a[i], jsNome, jsProc, jsScen)
				&& (r == NULL || a[i].iTimestamp >= r->iTimestamp))
			r = &a[i];
	if (r != NULL)
	{
		jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), "__FillTimeSeriesObject",
				"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;III)LExperience/Lib/TimeSeries/TimeSeries;");
		oRet = (*env)->CallObjectMethod(env, obj, m, (*env)->NewStringUTF(env, r->asCampi[0]),
				(*env)->NewStringUTF(env, r->asCampi[1]), (*env)->NewStringUTF(env, r->asCampi[2]),
				(*env)->NewStringUTF(env, r->asCampi[4]), r->iDateRef, r->iTimestamp, r->iTimestampIns);
	}
	Libera(a, iNum);
	return oRet;
}

static int ConfrontaInt(const void *p1, const void *p2)
{
	return *(const int *) p1 - *(const int *) p2;
}

/* Date di riferimento con serie in [iDa, iA), crescenti */
JNIEXPORT jintArray JNICALL FN(GetReferenceDatesBetween)(JNIEnv *env, jobject obj, jint iDa, jint iA)
{
	Record *a;
	int i, n = 0;
	char *sDir = Cartella(env);
	int iNum = Leggi(sDir, iDa, iA, &a);
	free(sDir);
	int *ai = malloc((iNum + 1) * sizeof(int));
	for (i = 0; i < iNum; i++)
		ai[i] = a[i].iDateRef;
	qsort(ai, iNum, sizeof(int), ConfrontaInt);
	for (i = 0; i < iNum; i++)
		if (n == 0 || ai[n - 1] != ai[i])
			ai[n++] = ai[i];
	jintArray aRet = (*env)->NewIntArray(env, n);
	(*env)->SetIntArrayRegion(env, aRet, 0, n, ai);
	free(ai);
	Libera(a, iNum);
	return aRet;
}

/* Tutte le versioni di una data di riferimento, nell'ordine di inserimento */
JNIEXPORT jobjectArray JNICALL FN(GetRecordData)(JNIEnv *env, jobject obj, jint iDateRef)
{
	Record *a;
	int i, j;
	char *sDir = Cartella(env);
	int iNum = Leggi(sDir, iDateRef, (long long) iDateRef + 1, &a);
	free(sDir);
	jclass c = (*env)->FindClass(env, CLS_RECORD);
	jobjectArray ao = (*env)->NewObjectArray(env, iNum, c, NULL);
	for (i = 0; i < iNum; i++)
	{
		jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
		for (j = 0; j < 5; j++)
			(*env)->SetObjectField(env, o, (*env)->GetFieldID(env, c, g_asCampi[j], "Ljava/lang/String;"),
					(*env)->NewStringUTF(env, a[i].asCampi[j]));
		(*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "dateRef", "I"), a[i].iDateRef);
		(*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "timestamp", "I"), a[i].iTimestamp);
		(*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "timestampInsertion", "I"), a[i].iTimestampIns);
		(*env)->SetObjectArrayElement(env, ao, i, o);
	}
	Libera(a, iNum);
	return ao;
}

/* Riscrive nell'archivio le versioni date (es. lette da GetRecordData); 0 se riuscito */
JNIEXPORT jint JNICALL FN(RestoreRecordData)(JNIEnv *env, jobject obj, jobjectArray aoRecs)
{
	Record r;
	int i, j, iRet = 0;
	char *sDir = Cartella(env);
	jclass c = (*env)->FindClass(env, CLS_RECORD);
	for (i = 0; i < (*env)->GetArrayLength(env, aoRecs); i++)
	{
		jobject o = (*env)->GetObjectArrayElement(env, aoRecs, i);
		for (j = 0; j < 5; j++)
			r.asCampi[j] = Stringa(env, (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, c, g_asCampi[j], "Ljava/lang/String;")));
		r.iDateRef = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "dateRef", "I"));
		r.iTimestamp = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "timestamp", "I"));
		r.iTimestampIns = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "timestampInsertion", "I"));
		if (Scrivi(sDir, &r) != 0)
			iRet = -1;
		for (j = 0; j < 5; j++)
			free(r.asCampi[j]);
	}
	free(sDir);
	return iRet;
}
