/*
 * Turns incoming CORBA requests for IStationServiceNew into calls on an implementation subclass.
 * _invoke maps the operation name through the static methods table to a case number and unmarshals
 * the arguments from the request stream in their declared order. It then calls the matching
 * abstract operation, opens a reply, and marshals the return value followed by any out or in-out
 * values. The table and the ids array are static and shared by every servant instance. _this and
 * _all_interfaces tie the servant to its object reference and type identity.
 */
package Experience.Corba.Services.StationServiceNew;

import Experience.Corba.StructuresDefinition.CSorgenteHandle;
import Experience.Corba.StructuresDefinition.CSorgenteHandleHelper;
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

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class IStationServiceNewPOA extends Servant implements IStationServiceNewOperations, InvokeHandler
{

	/**
	 * Maps each operation name a client can send to a case label in _invoke; a name here with no
	 * matching case reaches the default branch, and a case with no entry here can never run, so
	 * both must be edited together.
	 */
	private static Hashtable methods = new Hashtable();
	static
	{
		methods.put("GetAvailableDataSource", new Integer(0));
		methods.put("OpenDataSource", new Integer(1));
		methods.put("CloseDataSource", new Integer(2));
		methods.put("FillDataStation", new Integer(3));
		methods.put("FillDataStationByName", new Integer(4));
		methods.put("GetSupplierList", new Integer(5));
		methods.put("GetSensorList", new Integer(6));
		methods.put("GetStations", new Integer(7));
		methods.put("GetStationsByGeoWin", new Integer(8));
		methods.put("GetSensorData", new Integer(9));
		// GetUndefValue and GetNoDataValue take no arguments, so their cases read nothing before
		// the call.
		methods.put("GetUndefValue", new Integer(10));
		methods.put("GetNoDataValue", new Integer(11));
		methods.put("GetStationShapeFile", new Integer(12));
		methods.put("GetMap", new Integer(13));
		methods.put("GetMapIrr", new Integer(14));
		methods.put("GetReferenceDates", new Integer(15));
		methods.put("GetSerializationSize", new Integer(16));
		methods.put("GetSerialization", new Integer(17));
		methods.put("Archive", new Integer(18));
		methods.put("Delete", new Integer(19));
	}

	/**
	 * Repository IDs of this interface and its ancestors, most derived first, as reported by
	 * _all_interfaces.
	 */
	private static String[] ids =
	{ "IDL:Experience/Corba/Services/StationServiceNew/IStationServiceNew:1.0", "IDL:Experience/Corba/ExpService/IExpDataServant:1.0", "IDL:Experience/Corba/ExpService/IExpService:1.0" };

	/**
	 * Any exception thrown by an implementation propagates out of this method, since no case
	 * catches one, and the reply stream is only created after the call returns.
	 */
	public OutputStream _invoke(String method, InputStream in, ResponseHandler responseHandler)
	{
		OutputStream out = null;
		// An unknown operation name yields null here and is rejected with BAD_OPERATION before
		// anything is read from the stream.
		Integer methodId = (Integer) methods.get(method);
		if (methodId == null)
			throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);

		switch (methodId.intValue())
		{
			case 0: // GetAvailableDataSource
			{
				DataSource[] result = null;
				result = this.GetAvailableDataSource();
				out = responseHandler.createReply();
				DataSourceArrayHelper.write(out, result);
				break;
			}

			case 1: // OpenDataSource
			{
				// Arguments must be read in exactly the order the client wrote them; reading one
				// out of order shifts every later value.
				DataSource oSource = DataSourceHelper.read(in);
				DataSourceHandle result = null;
				result = this.OpenDataSource(oSource);
				out = responseHandler.createReply();
				DataSourceHandleHelper.write(out, result);
				break;
			}

			case 2: // CloseDataSource
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				int result = (int)0;
				result = this.CloseDataSource(oSource);
				out = responseHandler.createReply();
				// write_long writes a CORBA long, which is 32 bits and matches the Java int
				// result.
				out.write_long(result);
				break;
			}

			case 3: // FillDataStation
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				// The holder is in-out: its initial value comes from the request, and whatever the
				// implementation leaves in it is written back after the status code.
				StationAnagHolder oDataStation = new StationAnagHolder();
				oDataStation.value = StationAnagHelper.read(in);
				int result = (int)0;
				result = this.FillDataStation(oSource, oDataStation);
				out = responseHandler.createReply();
				out.write_long(result);
				StationAnagHelper.write(out, oDataStation.value);
				break;
			}

			case 4: // FillDataStationByName
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				StationAnagHolder oDataStation = new StationAnagHolder();
				oDataStation.value = StationAnagHelper.read(in);
				int result = (int)0;
				result = this.FillDataStationByName(oSource, oDataStation);
				out = responseHandler.createReply();
				out.write_long(result);
				StationAnagHelper.write(out, oDataStation.value);
				break;
			}

			case 5: // GetSupplierList
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				SupplierAnag[] result = null;
				result = this.GetSupplierList(oSource);
				out = responseHandler.createReply();
				SupplierArrayHelper.write(out, result);
				break;
			}

			case 6: // GetSensorList
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				// Integer sequences travel through LongArrayHelper, because a CORBA long maps to a
				// Java int.
				int iStationId[] = LongArrayHelper.read(in);
				SensorAnag[] result = null;
				result = this.GetSensorList(oSource, iStationId);
				out = responseHandler.createReply();
				SensorAnagArrayHelper.write(out, result);
				break;
			}

			case 7: // GetStations
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				int aiStationSupplier[] = LongArrayHelper.read(in);
				int aiSensorClass[] = LongArrayHelper.read(in);
				String sRaggr = in.read_string();
				StationAnag[] result = null;
				result = this.GetStations(oSource, aiStationSupplier, aiSensorClass, sRaggr);
				out = responseHandler.createReply();
				StationAnagArrayHelper.write(out, result);
				break;
			}

			case 8: // GetStationsByGeoWin
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				float fLonLeft = in.read_float();
				float fLatBottom = in.read_float();
				float fLonRight = in.read_float();
				float fLatTop = in.read_float();
				int aiStationSupplier[] = LongArrayHelper.read(in);
				int aiSensorClass[] = LongArrayHelper.read(in);
				String sRaggr = in.read_string();
				StationAnag[] result = null;
				result = this.GetStationsByGeoWin(oSource, fLonLeft, fLatBottom, fLonRight, fLatTop, aiStationSupplier, aiSensorClass, sRaggr);
				out = responseHandler.createReply();
				StationAnagArrayHelper.write(out, result);
				break;
			}

			case 9: // GetSensorData
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				int sensorType = in.read_long();
				int sensorId = in.read_long();
				String sDt1 = in.read_string();
				String sDt2 = in.read_string();
				int iStep = in.read_long();
				// Out parameters get fresh empty holders with nothing read from the stream; the
				// reply marshals whatever value the implementation leaves in them.
				FloatArrayHolder afValues = new FloatArrayHolder();
				LongArrayHolder aiDates = new LongArrayHolder();
				int result = (int)0;
				result = this.GetSensorData(oSource, sensorType, sensorId, sDt1, sDt2, iStep, afValues, aiDates);
				out = responseHandler.createReply();
				// Reply layout is status code, then values, then dates; the client reads them in
				// that order.
				out.write_long(result);
				FloatArrayHelper.write(out, afValues.value);
				LongArrayHelper.write(out, aiDates.value);
				break;
			}

			case 10: // GetUndefValue
			{
				float result = (float)0;
				result = this.GetUndefValue();
				out = responseHandler.createReply();
				out.write_float(result);
				break;
			}

			case 11: // GetNoDataValue
			{
				float result = (float)0;
				result = this.GetNoDataValue();
				out = responseHandler.createReply();
				out.write_float(result);
				break;
			}

			case 12: // GetStationShapeFile
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				String sShareSubDir = in.read_string();
				int aiStationSupplier[] = LongArrayHelper.read(in);
				int aiSensorClass[] = LongArrayHelper.read(in);
				String sRaggr = in.read_string();
				String result = null;
				result = this.GetStationShapeFile(oSource, sShareSubDir, aiStationSupplier, aiSensorClass, sRaggr);
				out = responseHandler.createReply();
				out.write_string(result);
				break;
			}

			case 13: // GetMap
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				float fLonLeft = in.read_float();
				float fLatBottom = in.read_float();
				float fLonRight = in.read_float();
				float fLatTop = in.read_float();
				float pLatstep = in.read_float();
				float pLonStep = in.read_float();
				String pDtBegin = in.read_string();
				String pDtEnd = in.read_string();
				float pRadius = in.read_float();
				// These out holders consume no request data, so iSensorClass is the next value
				// read after pRadius even though the dimensions sit between them in the signature.
				IntHolder iDimX = new IntHolder();
				IntHolder iDimY = new IntHolder();
				int iSensorClass = in.read_long();
				String sRaggr = in.read_string();
				float[] result = null;
				result = this.GetMap(oSource, fLonLeft, fLatBottom, fLonRight, fLatTop, pLatstep, pLonStep, pDtBegin, pDtEnd, pRadius, iDimX, iDimY, iSensorClass, sRaggr);
				out = responseHandler.createReply();
				// The flat array goes first, then the two dimensions, matching the out parameters'
				// position after the result.
				FloatArrayHelper.write(out, result);
				out.write_long(iDimX.value);
				out.write_long(iDimY.value);
				break;
			}

			case 14: // GetMapIrr
			{
				DataSourceHandle oSource = DataSourceHandleHelper.read(in);
				float afLon[] = FloatArrayHelper.read(in);
				float afLat[] = FloatArrayHelper.read(in);
				// Unlike GetMap, the dimensions here are plain inputs and are not echoed in the
				// reply.
				int iDimX = in.read_long();
				int iDimY = in.read_long();
				String pDtBegin = in.read_string();
				String pDtEnd = in.read_string();
				float pRadius = in.read_float();
				int iSensorClass = in.read_long();
				String sRaggr = in.read_string();
				float[] result = null;
				result = this.GetMapIrr(oSource, afLon, afLat, iDimX, iDimY, pDtBegin, pDtEnd, pRadius, iSensorClass, sRaggr);
				out = responseHandler.createReply();
				FloatArrayHelper.write(out, result);
				break;
			}

			case 15: // GetReferenceDates
			{
				// Cases 15 to 19 dispatch operations not declared in IStationServiceNewOperations
				// itself but reached through its parent interface, with the same read, call and
				// reply pattern.
				String sType = in.read_string();
				int iDtBegin = in.read_long();
				int iDtEnd = in.read_long();
				int[] result = null;
				result = this.GetReferenceDates(sType, iDtBegin, iDtEnd);
				out = responseHandler.createReply();
				LongArrayHelper.write(out, result);
				break;
			}

			case 16: // GetSerializationSize
			{
				String sType = in.read_string();
				int iDtRef = in.read_long();
				int result = (int)0;
				result = this.GetSerializationSize(sType, iDtRef);
				out = responseHandler.createReply();
				out.write_long(result);
				break;
			}

			case 17: // GetSerialization
			{
				String sType = in.read_string();
				int iDtRef = in.read_long();
				CSorgenteHandle result = null;
				result = this.GetSerialization(sType, iDtRef);
				out = responseHandler.createReply();
				CSorgenteHandleHelper.write(out, result);
				break;
			}

			case 18: // Archive
			{
				// Archive receives the same CSorgenteHandle type that GetSerialization returns.
				CSorgenteHandle oSource = CSorgenteHandleHelper.read(in);
				int result = (int)0;
				result = this.Archive(oSource);
				out = responseHandler.createReply();
				out.write_long(result);
				break;
			}

			case 19: // Delete
			{
				String sType = in.read_string();
				int iDtRef = in.read_long();
				int result = (int)0;
				result = this.Delete(sType, iDtRef);
				out = responseHandler.createReply();
				out.write_long(result);
				break;
			}

			default:
				// Only reachable if the methods table holds an index with no case here.
				throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
		}

		// The reply stream is returned to the ORB, which sends it to the client.
		return out;
	} // _invoke

	// Type-specific CORBA::Object operations
	public String[] _all_interfaces(POA poa, byte[] objectId)
	{
		// A copy is returned so callers cannot alter the shared static array.
		return (String[]) ids.clone();
	} // _all_interfaces

	public IStationServiceNew _this()
	{
		// Gets the object reference for this servant from the ORB runtime and narrows it to the
		// typed interface through IStationServiceNewHelper.
		return IStationServiceNewHelper.narrow(super._this_object());
	}

	public IStationServiceNew _this(ORB orb)
	{
		// Passes the ORB explicitly, which CORBA uses to associate a servant that is not yet
		// active with that ORB and activate it under the root POA when needed.
		return IStationServiceNewHelper.narrow(super._this_object(orb));
	}

} // class IStationServiceNewPOA
