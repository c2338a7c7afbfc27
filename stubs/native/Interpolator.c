/*
 * Stand-in della libreria nativa Interpolator (Experience.NativeInterfaces.Interpolator.Interpolator).
 * I risultati vanno nei campi dell'oggetto Java: m_afResult, m_iResultDimX, m_iResultDimY,
 * m_afContourX, m_afContourY. Gli errori sono ExpException.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

static void Throw(JNIEnv *env, const char *sMsg)
{
	(*env)->ThrowNew(env, (*env)->FindClass(env, "Experience/Lib/Exceptions/ExpException"), sMsg);
}

static void SetArray(JNIEnv *env, jobject obj, const char *sField, const float *af, int iLen)
{
	jfloatArray ja = (*env)->NewFloatArray(env, iLen);
	(*env)->SetFloatArrayRegion(env, ja, 0, iLen, af);
	(*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), sField, "[F"), ja);
}

static void SetInt(JNIEnv *env, jobject obj, const char *sField, int iValue)
{
	(*env)->SetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), sField, "I"), iValue);
}

static int Clamp(int i, int iMax)
{
	return i < 0 ? 0 : i > iMax ? iMax : i;
}

/* Pesi della cubica di Catmull-Rom per i 4 campioni attorno a t in [0,1) */
static void CubicWeights(double t, double *w)
{
	w[0] = (-t * t * t + 2 * t * t - t) / 2;
	w[1] = (3 * t * t * t - 5 * t * t + 2) / 2;
	w[2] = (-3 * t * t * t + 4 * t * t + t) / 2;
	w[3] = (t * t * t - t * t) / 2;
}

/*
 * Ricampiona la griglia alla dimensione richiesta con interpolazione bicubica. Una cella la cui cella
 * d'ingresso più vicina è indefinita resta indefinita; se un altro dei 16 campioni è indefinito prende
 * il valore della più vicina.
 */
JNIEXPORT void JNICALL Java_Experience_NativeInterfaces_Interpolator_Interpolator_ExpandWithCubicInterpolation(
	JNIEnv *env, jobject obj, jfloatArray jImg, jint iInCols, jint iInRows, jint iOutCols, jint iOutRows, jfloat fUndef)
{
	if (jImg == NULL || iInCols <= 0 || iInRows <= 0 || iOutCols <= 0 || iOutRows <= 0
			|| (*env)->GetArrayLength(env, jImg) < iInCols * iInRows) {
		Throw(env, "Dimensioni della griglia non valide");
		return;
	}
	float *afIn = (*env)->GetFloatArrayElements(env, jImg, NULL);
	float *afOut = malloc(sizeof(float) * iOutCols * iOutRows);

	for (int yo = 0; yo < iOutRows; yo++) {
		double dY = (yo + 0.5) * iInRows / iOutRows - 0.5, wy[4];
		int y0 = (int) floor(dY);
		CubicWeights(dY - y0, wy);
		for (int xo = 0; xo < iOutCols; xo++) {
			double dX = (xo + 0.5) * iInCols / iOutCols - 0.5, wx[4], dSum = 0;
			int x0 = (int) floor(dX), bUndef = 0;
			CubicWeights(dX - x0, wx);
			float fNearest = afIn[Clamp((int) floor(dY + 0.5), iInRows - 1) * iInCols + Clamp((int) floor(dX + 0.5), iInCols - 1)];
			for (int j = 0; j < 4; j++) {
				for (int i = 0; i < 4; i++) {
					float f = afIn[Clamp(y0 - 1 + j, iInRows - 1) * iInCols + Clamp(x0 - 1 + i, iInCols - 1)];
					bUndef |= f == fUndef;
					dSum += wx[i] * wy[j] * f;
				}
			}
			afOut[yo * iOutCols + xo] = bUndef ? fNearest : (float) dSum;
		}
	}

	(*env)->ReleaseFloatArrayElements(env, jImg, afIn, JNI_ABORT);
	SetArray(env, obj, "m_afResult", afOut, iOutCols * iOutRows);
	SetInt(env, obj, "m_iResultDimX", iOutCols);
	SetInt(env, obj, "m_iResultDimY", iOutRows);
	free(afOut);
}

/*
 * Griglia irregolare (lat/lon per punto, iInX * iInY valori per righe) sulla griglia regolare S/W/N/E
 * (centri delle celle, riga 0 a sud). Inviluppo: una cella è definita se dista dal punto d'ingresso
 * definito più vicino non più del passo massimo tra punti adiacenti dell'ingresso. Il valore è quello
 * del punto più vicino (bIQD = 0) o la media dei punti entro quel raggio pesata con l'inverso del
 * quadrato della distanza (bIQD = 1).
 */
