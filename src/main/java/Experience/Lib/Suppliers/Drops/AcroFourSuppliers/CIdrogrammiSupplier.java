package Experience.Lib.Suppliers.Drops.AcroFourSuppliers;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.TimeSeries.ITimeSeriesOperations;
import Experience.Corba.Services.TimeSeries.TimeSeriesPrimaryKey;
import Experience.Data.ExpDate;
import Experience.Lib.API.CMediatore;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.TimeSeries.TimeSeries;
import Experience.Lib.Util.O;
import Experience.NativeInterfaces.Utils;

/*
 * gestisce l'Inserimento degli idrogrammi
 */
public class CIdrogrammiSupplier extends CDropsAcroFourSupplier 
{
    //costruttore
	public CIdrogrammiSupplier() throws ExpException 
    {
    }
    
	/*
	 * come parametri si passano:
	 * double[][] adTempi: tempo rispetto alla data di riferimento in ore
	 * double[][] adIdrogrammi: valori di portata sempre in m3/s
	 * String sNomeBacino : nome bacino del modello
	 * String sNomeProcedura : nome procedura
	 * String sScenario : nome scenario	
	 * String sDataRiferimento : data di riferimento
	 * int[] aiTypes : tipi degli idrogrammi
	 */
    public void InsertIdrogramma(double[][] adTempi, 
                                double[][] adIdrogrammi, 
                                String sNomeBacino, 
                                String sNomeProcedura, 
                                String sScenario, 
                                String sDataRiferimento,
                                int[] aiTypes
                                ) throws ExpException
    {
    	//Acquisizione del servizio per l’inserimento degli idrogrammi.
        //oggetto che implementa l'interfaccia del servizio TimeSeries da cui richiedo l'operazione
        ITimeSeriesOperations oTimeSeriesSupplier = null;
        
        //richiedo al mediatore tramite il metodo GetServiceIOR(String sServiceId) il IOR
		//si occuperà anche di restituirmi l'IOR del servizio per costruire e restituire il reference
		//specificamente richiesto
        String sIOR = GetServiceIOR("TimeSeries");
        
        //se l'IOR restituito non è null
        if(sIOR != null)
        {
        	//ottengo il componente dal mediatore
        	IExpService oService = CMediatore.GetComponent(sIOR);
        	//e se il componente in effetti dichiara la possibilità di rispondere al tipo di richiesta 
        	//popolo il riferimento TimeSeries
        	if(oService instanceof ITimeSeriesOperations)
        	{
        		oTimeSeriesSupplier = (ITimeSeriesOperations)oService;
        		O.log("Ottenuto ITimeSeriesOperations");
        	}
        }
        
        //creo oggetto timeseries
        TimeSeries oTimeSeries = new TimeSeries();
        
        // Only ExpException is caught. Runtime exceptions, such as array index errors from
        // mismatched input sizes, reach the caller.
        try
        {
            //senza il servizio TimeSeries non si puo' inserire
            if(oTimeSeriesSupplier == null)
                throw new ExpException("Servizio TimeSeries non disponibile");

            //vari controlli e avvalorazioni di variabili interne all'oggetto di tipo TimeSeries
        	//si, idrogrammi è di tipo double... non int!
            
            //creo un oggetto expDate e passo come parametro la stringa che rappresenta la data di riferimento
            ExpDate oReferenceDate = new ExpDate(sDataRiferimento);
            //converto la data in secondi del 1/1/1970
            int iDataRiferimento = oReferenceDate.GetTime();
            //calcolo la data di inizio partendo da quella di riferimento sapendo che la prima colonna
            //di adTempi contiene per ogni riga il numero
            //di ore trascorse rispetto alla data di riferimento al quale l'idrogramma si riferisce
            int iDataInizio = iDataRiferimento + ((int)adTempi[0][0]) * 3600;
            //la data di fine è dedotta dalla data di inizio sommandoci x*3600
            //dove x è il numero di righe di adTempi meno uno
            int iDataFine = iDataInizio + 3600 * (adTempi.length-1);
            // Samples are assumed hourly. Only adTempi[0][0] is read, truncated to whole hours,
            // and the end is derived from the row count. Example: reference R, adTempi[0][0] = 2.7
            // and 5 rows give start R+7200 and end R+7200+4*3600 = R+21600.
            int iStepDate = 3600;
            
            //timeStamp genera la data di oggi in sec dal 1970
            int iTimeStamp = ExpDate.Now().GetTime();
            
            //messaggi di stato relativi alle date ricavate
            O.log("Data Riferimento = " + iDataRiferimento);
            O.log("Data Inizio = " + iDataInizio);
            O.log("Data Fine = " + iDataFine);
            O.log("Step = " + iStepDate);
            
            //Dichiarazione dell'array che conterrà le descrizioni di ogni idrogramma
            //la lunghezza di descrizioni è legata alla lunghezza della seconda dimensione di adIdrogrammi
            String[] asDescrizioni = new String[adIdrogrammi[0].length];
            //creo un vettore per il tipo degli idrogrammi
            TimeSeries.HYDROG_TYPE[] aeTypes = new TimeSeries.HYDROG_TYPE[aiTypes.length];
            //creo la matrice dei valori
            float[][] afValues = new float[adIdrogrammi[0].length][adTempi.length];
            //ciclo sulle sezioni (seconda dimensione di adIdrogrammi)
            for(int iSections = 0; iSections < adIdrogrammi[0].length; iSections++)
            {
            	// adIdrogrammi is indexed [step][section] and afValues is its transpose,
            	// [section][step]. adIdrogrammi needs at least adTempi.length rows. Narrowing to
            	// float keeps only about seven significant digits.
            	asDescrizioni[iSections] = new String("Descrizione" + iSections);
                // aiTypes must hold at least one entry per section, i.e. adIdrogrammi[0].length
                // values. Extra entries leave null slots in aeTypes.
                aeTypes[iSections] = TimeSeries.HYDROG_TYPE.fromInt(aiTypes[iSections]);
                //ciclo sulla lunghezza di adTempi
                for(int iSteps= 0; iSteps < adTempi.length; iSteps++)
                {
                	//setto il valore corrente in doppia precisione nella variabile di precisione singola
                	afValues[iSections][iSteps] = (float) adIdrogrammi[iSteps][iSections];
                }
            }
            
            //eseguo la Set passando: sNomeBacino, sNomeProcedura, sScenario, iDataRiferimento, iDataInizio,
            //iDataFine, iStepDate, iTimeStamp, asDescrizioni, aeTypes, afValues
            oTimeSeries.Set(sNomeBacino, sNomeProcedura, sScenario, 
                            iDataRiferimento, 
                            iDataInizio, iDataFine, iStepDate, 
                            iTimeStamp, 
                            asDescrizioni, 
                            aeTypes,                         
                            afValues);
            
            //setto la chiave oKey con valore di ritorno dall'istruzione d'insert con le stringhe ricevute in input
            TimeSeriesPrimaryKey  oKey = oTimeSeriesSupplier.Insert(oTimeSeries.toString(), Utils.getHostName() );
            
            //messaggi di stato inserimento conclusosi con o senza successo
            if(oKey != null)
            {
            	// A non-null key is the only sign that the insert succeeded; nothing is returned
            	// to the caller.
            	O.log("La chiave ottenuta è != null");
            }
            else
            {
            	O.log("La chiave ottenuta è null");
            }
        }
        //tutti gli errori di tipo ExpException
        catch(ExpException oE)
        {
            // An ExpException from any step above ends the insert here and reaches the caller.
            oE.printStackTrace();
            throw oE;
        }
    }
}
