package Experience.Lib.EventHandlers;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.StationService.IStationServiceOperations;
import Experience.Corba.StructuresDefinition.Event;
import Experience.Corba.StructuresDefinition.EventProperties;
import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.StationAnagHolder;
import Experience.Data.ExpDate;
import Experience.Data.Sensors.SensorData;
import Experience.Lib.API.CMediatore;
import Experience.Lib.API.GUI.Commander.ControlWithTextCommander;
import Experience.Lib.API.GUI.Commander.PanelCommander;
import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.BarometroViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.GenericSensorViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.ISensorView;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.IdrometroViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.NivometroViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.PluvioLSPPViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.TermometroViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.ViewHandler;
import Experience.Lib.API.GUI.ViewsHandlers.ViewHandlerGraph;
import Experience.Lib.API.Registry.CRegistryAttribute;
import Experience.Lib.API.Registry.CRegistryKey;
import Experience.Lib.API.Registry.RegistryHandler;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Lib.Util.O;

import java.text.NumberFormat;

/**
 * Shows the sensor graph for "Threshold" events whose source is "Sensor". Call GetGUI first, then
 * SetView and SetGUIApplication, then InitializeGUI. InitializeGUI does nothing unless the last
 * GetGUI call accepted its event.
 */
public class SensorEventHandler extends RegistryHandler implements IEventHandler
{
	// Vista da utilizzare
	private View m_oView = null;
	// Applicazione 
	private ExpGUIApplication m_oApp = null;
	// Stringa in formato XML che contiene la definizione della GUI
	private String m_sGUI = null;
	// Connessione al servente delle stazioni
	private static IStationServiceOperations m_oStationService = null;
	// Proprieta' dell'evento
	private EventProperties m_oEventProp;
	// Indica se si puo' procedere con l'inizializzazione:
	// e' true solo se si ha chiamato CanHandle e se questa funzione ha restituito true
	private boolean m_bOkToInitialize = false;
	// Viewhander del sensore in esame
	private ViewHandler m_oSensorViewHandler = null;
		
	// Controlli dinamici
	private PanelCommander m_oSensorGUIPanel;
	private ControlWithTextCommander m_oLblSensor;
	private ControlWithTextCommander m_oLblStation;
	private ControlWithTextCommander m_oLblDate;
	private ControlWithTextCommander m_oLblValue;
	private ControlWithTextCommander m_oLblThreshold;
	

	public SensorEventHandler()
	{		
		try
		{
			// Legge dal registry la definizione della GUI
			CRegistryKey oKey = OpenAllMachinesKey("Software\\EventHandlers\\SensorThresholdEventHandler");
			CRegistryAttribute oAttr = oKey.GetAttribute("GUI");

			if(oAttr == null)
				throw new ExpException("Attributo GUI non trovato");
			else
				m_sGUI = oAttr.m_value;

			getStationService();
		}
		catch (ExpException e)
		{
			// The constructor never throws. If the registry or station service fails, the GUI
			// becomes an error panel that shows the exception message.
			m_sGUI = "<exppanel><filllayout><explabel name=\"ERR\" text=\"Impossibile inizializzare il componente: " + e.getMessage() + "\"/></filllayout></exppanel>";
		}
	}
	
	
	public IStationServiceOperations getStationService() throws ExpException
	{
		// The connection is static, so the first successful lookup is shared by every instance.
		if(m_oStationService == null)
			ConnectToStationService();
		
		return m_oStationService;
	}

	/** @see Experience.Lib.EventHandlers.IEventHandler#GetGUI(Event) */
	public String GetGUI(Event oEvent)
	{
		// Reset first, so an event accepted earlier cannot let InitializeGUI run after an
		// incompatible one.
		m_bOkToInitialize = false;
		
		if(CanHandle(oEvent))
		{
			m_bOkToInitialize = true;
			return m_sGUI;
		}
		else
			return "<exppanel><filllayout><explabel name=\"ERR\" text=\"Evento incompatibile con il componente\"/></filllayout></exppanel>";
	}

	public void RemoveAllListenersOnEvents()
	{
	}

	public void SetGUIApplication(ExpGUIApplication oApp)
	{
		m_oApp = oApp;
	}

	public void SetView(View oView)
	{
		m_oView = oView;
	}

