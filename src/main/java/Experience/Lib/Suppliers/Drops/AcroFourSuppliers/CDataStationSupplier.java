package Experience.Lib.Suppliers.Drops.AcroFourSuppliers;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.StationService.IStationServiceOperations;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.StationAnagHolder;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.API.CMediatore;
import Experience.Lib.Suppliers.Drops.EObservationType;
import Experience.Lib.Suppliers.Drops.V3_5.SensorClass;

import java.util.Vector;
import java.util.function.Predicate;

/**
 * Looks stations up through the service registered as "StationSupplier". The reference is resolved
 * once, in the constructor, and each query then filters stations by the sensor class tied to an
 * EObservationType.
 */
public class CDataStationSupplier extends CDropsAcroFourSupplier
{
	/**
	 * Stays null when the lookup yields no component, or one that does not implement
	 * IStationServiceOperations; the methods that test it then return null instead of a list.
	 */
	IStationServiceOperations m_oStationServiceOperations;
    
	//costruttore
	public CDataStationSupplier()
	{
		//richiedo al mediatore tramite il metodo GetServiceIOR(String sServiceId) il IOR
		//si occuperà anche di restituirmi l'IOR del servizio per costruire e restituire il reference
		//specificamente richiesto
		String sIOR = GetServiceIOR("StationSupplier");
		
		//se l'IOR ricevuto non è null
		if(sIOR != null)
		{
			//restituisco il reference tramite il metodo statico GetComponent(String sIOR) 
		    //della classe mediatore e lo assegno ad un oggetto generico che implementa l'interfaccia IExpService
			IExpService oService = CMediatore.GetComponent(sIOR);
			
			//verifico che l'oggetto oService in effetti sia un'istanza corrispondente all'interfaccia specificata
			if(oService instanceof IStationServiceOperations)
			{
				//lo assegno a un reference non generico che mi servirà per richiamare le funzioni del servizio
				m_oStationServiceOperations = (IStationServiceOperations)oService;
			}
		}
	}
	
	
    /*
	-Questa funzione restituisce la lista di DataStations che rispettano il nome DataStationName 
	e sono di tipo DataStationType
	*/
	public Vector<StationAnag> GetByDataStationName(String sName, EObservationType ObservationType) throws Exception 
	{
		//se il riferimento all'oggetto che implementa l'interfaccia IStationServiceOperations è null
		//esco
		if(m_oStationServiceOperations == null)
			return null;
		
		//altrimenti costruisco una struttura StationAnagHolder valorizzandola in modo tale che il parametro 
		//m_sName contenga sName e tutti gli altri parametri con valori prefissati
		StationAnagHolder oStationAnagHolder = new StationAnagHolder();
		// Only m_sName carries the search key. The other members get neutral values because a
		// CORBA string member cannot be marshalled as null.
		oStationAnagHolder.value = new StationAnag();
		oStationAnagHolder.value.m_sName = sName;
		oStationAnagHolder.value.m_fLat = 0.0f;
		oStationAnagHolder.value.m_fLon = 0.0f;
		oStationAnagHolder.value.m_iAltitude = 0;
		oStationAnagHolder.value.m_iStationId = 0;
		oStationAnagHolder.value.m_sCity = "";
		oStationAnagHolder.value.m_sCode = "";
		oStationAnagHolder.value.m_sDistrict = "";
		oStationAnagHolder.value.m_sNation = "";
		oStationAnagHolder.value.m_sRegion = "";
		
		//creo un vector vuoto di stationanag
		Vector<StationAnag> retValue = new Vector<StationAnag>(); 
		
		//richiamo la funzione FillDataStationByName avvalorando il parametro value e non il return
		int iRetCode = m_oStationServiceOperations.FillDataStationByName(oStationAnagHolder);
		
		//se la funzione ha eseguito tornando un valore 0
		if(iRetCode == 0)
		{
			//ottengo la lista dei sensori relativi alla DataStation reperita con la chiamata precedente
		    int[] aiStationId = new int[1];
		    // The id is read back from the holder, which FillDataStationByName fills in place
		    // instead of returning it.
		    aiStationId[0] = oStationAnagHolder.value.m_iStationId;
		    SensorAnag[] aoSensors = m_oStationServiceOperations.GetSensorList(aiStationId);
		    
		    //per ogni sensore relativo alla stazione verifico il tipo di misura associato:
		    //se è di un tipo diverso a quello cercato, non aggiungo il DataStationAnagrafica
		    //al vector che restituirò, altrimenti lo aggiungo a retValue, testimoniando che
		    //lo stato attuale è compatibile con il filtro sul tipo.
		    for(SensorAnag oSensor : aoSensors)
		    {
		    	SensorClass eClass = SensorClass.FromClass(oSensor.m_iClass);
		    	// A station is kept when at least one of its sensors maps to the requested
		    	// observation type.
		    	if(eClass.ToEObservationType() == ObservationType)
		    	{
		    		// The break adds the station at most once, so the result holds zero or one
		    		// element.
		    		retValue.add(oStationAnagHolder.value);
		    		break;
		    	}
		    }
		}
		// Empty when the service answers with a non-zero code or no sensor matches; null only when
		// the service reference is missing.
		return retValue;
	}
	
