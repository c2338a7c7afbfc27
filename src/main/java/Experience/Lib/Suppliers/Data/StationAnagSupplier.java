package Experience.Lib.Suppliers.Data;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.StationServiceNew.IStationServiceNewOperations;
import Experience.Corba.StructuresDefinition.DataSource;
import Experience.Corba.StructuresDefinition.DataSourceHandle;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.StationAnagHolder;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.API.CMediatore;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;

import java.util.Vector;

/**
 * Supplier di anagrafiche dei sensori, richiede
 * le informazioni al servente
 */
public class StationAnagSupplier implements IStationAnagSupplier
{
	private DataSourceHandle m_oDataSourceHandle; // Handle del datasource

	private IStationServiceNewOperations	m_oStationService = null;

	/**
	 * Opens the first data source whose name matches dataSourceName, ignoring case. It throws if
	 * the component is not a station service or no name matches, so a built instance always holds
	 * a service and an open handle.
	 */
	public StationAnagSupplier(String dataSourceName)  throws ExpException
	{
		// Creo il servente dei sensori per il recupero delle anagrafiche
		String sIOR = CMediatore.GetServiceConnectionString("StationSupplierNew");
		IExpService oService = CMediatore.GetComponent(sIOR);

		if (oService instanceof IStationServiceNewOperations)
		{
			m_oStationService = (IStationServiceNewOperations)oService;
    		DataSource aoDataSource[] = m_oStationService.GetAvailableDataSource();

    		for (DataSource oDataSourceLoop : aoDataSource)
    			if (oDataSourceLoop.m_sNome.equalsIgnoreCase(dataSourceName))
    			{
    				m_oDataSourceHandle = m_oStationService.OpenDataSource(oDataSourceLoop);
    				return;
    			}

    		// Non ho trovato la data source, la lancio come eccezione
    		throw new ExpException("DataSource non disponibile: " + dataSourceName);
		}
		else
			throw new ExpException("Impossibile ottenere il servizio: StationSupplierNew");
	}

	/**
	 * The data source handle stays open until the garbage collector runs this.
	 */
	protected void finalize() throws Throwable
	{
		m_oStationService.CloseDataSource(m_oDataSourceHandle);
		m_oDataSourceHandle = null;
		m_oStationService = null;
	}

	/**
	 * Carica i dati di una stazione (ID stazione gia' inizializato)
	 * @param oDataStation
	 * @throws ExpException
	 */
	public void FillStationAnag(StationAnag oDataStation) throws ExpException
	{
		// Every method runs this same guard before using the servant.
		if (m_oStationService == null)
			throw new ExpException("Impossibile connettersi al servente dei sensori");
		// Resetto i campi stringa
		oDataStation.m_sName = new String();
		oDataStation.m_sCity = new String();
		oDataStation.m_sCode = new String();
		oDataStation.m_sDistrict = new String();
		oDataStation.m_sNation = new String();
		oDataStation.m_sRegion = new String();
		// Richiedo le informazioni al servente, possibile punto di failure
		StationAnagHolder oDataHolder = new StationAnagHolder(oDataStation);
		// The servant fills the holder by station ID. The fields are then copied back one by one,
		// so the caller's object gets the result even if the ORB replaced holder.value with a new
		// instance.
		m_oStationService.FillDataStation(m_oDataSourceHandle, oDataHolder);
		// Aggiorno i dati
		oDataStation.m_fLat = oDataHolder.value.m_fLat;
		oDataStation.m_fLon = oDataHolder.value.m_fLon;
		oDataStation.m_iAltitude = oDataHolder.value.m_iAltitude;
		oDataStation.m_iStationId = oDataHolder.value.m_iStationId;
		oDataStation.m_sCity = oDataHolder.value.m_sCity;
		oDataStation.m_sCode = oDataHolder.value.m_sCode;
		oDataStation.m_sDistrict = oDataHolder.value.m_sDistrict;
		oDataStation.m_sName = oDataHolder.value.m_sName;
		oDataStation.m_sNation = oDataHolder.value.m_sNation;
		oDataStation.m_sRegion = oDataHolder.value.m_sRegion;
	}

	/**
	 * Carica i dati di una stazione (necessita di name certo)
	 * @param oDataStation
	 * @throws ExpException
	 */
	public void FillStationAnagByName(StationAnag oDataStation) throws ExpException
	{
		if (m_oStationService == null)
			throw new ExpException("Impossibile connettersi al servente dei sensori");
		// Resetto i campi stringa
		oDataStation.m_sCity = new String();
		oDataStation.m_sCode = new String();
		oDataStation.m_sDistrict = new String();
		oDataStation.m_sNation = new String();
		oDataStation.m_sRegion = new String();
		// Richiedo le informazioni al servente, possibile punto di failure
		StationAnagHolder oDataHolder = new StationAnagHolder(oDataStation);
		// Lookup is by name. The station ID sent back by the servant overwrites the one in
		// oDataStation.
		m_oStationService.FillDataStationByName(m_oDataSourceHandle, oDataHolder);
		// Aggiorno i dati
		oDataStation.m_fLat = oDataHolder.value.m_fLat;
		oDataStation.m_fLon = oDataHolder.value.m_fLon;
		oDataStation.m_iAltitude = oDataHolder.value.m_iAltitude;
		oDataStation.m_iStationId = oDataHolder.value.m_iStationId;
		oDataStation.m_sCity = oDataHolder.value.m_sCity;
		oDataStation.m_sCode = oDataHolder.value.m_sCode;
		oDataStation.m_sDistrict = oDataHolder.value.m_sDistrict;
		oDataStation.m_sName = oDataHolder.value.m_sName;
		oDataStation.m_sNation = oDataHolder.value.m_sNation;
		oDataStation.m_sRegion = oDataHolder.value.m_sRegion;
	}

