// STAND-IN del servizio CORBA StationSupplier (servente di ServicesStandIn).
package Experience.Stubs.Services;

import Experience.Corba.Services.StationService.IStationServicePOA;
import Experience.Corba.StructuresDefinition.CSorgenteHandle;
import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.StationAnagHolder;
import Experience.Corba.StructuresDefinition.SupplierAnag;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;

/**
 * Stand-in del servizio StationSupplier (IStationService) sui dati di un StationData. Le
 * operazioni che il progetto non chiama lanciano NO_IMPLEMENT.
 */
public class StationServiceServant extends IStationServicePOA
{
	private StationData m_oData;

	public StationServiceServant(StationData oData)
	{
		m_oData = oData;
	}

	public int FillDataStation(StationAnagHolder oDataStation)
	{
		return m_oData.FillDataStation(oDataStation, false);
	}

	public int FillDataStationByName(StationAnagHolder oDataStation)
	{
		return m_oData.FillDataStation(oDataStation, true);
	}

	public SupplierAnag[] GetSupplierList()
	{
		return m_oData.GetSupplierList();
	}

	public SensorAnag[] GetSensorList(int[] iStationId)
	{
		return m_oData.GetSensorList(iStationId);
	}

	public StationAnag[] GetStations(int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return m_oData.GetStations(null, aiStationSupplier, aiSensorClass, sRaggr);
	}

	public StationAnag[] GetStationsByGeoWin(float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return m_oData.GetStations(new float[] {fLonLeft, fLatBottom, fLonRight, fLatTop}, aiStationSupplier, aiSensorClass, sRaggr);
	}

	public int GetSensorData(int sensorType, int sensorId, String sDt1, String sDt2, int iStep, FloatArrayHolder afValues, LongArrayHolder aiDates)
	{
		return m_oData.GetSensorData(sensorType, sensorId, sDt1, sDt2, iStep, afValues, aiDates);
	}

	public float GetUndefValue()
	{
		return StationData.UNDEF_VALUE;
	}

	public float GetNoDataValue()
	{
		return StationData.NODATA_VALUE;
	}

	public String GetStationShapeFile(String sShareSubDir, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return m_oData.GetStationShapeFile(sShareSubDir, aiStationSupplier, aiSensorClass, sRaggr);
	}

	public float[] GetMap(float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr)
	{
		return m_oData.GetMap(fLonLeft, fLatBottom, fLonRight, fLatTop, pLatstep, pLonStep, pDtBegin, pDtEnd, pRadius, iDimX, iDimY, iSensorClass, sRaggr);
	}

	public float[] GetMapIrr(float[] afLon, float[] afLat, int iDimX, int iDimY, String pDtBegin, String pDtEnd, float pRadius, int iSensorClass, String sRaggr)
	{
		// Every argument is ignored and the call only raises NO_IMPLEMENT, so a client calling
		// GetMapIrr on this servant gets no map.
		throw new NO_IMPLEMENT();
	}

	public int[] GetReferenceDates(String sType, int iDtBegin, int iDtEnd)
	{
		// GetReferenceDates and the calls below it likewise ignore their arguments and only raise
		// NO_IMPLEMENT.
		throw new NO_IMPLEMENT();
	}

	public int GetSerializationSize(String sType, int iDtRef)
	{
		throw new NO_IMPLEMENT();
	}

	public CSorgenteHandle GetSerialization(String sType, int iDtRef)
	{
		throw new NO_IMPLEMENT();
	}

	public int Archive(CSorgenteHandle oSource)
	{
		throw new NO_IMPLEMENT();
	}

	public int Delete(String sType, int iDtRef)
	{
		throw new NO_IMPLEMENT();
	}
}
