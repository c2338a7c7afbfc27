package Experience.Lib.API.GUI;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.CommandLineParameters;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.ExpMessageListener;
import Experience.Lib.API.GUI.Commander.GUICommander;
import Experience.Lib.API.GUI.Commander.Map.Events.ExpEvent;
import Experience.Lib.AppManCommander;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageWithApplicationRef;
import Experience.Lib.Messages.Message.ExpMessageWithBytes;
import Experience.Lib.Messages.Message.ExpMessageWithString;
import Experience.Lib.Util.O;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ExpGUIApplication extends ExpApplication
{	
	/** Riferimento a ViewManager */
	private static ExpApplicationRef m_viewRef = null;
	
	/** Riferimento a ApplicationManager */
	private static ExpApplicationRef m_applicationManagerRef = null;
	
	/** Coda all'interno della quele viene inserito l'arrivo di ViewManager
	 * Quando il riferimento a ViewManager arriva, ovviamente, viene 
	 * messo qui dentro. 
	 * Utilizzo default CAPACITY.
	 */
	private LinkedBlockingQueue<ExpApplicationRef> m_viewQueue = new LinkedBlockingQueue<ExpApplicationRef>();
	
	/** Coda all'interno della quele viene inserito l'arrivo di ApplicationManager.
	 * Quando il riferimento a ApplicationManager arriva, viene messo qui dentro. 
	 * Utilizzo default CAPACITY.
	 */
	private LinkedBlockingQueue<ExpApplicationRef> m_appManQueue = new LinkedBlockingQueue<ExpApplicationRef>();

	/** Lista di listener per gli eventi grafici
	 */
	private ConcurrentLinkedQueue<ExpEventListener> m_eventListeners = new ConcurrentLinkedQueue<ExpEventListener>();

	/** Semaforo usato per sincronizzare il caricamento dell'applicazione */
	public Semaphore m_oOkInitSemaphore = new Semaphore(0, true);

	/** AppManCommander per i comandi grafici all'Application Manager */
	public static AppManCommander m_oAMCommander;

	
	/**
	 * Richiama il metodo originale, se ritorna 1 (valore accettabile) controlla i riferimenti a ViewManager e Application Manager
	 */
	@Override
	final protected int ExpMain(String[] args)
	{
		O.log("ExpGUIApplication.ExpMain");
		System.out.flush();
		
		//Controllo se è istanziato dall'Application Manager, in tal caso 
		// non cerco il messaggio ApplicationManagerRef il quale non arriverà mai
		CommandLineParameters oPar = new CommandLineParameters(args);
		// With -AM the Application Manager wait is skipped, so m_applicationManagerRef and
		// m_oAMCommander are not set here.
		boolean bIsAM = oPar.Contains("-AM");
		
		// The GUI steps run only if the base main returns 1. ExitExperience runs on every path,
		// and 0 is always returned.
		int ret = super.ExpMain( args );
		if(ret == 1) //se esegui e non è arrivato ViewManager o AppManRef non ha senso andare avanti
		{
			
			try
			{
				// Listeners are added before Start so that a reference sent at once is caught. The
				// queues hold it until the poll, so a reference that arrives before the wait is
				// not lost.
				AddListeners();
				Start();
				O.log("ExpGuiApplication.ExpMain: richiamo WaitViewManager" );
				WaitViewManager();
				O.log("ExpGuiApplication.ExpMain: arrivato WaitViewManager" );
				
				if( !bIsAM )
				{
					O.log("ExpGuiApplication.ExpMain: aspetto Application Manager" );
					WaitApplicationManager();
				}
				
				O.log("ExpGuiApplication.ExpMain: richiamo ExpGUIMain" );
				ret = ExpGUIMain(args);
			}
			catch (Exception e)
			{
				// Errors, including a wait that times out, are only printed. ExitExperience still
				// runs after them.
				e.printStackTrace();
			}
		}
		
		ExitExperience();
		return 0;
	}
	
	/**
	 * Attesa del ViewManager. Max 20 secondi, altrimenti errore
	 * @throws ExpException se non arriva od è null
	 */
	private void WaitViewManager() throws ExpException
	{
		O.log("ExpGUIApplication.WaitViewManager" );
		
		// Aspetto l'arrivo della Ref a ViewManager
		try
		{
			// poll returns null after 20 seconds without a reference, and the check below turns
			// that into an exception. The reference is static and shared by all instances.
			m_viewRef = m_viewQueue.poll(20, TimeUnit.SECONDS);
			if( m_viewRef != null )
				O.log("WAITVIEWMANAGER - m_viewRef: " + m_viewRef.m_procId);
		}
		catch (InterruptedException e)
		{
			throw new ExpException("Riferimento a ViewManager non arrivato: " + e.getMessage());
		}
		if( m_viewRef == null )
			throw new ExpException("Riferimento a ViewManager non arrivato");
	}
	
	/**
	 * Attesa del ApplicationManager. Max 10 secondi, altrimenti errore
	 * @throws ExpException se non arriva od è null
	 */
	private void WaitApplicationManager() throws ExpException
	{
		O.log("ExpGUIApplication.WaitApplicationManager" );
		System.out.flush();
		
		// Aspetto l'arrivo della Ref a ApplicationManager
		try
		{
			// This follows the same pattern with a 10-second limit. The commander is created only
			// once the reference is known.
			m_applicationManagerRef = m_appManQueue.poll(10, TimeUnit.SECONDS);
			if( m_applicationManagerRef != null )
				O.log("WaitApplicationManager - m_applicationManagerRef: " + m_applicationManagerRef.m_procId);
		}
		catch (InterruptedException e)
		{
			throw new ExpException("Riferimento a ApplicationManager non arrivato: " + e.getMessage());
		}
		if( m_applicationManagerRef == null )
			throw new ExpException("Riferimento a ApplicationManager non arrivato");
		
		m_oAMCommander = new AppManCommander(m_applicationManagerRef, this);
	}

	/** Metodo per l'attendere l'arrivo del riferimento a ViewManager.
	 * E' importante che si registri subito, dato che ViewManager, una volta partito, 
	 * manda immediatamente i ref.
	 * Stessa cosa per lo scambio del ref dell'AM
	 */
	private void AddListeners()
	{
		O.log("ExpGUIApplication.AddListeners" );
		System.out.flush();
		
		// Registrazione al messaggio di ViewManagerException
		AddListener(new ExpMessageListener(ExpMessageId.ViewManagerException.GetId())
		{
			public void ProcMsg(ExpMessage msg)
			{
				if (msg instanceof ExpMessageWithString)
				{
					ExpMessageWithString oMsgStr = (ExpMessageWithString)msg;
					// Waiting GUI threads are released before the error is displayed.
					GUICommander.InterruptAllWaitingThreads();
					AppManCommander.DisplayMessage(AppManCommander.MSG_ERROR, oMsgStr.GetString());
				}
			}
		});
		
		// Registrazione al messaggio di Arrivo ViewManagerRef
		AddListener(new ExpMessageListener(ExpMessageId.ViewManagerRef.GetId())
		{
			public void ProcMsg(ExpMessage msg)
			{
				O.log("VIEW MANAGER ARRIVATO");
				System.out.flush();
				if( msg instanceof ExpMessageWithApplicationRef )
				{
					O.log("VIEW MANAGER ARRIVATO --> RICONOSCIUTO");
					System.out.flush();
					ExpMessageWithApplicationRef refmsg = (ExpMessageWithApplicationRef)msg;
					
					m_viewQueue.add( refmsg.GetRef() );
				}
			}
		});
		
		// Registrazione al messaggio di Arrivo ApplicationManagerRef
		AddListener(new ExpMessageListener(ExpMessageId.ApplicationManagerRef.GetId())
		{
			public void ProcMsg(ExpMessage msg)
			{
				if( msg instanceof ExpMessageWithApplicationRef )
				{
					ExpMessageWithApplicationRef refmsg = (ExpMessageWithApplicationRef)msg;
					
					m_appManQueue.add( refmsg.GetRef() );
				}
			}
		});
		
		// Registrazione al messaggio di evento grafico: inoltro ai listener interessati
		AddListener(new ExpMessageListener(ExpMessageId.EventRaised.GetId())
		{
			public void ProcMsg(ExpMessage msg)
			{
				if( msg instanceof ExpMessageWithBytes)
				{
					ExpMessageWithBytes bmsg = (ExpMessageWithBytes)msg;
					ExpEvent evt = ExpEvent.Deserialize(ByteBuffer.wrap(bmsg.getBytes()));
					// The event goes to the listeners registered when it arrived: the walk is on a
					// copy, so a listener added during dispatch (e.g. by the next popup) misses it.
					Iterator iter = new ArrayList<ExpEventListener>(m_eventListeners).iterator();
					
					while (iter.hasNext())
					{
						ExpEventListener listener = (ExpEventListener)iter.next();
						// A listener gets an event only if its id matches exactly and its control
						// name is either null, meaning every control, or equal to the event's
						// ignoring case.
						if (listener.GetEventId() == evt.getEventId())
						{
							if (listener.getControlName() == null
								|| listener.getControlName().equalsIgnoreCase(evt.GetControlName()))
							{
								listener.DoEvent(evt);
							}
						}
					}
				}
			}
		});
		
	}
	
	/**
	 * Dall'esterno è sicuro chiamare ExpGUIMain
	 * @param args
	 * @return 1
	 */
	protected int ExpGUIMain(String args[]) { return 1; }
	
	/**
	 * Restituisce il riferimento a ViewManager
	 * Sincronizzabile -> nulla
	 * @return riferimento a View Manager
	 */
	public static ExpApplicationRef getViewRef() { return m_viewRef; }
	
	/**
	 * Restituisce il riferimento a ApplicationManager
	 * Sincronizzabile -> nulla
	 * @return riferimento a Application Manager
	 */
	public static ExpApplicationRef getApplicationManagerRef() { return m_applicationManagerRef; }
	
	/**
	 * Legge una stringa XML da un file
	 * @param fileName nome del file da leggere
	 * @return stringa contenente una rappresentazione XML
	 */
	public static final String ReadGUI(String fileName) throws ExpException
	{
		char[] abTmp;
		StringBuffer sXMl;
		int iRead;
		
		sXMl = new StringBuffer();
		// The reader is closed on every path.
		try (FileReader oReader = new FileReader(fileName))
		{
			abTmp = new char[1024];

			iRead = oReader.read(abTmp, 0, 1024);
			while (iRead > 0)
			{
				sXMl.append(abTmp, 0, iRead);
				iRead = oReader.read(abTmp, 0, iRead);
			}
			oReader.close();
			return sXMl.toString();
		}
		catch (Exception e)
		{
			// Any failure, including a missing file, becomes an ExpException carrying the cause
			// message.
			throw new ExpException("Impossibile leggere l'XML dal file: " + e.getMessage());
		}
	}

	/**
	 * Legge la GUI (XML) che accompagna una classe: la risorsa NomeClasse.xml nel suo package, o
	 * quella della prima superclasse che ne ha una
	 */
	public static final String ReadGUI(Class<?> oClass) throws ExpException
	{
		for (Class<?> oC = oClass; oC != null; oC = oC.getSuperclass())
		{
			try (InputStream oIn = oC.getResourceAsStream(oC.getSimpleName() + ".xml"))
			{
				if (oIn != null)
					return new String(oIn.readAllBytes(), StandardCharsets.UTF_8);
			}
			catch (IOException e)
			{
				throw new ExpException("Impossibile leggere la GUI di " + oC.getName() + ": " + e.getMessage());
			}
		}
		throw new ExpException("Nessuna GUI per " + oClass.getName());
	}

	public AppManCommander getAppManCommander()
	{
		return m_oAMCommander;
	}
	
	public void AddEventListener(ExpEventListener listener)
	{
		m_eventListeners.add(listener);
	}
	
	// Rimuovi l'eventListener
	public void RemoveEventListener(ExpEventListener listener)
	{
		// remove uses equals and drops only one equal entry.
		if (!m_eventListeners.remove(listener))
			O.log("ExpGUIApplication.RemoveEventListener: il listener in realtà non è stato rimosso");
	}

	// Rimuovi gli EventListener associati ad un indetificativo di controllo
	public void RemoveEventListener(String sControlName)
	{
		Iterator iter = m_eventListeners.iterator();
		while (iter.hasNext())
		{
			ExpEventListener oListener = (ExpEventListener)iter.next();
			// Removing during iteration is allowed on this queue. Matching ignores case, and
			// listeners with a null control name are never removed here.
			if (oListener.getControlName() != null && oListener.getControlName().equalsIgnoreCase(sControlName))
				m_eventListeners.remove(oListener);
		}
	}
	
	protected void WaitForOkToInitialize() throws ExpException
	{
		// Preparo il listener per il messaggio di OK ad inizializzare
    	ExpMessageListener oListener = new ExpMessageListener(ExpMessageId.ApplicationOKInitialize.GetId(), ExpGUIApplication.getApplicationManagerRef())
		{
			public void ProcMsg(ExpMessage msg)
			{
				m_oOkInitSemaphore.release();
			}
		};
		// The listener is registered before ApplicationInstantiated is sent, so a prompt OK is not
		// missed. It is bound to the Application Manager reference.
		AddListener(oListener);
    	
		//Informo di avere le view ed attendo di ricevere l'OK al caricamento da AppManager
		SendMessage(new ExpMessage(ExpMessageId.ApplicationInstantiated.GetId(), CProcesses.MyRef, ExpGUIApplication.getApplicationManagerRef()));
		//Attendo il messaggio	
		try
		{
			// The semaphore starts with no permits, so this blocks until the OK listener releases
			// one or 30 seconds pass; without the OK the initialization does not go on.
			if (!m_oOkInitSemaphore.tryAcquire(30L, TimeUnit.SECONDS))
				throw new ExpException("OK to Initialize non arrivato");
		}
		catch (InterruptedException oEx)
		{
			O.log("Fallita attesa OK to Initialize " , oEx);
			throw new ExpException("Fallita attesa OK to Initialize: " + oEx.getMessage());
		}
		finally
		{
			// The listener is removed whatever the outcome of the wait.
			RemoveListener(oListener);
		}
	}
}
