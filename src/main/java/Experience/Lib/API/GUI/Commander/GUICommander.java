package Experience.Lib.API.GUI.Commander;

import Experience.Lib.API.CProcesses;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.ExpMessageListener;
import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageWithSerializable;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base dei commander grafici: invia i comandi al View Manager (messaggio ViewManagerCommand con un
 * GUICommand) e, per le richieste, attende la risposta (ViewManagerReply); tiene i thread in attesa.
 */
public class GUICommander
{
	/** Attesa massima di una risposta del View Manager (secondi) */
	public static final int REPLY_TIMEOUT = 20;

	/** Thread in attesa di una risposta */
	protected static ConcurrentLinkedQueue<Thread> m_aoWaitingThreads = new ConcurrentLinkedQueue<Thread>();

	/** Risposte attese, per numero di richiesta */
	private static Map<Integer, LinkedBlockingQueue<GUICommand>> m_aoReplies = new ConcurrentHashMap<Integer, LinkedBlockingQueue<GUICommand>>();
	private static AtomicInteger m_iLastRequestId = new AtomicInteger(0);

	/** Applicazioni su cui e' gia' registrato il listener delle risposte */
	private static Set<ExpGUIApplication> m_aoListening = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ExpGUIApplication, Boolean>()));

	protected ExpGUIApplication m_oApplication;

	/** Vista e controllo a cui si rivolgono i comandi (null: il View Manager) */
	protected String m_sViewName;
	protected String m_sControlName;

	protected GUICommander(ExpGUIApplication oApplication, String sViewName, String sControlName)
	{
		m_oApplication = oApplication;
		m_sViewName = sViewName;
		m_sControlName = sControlName;

		if (oApplication != null && m_aoListening.add(oApplication))
		{
			oApplication.AddListener(new ExpMessageListener(ExpMessageId.ViewManagerReply.GetId())
			{
				public void ProcMsg(ExpMessage msg)
				{
					if (msg instanceof ExpMessageWithSerializable && ((ExpMessageWithSerializable)msg).GetSerializable() instanceof GUICommand)
					{
						GUICommand oReply = (GUICommand)((ExpMessageWithSerializable)msg).GetSerializable();
						LinkedBlockingQueue<GUICommand> oQueue = m_aoReplies.get(oReply.GetRequestId());
						if (oQueue != null)
							oQueue.add(oReply);
					}
				}
			});
		}
	}

	/**
	 * Invia un comando senza attendere risposta
	 */
	protected void SendCommand(String sCommand, Serializable... aoArgs) throws ExpException
	{
		Send(new GUICommand(0, m_sViewName, m_sControlName, sCommand, aoArgs));
	}

	/**
	 * Invia una richiesta e ne attende la risposta
	 * @return il risultato della richiesta
	 * @throws ExpException se la risposta non arriva o l'attesa viene interrotta (errore del View Manager)
	 */
	protected Serializable SendQuery(String sCommand, Serializable... aoArgs) throws ExpException
	{
		int iRequestId = m_iLastRequestId.incrementAndGet();
		LinkedBlockingQueue<GUICommand> oQueue = new LinkedBlockingQueue<GUICommand>();
		m_aoReplies.put(iRequestId, oQueue);
		m_aoWaitingThreads.add(Thread.currentThread());
		try
		{
			Send(new GUICommand(iRequestId, m_sViewName, m_sControlName, sCommand, aoArgs));
			GUICommand oReply = oQueue.poll(REPLY_TIMEOUT, TimeUnit.SECONDS);
			if (oReply == null)
				throw new ExpException("Nessuna risposta del View Manager a " + sCommand);
			return oReply.GetResult();
		}
		catch (InterruptedException e)
		{
			throw new ExpException("Attesa della risposta a " + sCommand + " interrotta");
		}
		finally
		{
			m_aoWaitingThreads.remove(Thread.currentThread());
			m_aoReplies.remove(iRequestId);
		}
	}

	private void Send(GUICommand oCommand) throws ExpException
	{
		ExpApplication.SendMessage(new ExpMessageWithSerializable(ExpMessageId.ViewManagerCommand.GetId(), CProcesses.MyRef, ExpGUIApplication.getViewRef(), oCommand));
	}

	/**
	 * Libera tutti i thread in attesa (es. dopo un errore del View Manager)
	 */
	public static void InterruptAllWaitingThreads()
	{
		Thread oThread;
		while ((oThread = m_aoWaitingThreads.poll()) != null)
			oThread.interrupt();
	}
}
