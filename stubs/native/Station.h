/*
 * Parte comune degli stand-in delle librerie delle stazioni StationLib, StationLibNew e NIRains
 * (StationLib.c, StationLibNew.c, NIRains.c): un archivio di stazioni letto da una cartella che
 * contiene, nel formato di stubs/data/stations (righe vuote e righe che iniziano con # ignorate):
 *   stazioni.txt  id;nome;codice;comune;provincia;regione;nazione;lat;lon;quota;fornitore;raggruppamento
 *   sensori.txt   stazione;classe;descrizione;unita' di misura
 *   valori.txt    stazione;classe;inizio (yyyyMMddHHmm UTC);24 valori orari separati da spazi, '-' se manca
 * Le date sono secondi dal 1970 UTC. I risultati arrivano all'oggetto Java (StationLib o
 * StationLibNew) con le sue callback AddStation, AddSensor, AddValue, AddValue_arr e SetError.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <locale.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

/* Non tutte le funzioni servono a tutte le librerie che includono il file */
#pragma GCC diagnostic ignored "-Wunused-function"

#define NODATA -9999.0f
#define UNDEF -9998.0f
#define ORE 24
#define CLASSE_PLUVIOMETRO 2

typedef struct
{
	int iId, iQuota, iFornitore;
	float fLat, fLon;
	char *asCampi[7]; /* nome, codice, comune, provincia, regione, nazione, raggruppamento */
} Stazione;

typedef struct
{
	int iStazione, iClasse;
	char *sDescrizione, *sUnita;
} Sensore;

/* Un giorno di valori orari di un sensore: afValori[i] all'istante iData + i*3600 */
typedef struct
{
	int iStazione, iClasse, iData;
	float afValori[ORE];
} Giorno;

typedef struct
{
	int iNumStazioni, iNumSensori, iNumGiorni;
	Stazione *aoStazioni;
	Sensore *aoSensori;
	Giorno *aoGiorni;
} Archivio;

static float Numero(const char *s)
{
	static locale_t c = 0;
	if (c == 0)
		c = newlocale(LC_NUMERIC_MASK, "C", 0);
	return strtof_l(s, NULL, c);
}

/* yyyyMMddHHmm UTC in secondi; 0 se la stringa non e' una data */
static int LeggiData(const char *s, int *piData)
{
	struct tm t;
	int iFine = 0;
	memset(&t, 0, sizeof(t));
	if (s == NULL || strlen(s) != 12 || sscanf(s, "%4d%2d%2d%2d%2d%n", &t.tm_year, &t.tm_mon, &t.tm_mday, &t.tm_hour, &t.tm_min, &iFine) != 5 || iFine != 12)
		return 0;
	t.tm_year -= 1900;
	t.tm_mon -= 1;
	*piData = (int) timegm(&t);
	return 1;
}

static void LiberaArchivio(Archivio *p)
{
	int i, j;
	for (i = 0; i < p->iNumStazioni; i++)
		for (j = 0; j < 7; j++)
			free(p->aoStazioni[i].asCampi[j]);
	for (i = 0; i < p->iNumSensori; i++)
	{
		free(p->aoSensori[i].sDescrizione);
		free(p->aoSensori[i].sUnita);
	}
	free(p->aoStazioni);
	free(p->aoSensori);
	free(p->aoGiorni);
	memset(p, 0, sizeof(*p));
}

/* Aggiunge (o sostituisce, se c'e' gia') il giorno di valori di un sensore */
static void MettiGiorno(Archivio *p, Giorno *g)
{
	int i;
	for (i = 0; i < p->iNumGiorni; i++)
		if (p->aoGiorni[i].iStazione == g->iStazione && p->aoGiorni[i].iClasse == g->iClasse && p->aoGiorni[i].iData == g->iData)
			break;
	if (i == p->iNumGiorni)
		p->aoGiorni = realloc(p->aoGiorni, ++p->iNumGiorni * sizeof(Giorno));
	p->aoGiorni[i] = *g;
}

