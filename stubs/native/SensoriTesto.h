/*
 * Parte comune degli stand-in DropsDataSupplier.c ed ExpSensoriDBVda.c (non e' la libreria del
 * fornitore): al posto del database dei dati dei sensori, una cartella di file di testo.
 *
 * La stringa di connessione ODBC "Driver=...;Server=S;Database=D;Uid=...;Pwd=..." apre la cartella
 * S/D (il "server" e' una cartella, ogni database una sua sottocartella, p.es. Server=stubs/data,
 * Database=drops35). Ogni sensore ha il file <id>.txt con righe "yyyyMMddHHmm valore" (UTC, orarie);
 * un istante senza riga vale NODATA. Una riga che inizia con # (la prima, che dice che cos'e' il file)
 * viene saltata perche' la sua data non si legge. Le date passate dal Java sono nella forma yyyyMMddHHmm.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include <sys/stat.h>

#define NODATA (-9999.0f)

static char g_sCartella[4096];
static int g_bConnesso = 0;

static void Lancia(JNIEnv *env, const char *sMsg)
{
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/Exception"), sMsg);
}

/* Legge Server e Database dalla stringa di connessione e apre la cartella S/D */
static jboolean ApriConnessione(JNIEnv *env, jstring jsConn)
{
	const char *sConn = (*env)->GetStringUTFChars(env, jsConn, NULL);
	char *sCopia = strdup(sConn), *sCtx = NULL, *sTok;
	const char *sServer = "", *sDB = "";
	struct stat oSt;

	(*env)->ReleaseStringUTFChars(env, jsConn, sConn);
	for (sTok = strtok_r(sCopia, ";", &sCtx); sTok; sTok = strtok_r(NULL, ";", &sCtx))
	{
		char *sUguale = strchr(sTok, '=');
		if (!sUguale)
			continue;
		*sUguale = 0;
		if (!strcasecmp(sTok, "Server"))
			sServer = sUguale + 1;
		else if (!strcasecmp(sTok, "Database"))
			sDB = sUguale + 1;
	}
	snprintf(g_sCartella, sizeof(g_sCartella), "%s/%s", sServer, sDB);
	free(sCopia);
	g_bConnesso = stat(g_sCartella, &oSt) == 0 && S_ISDIR(oSt.st_mode);
	return g_bConnesso ? JNI_TRUE : JNI_FALSE;
}

static jboolean ChiudiConnessione(void)
{
	jboolean bEra = g_bConnesso ? JNI_TRUE : JNI_FALSE;
	g_bConnesso = 0;
	return bEra;
}

/* yyyyMMddHHmm in secondi UTC; 0 se la data non e' valida */
static int ParseData(const char *sData, time_t *pt)
{
	struct tm oTm;
	memset(&oTm, 0, sizeof(oTm));
	if (strlen(sData) != 12 || sscanf(sData, "%4d%2d%2d%2d%2d", &oTm.tm_year, &oTm.tm_mon, &oTm.tm_mday, &oTm.tm_hour, &oTm.tm_min) != 5)
		return 0;
	oTm.tm_year -= 1900;
	oTm.tm_mon -= 1;
	*pt = timegm(&oTm);
	return 1;
}

/* Controlla connessione e date, e da' l'inizio, la fine e il passo; lancia Exception se non vanno */
static int Periodo(JNIEnv *env, jstring jsFrom, jstring jsTo, jint iStep, time_t *ptFrom, time_t *ptTo)
{
	const char *sFrom = (*env)->GetStringUTFChars(env, jsFrom, NULL);
	const char *sTo = (*env)->GetStringUTFChars(env, jsTo, NULL);
	int bOk = ParseData(sFrom, ptFrom) && ParseData(sTo, ptTo);

	(*env)->ReleaseStringUTFChars(env, jsFrom, sFrom);
	(*env)->ReleaseStringUTFChars(env, jsTo, sTo);
	if (!g_bConnesso)
		Lancia(env, "Connessione al DB non aperta");
	else if (!bOk || *ptTo < *ptFrom || iStep <= 0)
		Lancia(env, "Problemi con parametri");
	else
		return 1;
	return 0;
}

/* Riempie afValori[0..iNum) con i valori del sensore agli istanti tFrom + i*iStep */
static void LeggiValori(int iId, time_t tFrom, int iStep, int iNum, float *afValori)
{
	char sFile[4200], sRiga[256], sData[32];
	float fValore;
	time_t t;
	FILE *pf;
	int i;

	for (i = 0; i < iNum; i++)
		afValori[i] = NODATA;
	snprintf(sFile, sizeof(sFile), "%s/%d.txt", g_sCartella, iId);
	if (!(pf = fopen(sFile, "r")))
		return;
	while (fgets(sRiga, sizeof(sRiga), pf))
	{
		if (sscanf(sRiga, "%31s %f", sData, &fValore) != 2 || !ParseData(sData, &t) || t < tFrom || (t - tFrom) % iStep)
			continue;
		if ((t - tFrom) / iStep < iNum)
			afValori[(t - tFrom) / iStep] = fValore;
	}
	fclose(pf);
}

/* Valori di un sensore come float[] di iNum elementi */
static jfloatArray ValoriSensore(JNIEnv *env, int iId, time_t tFrom, int iStep, int iNum)
{
	jfloatArray afRet = (*env)->NewFloatArray(env, iNum);
	float *af = malloc(sizeof(float) * (iNum > 0 ? iNum : 1));
	LeggiValori(iId, tFrom, iStep, iNum, af);
	(*env)->SetFloatArrayRegion(env, afRet, 0, iNum, af);
	free(af);
	return afRet;
}