	/*
	-Questa funzione restituisce la lista di DataStations che rispettano uno qualunque dei nomi DataStationName 
	e sono di tipo DataStationType
	*/
	public Vector<StationAnag> GetByDataStationNames(String[] asName, EObservationType ObservationType) throws Exception 
	{
		// Results are concatenated in input order, so a repeated name yields the station twice.
		// Null results are skipped, so this never returns null. An exception on one name aborts
		// the whole loop.
		Vector<StationAnag> retValue = new Vector<StationAnag>();
		Vector<StationAnag> aoTemp = null;
		for(String sName : asName)
		{
			aoTemp = GetByDataStationName(sName, ObservationType);
			if(aoTemp != null && aoTemp.size() > 0)
			{
				retValue.addAll(aoTemp);
			}
		}
		return retValue;
	}
	
	/*
	-Questa funzione restituisce la lista di DataStations che rispettano il codice DataStationCode 
	e sono di tipo DataStationType
	*/
	public Vector<StationAnag> GetByDataStationCode(String sCode, EObservationType ObservationType) throws Exception 
	{
		//è l'equivalente della GetByDataStationName ma la stazione viene cercata con il codice
		if(m_oStationServiceOperations == null)
			return null;
		
		StationAnagHolder oStationAnagHolder = new StationAnagHolder();
		oStationAnagHolder.value = new StationAnag();
		oStationAnagHolder.value.m_sName = "";
		oStationAnagHolder.value.m_fLat = 0.0f;
		oStationAnagHolder.value.m_fLon = 0.0f;
		oStationAnagHolder.value.m_iAltitude = 0;
		// The code is sent as the numeric station id, not as m_sCode. Integer.parseInt throws
		// NumberFormatException for a non-numeric code or one outside int range, e.g. "12a".
		oStationAnagHolder.value.m_iStationId = Integer.parseInt(sCode);
		oStationAnagHolder.value.m_sCity = "";
		oStationAnagHolder.value.m_sCode = "";
		oStationAnagHolder.value.m_sDistrict = "";
		oStationAnagHolder.value.m_sNation = "";
		oStationAnagHolder.value.m_sRegion = "";
		
	    Vector<StationAnag> retValue = new Vector<StationAnag>();
		// FillDataStation finds the station by m_iStationId, unlike the name variant.
		int iRetCode = m_oStationServiceOperations.FillDataStation(oStationAnagHolder);
		if(iRetCode == 0)
		{
		    int[] aiStationId = new int[1];
		    aiStationId[0] = oStationAnagHolder.value.m_iStationId;
		    SensorAnag[] aoSensors = m_oStationServiceOperations.GetSensorList(aiStationId);
		    for(SensorAnag oSensor : aoSensors)
		    {
		    	SensorClass eClass = SensorClass.FromClass(oSensor.m_iClass);
		    	if(eClass.ToEObservationType() == ObservationType)
		    	{
		    		retValue.add(oStationAnagHolder.value);
		    		break;
		    	}
		    }
		}
		return retValue;
	}
	
