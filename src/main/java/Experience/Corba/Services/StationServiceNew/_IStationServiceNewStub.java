/*
 * Client-side proxy for the station service: each method hands Call the operation name, a lambda
 * that writes its arguments to out and a lambda that reads the reply from in into the return value
 * and any holder arguments. Structs and sequences go through the StructuresDefinition helpers, and
 * plain ints and floats go through write_long and write_float. Most methods take a
 * DataSourceHandle, and only OpenDataSource returns one here. The stream carries values without
 * field names, so the order of writes and reads in each lambda is what both ends must agree on.
 */
package Experience.Corba.Services.StationServiceNew;

import Experience.Corba.ExpService._IExpDataServantStub;
import Experience.Corba.StructuresDefinition.DataSource;
import Experience.Corba.StructuresDefinition.DataSourceArrayHelper;
import Experience.Corba.StructuresDefinition.DataSourceHandle;
import Experience.Corba.StructuresDefinition.DataSourceHandleHelper;
import Experience.Corba.StructuresDefinition.DataSourceHelper;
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
 * Client stub di IStationServiceNew: argomenti e risposte nell'ordine di IStationServiceNewPOA.
 */
public class _IStationServiceNewStub extends _IExpDataServantStub implements IStationServiceNew
{
	/**
	 * Repository ids of this interface and of its two base interfaces, most derived first.
	 */
	private static String[] __ids = {
		"IDL:Experience/Corba/Services/StationServiceNew/IStationServiceNew:1.0",
		"IDL:Experience/Corba/ExpService/IExpDataServant:1.0",
		"IDL:Experience/Corba/ExpService/IExpService:1.0" };

	public String[] _ids()
	{
		// Returns a copy so that callers cannot alter the shared static array.
		return (String[]) __ids.clone();
	}

	public DataSource[] GetAvailableDataSource()
	{
		// There are no arguments, so the writer lambda is empty; the reply is a DataSourceArray
		// sequence, length first.
		return Call("GetAvailableDataSource", out -> {}, in -> DataSourceArrayHelper.read(in));
	}

	public DataSourceHandle OpenDataSource(DataSource oSource)
	{
		// The handle read from the reply is the value that the other methods expect as oSource.
		return Call("OpenDataSource", out -> DataSourceHelper.write(out, oSource), in -> DataSourceHandleHelper.read(in));
	}

	public int CloseDataSource(DataSourceHandle oSource)
	{
		// The reply is a single int, read as an IDL long.
		return Call("CloseDataSource", out -> DataSourceHandleHelper.write(out, oSource), in -> in.read_long());
	}

	/**
	 * oDataStation is in-out: its current value is sent, and after the int result the StationAnag
	 * in the reply replaces it. oDataStation.value must be non-null, because
	 * StationAnagHelper.write reads its fields.
	 */
	public int FillDataStation(DataSourceHandle oSource, StationAnagHolder oDataStation)
	{
		return Call("FillDataStation", out -> {
			DataSourceHandleHelper.write(out, oSource);
			StationAnagHelper.write(out, oDataStation.value);
		}, in -> {
			// The int result comes before the struct in the reply, so it must be read first.
			int iRet = in.read_long();
			oDataStation.value = StationAnagHelper.read(in);
			return iRet;
		});
	}

	/**
	 * Same arguments and reply layout as FillDataStation, under a different operation name.
	 */
	public int FillDataStationByName(DataSourceHandle oSource, StationAnagHolder oDataStation)
	{
		return Call("FillDataStationByName", out -> {
			DataSourceHandleHelper.write(out, oSource);
			StationAnagHelper.write(out, oDataStation.value);
		}, in -> {
			int iRet = in.read_long();
			oDataStation.value = StationAnagHelper.read(in);
			return iRet;
		});
	}

	public SupplierAnag[] GetSupplierList(DataSourceHandle oSource)
	{
		return Call("GetSupplierList", out -> DataSourceHandleHelper.write(out, oSource), in -> SupplierArrayHelper.read(in));
	}

