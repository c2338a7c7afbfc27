/*
 * Declares the operations a station-service servant must implement. The skeleton in
 * IStationServicePOA reads each request's arguments, calls one of these methods, and writes the
 * return value and any holder arguments into the reply. Operations inherited through
 * IExpDataServantOperations, such as GetReferenceDates, Archive and Delete, are dispatched the
 * same way.
 */
package Experience.Corba.Services.StationService;

public interface IStationServiceOperations  extends Experience.Corba.ExpService.IExpDataServantOperations
{

	// variabili per singola stazione
	int FillDataStation (Experience.Corba.StructuresDefinition.StationAnagHolder oDataStation);
	/**
	 * The holder works as in/out. The skeleton fills it with the station record sent by the client
	 * and, after the call, writes back whatever oDataStation.value holds.
	 */
	int FillDataStationByName (Experience.Corba.StructuresDefinition.StationAnagHolder oDataStation);

	Experience.Corba.StructuresDefinition.SupplierAnag[] GetSupplierList ();
	Experience.Corba.StructuresDefinition.SensorAnag[] GetSensorList (int[] iStationId);
	Experience.Corba.StructuresDefinition.StationAnag[] GetStations (int[] aiStationSupplier, int[] aiSensorClass, String sRaggr);
	Experience.Corba.StructuresDefinition.StationAnag[] GetStationsByGeoWin (float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr);
	/**
	 * afValues and aiDates are output-only. The skeleton passes them in empty and sends their
	 * values after the int result.
	 */
	int GetSensorData (int sensorType, int sensorId, String sDt1, String sDt2, int iStep, Experience.Corba.StructuresDefinition.FloatArrayHolder afValues, Experience.Corba.StructuresDefinition.LongArrayHolder aiDates);
	float GetUndefValue ();
	float GetNoDataValue ();
	String GetStationShapeFile (String sShareSubDir, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr);
	float[] GetMap (float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, org.omg.CORBA.IntHolder iDimX, org.omg.CORBA.IntHolder iDimY, int iSensorClass, String sRaggr);
	float[] GetMapIrr (float[] afLon, float[] afLat, int iDimX, int iDimY, String pDtBegin, String pDtEnd, float pRadius, int iSensorClass, String sRaggr);
} // interface IStationServiceOperations