	/*
	-Questa funzione restituisce la lista di DataStations che rispettano uno qualunque dei codici DataStationCode 
	e sono di tipo DataStationType
	*/
	public Vector<StationAnag> GetByDataStationCodes(String[] asCodes, EObservationType ObservationType) throws Exception 
	{
		//è l'equivalente della GetByDataStationNames ma la stazione viene cercata con il codice al posto del nome
		Vector<StationAnag> retValue = new Vector<StationAnag>();
		Vector<StationAnag> aoTemp = null;
		// Same merging rules as GetByDataStationNames: input order kept, duplicates kept, never
		// null.
		for(String sCode : asCodes)
		{
			aoTemp = GetByDataStationCode(sCode, ObservationType);
			if(aoTemp != null && aoTemp.size() > 0)
			{
				retValue.addAll(aoTemp);
			}
		}
		return retValue;
	}
	
	/*
	-Questa funzione restituisce la lista di DataStations appartenenti alla regione Region 
	e sono di tipo DataStationType 
	*/
	public Vector<StationAnag> GetByRegion(String sRegion, EObservationType ObservationType) throws Exception 
	{
		//tengo le stazioni della regione richiesta tra tutte quelle del tipo
		return GetAllStationWhere(ObservationType, oStation -> oStation.m_sRegion.equalsIgnoreCase(sRegion));
	}
	
	/*
	-Questa funzione restituisce la lista di DataStations appartenenti al territorio District 
	e sono di tipo DataStationType
	*/
	public Vector<StationAnag> GetByDistrict(String sDistrict, EObservationType ObservationType) throws Exception 
	{
		//tengo le stazioni del territorio richiesto tra tutte quelle del tipo
		return GetAllStationWhere(ObservationType, oStation -> oStation.m_sDistrict.equalsIgnoreCase(sDistrict));
	}
	
	//le stazioni di GetAllStation che soddisfano oCondition (vector vuoto senza servizio)
	private Vector<StationAnag> GetAllStationWhere(EObservationType ObservationType, Predicate<StationAnag> oCondition)
	{
		Vector<StationAnag> retValue = new Vector<StationAnag>();
		Vector<StationAnag> aoStations = GetAllStation(ObservationType);
		for(int iStations = 0; aoStations != null && iStations < aoStations.size(); iStations++)
		{
			if(oCondition.test(aoStations.get(iStations)))
				retValue.add(aoStations.get(iStations));
		}
		return retValue;
	}
	
	/*
	-Questa funzione restituisce la lista di DataStations appartenenti al bacino Basin 
	e sono di tipo DataStationType 
	*/
	public Vector<StationAnag> GetByBasin(String sBasin, EObservationType ObservationType) throws Exception 
	{
		//creo un oggetto vector di tipo stationanag
		Vector<StationAnag> retValue = new Vector<StationAnag>();
		//il bacino e' il raggruppamento delle stazioni del servizio
		Vector<StationAnag> aoStations = GetByRaggr(sBasin, ObservationType);
		if(aoStations != null)
			retValue.addAll(aoStations);
		return retValue;
	}
	
	/*
	-Questa funzione restituisce la lista di DataStations appartenenti ad una zona di allerta Zone
	*/
	public Vector<StationAnag> GetByAlertZone(String sZone, EObservationType Observationtype) 
	{
		//creo un oggetto vector di tipo stationanag
		Vector<StationAnag> retValue = new Vector<StationAnag>();
		//la zona di allerta e' il raggruppamento delle stazioni del servizio
		Vector<StationAnag> aoStations = GetByRaggr(sZone, Observationtype);
		if(aoStations != null)
			retValue.addAll(aoStations);
		return retValue;
	}
	
