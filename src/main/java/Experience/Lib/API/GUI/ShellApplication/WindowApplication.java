package Experience.Lib.API.GUI.ShellApplication;

import Experience.Corba.Session.ISession;
import Experience.Lib.API.CAuths;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.ExpMessageListener;
import Experience.Lib.API.GUI.Commander.ViewManagerCommander;
import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.API.GUI.ViewName;
import Experience.Lib.API.GUI.ViewNameArray;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageWithInt;
import Experience.Lib.Messages.Message.ExpMessageWithString;
import Experience.Lib.Util.O;
import Experience.Lib.Util.SerializableTypes.SerIntArray;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base for shell applications. It fetches the application and toolbar views from the view manager
 * and assigns both to the application view's monitor. It passes their rectangles to WindowMain and
 * routes view-manager messages to the abstract window operations.
 */
public abstract class WindowApplication extends ExpGUIApplication
{
	public static ViewManagerCommander m_oViewCommander;
	public static Object m_oSettings;
	public static ISession m_oSession;
	
	/**
	 * Called after WaitForOkToInitialize and before WindowMain. A message can therefore arrive
	 * before WindowMain has created the windows.
	 */
	private void StartListener()
	{
		O.log("AGGIUNGO LISTENER");
		// Listen for the application visibility change message from ViewManager
		AddListener(new ExpMessageListener(
				ExpMessageId.ApplicationSetVisibility.GetId()){
			@Override
			public void ProcMsg(ExpMessage msg) {
				boolean bVis = false;
				
				if(msg instanceof ExpMessageWithInt)
				{
					// Any positive value means visible, and zero or negative means hidden.
					// Messages of any other type are ignored.
					bVis = (((ExpMessageWithInt)msg).getInt() > 0);
					SetVisible(bVis);
					OnSetVisible(bVis);
				}
			}
		});

		// Listen for the application moved message from ViewManager
		AddListener(new ExpMessageListener(
				ExpMessageId.ApplicationMoved.GetId()) {
			@Override
			public void ProcMsg(ExpMessage msg) {
				
				if(msg instanceof ExpMessageWithString)
				{
					ExpMessageWithString oMsgWString = (ExpMessageWithString)msg;
					// The payload is "<view name>#<x>#<y>", e.g. "name#100#50" moves that view to
					// (100, 50). Any other field count is ignored.
					String[] as = oMsgWString.GetString().split("#");
					
					if(as.length == 3)
					{
						try
						{
							ViewName eView = ViewName.GetByName(as[0]);
							Point oPoint = new Point(Integer.parseInt(as[1]),
									Integer.parseInt(as[2]));
							Move(eView, oPoint);
						}
						catch (NumberFormatException e)
						{
							// A non-numeric coordinate is only logged, and the view does not move.
							O.log(e);
						}	
					}
					
				}
			}
		});
		
		// Listen for the application enabled message from ViewManager
		AddListener(new ExpMessageListener(
				ExpMessageId.ApplicationSetEnabled.GetId())
		{
			@Override
			public void ProcMsg(ExpMessage msg)
			{
				boolean bEn = false;
				
				if(msg instanceof ExpMessageWithInt)
				{
					// Any positive value enables, and zero or negative disables. Messages of any
					// other type are ignored.
					bEn = (((ExpMessageWithInt)msg).getInt() > 0);
					SetEnabled(bEn);
					OnSetEnabled(bEn);
				}
			}
		});
		
		// Listen for the application active message from ViewManager
		AddListener(new ExpMessageListener(
				ExpMessageId.ApplicationActivate.GetId()) {
			@Override
			public void ProcMsg(ExpMessage msg) {
				SetActive(true);
			}
		});
		
		// Listen for the application deactive message from ViewManager
		AddListener(new ExpMessageListener(
				ExpMessageId.ApplicationDeactivate.GetId()) {
			@Override
			public void ProcMsg(ExpMessage msg) {
				SetActive(false);
			}
		});
		
		// Listen for the application iconified message from ViewManager
		AddListener(new ExpMessageListener(
				ExpMessageId.ApplicationIconify.GetId()) {
			@Override
			public void ProcMsg(ExpMessage msg) {
				SetIconified(true);
			}
		});
		
		// Listen for the application deiconified message from ViewManager
		AddListener(new ExpMessageListener(
				ExpMessageId.ApplicationDeiconify.GetId()) {
			@Override
			public void ProcMsg(ExpMessage msg) {
				SetIconified(false);
			}
		});
		
		AddListener(new ExpMessageListener(
				ExpMessageId.TimeReset.GetId())
		{
			@Override
			public void ProcMsg(ExpMessage oMsg)
			{
				OnTimeReset();
			}
		});
	}
	