static void Regulate(JNIEnv *env, jobject obj, jfloatArray jIn, int iInX, int iInY, jfloatArray jLat, jfloatArray jLon,
	int iOutX, int iOutY, float fUndef, float fLatS, float fLonW, float fLatN, float fLonE, int bIQD)
{
	int n = iInX * iInY;
	if (iInX <= 0 || iInY <= 0 || iOutX <= 0 || iOutY <= 0 || (*env)->GetArrayLength(env, jIn) < n
			|| (*env)->GetArrayLength(env, jLat) < n || (*env)->GetArrayLength(env, jLon) < n) {
		Throw(env, "Dimensioni delle griglie non valide");
		return;
	}
	float *afIn = (*env)->GetFloatArrayElements(env, jIn, NULL);
	float *afLat = (*env)->GetFloatArrayElements(env, jLat, NULL);
	float *afLon = (*env)->GetFloatArrayElements(env, jLon, NULL);
	float *afOut = malloc(sizeof(float) * iOutX * iOutY);

	double dR2 = 0;
	for (int i = 0; i < n; i++) {
		int aiNext[2] = { (i % iInX) + 1 < iInX ? i + 1 : -1, i + iInX < n ? i + iInX : -1 };
		for (int k = 0; k < 2; k++) {
			if (aiNext[k] < 0)
				continue;
			double dx = afLon[aiNext[k]] - afLon[i], dy = afLat[aiNext[k]] - afLat[i];
			if (dx * dx + dy * dy > dR2)
				dR2 = dx * dx + dy * dy;
		}
	}

	for (int y = 0; y < iOutY; y++) {
		double dLat = fLatS + (y + 0.5) * (fLatN - fLatS) / iOutY;
		for (int x = 0; x < iOutX; x++) {
			double dLon = fLonW + (x + 0.5) * (fLonE - fLonW) / iOutX;
			double dMin = INFINITY, dSum = 0, dWeights = 0;
			int iNearest = -1;
			for (int i = 0; i < n; i++) {
				if (afIn[i] == fUndef)
					continue;
				double d2 = (afLon[i] - dLon) * (afLon[i] - dLon) + (afLat[i] - dLat) * (afLat[i] - dLat);
				if (d2 < dMin) {
					dMin = d2;
					iNearest = i;
				}
				if (d2 > 0 && d2 <= dR2) {
					dSum += afIn[i] / d2;
					dWeights += 1 / d2;
				}
			}
			float f = fUndef;
			if (iNearest >= 0 && dMin <= dR2)
				f = !bIQD || dMin == 0 ? afIn[iNearest] : (float) (dSum / dWeights);
			afOut[y * iOutX + x] = f;
		}
	}

	(*env)->ReleaseFloatArrayElements(env, jIn, afIn, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, jLat, afLat, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, jLon, afLon, JNI_ABORT);
	SetArray(env, obj, "m_afResult", afOut, iOutX * iOutY);
	SetInt(env, obj, "m_iResultDimX", iOutX);
	SetInt(env, obj, "m_iResultDimY", iOutY);
	free(afOut);
}

/* Tipo di inviluppo gestito: 2 (RAGGIO_CONT, raggio attorno ai punti d'ingresso) */
JNIEXPORT void JNICALL Java_Experience_NativeInterfaces_Interpolator_Interpolator_RegulateGridInterp(
	JNIEnv *env, jobject obj, jfloatArray jIn, jint iInX, jint iInY, jfloatArray jLat, jfloatArray jLon,
	jint iOutX, jint iOutY, jfloat fUndef, jfloat fLatS, jfloat fLonW, jfloat fLatN, jfloat fLonE, jint iType)
{
	if (iType != 2)
		Throw(env, "Tipo di inviluppo non gestito");
	else
		Regulate(env, obj, jIn, iInX, iInY, jLat, jLon, iOutX, iOutY, fUndef, fLatS, fLonW, fLatN, fLonE, 1);
}

JNIEXPORT void JNICALL Java_Experience_NativeInterfaces_Interpolator_Interpolator_RegulateGrid(
	JNIEnv *env, jobject obj, jfloatArray jIn, jint iInX, jint iInY, jfloatArray jLat, jfloatArray jLon,
	jint iOutX, jint iOutY, jfloat fUndef, jfloat fLatS, jfloat fLonW, jfloat fLatN, jfloat fLonE)
{
	Regulate(env, obj, jIn, iInX, iInY, jLat, jLon, iOutX, iOutY, fUndef, fLatS, fLonW, fLatN, fLonE, 0);
}

/*
 * Lato e della cella di contour (c, r), i cui vertici 0..3 sono i centri delle celle (c, r), (c + 1, r),
 * (c + 1, r + 1), (c, r + 1); il lato e va dal vertice e al vertice e + 1. Un lato condiviso ha lo stesso
 * codice nelle due celle: 2 * indice del centro di partenza, + 1 se va lungo la colonna.
 */
