package Experience.Lib.API;

import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.MessageManagementThread;
import Experience.Lib.Messages.Message.ExpListener;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Util.O;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * Base di ogni processo Experience: si collega al router dei messaggi, riceve i messaggi
 * indirizzati al processo e li passa ai listener registrati.
 */
public class ExpApplication implements ExpListener
{
	/** Router di default */
	public static final String DEFAULT_ROUTER = "localhost:4500";

	/** Connessione al router: una per processo */
	private static Socket m_oSocket = null;
	private static ObjectOutputStream m_oOut = null;
	private static ObjectInputStream m_oIn = null;

	private CommandLineParameters m_oParameters = new CommandLineParameters(null);

	private ConcurrentLinkedQueue<ExpMessageListener> m_listeners = new ConcurrentLinkedQueue<ExpMessageListener>();

	/** Aperto dall'arrivo di Exit o dalla chiusura della connessione */
	private CountDownLatch m_oExitLatch = new CountDownLatch(1);

	/**
	 * Legge la linea di comando e si collega al router (-MR host:porta)
	 * @return 1 se collegato, 0 altrimenti
	 */
	protected int ExpMain(String[] args)
	{
		m_oParameters = new CommandLineParameters(args);
		String sRouter = DEFAULT_ROUTER;
		try
		{
			if (m_oParameters.Contains("-MR"))
				sRouter = m_oParameters.GetParameterAsString("-MR");
			int iSep = sRouter.lastIndexOf(':');
			Socket oSocket = new Socket(sRouter.substring(0, iSep), Integer.parseInt(sRouter.substring(iSep + 1)));
			// Il primo oggetto inviato e' il riferimento di questo processo
			ObjectOutputStream oOut = new ObjectOutputStream(oSocket.getOutputStream());
			oOut.writeObject(CProcesses.MyRef);
			oOut.flush();
			m_oIn = new ObjectInputStream(oSocket.getInputStream());
			m_oOut = oOut;
			m_oSocket = oSocket;
			return 1;
		}
		catch (Exception e)
		{
			O.log("Impossibile collegarsi al router " + sRouter, e);
			return 0;
		}
	}

	public void AddListener(ExpMessageListener listener)
	{
		m_listeners.add(listener);
	}

	public void RemoveListener(ExpMessageListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * Avvia la ricezione: ogni messaggio e' elaborato in un proprio thread
	 */
	public void Start()
	{
		final ObjectInputStream oIn = m_oIn;
		Thread oReceiver = new Thread("ExpApplication.Receiver")
		{
			public void run()
			{
				try
				{
					while (true)
					{
						Object oObj = oIn.readObject();
						if (!(oObj instanceof ExpMessage))
							continue;
						ExpMessage oMsg = (ExpMessage)oObj;
						new MessageManagementThread(ExpApplication.this, null, m_listeners, oMsg).start();
						if (oMsg.GetId() == ExpMessageId.Exit.GetId())
							m_oExitLatch.countDown();
					}
				}
				catch (Exception e)
				{
					O.log("ExpApplication: connessione al router chiusa");
				}
				m_oExitLatch.countDown();
			}
		};
		oReceiver.setDaemon(true);
		oReceiver.start();
	}

	/**
	 * Passa il messaggio ai listener del suo id (e del suo mittente)
	 */
	public void ProcExpMessage(ExpMessage msg)
	{
		for (ExpMessageListener oListener : m_listeners)
			if (oListener.IsFor(msg))
				oListener.ProcMsg(msg);
	}

	/**
	 * Invia un messaggio al router, che lo inoltra al destinatario
	 */
	public static void SendMessage(ExpMessage msg) throws ExpException
	{
		ObjectOutputStream oOut = m_oOut;
		if (oOut == null)
			throw new ExpException("Processo non collegato al router");
		try
		{
			synchronized (oOut)
			{
				oOut.writeObject(msg);
				oOut.reset();
				oOut.flush();
			}
		}
		catch (Exception e)
		{
			throw new ExpException("Invio del messaggio fallito: " + e.getMessage());
		}
	}

	/**
	 * Attende il messaggio Exit per questo processo o la chiusura della connessione
	 */
	public void WaitExperience() throws ExpException
	{
		try
		{
			m_oExitLatch.await();
		}
		catch (InterruptedException e)
		{
			throw new ExpException("Attesa interrotta: " + e.getMessage());
		}
	}

	/**
	 * Inizializza il registro con la stringa di connessione data con -REG ("server|utente|password")
	 */
	public void InitRegistry() throws ExpException
	{
		CRegistry.Init(m_oParameters.GetParameterAsString("-REG"));
	}

	/**
	 * Chiude la connessione al router
	 */
	public void ExitExperience()
	{
		try
		{
			if (m_oSocket != null)
				m_oSocket.close();
		}
		catch (Exception e)
		{
			O.log("ExpApplication.ExitExperience", e);
		}
		m_oOut = null;
		m_oExitLatch.countDown();
	}
}