	@Override
	protected final int ExpGUIMain(String[] args)
	{
		try
		{
			O.log("ShellApplication: Avvio l'applicazione");
			InitRegistry();
			
			// Creo il commander per il ViewManager
			m_oViewCommander = new ViewManagerCommander(this);
			
			// Ricavo le variabili di configurazione
			O.log("ShellApplication: Creo i Settings");
			m_oSettings = CreateSettings();
			
			// Recupero la sessione
			m_oSession = CAuths.GetSession();
			
			// Ricavo il riferimento alla vista applicazione e al suo monitor
			ViewNameArray aoViews = m_oViewCommander.GetViews(CProcesses.MyRef);
			
			// A null view list, or a missing application or toolbar view, aborts startup through
			// the catch below.
			if(aoViews == null)
				throw new ExpException(
						"Impossibile ottenere le viste dichiarate in View Manager per l'applicazione");
			
			View oAppView = aoViews.Find(ViewName.Application.GetId());
			if(oAppView == null)
				throw new ExpException(
						"Impossibile ottenere la vista associata all'area applicazione");
			
			String sMonitorName = oAppView.getMonitorName();
			// Both views are assigned to the application view's monitor, so the toolbar always
			// shares it.
			m_oViewCommander.AssignView(sMonitorName, oAppView.getName(), "");
			
			// Ricavo il riferimento alla vista comandi e al suo monitor
			View oToolView = aoViews.Find(ViewName.ApplicationCommand.GetId());
			if(oToolView == null)
				throw new ExpException(
						"Impossibile ottenere la vista associata all'area comandi");
			
			m_oViewCommander.AssignView(sMonitorName, oToolView.getName(), "");
			
			// Ricavo le dimensioni e la posizione dell'area di applicazione
			SerIntArray oApplicationRect = m_oViewCommander.GetViewRect(oAppView);
			// Each array is read as x, y, width, height from its first four elements.
			SerIntArray oToolbarRect = m_oViewCommander.GetViewRect(oToolView);

			// Listeners are registered only after this returns.
			WaitForOkToInitialize();
			
			// Registro i vari listeners di messaggio
			StartListener();
			
			// Both implementations block here for the application's lifetime and return only when
			// their event loop or WaitExperience ends.
			WindowMain(
					new Rectangle(
							oApplicationRect.m_array[0], oApplicationRect.m_array[1], 
							oApplicationRect.m_array[2], oApplicationRect.m_array[3]),
					new Rectangle(
							oToolbarRect.m_array[0], oToolbarRect.m_array[1],
							oToolbarRect.m_array[2], oToolbarRect.m_array[3]));
		}
		catch (Exception oExc)
		{
			// Informo il ViewManager dell'errore di inizializzazione
			try
			{
				// Any exception, including one thrown from WindowMain, is reported as
				// ApplicationInitialized with -1. The success value 1 is sent from inside
				// WindowMain.
				ExpApplication.SendMessage(
						new ExpMessageWithInt(
								ExpMessageId.ApplicationInitialized.GetId(),
								CProcesses.MyRef,
								ExpGUIApplication.getApplicationManagerRef(),
								-1));
			}
			catch (ExpException e1)
			{
				O.log("Impossibile inviare il messaggio di fallita " + 
						"inizializzazione dell'applicazione: ");
				O.log(e1);
			}
					
			O.log("Eccezione nella Main della ShellApplication: ");
			O.log(oExc);
		}
		
		// Always 0, whether startup failed or not. Failure shows only through the -1 message and
		// the log.
		return 0;
	}
	
	

	/**
	 * 
	 * Da implementare per ricevere il segnale di impostazione dello stato 
	 *  di abilitazione dell'applicazione
	 * 
	 * @param bEnabled	Indica lo stato di abilitazione richiesto
	 */
	protected void OnSetEnabled(boolean bEnabled)
	{
	}
	
	/**
	 * 
	 * Da implementare per ricevere il segnale di impostazione della visibilità 
	 *  dell'applicazione
	 * 
	 * @param bVisible	Indica lo stato della visibilità richiesta
	 */
	protected void OnSetVisible(boolean bVisible)
	{
	}
	
	/**
	 * 
	 * Da implementare per ricevere il segnale di reset dello stato dovuto al 
	 *  riavvio del Timer di sistema
	 * 
	 */
	protected void OnTimeReset()
	{
	}
	
	/**
	 * 
	 * Da implementare per ricevere il segnale di avvenuta inizializzazione 
	 *  dell'applicazione 
	 * 
	 */
	protected void OnApplicationStarted()
	{
	}
	
	/**
	 * 
	 * Crea e restituisce un oggetto da usare come Settings
	 * 
	 * @return	Il Settings creato o NULL se dovesse aver avuto problemi
	 * 
	 */
	protected Object CreateSettings() throws ExpException
	{
		// The default leaves m_oSettings null.
		return null;
	}
	
	/**
	 * 
	 * Imposta lo stato dei controlli dell'applicazione
	 * 
	 * @param	bEnabled
	 * 
	 */
	protected abstract void SetEnabled(boolean bEnabled);
	
	/**
	 * 
	 * Ricevi la richiesta di cambio della visibilità dell'applicazione e 
	 *  impostarla di conseguenza
	 * 
	 * @param bVisible	Indica lo stato della visibilità richiesta
	 * 
	 */
	protected abstract void SetVisible(boolean bVisible);
	
	/**
	 * 
	 * Ricevi lo stato di attivazione dalla I/F dell'applicazione e attivare
	 * 	o disattivare le finestre di conseguenza
	 * 
	 * @param bActive	Lo stato di attivazione assegnato
	 * 
	 */
	protected abstract void SetActive(boolean bActive);
	
	/**
	 * 
	 * Ricevi lo stato di iconizzazione dalla I/F dell'applicazione e attivare
	 *  o disattivare la finestra di conseguenza
	 * 
	 * @param bIconified	Lo stato di iconizzazione assegnato
	 * 
	 */
	protected abstract void SetIconified(boolean bIconified);
	
	/**
	 * 
	 * Sposta la vista dell'applicazione nella posizione indicata nel punto
	 *  specificato
	 * 
	 * @param eView		Identificativo della vista da spostare
	 * @param oPoint	Nuovo punto della vista
	 * 
	 */
	protected abstract void Move(ViewName eView, Point oPoint);
	
	/**
	 * 
	 * Main method dell'applicazione
	 * 
	 * @param oApplicationRect	Il rettangolo della finestra di applicazione da 
	 *  passare alla finestra
	 * @param oToolbarRect		Il rettangolo della toolbar (area di comandi) 
	 *  da passare alla finestra 
	 */
	protected abstract void WindowMain(Rectangle oApplicationRect, 
			Rectangle oToolbarRect) throws ExpException;
	
}
