package Experience.Lib.Suppliers.Drops.AcroFourSuppliers;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.StationService.IStationServiceOperations;
import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.ExpDate;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.API.CMediatore;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Drops.CObservationDatas;
import Experience.Lib.Suppliers.Drops.EObservationType;

import java.util.Vector;

/**
 * Builds CObservationDatas: a station list, a stations × time-steps matrix and the list of
 * reference times, all sampled hourly.
 */
public class CObservationSupplier extends CDropsAcroFourSupplier
{
	IStationServiceOperations m_oStationServiceOperations;
	/**
	 * Holds its own CDataStationSupplier, which resolves "StationSupplier" again. Constructing
	 * this class therefore runs two IOR lookups and reloads the static connection settings twice.
	 */
	CDataStationSupplier m_oDataStationSupplier = null;
	public CObservationSupplier() throws ExpException
	{
		String sIOR = GetServiceIOR("StationSupplier");
		if(sIOR != null)
		{
			IExpService oService = CMediatore.GetComponent(sIOR);
			if(oService instanceof IStationServiceOperations)
			{
				m_oStationServiceOperations = (IStationServiceOperations)oService;
			}
		}
		// Created unconditionally, so this field is never null after construction.
		m_oDataStationSupplier = new CDataStationSupplier();
	}
	
