package Experience.Lib.API.ExpFormsApplication;

import Experience.Corba.Session.ISession;
import Experience.Lib.API.CAuths;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.CommandLineParameters;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.GUI.Commander.ControlCommander;
import Experience.Lib.API.GUI.Commander.ViewManagerCommander;
import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.API.GUI.ViewName;
import Experience.Lib.API.GUI.ViewNameArray;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.API.Registry.CRegistryAttribute;
import Experience.Lib.API.Registry.CRegistryKey;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessageWithInt;
import Experience.Lib.Util.O;

import java.lang.reflect.Constructor;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe applicativo base per le applicazioni Experience: gestisce a priori la presenza di settings, forms e toolbars
 *
 */
public class ExpFormsApplication extends ExpGUIApplication
{
	/**
	 * Tag utilizzato per contraddistinguere il parametro relativo al file dei settings
	 */
	private static final String SETTINGS_FILE_PARAMETER_QUALIFIER = "-f";
	
	/**
	 * Chiave di registro contenente le associazioni tra i tag XML ed i Commander
	 */
	private static String COMMAND_BINDERS_REG_KEY = "Software\\ExpFormsApplication\\Commanders";
	
	/**
	 * Classe per l'accesso ai comandi offerti dal View Manager
	 */
	protected ViewManagerCommander m_oViewCommander;
	
	/**
	 * Session di Experience
	 */
	protected ISession m_oSession;

	/**
	 * Finestra principale dell'applicazione
	 */
	private ExpMainForm m_oMainForm;
	
	/**
	 * Impostazioni relative all'applicazione
	 */
	private IACR4ApplicationSettings m_oSettings;
	
	/**
	 * Barra degli strumenti
	 */
	private ExpToolbar m_oToolbar;

	/**
	 * Parametri della riga di comando
	 */
	private String[] m_asCommandLineParameters;
	
	/**
	 * Mappa delle associazioni tra i tag XML ed il Commander associato
	 */
	private Dictionary<String, String> m_aoCommanderBinders = new Hashtable<String, String>();

	public void SafeLog(String sLog)
	{
		O.log(sLog);
	}
	
	public void SafeLog(Exception oEx)
	{
		O.log(oEx);
	}
	
	public void SafeLog(String sLog, Exception oEx)
	{
		O.log(sLog, oEx);
	}
	