	//restituisce gli ID di tutti i suppliers noti al servizio
	private int[] GetElencoSuppliers()
	{
		// Returns null both when the service is missing and when it returns no supplier list.
		if(m_oStationServiceOperations == null)
			return null;
		
		SupplierAnag[] aoSuppliers = m_oStationServiceOperations.GetSupplierList();
		if(aoSuppliers == null)
			return null;
		
		int [] aiStationSupplier = new int[aoSuppliers.length];
		for(int iSuppliers = 0; iSuppliers < aoSuppliers.length; iSuppliers++)
		{
			aiStationSupplier[iSuppliers] = aoSuppliers[iSuppliers].m_ID;
		}
		return aiStationSupplier;
	}
	
	/*
	-Questa funzione restituisce la lista di DataStations appartenenti ad una area oArea
	*/
	public Vector<StationAnag> GetByArea(GeoWindow oArea, EObservationType ObservationType) throws Exception 
	{
		if(m_oStationServiceOperations == null)
			return null;
		
		// Only one sensor class is requested, the one mapped from ObservationType.
		int[] aiSensorClass = new int[1];
		aiSensorClass[0] = ObservationType.ToSensorClass().getSensorClass();
		String sRaggr = "";
		StationAnag[] aoStations = m_oStationServiceOperations.GetStationsByGeoWin(oArea.getLongitudeLeft(),
				   																   oArea.getLatitudeBottom(),
				   																   oArea.getLongitudeRight(),
				   																   oArea.getLatitudeTop(),
				   																   new int[0],
				   																   aiSensorClass,
				   																   sRaggr);
		//creo un oggetto vector di tipo stationanag
		Vector<StationAnag> retValue = new Vector<StationAnag>();
		// A null or empty station array gives an empty vector; null is returned only when the
		// service is missing.
		if(aoStations != null && aoStations.length > 0)
		{
			for(int iStations = 0; iStations < aoStations.length; iStations++)
			{
				retValue.add(aoStations[iStations]);
			}
			return retValue;
		}
		return retValue;
	}
	
	/*
	-Questa funzione restituisce la lista di tutte le DataStations presenti
	*/
	public Vector<StationAnag> GetAllStation(EObservationType ObservationType)
	{
		return GetByRaggr("", ObservationType);
	}
	
	//stazioni di tutti i suppliers, del tipo ObservationType e del raggruppamento sRaggr ("" per tutte)
	private Vector<StationAnag> GetByRaggr(String sRaggr, EObservationType ObservationType)
	{
		// A non-null result here also guarantees that m_oStationServiceOperations is non-null,
		// which the call below relies on.
		int [] aiStationSupplier = GetElencoSuppliers();
		
		if(aiStationSupplier == null)
			return null;
		
		int[] aiSensorClass = new int[1];
		aiSensorClass[0] = ObservationType.ToSensorClass().getSensorClass();
		StationAnag [] aoStations = m_oStationServiceOperations.GetStations(aiStationSupplier, aiSensorClass, sRaggr);
		
		// Unlike GetByArea, a null answer from the service is passed on as null rather than as an
		// empty vector.
		if(aoStations == null)
			return null;
		else
		{
			Vector<StationAnag> retValue = new Vector<StationAnag>();
			for(int iStations = 0; iStations < aoStations.length; iStations++)
			{
				retValue.add(aoStations[iStations]);
			}
			return retValue;
		}
	}
	
	/*
	-Questa funzione restituisce la lista dei bacini
	*/
	public Vector<String> GetBasinsList()
	{
		Vector<String> retValue = new Vector<String>();
		//da implementare
		return retValue;
	}
}