/* Legge una riga del file (tipo 0 stazioni, 1 sensori, 2 valori) nell'archivio; 0 se non e' valida */
static int LeggiRiga(Archivio *p, int iTipo, char *sRiga)
{
	static const int aiCampi[3] = { 12, 4, 4 };
	char *as[12], *sValore, *sResto;
	int n = 0, i;
	for (char *s = strtok_r(sRiga, ";", &sResto); s != NULL && n < 12; s = strtok_r(NULL, ";", &sResto))
		as[n++] = s;
	if (n < aiCampi[iTipo])
		return 0;
	if (iTipo == 0)
	{
		Stazione *o;
		p->aoStazioni = realloc(p->aoStazioni, (p->iNumStazioni + 1) * sizeof(Stazione));
		o = &p->aoStazioni[p->iNumStazioni++];
		o->iId = atoi(as[0]);
		for (i = 0; i < 6; i++)
			o->asCampi[i] = strdup(as[i + 1]);
		o->asCampi[6] = strdup(as[11]);
		o->fLat = Numero(as[7]);
		o->fLon = Numero(as[8]);
		o->iQuota = atoi(as[9]);
		o->iFornitore = atoi(as[10]);
	}
	else if (iTipo == 1)
	{
		p->aoSensori = realloc(p->aoSensori, (p->iNumSensori + 1) * sizeof(Sensore));
		p->aoSensori[p->iNumSensori++] = (Sensore) { atoi(as[0]), atoi(as[1]), strdup(as[2]), strdup(as[3]) };
	}
	else
	{
		Giorno g = { atoi(as[0]), atoi(as[1]), 0 };
		if (!LeggiData(as[2], &g.iData))
			return 0;
		sValore = strtok_r(as[3], " \t", &sResto);
		for (i = 0; i < ORE; i++, sValore = strtok_r(NULL, " \t", &sResto))
			g.afValori[i] = sValore == NULL || strcmp(sValore, "-") == 0 ? NODATA : Numero(sValore);
		MettiGiorno(p, &g);
	}
	return 1;
}

/* Legge l'archivio della cartella; 0 e il messaggio in sErrore se un file manca o non e' valido */
static int CaricaArchivio(const char *sCartella, Archivio *p, char *sErrore, size_t iLen)
{
	static const char *asFile[3] = { "stazioni.txt", "sensori.txt", "valori.txt" };
	char sFile[4096], *sRiga = NULL;
	size_t iDim = 0;
	ssize_t l;
	int i, iNumRiga;
	memset(p, 0, sizeof(*p));
	for (i = 0; i < 3; i++)
	{
		snprintf(sFile, sizeof(sFile), "%s/%s", sCartella, asFile[i]);
		FILE *f = fopen(sFile, "r");
		if (f == NULL)
		{
			snprintf(sErrore, iLen, "Impossibile leggere il file %s", sFile);
			LiberaArchivio(p);
			return 0;
		}
		for (iNumRiga = 1; (l = getline(&sRiga, &iDim, f)) >= 0; iNumRiga++)
		{
			while (l > 0 && (sRiga[l - 1] == '\n' || sRiga[l - 1] == '\r'))
				sRiga[--l] = 0;
			if (l == 0 || sRiga[0] == '#')
				continue;
			if (!LeggiRiga(p, i, sRiga))
			{
				snprintf(sErrore, iLen, "Riga %d non valida nel file %s", iNumRiga, sFile);
				fclose(f);
				free(sRiga);
				LiberaArchivio(p);
				return 0;
			}
		}
		fclose(f);
	}
	free(sRiga);
	return 1;
}

static Stazione *TrovaStazione(Archivio *p, int iId)
{
	for (int i = 0; i < p->iNumStazioni; i++)
		if (p->aoStazioni[i].iId == iId)
			return &p->aoStazioni[i];
	return NULL;
}

static int HaSensore(Archivio *p, int iStazione, int iClasse)
{
	for (int i = 0; i < p->iNumSensori; i++)
		if (p->aoSensori[i].iStazione == iStazione && p->aoSensori[i].iClasse == iClasse)
			return 1;
	return 0;
}

