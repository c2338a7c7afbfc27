/*
 * Client stub for the station service, layered on the data-servant stub for the archive
 * operations. Its calls cover station lookup, supplier and sensor lists, sensor data series and
 * gridded maps; each is a single Call whose argument writes and reply reads follow the server
 * skeleton's order. Several calls return extra results through Holder parameters: the reply lambda
 * first reads the return value or array, then assigns each holder's value in turn.
 */
package Experience.Corba.Services.StationService;

import Experience.Corba.ExpService._IExpDataServantStub;
import Experience.Corba.StructuresDefinition.FloatArrayHelper;
import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHelper;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.SensorAnagArrayHelper;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.StationAnagArrayHelper;
import Experience.Corba.StructuresDefinition.StationAnagHelper;
import Experience.Corba.StructuresDefinition.StationAnagHolder;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Corba.StructuresDefinition.SupplierArrayHelper;

import org.omg.CORBA.IntHolder;

/**
 * Client stub di IStationService: argomenti e risposte nell'ordine di IStationServicePOA.
 */
public class _IStationServiceStub extends _IExpDataServantStub implements IStationService
{
	/**
	 * Three repository ids, most derived first.
	 */
	private static String[] __ids = {
		"IDL:Experience/Corba/Services/StationService/IStationService:1.0",
		"IDL:Experience/Corba/ExpService/IExpDataServant:1.0",
		"IDL:Experience/Corba/ExpService/IExpService:1.0" };

	public String[] _ids()
	{
		return (String[]) __ids.clone();
	}

	/**
	 * The holder is inout: its current StationAnag is sent, and the reply's int result is read
	 * before the server's StationAnag, which replaces the holder's value rather than updating the
	 * old object.
	 */
	public int FillDataStation(StationAnagHolder oDataStation)
	{
		return Call("FillDataStation", out -> StationAnagHelper.write(out, oDataStation.value), in -> {
			int iRet = in.read_long();
			oDataStation.value = StationAnagHelper.read(in);
			return iRet;
		});
	}

	/**
	 * Encoded exactly like FillDataStation; only the operation name differs.
	 */
	public int FillDataStationByName(StationAnagHolder oDataStation)
	{
		return Call("FillDataStationByName", out -> StationAnagHelper.write(out, oDataStation.value), in -> {
			int iRet = in.read_long();
			oDataStation.value = StationAnagHelper.read(in);
			return iRet;
		});
	}

	public SupplierAnag[] GetSupplierList()
	{
		return Call("GetSupplierList", out -> {}, in -> SupplierArrayHelper.read(in));
	}

	public SensorAnag[] GetSensorList(int[] iStationId)
	{
		// The station ids go out as one long sequence, and the reply is a SensorAnag array.
		return Call("GetSensorList", out -> LongArrayHelper.write(out, iStationId), in -> SensorAnagArrayHelper.read(in));
	}

	public StationAnag[] GetStations(int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return Call("GetStations", out -> {
			LongArrayHelper.write(out, aiStationSupplier);
			LongArrayHelper.write(out, aiSensorClass);
			out.write_string(sRaggr);
		}, in -> StationAnagArrayHelper.read(in));
	}

	/**
	 * The window is sent as left, bottom, right, top, followed by the same supplier, class and
	 * grouping filters as GetStations.
	 */
	public StationAnag[] GetStationsByGeoWin(float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return Call("GetStationsByGeoWin", out -> {
			out.write_float(fLonLeft);
			out.write_float(fLatBottom);
			out.write_float(fLonRight);
			out.write_float(fLatTop);
			LongArrayHelper.write(out, aiStationSupplier);
			LongArrayHelper.write(out, aiSensorClass);
			out.write_string(sRaggr);
		}, in -> StationAnagArrayHelper.read(in));
	}

	/**
	 * The two dates travel as strings; after the int result, the reply holds the value array and
	 * then the date array, assigned to afValues and aiDates in that order.
	 */
	public int GetSensorData(int sensorType, int sensorId, String sDt1, String sDt2, int iStep, FloatArrayHolder afValues, LongArrayHolder aiDates)
	{
		return Call("GetSensorData", out -> {
			out.write_long(sensorType);
			out.write_long(sensorId);
			out.write_string(sDt1);
			out.write_string(sDt2);
			out.write_long(iStep);
		}, in -> {
			int iRet = in.read_long();
			afValues.value = FloatArrayHelper.read(in);
			aiDates.value = LongArrayHelper.read(in);
			return iRet;
		});
	}

	/**
	 * GetUndefValue and GetNoDataValue take no arguments and each return one float.
	 */
	public float GetUndefValue()
	{
		return Call("GetUndefValue", out -> {}, in -> in.read_float());
	}

	public float GetNoDataValue()
	{
		return Call("GetNoDataValue", out -> {}, in -> in.read_float());
	}

	public String GetStationShapeFile(String sShareSubDir, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return Call("GetStationShapeFile", out -> {
			out.write_string(sShareSubDir);
			LongArrayHelper.write(out, aiStationSupplier);
			LongArrayHelper.write(out, aiSensorClass);
			out.write_string(sRaggr);
		}, in -> in.read_string());
	}

	/**
	 * iDimX and iDimY are out-only: unlike the inout dimensions of the interpolation stub, nothing
	 * is written for them, so iSensorClass follows the radius directly. The reply gives the grid
	 * array, then the X size, then the Y size. The steps go latitude first, as the parameters are
	 * named.
	 */
	public float[] GetMap(float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr)
	{
		return Call("GetMap", out -> {
			out.write_float(fLonLeft);
			out.write_float(fLatBottom);
			out.write_float(fLonRight);
			out.write_float(fLatTop);
			out.write_float(pLatstep);
			out.write_float(pLonStep);
			out.write_string(pDtBegin);
			out.write_string(pDtEnd);
			out.write_float(pRadius);
			out.write_long(iSensorClass);
			out.write_string(sRaggr);
		}, in -> {
			float[] afRet = FloatArrayHelper.read(in);
			iDimX.value = in.read_long();
			iDimY.value = in.read_long();
			return afRet;
		});
	}

	/**
	 * Here the grid sizes are plain inputs sent after the coordinate arrays, and only the value
	 * array comes back.
	 */
	public float[] GetMapIrr(float[] afLon, float[] afLat, int iDimX, int iDimY, String pDtBegin, String pDtEnd, float pRadius, int iSensorClass, String sRaggr)
	{
		return Call("GetMapIrr", out -> {
			FloatArrayHelper.write(out, afLon);
			FloatArrayHelper.write(out, afLat);
			out.write_long(iDimX);
			out.write_long(iDimY);
			out.write_string(pDtBegin);
			out.write_string(pDtEnd);
			out.write_float(pRadius);
			out.write_long(iSensorClass);
			out.write_string(sRaggr);
		}, in -> FloatArrayHelper.read(in));
	}
} // class _IStationServiceStub
