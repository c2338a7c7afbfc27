/*
 * Stand-in della libreria nativa Interpolator_Thiessen_IQD
 * (Experience.NativeInterfaces.Interpolator.Interpolator_Thiessen_IQD).
 * Punti sparsi su griglia regolare: ogni cella (centro in XMin + (c + 0.5) * StepX, YMin + (r + 0.5) * StepY,
 * riga 0 a YMin) prende la media dei punti entro il raggio pesata con l'inverso del quadrato della distanza;
 * una cella senza punti entro il raggio vale -9999.
 */
#include <jni.h>
#include <math.h>

#define UNDEF -9999.0f

static void SetHolder(JNIEnv *env, jobject oHolder, int iValue)
{
	jclass cls = (*env)->GetObjectClass(env, oHolder);
	(*env)->SetIntField(env, oHolder, (*env)->GetFieldID(env, cls, "value", "I"), iValue);
}

JNIEXPORT jfloatArray JNICALL Java_Experience_NativeInterfaces_Interpolator_Interpolator_1Thiessen_1IQD_Interpolate(
	JNIEnv *env, jclass cls, jfloat fRadius, jfloatArray jX, jfloatArray jY, jfloatArray jV,
	jfloat fXMin, jfloat fXMax, jfloat fYMin, jfloat fYMax, jfloat fStepX, jfloat fStepY, jobject oCols, jobject oRows)
{
	int iCols = fStepX > 0 ? (int) ((fXMax - fXMin) / fStepX + 0.5f) : 0;
	int iRows = fStepY > 0 ? (int) ((fYMax - fYMin) / fStepY + 0.5f) : 0;
	int iPoints = (*env)->GetArrayLength(env, jX);
	if (iCols < 0) iCols = 0;
	if (iRows < 0) iRows = 0;
	if ((*env)->GetArrayLength(env, jY) < iPoints) iPoints = (*env)->GetArrayLength(env, jY);
	if ((*env)->GetArrayLength(env, jV) < iPoints) iPoints = (*env)->GetArrayLength(env, jV);

	jfloatArray jResult = (*env)->NewFloatArray(env, iCols * iRows);
	float *afX = (*env)->GetFloatArrayElements(env, jX, NULL);
	float *afY = (*env)->GetFloatArrayElements(env, jY, NULL);
	float *afV = (*env)->GetFloatArrayElements(env, jV, NULL);
	float *afOut = (*env)->GetFloatArrayElements(env, jResult, NULL);

	for (int r = 0; r < iRows; r++) {
		for (int c = 0; c < iCols; c++) {
			double dX = fXMin + (c + 0.5) * fStepX, dY = fYMin + (r + 0.5) * fStepY;
			double dSum = 0, dWeights = 0;
			int iExact = -1;
			for (int i = 0; i < iPoints && iExact < 0; i++) {
				double d2 = (afX[i] - dX) * (afX[i] - dX) + (afY[i] - dY) * (afY[i] - dY);
				if (d2 == 0)
					iExact = i;
				else if (d2 <= (double) fRadius * fRadius) {
					dSum += afV[i] / d2;
					dWeights += 1 / d2;
				}
			}
			afOut[r * iCols + c] = iExact >= 0 ? afV[iExact] : dWeights > 0 ? (float) (dSum / dWeights) : UNDEF;
		}
	}

	(*env)->ReleaseFloatArrayElements(env, jResult, afOut, 0);
	(*env)->ReleaseFloatArrayElements(env, jX, afX, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, jY, afY, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, jV, afV, JNI_ABORT);
	SetHolder(env, oCols, iCols);
	SetHolder(env, oRows, iRows);
	return jResult;
}