/* Valore del sensore all'istante iData; 0 se manca */
static int Valore(Archivio *p, int iStazione, int iClasse, int iData, float *pf)
{
	for (int i = 0; i < p->iNumGiorni; i++)
	{
		Giorno *g = &p->aoGiorni[i];
		if (g->iStazione == iStazione && g->iClasse == iClasse && iData >= g->iData && iData < g->iData + ORE * 3600
				&& (iData - g->iData) % 3600 == 0 && g->afValori[(iData - g->iData) / 3600] != NODATA)
		{
			*pf = g->afValori[(iData - g->iData) / 3600];
			return 1;
		}
	}
	return 0;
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

/* Proprieta' Java di sistema, o sDefault */
static char *Proprieta(JNIEnv *env, const char *sNome, const char *sDefault)
{
	jclass c = (*env)->FindClass(env, "java/lang/System");
	jmethodID m = (*env)->GetStaticMethodID(env, c, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return Stringa(env, (*env)->CallStaticObjectMethod(env, c, m, (*env)->NewStringUTF(env, sNome), (*env)->NewStringUTF(env, sDefault)));
}

static void SetError(JNIEnv *env, jobject o, int iCodice, const char *sMsg)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "SetError", "(ILjava/lang/String;)V");
	jstring js = (*env)->NewStringUTF(env, sMsg);
	(*env)->CallVoidMethod(env, o, m, iCodice, js);
	(*env)->DeleteLocalRef(env, js);
}

static void AddStation(JNIEnv *env, jobject o, Stazione *s)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "AddStation",
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;FFII)V");
	jstring js[6];
	for (int i = 0; i < 6; i++)
		js[i] = (*env)->NewStringUTF(env, s->asCampi[i]);
	(*env)->CallVoidMethod(env, o, m, js[0], js[1], js[2], js[3], js[4], js[5], s->fLat, s->fLon, s->iQuota, s->iId);
	for (int i = 0; i < 6; i++)
		(*env)->DeleteLocalRef(env, js[i]);
}

static int Contiene(JNIEnv *env, jintArray ja, int iValore)
{
	int n = ja == NULL ? 0 : (*env)->GetArrayLength(env, ja), i, iTrovato = 0;
	jint *ai = n > 0 ? (*env)->GetIntArrayElements(env, ja, NULL) : NULL;
	for (i = 0; i < n && !iTrovato; i++)
		iTrovato = ai[i] == iValore;
	if (ai != NULL)
		(*env)->ReleaseIntArrayElements(env, ja, ai, JNI_ABORT);
	return iTrovato;
}

static int Lunghezza(JNIEnv *env, jarray ja)
{
	return ja == NULL ? 0 : (*env)->GetArrayLength(env, ja);
}

/*
 * Stazioni dei fornitori aiFornitori, con un sensore di una delle classi aiClassi, del
 * raggruppamento sRaggr (elenchi vuoti e stringa vuota: nessun filtro), dentro la finestra
 * afFinestra (lon sinistra, lat sud, lon destra, lat nord; tutti -1: nessuna finestra).
 * Con oJava chiama AddStation per ognuna; restituisce quante sono e, se ai non e' NULL, i loro indici.
 */
static int Stazioni(JNIEnv *env, jobject oJava, Archivio *p, const float afFinestra[4], jintArray aiFornitori, jintArray aiClassi, const char *sRaggr, int *ai)
{
	int n = 0, i, j, bClasse;
	int bFinestra = !(afFinestra[0] == -1 && afFinestra[1] == -1 && afFinestra[2] == -1 && afFinestra[3] == -1);
	for (i = 0; i < p->iNumStazioni; i++)
	{
		Stazione *s = &p->aoStazioni[i];
		if (bFinestra && (s->fLon < afFinestra[0] || s->fLat < afFinestra[1] || s->fLon > afFinestra[2] || s->fLat > afFinestra[3]))
			continue;
		if (Lunghezza(env, aiFornitori) > 0 && !Contiene(env, aiFornitori, s->iFornitore))
			continue;
		if (sRaggr != NULL && sRaggr[0] != 0 && strcasecmp(sRaggr, s->asCampi[6]) != 0)
			continue;
		bClasse = Lunghezza(env, aiClassi) == 0;
		for (j = 0; j < p->iNumSensori && !bClasse; j++)
			bClasse = p->aoSensori[j].iStazione == s->iId && Contiene(env, aiClassi, p->aoSensori[j].iClasse);
		if (!bClasse)
			continue;
		if (oJava != NULL)
			AddStation(env, oJava, s);
		if (ai != NULL)
			ai[n] = i;
		n++;
	}
	return n;
}

static void GetStations(JNIEnv *env, jobject o, Archivio *p, float fLonL, float fLatB, float fLonR, float fLatT, jintArray aiFornitori, jintArray aiClassi, jstring jsRaggr)
{
	float af[4] = { fLonL, fLatB, fLonR, fLatT };
	char *sRaggr = Stringa(env, jsRaggr);
	Stazioni(env, o, p, af, aiFornitori, aiClassi, sRaggr, NULL);
	free(sRaggr);
}

