/*
 * Parte comune degli stand-in delle librerie GRIB ECMWF e LAMI (ECMWF.c, LAMI.c): legge i file
 * GRIB con ecCodes. Un handle e' l'indice (+1) di un file aperto, di cui si tengono tutti i campi.
 * I valori e le coordinate dei punti sono restituiti per righe dalla riga sud.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <eccodes.h>

#define MAX_FILE_APERTI 64

typedef struct
{
	int iUsato;
	int iNumCampi;
	codes_handle **ahCampi;
} FileGrib;

static FileGrib g_aoFile[MAX_FILE_APERTI];

static void Eccezione(JNIEnv *env, const char *sMsg)
{
	jclass c = (*env)->FindClass(env, "Experience/Lib/Exceptions/ExpException");
	if (c != NULL)
		(*env)->ThrowNew(env, c, sMsg);
}

static FileGrib *GetFile(JNIEnv *env, jint iHandle)
{
	if (iHandle < 1 || iHandle > MAX_FILE_APERTI || !g_aoFile[iHandle - 1].iUsato)
	{
		Eccezione(env, "Handle GRIB non valido");
		return NULL;
	}
	return &g_aoFile[iHandle - 1];
}

static jint ApriFile(JNIEnv *env, jstring jsFile)
{
	int i, iErr = 0;
	codes_handle *h;
	char sMsg[512];
	const char *sFile = (*env)->GetStringUTFChars(env, jsFile, NULL);
	FILE *f = fopen(sFile, "rb");
	for (i = 0; i < MAX_FILE_APERTI && g_aoFile[i].iUsato; i++)
		;
	if (f == NULL || i == MAX_FILE_APERTI)
	{
		snprintf(sMsg, sizeof(sMsg), "Impossibile aprire il file GRIB %s", sFile);
		if (f != NULL)
			fclose(f);
		(*env)->ReleaseStringUTFChars(env, jsFile, sFile);
		Eccezione(env, sMsg);
		return 0;
	}
	FileGrib *p = &g_aoFile[i];
	p->iNumCampi = 0;
	p->ahCampi = NULL;
	while ((h = codes_handle_new_from_file(NULL, f, PRODUCT_GRIB, &iErr)) != NULL)
	{
		p->ahCampi = realloc(p->ahCampi, (p->iNumCampi + 1) * sizeof(codes_handle *));
		p->ahCampi[p->iNumCampi++] = h;
	}
	fclose(f);
	if (iErr != 0 || p->iNumCampi == 0)
	{
		snprintf(sMsg, sizeof(sMsg), "File GRIB non valido %s: %s", sFile,
				iErr ? codes_get_error_message(iErr) : "nessun campo");
		while (p->iNumCampi > 0)
			codes_handle_delete(p->ahCampi[--p->iNumCampi]);
		free(p->ahCampi);
		(*env)->ReleaseStringUTFChars(env, jsFile, sFile);
		Eccezione(env, sMsg);
		return 0;
	}
	(*env)->ReleaseStringUTFChars(env, jsFile, sFile);
	p->iUsato = 1;
	return i + 1;
}

static jint ChiudiFile(JNIEnv *env, jint iHandle)
{
	FileGrib *p = GetFile(env, iHandle);
	if (p == NULL)
		return -1;
	while (p->iNumCampi > 0)
		codes_handle_delete(p->ahCampi[--p->iNumCampi]);
	free(p->ahCampi);
	p->ahCampi = NULL;
	p->iUsato = 0;
	return 0;
}

static long Livello(codes_handle *h)
{
	long l = 0;
	codes_get_long(h, "level", &l);
	return l;
}

/* Ora di previsione dalla corsa (fine dell'intervallo per i campi cumulati) */
static long Ora(codes_handle *h)
{
	long l = 0;
	codes_set_long(h, "stepUnits", 1);
	codes_get_long(h, "endStep", &l);
	return l;
}

static long Intero(codes_handle *h, const char *sKey)
{
	long l = 0;
	codes_get_long(h, sKey, &l);
	return l;
}

static codes_handle *Campo(JNIEnv *env, jint iHandle, jint iLevel, jint iHours)
{
	int i;
	char sMsg[128];
	FileGrib *p = GetFile(env, iHandle);
	if (p == NULL)
		return NULL;
	for (i = 0; i < p->iNumCampi; i++)
		if (Livello(p->ahCampi[i]) == iLevel && Ora(p->ahCampi[i]) == iHours)
			return p->ahCampi[i];
	snprintf(sMsg, sizeof(sMsg), "Campo non presente: livello %d ora %d", (int) iLevel, (int) iHours);
	Eccezione(env, sMsg);
	return NULL;
}

/* Legge un array del campo (values, latitudes, longitudes) in un float[] Java, dalla riga sud */
static jfloatArray Array(JNIEnv *env, codes_handle *h, const char *sKey)
{
	size_t n = 0, i;
	long iCols = Intero(h, "Ni"), iRows = Intero(h, "Nj");
	int iErr = codes_get_size(h, sKey, &n);
	double *ad = malloc((n + 1) * sizeof(double));
	float *af = malloc((n + 1) * sizeof(float));
	if (iErr == 0)
		iErr = codes_get_double_array(h, sKey, ad, &n);
	if (iErr != 0)
	{
		free(ad);
		free(af);
		Eccezione(env, codes_get_error_message(iErr));
		return NULL;
	}
	int iFlip = !Intero(h, "jScansPositively") && iCols > 0 && (size_t) (iCols * iRows) == n;
	for (i = 0; i < n; i++)
		af[i] = iFlip ? (float) ad[(iRows - 1 - i / iCols) * iCols + i % iCols] : (float) ad[i];
	jfloatArray a = (*env)->NewFloatArray(env, n);
	(*env)->SetFloatArrayRegion(env, a, 0, n, af);
	free(ad);
	free(af);
	return a;
}

/* m_afData = valori del campo di quel livello e ora */
static void RiempiDati(JNIEnv *env, jobject obj, jint iHandle, jint iLevel, jint iHours)
{
	codes_handle *h = Campo(env, iHandle, iLevel, iHours);
	jfloatArray a = h ? Array(env, h, "values") : NULL;
	if (a == NULL)
		return;
	jclass c = (*env)->FindClass(env, "Experience/NativeInterfaces/Grib/ModelGrib");
	(*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, c, "m_afData", "[F"), a);
}
