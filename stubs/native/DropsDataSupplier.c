/*
 * Stand-in della libreria nativa DropsDataSupplier (fornitore DROPS 3.5, classe
 * Experience.Lib.Suppliers.Drops.V3_5.DataSupplier): legge i dati dei sensori dai file di testo
 * descritti in SensoriTesto.h invece che dal database SQL Server.
 * Gli istanti vanno da dtFrom a dtTo compreso, al passo iStep (come DataSupplier.GetTimeStrings).
 */
#include "SensoriTesto.h"

JNIEXPORT jboolean JNICALL Java_Experience_Lib_Suppliers_Drops_V3_15_DataSupplier_Connect(JNIEnv *env, jclass c, jstring jsConn)
{
	return ApriConnessione(env, jsConn);
}

JNIEXPORT jboolean JNICALL Java_Experience_Lib_Suppliers_Drops_V3_15_DataSupplier_Disconnect(JNIEnv *env, jclass c)
{
	return ChiudiConnessione();
}

/* Un sensore: float[istante] */
JNIEXPORT jfloatArray JNICALL Java_Experience_Lib_Suppliers_Drops_V3_15_DataSupplier_getSensorData_1raw(JNIEnv *env, jclass c, jint iId, jstring jsFrom, jstring jsTo, jint iStep)
{
	time_t tFrom, tTo;
	if (!Periodo(env, jsFrom, jsTo, iStep, &tFrom, &tTo))
		return NULL;
	return ValoriSensore(env, iId, tFrom, iStep, (int) ((tTo - tFrom) / iStep) + 1);
}

/* Piu' sensori: float[istante][sensore] */
JNIEXPORT jobjectArray JNICALL Java_Experience_Lib_Suppliers_Drops_V3_15_DataSupplier_GetSensorData_1Raw(JNIEnv *env, jclass c, jintArray aiIds, jstring jsFrom, jstring jsTo, jint iStep)
{
	time_t tFrom, tTo;
	int iNum, iSens, i, j;
	jint *ai;
	float *af;
	jobjectArray aRet;

	if (!Periodo(env, jsFrom, jsTo, iStep, &tFrom, &tTo))
		return NULL;
	iNum = (int) ((tTo - tFrom) / iStep) + 1;
	iSens = (*env)->GetArrayLength(env, aiIds);
	ai = (*env)->GetIntArrayElements(env, aiIds, NULL);
	af = malloc(sizeof(float) * iNum * (iSens > 0 ? iSens : 1));
	for (j = 0; j < iSens; j++)
		LeggiValori(ai[j], tFrom, iStep, iNum, af + j * iNum);
	(*env)->ReleaseIntArrayElements(env, aiIds, ai, JNI_ABORT);

	aRet = (*env)->NewObjectArray(env, iNum, (*env)->FindClass(env, "[F"), NULL);
	for (i = 0; i < iNum; i++)
	{
		jfloatArray afRiga = (*env)->NewFloatArray(env, iSens);
		for (j = 0; j < iSens; j++)
			(*env)->SetFloatArrayRegion(env, afRiga, j, 1, af + j * iNum + i);
		(*env)->SetObjectArrayElement(env, aRet, i, afRiga);
		(*env)->DeleteLocalRef(env, afRiga);
	}
	free(af);
	return aRet;
}