/* La stazione di codice iId o, se jsNome non e' NULL, di quel nome */
static void GetStationData(JNIEnv *env, jobject o, Archivio *p, int iId, jstring jsNome)
{
	char sMsg[512], *sNome = jsNome == NULL ? NULL : Stringa(env, jsNome);
	for (int i = 0; i < p->iNumStazioni; i++)
		if (sNome == NULL ? p->aoStazioni[i].iId == iId : strcasecmp(sNome, p->aoStazioni[i].asCampi[0]) == 0)
		{
			AddStation(env, o, &p->aoStazioni[i]);
			free(sNome);
			return;
		}
	if (sNome == NULL)
		snprintf(sMsg, sizeof(sMsg), "Stazione %d non trovata", iId);
	else
		snprintf(sMsg, sizeof(sMsg), "Stazione %s non trovata", sNome);
	free(sNome);
	SetError(env, o, -1, sMsg);
}

static void GetSensorList(JNIEnv *env, jobject o, Archivio *p, jintArray aiStazioni)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "AddSensor", "(IILjava/lang/String;Ljava/lang/String;)V");
	int n = Lunghezza(env, aiStazioni);
	jint *ai = n > 0 ? (*env)->GetIntArrayElements(env, aiStazioni, NULL) : NULL;
	for (int i = 0; i < n; i++)
		for (int j = 0; j < p->iNumSensori; j++)
		{
			Sensore *s = &p->aoSensori[j];
			if (s->iStazione != ai[i])
				continue;
			jstring jsDescr = (*env)->NewStringUTF(env, s->sDescrizione), jsUnita = (*env)->NewStringUTF(env, s->sUnita);
			(*env)->CallVoidMethod(env, o, m, s->iClasse, s->iStazione, jsDescr, jsUnita);
			(*env)->DeleteLocalRef(env, jsDescr);
			(*env)->DeleteLocalRef(env, jsUnita);
		}
	if (ai != NULL)
		(*env)->ReleaseIntArrayElements(env, aiStazioni, ai, JNI_ABORT);
}

/*
 * Valori del sensore di classe iClasse delle stazioni aiStazioni da sDt1 a sDt2 comprese, al passo
 * iPasso secondi, NODATA dove mancano. Con bArr una chiamata AddValue_arr per data (NODATA per
 * tutta la colonna di una stazione senza quel sensore), altrimenti AddValue per la sola prima
 * stazione, che deve avere il sensore.
 */
static void GetSensorData(JNIEnv *env, jobject o, Archivio *p, int iClasse, jintArray aiStazioni, jstring jsDt1, jstring jsDt2, int iPasso, int bArr)
{
	char sMsg[512], *sDt1 = Stringa(env, jsDt1), *sDt2 = Stringa(env, jsDt2);
	int iDt1, iDt2, n = Lunghezza(env, aiStazioni), i;
	jint *ai = n > 0 ? (*env)->GetIntArrayElements(env, aiStazioni, NULL) : NULL;
	sMsg[0] = 0;
	if (!LeggiData(sDt1, &iDt1) || !LeggiData(sDt2, &iDt2))
		snprintf(sMsg, sizeof(sMsg), "Periodo non valido: %s - %s", sDt1, sDt2);
	else if (iPasso <= 0 || iDt2 < iDt1)
		snprintf(sMsg, sizeof(sMsg), "Passo %d non valido per il periodo %s - %s", iPasso, sDt1, sDt2);
	else if (!bArr && TrovaStazione(p, ai[0]) == NULL)
		snprintf(sMsg, sizeof(sMsg), "Stazione %d non trovata", ai[0]);
	else if (!bArr && !HaSensore(p, ai[0], iClasse))
		snprintf(sMsg, sizeof(sMsg), "La stazione %d non ha sensori di classe %d", ai[0], iClasse);
	free(sDt1);
	free(sDt2);
	if (sMsg[0] != 0)
	{
		if (ai != NULL)
			(*env)->ReleaseIntArrayElements(env, aiStazioni, ai, JNI_ABORT);
		SetError(env, o, -1, sMsg);
		return;
	}
	jclass c = (*env)->GetObjectClass(env, o);
	jmethodID m = bArr ? (*env)->GetMethodID(env, c, "AddValue_arr", "([FI)V") : (*env)->GetMethodID(env, c, "AddValue", "(FI)V");
	float *af = malloc((n + 1) * sizeof(float));
	for (int t = iDt1; t <= iDt2 && t >= iDt1; t += iPasso)
	{
		for (i = 0; i < (bArr ? n : 1); i++)
			if (!Valore(p, ai[i], iClasse, t, &af[i]))
				af[i] = NODATA;
		if (bArr)
		{
			jfloatArray ja = (*env)->NewFloatArray(env, n);
			(*env)->SetFloatArrayRegion(env, ja, 0, n, af);
			(*env)->CallVoidMethod(env, o, m, ja, t);
			(*env)->DeleteLocalRef(env, ja);
		}
		else
			(*env)->CallVoidMethod(env, o, m, af[0], t);
	}
	free(af);
	if (ai != NULL)
		(*env)->ReleaseIntArrayElements(env, aiStazioni, ai, JNI_ABORT);
}