	@Override
	public int ExpGUIMain(String[] args)
	{
		try
		{
			SafeLog("ExpFormsApplication: Avvio l'applicazione");
			//Memorizzo i parametri della riga di comando
			m_asCommandLineParameters = args;
			
			//Inizializzo il registry 
			InitRegistry();

			//Leggo le definizioni dei Commanders dal registry
			SafeLog("ExpFormsApplication: Leggo i Commanders Binders");
			// Needs the registry opened by InitRegistry. It throws if the Commanders key is
			// missing, which aborts startup through the catch below.
			FillCommanderBinders();
			
			//Creo il commander per la gestione del ViewManager
			m_oViewCommander = new ViewManagerCommander(this);
			
			//Creo e leggo i settings dell'applicazione
			SafeLog("ExpFormsApplication: Creo i Settings");
			// Settings are read before the views are assigned, because AssignView takes the GUI
			// names from them.
			m_oSettings = CreateSettings();
			m_oSettings.Read();
			
			//Recupero la session dal sistema di autenticazioni
			m_oSession = CAuths.GetSession();

			//Prendo dal ViewManager le view associate a questa istanza applicativa
			ViewNameArray aoViews = m_oViewCommander.GetViews(CProcesses.MyRef);
			// A null array, and each missing area below, is turned into an exception so that the
			// failure path reports it.
			if (aoViews == null)
				throw new ExpException("Impossibile ottenere le viste dichiarate in View Manager per l'applicazione");
			
			//Recupero la view che punta all'area applicazione
			View oAppView = aoViews.Find(ViewName.Application.GetId());
			if (oAppView == null)
				throw new ExpException("Impossibile ottenere la vista associata all'area applicazione");

			//Recupero il nome del monitor associato
			String sMonitorName = oAppView.getMonitorName();
			
			//Richiedo che la form dell'applicazione venga visualizzata sul monitor
			m_oViewCommander.AssignView(sMonitorName, oAppView.getName(), m_oSettings.getApplicationGUI());
			
			//Recupero la view che punta all'area della barra degli strumenti
			View oToolView = aoViews.Find(ViewName.ApplicationCommand.GetId());
			if (oToolView == null)
				throw new ExpException("Impossibile ottenere la vista associata all'area comandi");

			//Richiedo che la barra degli strumenti venga visualizzata sul monitor
			m_oViewCommander.AssignView(sMonitorName, oToolView.getName(), m_oSettings.getToolBarGUI());
			
			//Attendo l'OK all'inizializzazione dall'Application Manager
			WaitForOkToInitialize();
			
			//Creo la form dell'applicazione
			SafeLog("ExpFormsApplication: Creo la main");
			// Both views are assigned before WaitForOkToInitialize, which tells the Application
			// Manager the views exist. The forms are built only after its OK.
			m_oMainForm = CreateMainForm();
			// The commanders, session, back-reference, GUI and view are set before
			// InstantiateComponents, which runs against them.
			m_oMainForm.m_oAMCommander = m_oAMCommander;
			m_oMainForm.m_oViewCommander = m_oViewCommander;
			m_oMainForm.m_oSession = m_oSession;
			m_oMainForm.m_oApplication = this;
			m_oMainForm.setGui(m_oSettings.getApplicationGUI());
			m_oMainForm.SetReferenceView(oAppView);
			//E' possibile chiamare in modo sicuro il metodo InstantiateComponents in quanto la view relativa è creata
			SafeLog("ExpFormsApplication: Istanzio i componenti della main form");
			// Components are created in two phases. Both forms instantiate their components,
			// OnApplicationLoad runs in between, and only then are components initialized, so a
			// subclass can adjust objects that are created but not yet initialized.
			m_oMainForm.InstantiateComponents();
			
			//Creo la toolbar
			SafeLog("ExpFormsApplication: Creo la toolbar");
			m_oToolbar = CreateToolbar();
			// A subclass may return null from CreateToolbar. The toolbar is then skipped in both
			// phases, and getToolbar returns null.
			if (m_oToolbar == null)
				SafeLog("ExpFormsApplication: la toolbar è null");
			else
			{
				m_oToolbar.m_oAMCommander = m_oAMCommander;
				m_oToolbar.m_oViewCommander = m_oViewCommander;
				m_oToolbar.m_oSession = m_oSession;
				m_oToolbar.m_oApplication = this;
				m_oToolbar.setGui(m_oSettings.getToolBarGUI());
				m_oToolbar.SetReferenceView(oToolView);
				SafeLog("ExpFormsApplication: Istanzio i componenti della toolbar");
				m_oToolbar.InstantiateComponents();
			}

			//Punto di estensione: oggetti creati ma non ancora inizializzati
			OnApplicationLoad();
			
			SafeLog("ExpFormsApplication: Richiamo InitializeComponents della toolbar");
			if (m_oToolbar != null)
				m_oToolbar.InitializeComponents();
			SafeLog("ExpFormsApplication: Richiamo InitializeComponents della form");
			m_oMainForm.InitializeComponents();
			
			// Success (1) is sent only after the main form and toolbar are both initialized, and
			// before OnApplicationStarted.
			SafeLog("ExpFormsApplication: Mi metto in attesa di messaggi");
			//Informo l'Application Manager che ho inizializzato e mi metto in attesa
			SendMessage(new ExpMessageWithInt(ExpMessageId.ApplicationInitialized.GetId(), CProcesses.MyRef, ExpGUIApplication.getApplicationManagerRef(), 1));
			m_oMainForm.OnApplicationStarted();
			WaitExperience();
		}
		catch (Exception oExc)
		{
			try
			{
				// Any exception from the steps above, including a missing view, is reported as
				// failure (-1). If this send also fails, both errors are only logged. The method
				// returns 0 on both paths.
				SendMessage(new ExpMessageWithInt(ExpMessageId.ApplicationInitialized.GetId(), CProcesses.MyRef, ExpGUIApplication.getApplicationManagerRef(), -1));
			}
			catch (ExpException e)
			{
				SafeLog("Impossibile inviare il messaggio di fallita inizializzazione dell'applicazione: ");
				SafeLog(e.toString());
				SafeLog(e.getMessage());
			}
			SafeLog("Eccezione nella Main della ExpFormsApplication: ");
			SafeLog(oExc);
		}
		return 0;
	}
	
	/**
	 * Permette la creazione di una forma principale di tipo specifico
	 * @return istanza della MainForm appropriata
	 */
	protected ExpMainForm CreateMainForm()
	{
		return new ExpMainForm();
	}

	/**
	 * Ricerca il parametro che contiene il file di configurazione
	 * @return nome del file di configurazione
	 */
	protected String GetSettingsFile()
	{
		CommandLineParameters oClp = new CommandLineParameters(m_asCommandLineParameters);
		String sFile = "";
		
		try
		{
			// Errors are logged and not rethrown, so CreateSettings still runs with the fallback
			// name.
			sFile = oClp.GetParameterAsString(SETTINGS_FILE_PARAMETER_QUALIFIER);
		}
		catch (ExpException e)
		{
			sFile = "";
			O.log("Impossibile trovare il file dei parametri dell'applicazione:");
			O.log(e);
		}
		return sFile;
	}
	
	/**
	 * Crea l'oggetto necessario per la lettura/scrittura dei settings
	 * @return istanza IACR4ApplicationSettings
	 * @throws ExpException 
	 */
	protected IACR4ApplicationSettings CreateSettings() throws ExpException
	{
		return new ExpApplicationSettings(GetSettingsFile());
	}