	/*
	-Questa funzione restituisce la lista di tutti i dati relativi all’arco temporale tra dtFrom e dtTo, di tutte 
	quante le stazioni di tipo DataStationType e li restituisce in una struttura omogenea.

	Il vector aoReferenceTimes contiene gli istanti temporali in modo che l'i-esimo (i-esima) istante temporale è 
	quello di riferimento per il vettore
	m_adObservations[x][i], dove “x” e’ l’indice del vettore che contiene il dato dell’i-esima stazione, mentre “i” è 
	sempre relativo al vettore

	Il vector oStationAnagVector contiene l’anagrafica, relativa alle DataStation che hanno una osservazione in quel 
	determinato istante di riferimento e l'i-esima posizione del vettore rimanda sempre alla stessa DataStation cui si 
	riferisce l'i-esima posizione del vettore oReferenceTimes
	*/
	public CObservationDatas GetByPeriod(ExpDate dtFrom, ExpDate dtTo, EObservationType ObservationType) throws ExpException
	{
		//se il riferimento all'oggetto per richiedere la lista di tutte  le stazioni presenti è nullo
		if(m_oDataStationSupplier == null)
			//esco
			return null;
		
		//se il riferimento all'oggetto per richiedere la lista di tutte le osservazioni presenti è nullo
		if(m_oStationServiceOperations == null)
			//esco
			return null;
		
		//creo l'oggetto che conterrà i dati restituiti
		CObservationDatas retValue = new CObservationDatas();
		//creo un nuovo vector di stationAnag
		retValue.m_aoDataStation = new Vector<StationAnag>();
		//eseguo la GetAllStation per riempire tutti gli elementi presenti nel vector di StationAnag
		retValue.m_aoDataStation = m_oDataStationSupplier.GetAllStation(ObservationType);
		
		//se la lista dei dati relativa a tutte le stazioni è nulla
		if(retValue.m_aoDataStation == null)
			//esco
			return null;
		
		//creo un array di interi di dimensione 1 e la riempio con il valore 0
		int[] aiStationCodes = new int[1];
        //ottengo la classe di misura associata all'osservazione richiesta
        int iSensorClass = ObservationType.ToSensorClass().getSensorClass();
        
        //per ogni stazione della lista
        for(int iStations = 0; iStations < retValue.m_aoDataStation.size(); iStations++)
        {
        	//setto il primo elemento dell'array con l'id della stazione
        	//memorizzata nella posizione iStations del vettore
        	//m_aoDataStation
        	aiStationCodes[0] = retValue.m_aoDataStation.get(iStations).m_iStationId;
        	//eseguo la GetSensorList per ottenere la lista dei sensori della stazione
        	SensorAnag[] aoSensors = m_oStationServiceOperations.GetSensorList(aiStationCodes);
        	//se il valore restituito dalla funzione è nullo
        	//reitero
        	if(aoSensors == null)
        		continue;
        	
        	//altrimenti cerco lo specifico sensore e ne ottengo i valori 
        	//all'interno del periodo richiesto
        	for(int iSensors = 0; iSensors < aoSensors.length; iSensors++)
        	{
        		//se la classe di misura associata al nuovo sensore è diversa da classe di misura richiesta
        		//reitero la ricerca
        		if(aoSensors[iSensors].m_iClass != iSensorClass)
        			continue;
        			
        		//i dati temporali saranno salvato in alDates
        		LongArrayHolder alDates = new LongArrayHolder();
        		//le osservazioni saranno salvate in afValues
        		FloatArrayHolder afValues = new FloatArrayHolder();
        		
                //delta in secondi tra due dati temporali successivi
        		//eseguo la chiamata per ottenere i dati temporali delle osservazioni in quel periodo nello step
        		//di tempo indicato
        		int iStep = 3600;
        		
        		// Only the first sensor of the requested class per station is queried, with a
        		// fixed 3600-second step. The data arrive in the two holders, not in the return
        		// code. The matrix is sized on the first successful reply, and the reference times
        		// come from that reply only.
        		int iRetFunction = m_oStationServiceOperations.GetSensorData(iSensorClass, 
        				                                                aoSensors[iSensors].m_iStationId, 
        				                                                dtFrom.GetString(), 
        				                                                dtTo.GetString(), 
        				                                                iStep,
        				                                                afValues,
        				                                                alDates);
        		
        		//se il ritorno è andato a buon fine
        		if(iRetFunction == 0)
        		{
        		   //se il valore di ritorno di m_adObservations è ancora nullo
        		   if(retValue.m_adObservations == null)
        		   {
        			   //creo una matrice di double di dimensione (length relativa al vettore degli stationAnag
                       //ricevuto ) e (length dell'array di dati temporali ricevuto)
        			   retValue.m_adObservations = new double[retValue.m_aoDataStation.size()][alDates.value.length];
        			   
        			   //creo un vettore per di dati temporali dei sensori
        			   retValue.m_aoReferenceTimes = new Vector<ExpDate>();
        			   
        			   //ciclo sui dati temporali ricevuti
        			   for(int iTimes=0; iTimes < alDates.value.length; iTimes++)
        			   {
        				   //creo il nuovo dato temporale
        				   ExpDate dtTempDate = new ExpDate(alDates.value[iTimes]);
        				   
        				   //aggiungo il nuovo dato temporale al vettore dei dati
        				   retValue.m_aoReferenceTimes.add(dtTempDate);
        			   }
        		   }
        		   
        		   //ciclo sui valori delle osservazioni temporali
        		   //i valori oltre quelli della prima risposta non hanno una data di riferimento
        		   for(int iValues = 0; iValues < Math.min(afValues.value.length, retValue.m_adObservations[iStations].length); iValues++)
        		   {
        			   //setto la matrice necessaria al ritorno con il nuovo valore di osservazione
        			   //delle stazione iStations
        			   retValue.m_adObservations[iStations][iValues] = (double)afValues.value[iValues];
        		   }
        		}
        		//interrompo dopo il primo sensore della classe richiesta
        		break;
        	}
        }
		// m_adObservations and m_aoReferenceTimes stay null when no station returned data, while
		// m_aoDataStation is still set.
		return retValue;
	}
	