/*
 * Valore delle stazioni di classe iClasse e raggruppamento sRaggr in ognuno dei punti (afLon[i],
 * afLat[i]): media dei valori delle stazioni entro fRaggio gradi, pesata con l'inverso del quadrato
 * della distanza, UNDEF se non ce ne sono. Il valore di una stazione e' la somma (pluviometri) o la
 * media dei valori orari dopo sDtBegin fino a sDtEnd compreso. 0 se le date non sono valide.
 */
static int Interpola(JNIEnv *env, Archivio *p, const float *afLon, const float *afLat, int iNumPunti, jstring jsDtBegin, jstring jsDtEnd, float fRaggio, int iClasse, jstring jsRaggr, float *afRis)
{
	char *sDt1 = Stringa(env, jsDtBegin), *sDt2 = Stringa(env, jsDtEnd), *sRaggr = Stringa(env, jsRaggr);
	float afNessuna[4] = { -1, -1, -1, -1 }, f, (*af)[3];
	int iDt1, iDt2, bOk = LeggiData(sDt1, &iDt1) && LeggiData(sDt2, &iDt2), n = 0, i, t, iNum;
	jintArray jaClassi = (*env)->NewIntArray(env, 1);
	int *ai = malloc((p->iNumStazioni + 1) * sizeof(int));
	(*env)->SetIntArrayRegion(env, jaClassi, 0, 1, &iClasse);
	int iNumStazioni = bOk ? Stazioni(env, NULL, p, afNessuna, NULL, jaClassi, sRaggr, ai) : 0;
	af = malloc((iNumStazioni + 1) * sizeof(*af));
	for (i = 0; i < iNumStazioni; i++)
	{
		Stazione *s = &p->aoStazioni[ai[i]];
		double dSomma = 0;
		iNum = 0;
		for (t = iDt1 - (iDt1 % 3600 + 3600) % 3600 + 3600; t <= iDt2; t += 3600)
			if (Valore(p, s->iId, iClasse, t, &f))
			{
				dSomma += f;
				iNum++;
			}
		if (iNum > 0)
		{
			af[n][0] = s->fLon;
			af[n][1] = s->fLat;
			af[n++][2] = iClasse == CLASSE_PLUVIOMETRO ? dSomma : dSomma / iNum;
		}
	}
	for (i = 0; i < iNumPunti; i++)
	{
		double dPesi = 0, dSomma = 0;
		for (int j = 0; j < n; j++)
		{
			double d2 = (af[j][0] - afLon[i]) * (af[j][0] - afLon[i]) + (af[j][1] - afLat[i]) * (af[j][1] - afLat[i]);
			if (d2 > (double) fRaggio * fRaggio)
				continue;
			double dPeso = 1 / (d2 > 1e-10 ? d2 : 1e-10);
			dPesi += dPeso;
			dSomma += dPeso * af[j][2];
		}
		afRis[i] = dPesi > 0 ? (float) (dSomma / dPesi) : UNDEF;
	}
	free(af);
	free(ai);
	free(sDt1);
	free(sDt2);
	free(sRaggr);
	return bOk;
}

static void SetHolder(JNIEnv *env, jobject oHolder, int iValore)
{
	jclass c = (*env)->GetObjectClass(env, oHolder);
	(*env)->SetIntField(env, oHolder, (*env)->GetFieldID(env, c, "value", "I"), iValore);
}