	/**
	 * Inizializza la variabile m_oToolbar in maniera appropriata
	 * @return istanza di ExpToolbar
	 */
	protected ExpToolbar CreateToolbar()
	{
		return new ExpToolbar();
	}

	/**
	 * Richiamata quando gli oggetti applicativi sono stati creati ma non ancora inizializzati
	 */
	protected void OnApplicationLoad()
	{
	}

	/**
	 * Riempe la variabile CommanderBinders con i dati letti dalla chiave di registro dei Commanders
	 * 
	 * @throws ExpException se la chiave di registro non può essere aperta
	 */
	protected void FillCommanderBinders() throws ExpException
	{
		// Leggo i valori dal registry
		CRegistryKey oRootKey = CRegistry.GetAllMachineRootKey();
		// The path is relative to the machine-wide root key.
		CRegistryKey oReg = oRootKey.GetSubKeyFar(COMMAND_BINDERS_REG_KEY);
		if (oReg == null)
			throw new ExpException("Impossibile aprire la chiave di registro " + COMMAND_BINDERS_REG_KEY);
		// Each attribute maps an XML tag (its name) to a Commander class name (its value). A
		// repeated name keeps the last value read.
		for (int iTag = 0; iTag < oReg.GetAttributesCount(); iTag++)
		{
			CRegistryAttribute oAttribute = oReg.GetAttribute(iTag);
			m_aoCommanderBinders.put(oAttribute.m_name, oAttribute.m_value);
		}
	}

	/**
	 * Ricava un riferimento al Commander associato al tag passato
	 * 
	 * @param sTag
	 *            nome del tag xml da controllare
	 * @param sControlName
	 *            nome del controllo da controllare
	 * @return riferimento al commander (o null se non trovato)
	 */
	public ControlCommander GetCommanderFor(String sTag, String sControlName, View oReferenceView)
	{
		// Looks up the class bound to the tag and builds it reflectively. An unknown tag gives a
		// null class name, so Class.forName throws. That, and any constructor failure, is logged
		// and null is returned. If no constructor matches, null is returned without logging.
		ControlCommander oCommander = null; 
		try
		{
			String sClassName = m_aoCommanderBinders.get(sTag);
			Class oClass = Class.forName(sClassName);
			// getConstructors returns only public constructors, so a non-public constructor with
			// the right signature is ignored.
			Constructor aoConstructors[] = oClass.getConstructors();

			for (int i = 0; i < aoConstructors.length; i++)
			{
				Constructor oConstructor = aoConstructors[i];
				Class aoParams[] = oConstructor.getParameterTypes();
				if (aoParams.length == 3)
				{
					// The match is by exact parameter type names, in order: String, View,
					// ExpGUIApplication. A constructor that declares a subclass type, such as
					// ExpFormsApplication, does not match, and the first matching constructor
					// wins.
					if ("java.lang.String".equals(aoParams[0].getName()) && "Experience.Lib.API.GUI.View".equals(aoParams[1].getName()) && "Experience.Lib.API.GUI.ExpGUIApplication".equals(aoParams[2].getName()))
					{
						Object aoArgs[] = new Object[3];
						aoArgs[0] = sControlName;
						aoArgs[1] = oReferenceView;
						aoArgs[2] = this;
						//Trovato! Richiamo il metodo
						oCommander = (ControlCommander)oConstructor.newInstance(aoArgs);
						break;
					}
				}
			}
		}
		catch (Exception oExc)
		{
			O.log("GetCommanderFor: impossibile trovare un commander associato al tag " + sTag);
			O.log(oExc);
		}

		return oCommander;
	}

	/**
	 * Metodo per recuperare la lista dei tipi di oggetti da ricercare nel file
	 * GUI.xml. Deve essere fornita da ogni eseguibile.
	 * 
	 * @return Vector con i tag da cercare
	 */
	public Vector<String> GetTagListForGUIParser()
	{
		// Tags come in Hashtable enumeration order, not registry order. The vector is empty if the
		// key had no attributes.
		Enumeration asStrings = m_aoCommanderBinders.keys();
		Vector<String> aoRetVector = new Vector<String>();
		
		while(asStrings.hasMoreElements())
		{
			String sTag = (String)asStrings.nextElement();
			aoRetVector.add(sTag);
		}
		
		return aoRetVector;
	}
	
	public ExpMainForm getMainForm()
	{
		return m_oMainForm;
	}
	
	public IACR4ApplicationSettings getSettings()
	{
		return m_oSettings;
	}

	public ExpToolbar getToolbar()
	{
		return m_oToolbar;
	}
	
	public ISession getSession()
	{
		return m_oSession;
	}
	
	@Override
	public void ExitExperience()
	{
		// The main form is null if startup failed before it was created. It is notified before the
		// base class shuts down.
		if (m_oMainForm != null)
			m_oMainForm.OnExitExperience();
		super.ExitExperience();
	}

	/**
	 * Avvia l'applicazione: -MR host:porta del router, -REG registry, -f file dei settings
	 */
	public static void main(String[] args)
	{
		new ExpFormsApplication().ExpMain(args);
	}
}
