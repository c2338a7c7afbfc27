// STAND-IN del servizio CORBA StationSupplierNew (servente di ServicesStandIn).
package Experience.Stubs.Services;

import Experience.Corba.Services.StationServiceNew.IStationServiceNewPOA;
import Experience.Corba.StructuresDefinition.CSorgenteHandle;
import Experience.Corba.StructuresDefinition.DataSource;
import Experience.Corba.StructuresDefinition.DataSourceHandle;
import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.StationAnagHolder;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Lib.Exceptions.ExpException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;

/**
 * Stand-in del servizio StationSupplierNew (IStationServiceNew): le sorgenti dati sono elencate in
 * sorgenti.txt della cartella delle stazioni, ognuna con la cartella dei suoi dati. Un handle
 * sconosciuto da' BAD_PARAM; le operazioni che il progetto non chiama lanciano NO_IMPLEMENT.
 */
public class StationServiceNewServant extends IStationServiceNewPOA
{
	private File m_oDir;
	private Vector<DataSource> m_aoSources = new Vector<DataSource>();
	private HashMap<Integer, StationData> m_aoOpen = new HashMap<Integer, StationData>();
	private int m_iLastHandle = 0;

	public StationServiceNewServant(File oDir) throws IOException
	{
		m_oDir = oDir;
		for (String[] as : StationData.ReadFile(new File(oDir, "sorgenti.txt")))
			m_aoSources.add(new DataSource(as[0], as[1]));
	}

	private StationData Get(DataSourceHandle oSource)
	{
		StationData oData = m_aoOpen.get(oSource.m_iHandle);
		if (oData == null)
			throw new BAD_PARAM("Sorgente dati non aperta: " + oSource.m_iHandle);
		return oData;
	}

	public DataSource[] GetAvailableDataSource()
	{
		return m_aoSources.toArray(new DataSource[0]);
	}

	/**
	 * Handle -1 se la sorgente non e' tra quelle disponibili o i suoi dati non si leggono.
	 */
	public synchronized DataSourceHandle OpenDataSource(DataSource oSource)
	{
		for (DataSource o : m_aoSources)
			if (o.m_sNome.equalsIgnoreCase(oSource.m_sNome))
				try
				{
					m_aoOpen.put(++m_iLastHandle, new StationData(new File(m_oDir, o.m_sPath)));
					return new DataSourceHandle(m_iLastHandle);
				}
				catch (IOException | ExpException ex)
				{
					ex.printStackTrace();
				}
		return new DataSourceHandle(-1);
	}

	public synchronized int CloseDataSource(DataSourceHandle oSource)
	{
		return m_aoOpen.remove(oSource.m_iHandle) != null ? StationData.OK : StationData.ERROR;
	}

	public int FillDataStation(DataSourceHandle oSource, StationAnagHolder oDataStation)
	{
		return Get(oSource).FillDataStation(oDataStation, false);
	}

	public int FillDataStationByName(DataSourceHandle oSource, StationAnagHolder oDataStation)
	{
		return Get(oSource).FillDataStation(oDataStation, true);
	}

	public SupplierAnag[] GetSupplierList(DataSourceHandle oSource)
	{
		return Get(oSource).GetSupplierList();
	}

	public SensorAnag[] GetSensorList(DataSourceHandle oSource, int[] iStationId)
	{
		return Get(oSource).GetSensorList(iStationId);
	}

	public StationAnag[] GetStations(DataSourceHandle oSource, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return Get(oSource).GetStations(null, aiStationSupplier, aiSensorClass, sRaggr);
	}

	public StationAnag[] GetStationsByGeoWin(DataSourceHandle oSource, float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return Get(oSource).GetStations(new float[] {fLonLeft, fLatBottom, fLonRight, fLatTop}, aiStationSupplier, aiSensorClass, sRaggr);
	}

	public int GetSensorData(DataSourceHandle oSource, int sensorType, int sensorId, String sDt1, String sDt2, int iStep, FloatArrayHolder afValues, LongArrayHolder aiDates)
	{
		return Get(oSource).GetSensorData(sensorType, sensorId, sDt1, sDt2, iStep, afValues, aiDates);
	}

	public float GetUndefValue()
	{
		return StationData.UNDEF_VALUE;
	}

	public float GetNoDataValue()
	{
		return StationData.NODATA_VALUE;
	}

	public String GetStationShapeFile(DataSourceHandle oSource, String sShareSubDir, int[] aiStationSupplier, int[] aiSensorClass, String sRaggr)
	{
		return Get(oSource).GetStationShapeFile(sShareSubDir, aiStationSupplier, aiSensorClass, sRaggr);
	}

	public float[] GetMap(DataSourceHandle oSource, float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr)
	{
		return Get(oSource).GetMap(fLonLeft, fLatBottom, fLonRight, fLatTop, pLatstep, pLonStep, pDtBegin, pDtEnd, pRadius, iDimX, iDimY, iSensorClass, sRaggr);
	}

	public float[] GetMapIrr(DataSourceHandle oSource, float[] afLon, float[] afLat, int iDimX, int iDimY, String pDtBegin, String pDtEnd, float pRadius, int iSensorClass, String sRaggr)
	{
		// Every argument is ignored and the call only raises the CORBA system exception
		// NO_IMPLEMENT, so a client calling GetMapIrr on this servant gets no map.
		throw new NO_IMPLEMENT();
	}

	public int[] GetReferenceDates(String sType, int iDtBegin, int iDtEnd)
	{
		// GetReferenceDates and the calls below it (GetSerializationSize, GetSerialization,
		// Archive, Delete) also ignore their arguments and only raise NO_IMPLEMENT, with no data
		// returned or changed.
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