static float Finestra(JNIEnv *env, jobject oWin, const char *sGetter)
{
	return (*env)->CallFloatMethod(env, oWin, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, oWin), sGetter, "()F"));
}

/*
 * Mappa sulla griglia regolare della finestra: round(ampiezza / passo) celle, ognuna col valore del
 * suo centro (come le legge ModelGrid), per righe dalla riga sud; dimensioni in jDimX, jDimY (0 e mappa vuota se i dati non sono validi).
 */
static jfloatArray GetMap(JNIEnv *env, Archivio *p, jobject oWin, float fLatStep, float fLonStep, jstring jsDtBegin, jstring jsDtEnd, float fRaggio, jobject jDimX, jobject jDimY, int iClasse, jstring jsRaggr)
{
	float fLonL = Finestra(env, oWin, "getLongitudeLeft"), fLatB = Finestra(env, oWin, "getLatitudeBottom");
	float fLonR = Finestra(env, oWin, "getLongitudeRight"), fLatT = Finestra(env, oWin, "getLatitudeTop");
	int iDimX = 0, iDimY = 0, x, y;
	if (fLonStep > 0 && fLatStep > 0 && fLonR >= fLonL && fLatT >= fLatB)
	{
		iDimX = (int) ((fLonR - fLonL) / fLonStep + 0.5f);
		iDimY = (int) ((fLatT - fLatB) / fLatStep + 0.5f);
	}
	float *afLon = malloc((iDimX * iDimY + 1) * sizeof(float)), *afLat = malloc((iDimX * iDimY + 1) * sizeof(float));
	float *afMappa = malloc((iDimX * iDimY + 1) * sizeof(float));
	for (y = 0; y < iDimY; y++)
		for (x = 0; x < iDimX; x++)
		{
			afLon[y * iDimX + x] = fLonL + (x + 0.5f) * fLonStep;
			afLat[y * iDimX + x] = fLatB + (y + 0.5f) * fLatStep;
		}
	if (!Interpola(env, p, afLon, afLat, iDimX * iDimY, jsDtBegin, jsDtEnd, fRaggio, iClasse, jsRaggr, afMappa))
		iDimX = iDimY = 0;
	jfloatArray ja = (*env)->NewFloatArray(env, iDimX * iDimY);
	(*env)->SetFloatArrayRegion(env, ja, 0, iDimX * iDimY, afMappa);
	SetHolder(env, jDimX, iDimX);
	SetHolder(env, jDimY, iDimY);
	free(afLon);
	free(afLat);
	free(afMappa);
	return ja;
}

/* Come GetMap, nei iDimX*iDimY punti dati (vuota se le date non sono valide) */
static jfloatArray GetMapIrr(JNIEnv *env, Archivio *p, jfloatArray jaLon, jfloatArray jaLat, int iDimX, int iDimY, jstring jsDtBegin, jstring jsDtEnd, float fRaggio, int iClasse, jstring jsRaggr)
{
	int n = iDimX * iDimY;
	if (n < 0 || n > Lunghezza(env, jaLon) || n > Lunghezza(env, jaLat))
		n = 0;
	float *afLon = malloc((n + 1) * sizeof(float)), *afLat = malloc((n + 1) * sizeof(float)), *afRis = malloc((n + 1) * sizeof(float));
	(*env)->GetFloatArrayRegion(env, jaLon, 0, n, afLon);
	(*env)->GetFloatArrayRegion(env, jaLat, 0, n, afLat);
	if (!Interpola(env, p, afLon, afLat, n, jsDtBegin, jsDtEnd, fRaggio, iClasse, jsRaggr, afRis))
		n = 0;
	jfloatArray ja = (*env)->NewFloatArray(env, n);
	(*env)->SetFloatArrayRegion(env, ja, 0, n, afRis);
	free(afLon);
	free(afLat);
	free(afRis);
	return ja;
}