	/*
	-Questa funzione restituisce la lista dei valori dei dati forniti dalla stazioni tipo ObservationType appartenenti all'area 
	definita da oArea e relativi all’arco temporale tra dtFrom e dtTo
	*/
	public CObservationDatas GetByArea(ExpDate dtFrom, ExpDate dtTo, GeoWindow oArea, EObservationType ObservationType) throws Exception
	{
		//se l'oggetto che fornisce il servizio delle stazioni è null
		if(m_oStationServiceOperations == null)
			//esco
			return null;
		
		//ottengo tutti i suppliers dal servizio delle stazioni
		SupplierAnag[] aoSuppliers = m_oStationServiceOperations.GetSupplierList();
		
		//creo anche un array di interi per la stessa dimensione dei suppliers
		int [] aiStationSupplier = new int[aoSuppliers.length];
		
		//ciclo sui suppliers ottenuti
		for(int iSuppliers = 0; iSuppliers < aoSuppliers.length; iSuppliers++)
		{
			//copio nel nuovo array l'ID del supplier in posizione iSuppliers
			aiStationSupplier[iSuppliers] = aoSuppliers[iSuppliers].m_ID;
		}
		
		//creo un ulteriore oggetto di tipo array di interi di dimensione 1
		int[] aiSensorClass = new int[1];
		//ci inserisco il valore della classe di sensori associata a ObservationType
		aiSensorClass[0] = ObservationType.ToSensorClass().getSensorClass();
		
		//inizializzo la stringa sRaggr
		String sRaggr = "";
		
		//ottengo tutte le stazioni presenti nell'area indicata
	    StationAnag [] aoStations = m_oStationServiceOperations.GetStationsByGeoWin(
	    																			oArea.getLongitudeLeft(),
				   																	oArea.getLatitudeBottom(),
				   																	oArea.getLongitudeRight(),
				   																	oArea.getLatitudeTop(),
				   																	aiStationSupplier,
				   																	aiSensorClass,
				   																	sRaggr
				   																	);
	    //se l'object è nullo
	    if(aoStations == null)
	    	//esco
	        return null;
	    
	    //le appoglio tutte nel vector di stationAnag
       Vector<StationAnag> aoStationsVector = new Vector<StationAnag>();
	    //ciclo sulla lunghezza del risultato precedente
	    for(int iStations = 0; iStations < aoStations.length; iStations++)
	    {
	    	//riempio le singole posizioni
	    	aoStationsVector.add(aoStations[iStations]);
	    }
	    //restituisco il risultato di ogni stazione stazione
		return GetByDataStations(dtFrom, dtTo, aoStationsVector, ObservationType);
	}
	
	/*
	-Questa funzione restituisce la lista dei valori dei dati forniti dai sensori ObservationType posti nel bacino
	sBasin e relativi all’arco temporale tra dtFrom e dtTo
	*/
	public CObservationDatas GetByBasin(ExpDate dtFrom, ExpDate dtTo, String sBasin, EObservationType ObservationType) throws Exception
	{
		//restituisco il risultato di ogni stazione del bacino
		return GetByDataStations(dtFrom, dtTo, m_oDataStationSupplier.GetByBasin(sBasin, ObservationType), ObservationType);
	}

	/*
	-Questa funzione restituisce la lista dei valori dei dati forniti dai sensori ObservationType posti nell’area definita da
	oArea e relativi all’arco temporale tra dtFrom e dtTo che soddisfano i requisiti imposti dalla soglia Threshold
	*/
	public CObservationDatas GetByIntensity(ExpDate dtFrom, ExpDate dtTo, GeoWindow oArea, double dThreshold, boolean bDataOverThreshold, EObservationType ObservationType) throws Exception
	{
		//ottengo i dati di tutte le stazioni dell'area
		CObservationDatas retValue = GetByArea(dtFrom, dtTo, oArea, ObservationType);
		if(retValue == null)
			return null;
		
		//tengo solo le stazioni (e le loro righe di osservazioni) con almeno un valore
		//sopra la soglia se bDataOverThreshold, sotto la soglia altrimenti
		Vector<StationAnag> aoStations = new Vector<StationAnag>();
		Vector<double[]> aadObservations = new Vector<double[]>();
		for(int iStations = 0; retValue.m_adObservations != null && iStations < retValue.m_aoDataStation.size(); iStations++)
		{
			for(double dValue : retValue.m_adObservations[iStations])
			{
				if(bDataOverThreshold ? dValue > dThreshold : dValue < dThreshold)
				{
					aoStations.add(retValue.m_aoDataStation.get(iStations));
					aadObservations.add(retValue.m_adObservations[iStations]);
					break;
				}
			}
		}
		retValue.m_aoDataStation = aoStations;
		retValue.m_adObservations = aadObservations.toArray(new double[0][]);
		return retValue;
	}
	
	/*
	-Questa funzione restituisce la lista dei valori dei dati forniti da tutte quante le stazioni di tipo DataStationType 
	tra quelle nell’elenco specificato e relativi all’arco temporale tra dtFrom e dtTo
	*/
	public CObservationDatas GetByDataStations(ExpDate dtFrom, ExpDate dtTo, String[] asStationsCodes, EObservationType ObservationType) 
	{
		//se l'oggetto per ottenere la lista delle stazioni è nullo
		if(m_oDataStationSupplier  == null)
			//esco
			return null;
		
		//creo un vector
		Vector<StationAnag> aoDataStations = new Vector<StationAnag>();
        
		// If the code lookup throws, e.g. NumberFormatException for one bad code, the error is
		// printed and the result is null, as for a null station list.
		try
		{
		    //popolo tutti gli elementi contenuti nel vector aoDataStations tramite la GetByDataStationCodes
		    //passandogli l'elenco dei codici
			aoDataStations = m_oDataStationSupplier.GetByDataStationCodes(asStationsCodes,ObservationType);
		}
		catch (Exception e) 
		{
			//stampo l'errore
			e.printStackTrace();
			return null;
		}
		
		//eseguo la GetByDataStations che riceve direttamente le stazioni ottenute
		return GetByDataStations(dtFrom, dtTo, aoDataStations, ObservationType);
	}
	
