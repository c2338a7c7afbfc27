/*
 * Stand-in della libreria nativa ExpSensoriDBVda (database dei sensori VDA, classe
 * Experience.Lib.Suppliers.Drops.V3_5.DataSupplierVDA): legge i dati dei sensori dai file di testo
 * descritti in SensoriTesto.h invece che dal database.
 * Gli istanti vanno da dtFrom compreso a dtTo escluso, al passo iStep (come
 * DataSupplierVDA.GetTimeStrings); GetSensorData da' la somma dei valori presenti in [dtFrom, dtTo).
 */
#include "SensoriTesto.h"

JNIEXPORT jboolean JNICALL Java_Experience_Lib_Suppliers_Drops_V3_15_DataSupplierVDA_Connect(JNIEnv *env, jclass c, jstring jsConn)
{
	return ApriConnessione(env, jsConn);
}

JNIEXPORT jboolean JNICALL Java_Experience_Lib_Suppliers_Drops_V3_15_DataSupplierVDA_Disconnect(JNIEnv *env, jclass c)
{
	return ChiudiConnessione();
}

/* Un sensore: float[istante] */
JNIEXPORT jfloatArray JNICALL Java_Experience_Lib_Suppliers_Drops_V3_15_DataSupplierVDA_getSensorData_1raw(JNIEnv *env, jclass c, jint iId, jstring jsFrom, jstring jsTo, jint iStep)
{
	time_t tFrom, tTo;
	if (!Periodo(env, jsFrom, jsTo, iStep, &tFrom, &tTo))
		return NULL;
	return ValoriSensore(env, iId, tFrom, iStep, (int) ((tTo - tFrom + iStep - 1) / iStep));
}

/* Somma dei valori orari presenti in [dtFrom, dtTo); NODATA se non ce n'e' nessuno */
JNIEXPORT jfloat JNICALL Java_Experience_Lib_Suppliers_Drops_V3_15_DataSupplierVDA_GetSensorData(JNIEnv *env, jclass c, jint iId, jstring jsFrom, jstring jsTo)
{
	time_t tFrom, tTo;
	int iNum, i, bTrovato = 0;
	float *af, fSomma = 0;

	if (!Periodo(env, jsFrom, jsTo, 3600, &tFrom, &tTo))
		return NODATA;
	iNum = (int) ((tTo - tFrom + 3599) / 3600);
	af = malloc(sizeof(float) * (iNum > 0 ? iNum : 1));
	LeggiValori(iId, tFrom, 3600, iNum, af);
	for (i = 0; i < iNum; i++)
		if (af[i] != NODATA)
		{
			fSomma += af[i];
			bTrovato = 1;
		}
	free(af);
	return bTrovato ? fSomma : NODATA;
}
