/*
 * Declares the operations of the IStationServiceNew CORBA interface, added to those inherited from
 * IExpDataServantOperations, that the POA skeleton dispatches to and an implementation must
 * supply. OpenDataSource returns a DataSourceHandle that is the first argument of most other
 * operations and that CloseDataSource takes back. Holder parameters carry values back to the
 * caller alongside the return value.
 */
package Experience.Corba.Services.StationServiceNew;

import Experience.Corba.ExpService.IExpDataServantOperations;
import Experience.Corba.StructuresDefinition.DataSource;
import Experience.Corba.StructuresDefinition.DataSourceHandle;
import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.StationAnagHolder;
import Experience.Corba.StructuresDefinition.SupplierAnag;

import org.omg.CORBA.IntHolder;

public interface IStationServiceNewOperations extends IExpDataServantOperations
{

	DataSource[] GetAvailableDataSource();

	DataSourceHandle OpenDataSource(DataSource oSource);

	int CloseDataSource(DataSourceHandle oSource);

	/**
	 * On the wire oDataStation is in-out: the skeleton reads its value from the request and writes
	 * it back after the integer result.
	 */
	int FillDataStation(DataSourceHandle oSource, StationAnagHolder oDataStation);

	int FillDataStationByName(DataSourceHandle oSource, StationAnagHolder oDataStation);

	SupplierAnag[] GetSupplierList(DataSourceHandle oSource);

	SensorAnag[] GetSensorList(DataSourceHandle oSource, int[] iStationId);

	StationAnag[] GetStations(DataSourceHandle oSource, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr);

	StationAnag[] GetStationsByGeoWin(DataSourceHandle oSource, float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr);

	/**
	 * afValues and aiDates start empty and are sent back only as outputs, after the integer
	 * result.
	 */
	int GetSensorData(DataSourceHandle oSource, int sensorType, int sensorId, String sDt1, String sDt2, int iStep, FloatArrayHolder afValues, LongArrayHolder aiDates);

	float GetUndefValue();

	float GetNoDataValue();

	String GetStationShapeFile(DataSourceHandle oSource, String sShareSubDir, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr);

	/**
	 * iDimX and iDimY carry no input; the skeleton sends their values back after the returned
	 * array.
	 */
	float[] GetMap(DataSourceHandle oSource, float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius,
			IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr);

	float[] GetMapIrr(DataSourceHandle oSource, float[] afLon, float[] afLat, int iDimX, int iDimY, String pDtBegin, String pDtEnd, float pRadius, int iSensorClass, String sRaggr);

} // interface IStationServiceNewOperations