	/*
    -Versione dell’operazione precedente, invece di ricevere come parametro di ingresso l’insieme dei codici delle stazioni
	riceve direttamente l’insieme delle stazioni 
	*/
	public CObservationDatas GetByDataStations(ExpDate dtFrom, ExpDate dtTo, Vector<StationAnag> aoDataStations, EObservationType ObservationType) 
	{
		// Same algorithm as GetByPeriod, but on a station list supplied by the caller.
		if(m_oDataStationSupplier  == null)
			return null;
		
		if(m_oStationServiceOperations == null)
			return null;
		
		CObservationDatas retValue = new CObservationDatas();
		// The caller's vector itself is stored. Row i of the matrix belongs to element i, so the
		// vector must not be reordered afterwards.
		retValue.m_aoDataStation = aoDataStations;
		
		// A null station list yields null. An empty one yields a result with a null matrix.
		if(retValue.m_aoDataStation == null)
			return null;
		
		// The one-element array is reused for every station because GetSensorList takes a list of
		// ids.
		int[] aiStationCodes = new int[1];
        int iSensorClass = ObservationType.ToSensorClass().getSensorClass();
        for(int iStations = 0; iStations < retValue.m_aoDataStation.size(); iStations++)
        {
        	aiStationCodes[0] = retValue.m_aoDataStation.get(iStations).m_iStationId;
        	SensorAnag[] aoSensors = m_oStationServiceOperations.GetSensorList(aiStationCodes);
        	if(aoSensors == null)
        		continue;
        	
        	for(int iSensors = 0; iSensors < aoSensors.length; iSensors++)
        	{
        		// Raw class codes are compared here, whereas CDataStationSupplier maps them
        		// through SensorClass.
        		if(aoSensors[iSensors].m_iClass != iSensorClass)
        			continue;
        		LongArrayHolder alDates = new LongArrayHolder();
        		FloatArrayHolder afValues = new FloatArrayHolder();
        		int iStep = 3600;
        		// The sensor's own m_iStationId identifies the series; the dates are sent as
        		// ExpDate strings.
        		int iRetFunction = m_oStationServiceOperations.GetSensorData(iSensorClass, 
        				                                                aoSensors[iSensors].m_iStationId, 
        				                                                dtFrom.GetString(), 
        				                                                dtTo.GetString(), 
        				                                                iStep,
        				                                                afValues,
        				                                                alDates);
        		if(iRetFunction == 0)
        		{
        		   if(retValue.m_adObservations == null)
        		   {
        			   // Sized on the first successful reply: rows = stations, columns = that
        			   // reply's sample count. For example, 3 stations and 24 samples give 3×24.
        			   // Samples of later replies beyond that count are left out. Shorter ones leave
        			   // trailing zeros, and stations without data keep a row of zeros.
        			   retValue.m_adObservations = new double[retValue.m_aoDataStation.size()][alDates.value.length];
        			   retValue.m_aoReferenceTimes = new Vector<ExpDate>();
        			   // Reference times come only from that first reply and are shared by all
        			   // rows.
        			   for(int iTimes=0; iTimes < alDates.value.length; iTimes++)
        			   {
        				   ExpDate dtTempDate = new ExpDate(alDates.value[iTimes]);
        				   retValue.m_aoReferenceTimes.add(dtTempDate);
        			   }
        		   }
        		   for(int iValues = 0; iValues < Math.min(afValues.value.length, retValue.m_adObservations[iStations].length); iValues++)
        		   {
        			   retValue.m_adObservations[iStations][iValues] = (double)afValues.value[iValues];
        		   }
        		}
        		// Leaves after the first sensor of the requested class even when its call failed,
        		// so a station's other sensors of that class are never tried.
        		break;
        	}
        }
		return retValue;
	}
}