	public void InitializeGUI()
	{
		try
		{
			// Any ExpException below is only logged, so the panel may stay partly filled.
			if(m_bOkToInitialize)
			{		
				// Ottiene il panel dove caricare la GUI del sensore
				m_oSensorGUIPanel = new PanelCommander("pnlSensorGUI", m_oView, m_oApp);
	
				// Ottiene i controlli
				m_oLblSensor = new ControlWithTextCommander("lblSensor",m_oView, m_oApp);
				m_oLblStation = new ControlWithTextCommander("lblStation",m_oView, m_oApp);
				m_oLblDate = new ControlWithTextCommander("lblDate",m_oView, m_oApp);
				m_oLblValue = new ControlWithTextCommander("lblValue",m_oView, m_oApp);
				m_oLblThreshold = new ControlWithTextCommander("lblThreshold",m_oView, m_oApp);
				
				SensorEventHandlerData oData = new SensorEventHandlerData(m_oEventProp.m_eventData);
	
				// Ottiene l'handler corretto in base al tipo di sensore e ne imposta la GUI nel panel dei dati
				m_oSensorViewHandler = GetSensorHandler(oData.GetSensorClass());
				
				
				// Memorizza i riferimenti all'applicazione e alla vista
				m_oSensorViewHandler.SetApplication(m_oApp);
				m_oSensorViewHandler.SetView(m_oView);
				// Imposta la GUI
				m_oSensorGUIPanel.SetGUI(m_oSensorViewHandler.GetGUI());
			
				// Carica le informazioni relative alla stazione richiesta
				StationAnag oAnag = new StationAnag("","","","","","",0.0f,0.0f,0,oData.GetStationId());
				StationAnagHolder oDataStation = new StationAnagHolder(oAnag);
				getStationService().FillDataStation(oDataStation);
				oAnag = oDataStation.value;
						
				
					// Carica la lista dei sensori di questa stazione
					SensorAnag[] aoSensor = m_oStationService.GetSensorList(new int[] {oAnag.m_iStationId});

					// Only the first sensor of the event's class is shown. If none matches, the
					// labels and graph stay empty.
					for(SensorAnag oSensor : aoSensor)
						// Scorre la lista dei sensori e cerca quello di interesse
						if(oSensor.m_iClass == oData.GetSensorClass().getSensorClass())
						{
							// Both are in seconds: DAY = 86400 and HOUR = 3600. The data window is
							// the 24 hours that end at the event's reference time.
							final int DAY = 24*60*60;
							final int HOUR = 60*60;
							
							// Carica i dati del sensore
							ExpDate oBeginDate = new ExpDate(oData.GetDtRef().GetTime() - DAY);
							ExpDate oEndDate = new ExpDate(oData.GetDtRef().GetTime());
							
							SensorData oSensorData = new SensorData(oSensor);
							oSensorData.setUndefValue(m_oStationService.GetUndefValue());
							oSensorData.setNoDataValue(m_oStationService.GetNoDataValue());
							oSensorData.setObservationStartDate(oBeginDate);
							oSensorData.setObservationEndDate(oEndDate);

							oSensorData.SetLocation(oAnag.m_fLon,oAnag.m_fLat);
							
							FloatArrayHolder oValues = new FloatArrayHolder();
							LongArrayHolder oDates = new LongArrayHolder();
							
							m_oStationService.GetSensorData(oSensor.m_iClass, oSensor.m_iStationId, oBeginDate.GetString(), oEndDate.GetString(), HOUR, oValues,oDates);						
							oSensorData.setData(oValues.value);
							
							m_oLblSensor.SetText(oData.GetSensorClass().name());
							m_oLblStation.SetText(oAnag.m_sName);
							m_oLblDate.SetText(oData.GetDtRef().GetLongDateString());

							// Uses the default locale with at most two decimals, so 3.14159 prints
							// as "3.14".
							NumberFormat oFormatter = NumberFormat.getNumberInstance();
							oFormatter.setMaximumFractionDigits(2);

							// Imposta il valore aggregato relativo all'evento
							m_oLblValue.SetText(oFormatter.format(oData.GetValue()) + " (Valore aggregato su " +  oData.GetAggregationSeconds() / HOUR + " h)");
							// Imposta il valore della soglia
							m_oLblThreshold.SetText(oFormatter.format(oData.GetThreshold()));
							
							// Imposta i dati del sensore
							((ISensorView)m_oSensorViewHandler).SetSensorData(oSensorData);	
							
							// Cursor tracking only applies to graph handlers.
							if(m_oSensorViewHandler instanceof ViewHandlerGraph)
								((ViewHandlerGraph) m_oSensorViewHandler).setCursorTrackingEnabled(true);
							
							// Visualizza la vista
							m_oSensorViewHandler.ShowView();
							break;
						}						

			}
		}
		catch (ExpException e){O.log(e);}		
	}


	/** @see Experience.Lib.EventHandlers.IEventHandler#CanHandle(Event) */
	public boolean CanHandle(Event oEvent)
	{
		// This has a side effect: InitializeGUI later reads the event data stored from the last
		// event checked here.
		m_oEventProp = oEvent.m_eventProperties;
		
		// Gestisce solo gli eventi generati da Threshold che provengono da un sensore
		if(m_oEventProp.m_eventType.equalsIgnoreCase("Threshold") && m_oEventProp.m_source.equalsIgnoreCase("Sensor"))
			return true;
		else
			return false;
	}

	/** @see Experience.Lib.EventHandlers.IEventHandler#GetShortDescription(Event) */
	public String GetShortDescription(Event oEvent)
	{
		return "Grafico Sensore";
	}

	/**
	 * Stabilisce la connessione al servente delle stazioni
	 * <br><br><b>Richieste a <code>Mediatore</code>: GetServiceConnectionString</b>
	 * @throws ExpException 
	 */
	private static void ConnectToStationService() throws ExpException
	{
		// A null connection string aborts the connection, and m_oStationService stays null.
		String sIOR = 	 CMediatore.GetServiceConnectionString("StationSupplier");
		
		if(sIOR == null)
			throw new ExpException("Impossibile ottenere la stringa di connessione al servente delle stazioni");
		
		IExpService oService = CMediatore.GetComponent(sIOR);

		// Any component that does not implement the station operations is rejected.
		if(oService instanceof IStationServiceOperations)
			m_oStationService = (IStationServiceOperations) oService;
		else
			throw new ExpException("Servente delle stazioni non ricosciuto");
	}

	private ViewHandler GetSensorHandler(SensorClass eSensor)
	{
		switch(eSensor)
		{
			case PLUVIOMETRO:
				return new PluvioLSPPViewHandlerGraph();
			case IDROMETRO:
				return new IdrometroViewHandlerGraph();
			case NIVOMETRO:
				return new NivometroViewHandlerGraph();
			case TERMOMETRO:
				return new TermometroViewHandlerGraph();
			case BAROMETRO:
				return new BarometroViewHandlerGraph();
			default:
				// Sensor classes that have no specific graph fall back to the generic view.
				return new GenericSensorViewHandlerGraph();
		}		
	}
}