	/**
	 * Restituisce la lista dei sensori di una stazione
	 * @param iStationId
	 * @return
	 * @throws ExpException
	 */
	public Vector<SensorAnag> GetSensorList(int iStationId) throws ExpException
	{
		if (m_oStationService == null)
			throw new ExpException("Impossibile connettersi al servente dei sensori");
		// Richiedo le informazioni al servente
		SensorAnag aoRet[] = m_oStationService.GetSensorList(m_oDataSourceHandle, new int[] {iStationId});
		// Copio il vettore risultante in un vector
		Vector<SensorAnag> aoAnag = new Vector<SensorAnag>();
		// A null reply gives an empty vector, never null.
		if (aoRet != null)
		{
			for (SensorAnag oAnag : aoRet)
				aoAnag.add(oAnag);

			return aoAnag;
		}
		else
			return aoAnag;
	}

	/**
	 * Restituisce la lista delle stazioni all'interno di una finestra geografica
	 * @param oWin finestra geografica
	 * @param eClass classe da filtrare
	 * @return lista stazioni, vuota se il servente non ne restituisce
	 * @throws ExpException
	 */
	public Vector<StationAnag> GetStations(GeoWindow oWin, SensorClass eClass, String sRaggr) throws ExpException
	{
		if (m_oStationService == null)
			throw new ExpException("Impossibile connettersi al servente dei sensori");
		// Richiedo le informazioni al servente
		StationAnag aoRet[] = m_oStationService.GetStationsByGeoWin(m_oDataSourceHandle,
				oWin.getLongitudeLeft(), oWin.getLatitudeBottom(), oWin.getLongitudeRight(), oWin.getLatitudeTop(),
				new int[] {},
				new int[] {eClass.getSensorClass()},
				sRaggr);
		// Copio il vettore risultante in un vector
		Vector<StationAnag> aoAnag = new Vector<StationAnag>();
		if (aoRet != null)
		{
			for (StationAnag oAnag : aoRet)
				aoAnag.add(oAnag);

			return aoAnag;
		}
		else
			return aoAnag;
	}

	/**
	 * Restituisce la lista delle stazioni
	 * @param eClass classe da filtrare, se unknown ritorna tutte le stazioni
	 * @return lista stazioni, vuota se il servente non ne restituisce
	 * @throws ExpException
	 */
	public Vector<StationAnag> GetStations(SensorClass eClass, String sRaggr) throws ExpException
	{
		if (m_oStationService == null)
			throw new ExpException("Impossibile connettersi al servente dei sensori");
		// Richiedo le informazioni al servente
		StationAnag aoRet[];
		// For UNKNOWN an empty class array is sent instead of -1, which the doc above says returns
		// all stations.
		if (eClass != SensorClass.UNKNOWN)
			aoRet = m_oStationService.GetStations(m_oDataSourceHandle, new int[] {}, new int[] {eClass.getSensorClass()}, sRaggr );
		else
			aoRet = m_oStationService.GetStations(m_oDataSourceHandle, new int[] {}, new int[] {}, sRaggr);

		// Copio il vettore risultante in un vector
		Vector<StationAnag> aoAnag = new Vector<StationAnag>();
		if (aoRet != null)
		{
			for (StationAnag oAnag : aoRet)
				aoAnag.add(oAnag);

			return aoAnag;
		}
		else
			return aoAnag;
	}

	/**
	 * Restituisce il path dello shape file delle stazioni
	 * @return nome dello shape file
	 * @throws ExpException se il servente restituisce un nome vuoto
	 */
	public String GetStationShapeFile(String sShareSubDir, int[] sensorClasses, String sRaggr) throws ExpException
	{
		if (m_oStationService == null)
			throw new ExpException("Impossibile connettersi al servente dei sensori");
		// Richiedo le informazioni al servente
		String sShapeFileName = m_oStationService.GetStationShapeFile(m_oDataSourceHandle, sShareSubDir, new int[] { }, sensorClasses, sRaggr );
		// An empty name becomes an exception, so callers never get an empty path.
		if (sShapeFileName.length() == 0)
			throw new ExpException("Impossibile ottenere lo shape file delle stazioni");

		return sShapeFileName;
	}

	/**
	 * @see IStationAnagSupplier.GetSupplierList
	 */
	@Override
	public SupplierAnag[] GetSupplierList() throws ExpException
	{
		if (m_oStationService == null)
			throw new ExpException("Impossibile connettersi al servente dei sensori");

		SupplierAnag[] oaSuppliers = m_oStationService.GetSupplierList(m_oDataSourceHandle);
		// An empty supplier list counts as an internal error; a non-empty array is returned as
		// received.
		if(oaSuppliers.length > 0)
			return oaSuppliers;
		else
			throw new ExpException("[GetSupplierList] : Problemi interni");
	}
}
