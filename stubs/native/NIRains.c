/*
 * Stand-in della libreria nativa NIRains (Experience.NativeInterfaces.Rains.NIRains), lettura in
 * blocco dei valori orari delle stazioni. I dati sono quelli dell'archivio (stazioni.txt,
 * sensori.txt, valori.txt, vedi Station.h) nella cartella data dalla proprieta' Java NIRains.dir
 * (default stubs/data/stations), letto a ogni InitBulkCentraline.
 */
#include "Station.h"

#define FN(nome) Java_Experience_NativeInterfaces_Rains_NIRains_##nome

static Archivio g_oArchivio;
static int *g_aiStazioni, g_iNumStazioni, g_iClasse, g_iDt1, g_iDt2;

/* Il numero di stazioni, -1 se l'archivio non si legge o il periodo non e' valido */
JNIEXPORT jint JNICALL FN(InitBulkCentraline)(JNIEnv *env, jobject o, jintArray jaCodici, jint iNumCodici, jint iClasse, jstring jsDt1, jstring jsDt2)
{
	char sErrore[4200], *sCartella = Proprieta(env, "NIRains.dir", "stubs/data/stations");
	char *sDt1 = Stringa(env, jsDt1), *sDt2 = Stringa(env, jsDt2);
	int bOk = LeggiData(sDt1, &g_iDt1) && LeggiData(sDt2, &g_iDt2) && g_iDt1 <= g_iDt2 && iNumCodici >= 0
			&& iNumCodici <= (jaCodici == NULL ? 0 : (*env)->GetArrayLength(env, jaCodici));
	LiberaArchivio(&g_oArchivio);
	g_iNumStazioni = 0;
	if (bOk && !CaricaArchivio(sCartella, &g_oArchivio, sErrore, sizeof(sErrore)))
	{
		fprintf(stderr, "NIRains: %s\n", sErrore);
		bOk = 0;
	}
	free(sCartella);
	free(sDt1);
	free(sDt2);
	if (!bOk)
		return -1;
	g_aiStazioni = realloc(g_aiStazioni, (iNumCodici + 1) * sizeof(int));
	(*env)->GetIntArrayRegion(env, jaCodici, 0, iNumCodici, g_aiStazioni);
	g_iNumStazioni = iNumCodici;
	g_iClasse = iClasse;
	return iNumCodici;
}

/*
 * I valori orari della stazione da inizio a fine periodo (fUndef dove mancano, con peso 0; peso 1
 * per i valori presenti), al piu' aiCount[0]; in aiCount[0] e come risultato il numero di valori
 * copiati. -1 se la stazione non e' tra quelle preparate o non ha il sensore della classe.
 */
JNIEXPORT jint JNICALL FN(LeggiBulkCentraline)(JNIEnv *env, jobject o, jint iId, jfloatArray jaValori, jbyteArray jaPesi, jintArray jaCount, jfloat fUndef)
{
	int i, n;
	for (i = 0; i < g_iNumStazioni && g_aiStazioni[i] != iId; i++)
		;
	if (i == g_iNumStazioni || !HaSensore(&g_oArchivio, iId, g_iClasse))
		return -1;
	(*env)->GetIntArrayRegion(env, jaCount, 0, 1, &n);
	if (n > (g_iDt2 - g_iDt1) / 3600 + 1)
		n = (g_iDt2 - g_iDt1) / 3600 + 1;
	if (n > (*env)->GetArrayLength(env, jaValori))
		n = (*env)->GetArrayLength(env, jaValori);
	if (n > (*env)->GetArrayLength(env, jaPesi))
		n = (*env)->GetArrayLength(env, jaPesi);
	if (n < 0)
		n = 0;
	float *af = malloc((n + 1) * sizeof(float));
	jbyte *ab = malloc(n + 1);
	for (i = 0; i < n; i++)
	{
		ab[i] = Valore(&g_oArchivio, iId, g_iClasse, g_iDt1 + i * 3600, &af[i]);
		if (!ab[i])
			af[i] = fUndef;
	}
	(*env)->SetFloatArrayRegion(env, jaValori, 0, n, af);
	(*env)->SetByteArrayRegion(env, jaPesi, 0, n, ab);
	(*env)->SetIntArrayRegion(env, jaCount, 0, 1, &n);
	free(af);
	free(ab);
	return n;
}