	/**
	 * iStationId is sent as a whole sequence. An empty array writes only a length of 0, and null
	 * fails in LongArrayHelper.write on value.length.
	 */
	public SensorAnag[] GetSensorList(DataSourceHandle oSource, int[] iStationId)
	{
		return Call("GetSensorList", out -> {
			DataSourceHandleHelper.write(out, oSource);
			LongArrayHelper.write(out, iStationId);
		}, in -> SensorAnagArrayHelper.read(in));
	}

	/**
	 * The two filter arrays go as two separate sequences, each with its own length, followed by
	 * sRaggr as a string.
	 */
	public StationAnag[] GetStations(DataSourceHandle oSource, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return Call("GetStations", out -> {
			DataSourceHandleHelper.write(out, oSource);
			LongArrayHelper.write(out, aiStationSupplier);
			LongArrayHelper.write(out, aiSensorClass);
			out.write_string(sRaggr);
		}, in -> StationAnagArrayHelper.read(in));
	}

	/**
	 * The window corners go in the order left, bottom, right, top. For example, fLonLeft 7.0,
	 * fLatBottom 44.0, fLonRight 10.0 and fLatTop 46.0 are written as those four floats, in that
	 * order, after the handle and before the filters.
	 */
	public StationAnag[] GetStationsByGeoWin(DataSourceHandle oSource, float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return Call("GetStationsByGeoWin", out -> {
			DataSourceHandleHelper.write(out, oSource);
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
	 * afValues and aiDates are out-only: their incoming values are never sent. After the int
	 * result they receive two separate sequences, the values first and then the dates.
	 */
	public int GetSensorData(DataSourceHandle oSource, int sensorType, int sensorId, String sDt1, String sDt2, int iStep, FloatArrayHolder afValues, LongArrayHolder aiDates)
	{
		return Call("GetSensorData", out -> {
			DataSourceHandleHelper.write(out, oSource);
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
	 * This method and GetNoDataValue both send no arguments and read one float from the reply.
	 */
	public float GetUndefValue()
	{
		return Call("GetUndefValue", out -> {}, in -> in.read_float());
	}

	public float GetNoDataValue()
	{
		return Call("GetNoDataValue", out -> {}, in -> in.read_float());
	}

	/**
	 * sShareSubDir goes right after the handle, ahead of the same filters that GetStations sends;
	 * the reply is one string.
	 */
	public String GetStationShapeFile(DataSourceHandle oSource, String sShareSubDir, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return Call("GetStationShapeFile", out -> {
			DataSourceHandleHelper.write(out, oSource);
			out.write_string(sShareSubDir);
			LongArrayHelper.write(out, aiStationSupplier);
			LongArrayHelper.write(out, aiSensorClass);
			out.write_string(sRaggr);
		}, in -> in.read_string());
	}

	/**
	 * iDimX and iDimY are out-only and are never written. Because of this, iSensorClass follows
	 * pRadius on the wire, even though the holders sit between them in the signature.
	 */
	public float[] GetMap(DataSourceHandle oSource, float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr)
	{
		return Call("GetMap", out -> {
			DataSourceHandleHelper.write(out, oSource);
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
			// The float array is the return value and comes first in the reply, followed by the
			// two dimensions. For example, a reply of length 6, six floats, then 3 and 2 yields
			// six values with iDimX 3 and iDimY 2.
			float[] afRet = FloatArrayHelper.read(in);
			iDimX.value = in.read_long();
			iDimY.value = in.read_long();
			return afRet;
		});
	}

	/**
	 * Here iDimX and iDimY are plain inputs, written after the two coordinate sequences; afLon and
	 * afLat each carry their own length.
	 */
	public float[] GetMapIrr(DataSourceHandle oSource, float[] afLon, float[] afLat, int iDimX, int iDimY, String pDtBegin, String pDtEnd, float pRadius, int iSensorClass, String sRaggr)
	{
		return Call("GetMapIrr", out -> {
			DataSourceHandleHelper.write(out, oSource);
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
} // class _IStationServiceNewStub