static int EdgeId(int c, int r, int e, int iCols)
{
	switch (e) {
	case 0: return 2 * (r * iCols + c);
	case 1: return 2 * (r * iCols + c + 1) + 1;
	case 2: return 2 * ((r + 1) * iCols + c);
	default: return 2 * (r * iCols + c) + 1;
	}
}

/*
 * Contour del livello fLevel (marching squares sui centri delle celle). I segmenti sono concatenati in
 * polilinee, scritte una dopo l'altra in m_afContourX (colonna) e m_afContourY (riga), in coordinate
 * di cella con il centro della prima cella in (1, 1).
 */
JNIEXPORT void JNICALL Java_Experience_NativeInterfaces_Interpolator_Interpolator_GetContour(
	JNIEnv *env, jobject obj, jfloatArray jImg, jint iCols, jint iRows, jfloat fLevel)
{
	/* Senza una griglia valida i campi restano null */
	if (jImg == NULL || iCols < 2 || iRows < 2 || (*env)->GetArrayLength(env, jImg) < iCols * iRows)
		return;
	float *af = (*env)->GetFloatArrayElements(env, jImg, NULL);
	int iMaxSeg = 2 * (iCols - 1) * (iRows - 1), iSeg = 0, iPts = 0;
	int *aiSeg = malloc(sizeof(int) * 2 * iMaxSeg), *abUsed = calloc(iMaxSeg, sizeof(int));
	int *aiLine = malloc(sizeof(int) * (iMaxSeg + 1));
	float *afX = malloc(sizeof(float) * 2 * iMaxSeg), *afY = malloc(sizeof(float) * 2 * iMaxSeg);

	/* Segmenti: i lati attraversati da ogni cella, due a due */
	for (int r = 0; r < iRows - 1; r++) {
		for (int c = 0; c < iCols - 1; c++) {
			float v[4] = { af[r * iCols + c], af[r * iCols + c + 1], af[(r + 1) * iCols + c + 1], af[(r + 1) * iCols + c] };
			int aiCut[4], iCut = 0;
			for (int e = 0; e < 4; e++)
				if ((v[e] >= fLevel) != (v[(e + 1) % 4] >= fLevel))
					aiCut[iCut++] = EdgeId(c, r, e, iCols);
			if (iCut == 4 && ((v[0] + v[1] + v[2] + v[3]) / 4 >= fLevel) != (v[0] >= fLevel)) {
				/* Sella con i vertici 0 e 2 separati: lati (3, 0) e (1, 2) */
				int i = aiCut[3];
				aiCut[3] = aiCut[2]; aiCut[2] = aiCut[1]; aiCut[1] = aiCut[0]; aiCut[0] = i;
			}
			for (int i = 0; i < iCut; i++)
				aiSeg[2 * iSeg + i] = aiCut[i];
			iSeg += iCut / 2;
		}
	}

	/* Polilinee: ogni segmento libero è esteso in coda, poi rovesciato ed esteso dall'altro capo */
	for (int s = 0; s < iSeg; s++) {
		if (abUsed[s])
			continue;
		abUsed[s] = 1;
		int iLen = 0;
		aiLine[iLen++] = aiSeg[2 * s];
		aiLine[iLen++] = aiSeg[2 * s + 1];
		for (int iPass = 0; iPass < 2; iPass++) {
			for (int t = 0; t < iSeg; t++) {
				if (abUsed[t] || (aiSeg[2 * t] != aiLine[iLen - 1] && aiSeg[2 * t + 1] != aiLine[iLen - 1]))
					continue;
				abUsed[t] = 1;
				aiLine[iLen] = aiSeg[2 * t] == aiLine[iLen - 1] ? aiSeg[2 * t + 1] : aiSeg[2 * t];
				iLen++;
				t = -1;
			}
			for (int i = 0; iPass == 0 && i < iLen / 2; i++) {
				int j = aiLine[i];
				aiLine[i] = aiLine[iLen - 1 - i];
				aiLine[iLen - 1 - i] = j;
			}
		}
		/* Punto sul lato: interpolazione lineare tra i due centri */
		for (int i = 0; i < iLen; i++) {
			int k = aiLine[i] / 2, bVert = aiLine[i] % 2, k2 = k + (bVert ? iCols : 1);
			float t = (fLevel - af[k]) / (af[k2] - af[k]);
			afX[iPts] = k % iCols + 1 + (bVert ? 0 : t);
			afY[iPts] = k / iCols + 1 + (bVert ? t : 0);
			iPts++;
		}
	}

	(*env)->ReleaseFloatArrayElements(env, jImg, af, JNI_ABORT);
	SetArray(env, obj, "m_afContourX", afX, iPts);
	SetArray(env, obj, "m_afContourY", afY, iPts);
	free(aiSeg); free(abUsed); free(aiLine); free(afX); free(afY);
}