/* Fornitori delle stazioni, senza ripetizioni e in ordine */
static jobjectArray GetSupplierList(JNIEnv *env, Archivio *p)
{
	jclass c = (*env)->FindClass(env, "Experience/Corba/StructuresDefinition/SupplierAnag");
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(I)V");
	int *ai = malloc((p->iNumStazioni + 1) * sizeof(int)), n = 0, i, j;
	for (i = 0; i < p->iNumStazioni; i++)
	{
		for (j = n; j > 0 && ai[j - 1] > p->aoStazioni[i].iFornitore; j--)
			ai[j] = ai[j - 1];
		if (j > 0 && ai[j - 1] == p->aoStazioni[i].iFornitore)
			memmove(&ai[j], &ai[j + 1], (n - j) * sizeof(int));
		else
		{
			ai[j] = p->aoStazioni[i].iFornitore;
			n++;
		}
	}
	jobjectArray ja = (*env)->NewObjectArray(env, n, c, NULL);
	for (i = 0; i < n; i++)
	{
		jobject o = (*env)->NewObject(env, c, m, ai[i]);
		(*env)->SetObjectArrayElement(env, ja, i, o);
		(*env)->DeleteLocalRef(env, o);
	}
	free(ai);
	return ja;
}

/* Date di inizio dei giorni di valori tra iDa e iA compresi, senza ripetizioni e in ordine */
static jintArray GetReferenceDatesBetween(JNIEnv *env, Archivio *p, int iDa, int iA)
{
	int *ai = malloc((p->iNumGiorni + 1) * sizeof(int)), n = 0, i, j, iData;
	for (i = 0; i < p->iNumGiorni; i++)
	{
		iData = p->aoGiorni[i].iData;
		if (iData < iDa || iData > iA)
			continue;
		for (j = 0; j < n && ai[j] < iData; j++)
			;
		if (j < n && ai[j] == iData)
			continue;
		memmove(&ai[j + 1], &ai[j], (n - j) * sizeof(int));
		ai[j] = iData;
		n++;
	}
	jintArray ja = (*env)->NewIntArray(env, n);
	(*env)->SetIntArrayRegion(env, ja, 0, n, ai);
	free(ai);
	return ja;
}

/* I giorni di valori che iniziano a iData, come oggetti della classe di record sClasse */
static jobjectArray GetRecordData(JNIEnv *env, Archivio *p, int iData, const char *sClasse)
{
	jclass c = (*env)->FindClass(env, sClasse);
	jmethodID m = (*env)->GetMethodID(env, c, "<init>", "()V");
	int n = 0, i;
	for (i = 0; i < p->iNumGiorni; i++)
		n += p->aoGiorni[i].iData == iData;
	jobjectArray ja = (*env)->NewObjectArray(env, n, c, NULL);
	for (i = 0, n = 0; i < p->iNumGiorni; i++)
	{
		Giorno *g = &p->aoGiorni[i];
		if (g->iData != iData)
			continue;
		jobject o = (*env)->NewObject(env, c, m);
		jfloatArray jaValori = (*env)->NewFloatArray(env, ORE);
		(*env)->SetFloatArrayRegion(env, jaValori, 0, ORE, g->afValori);
		(*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "m_iStationId", "I"), g->iStazione);
		(*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "m_iSensorClass", "I"), g->iClasse);
		(*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "m_iDate", "I"), g->iData);
		(*env)->SetObjectField(env, o, (*env)->GetFieldID(env, c, "m_afValues", "[F"), jaValori);
		(*env)->SetObjectArrayElement(env, ja, n++, o);
		(*env)->DeleteLocalRef(env, jaValori);
		(*env)->DeleteLocalRef(env, o);
	}
	return ja;
}

/* Rimette nell'archivio i giorni di valori dei record (sostituendo quelli che ci sono); ne restituisce il numero */
static int RestoreRecordData(JNIEnv *env, Archivio *p, jobjectArray jaRecord)
{
	int n = Lunghezza(env, jaRecord), i;
	for (i = 0; i < n; i++)
	{
		jobject o = (*env)->GetObjectArrayElement(env, jaRecord, i);
		jclass c = (*env)->GetObjectClass(env, o);
		jfloatArray jaValori = (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, c, "m_afValues", "[F"));
		Giorno g = { (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "m_iStationId", "I")),
				(*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "m_iSensorClass", "I")),
				(*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "m_iDate", "I")) };
		int iNum = Lunghezza(env, jaValori) < ORE ? Lunghezza(env, jaValori) : ORE;
		for (int j = iNum; j < ORE; j++)
			g.afValori[j] = NODATA;
		if (iNum > 0)
			(*env)->GetFloatArrayRegion(env, jaValori, 0, iNum, g.afValori);
		MettiGiorno(p, &g);
		(*env)->DeleteLocalRef(env, jaValori);
		(*env)->DeleteLocalRef(env, c);
		(*env)->DeleteLocalRef(env, o);
	}
	return n;
}
