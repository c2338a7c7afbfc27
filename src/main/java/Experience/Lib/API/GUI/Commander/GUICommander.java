package Experience.Lib.API.GUI.Commander;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base dei commander grafici: tiene i thread in attesa di una risposta del View Manager.
 */
public class GUICommander
{
	/** Thread in attesa di una risposta */
	protected static ConcurrentLinkedQueue<Thread> m_aoWaitingThreads = new ConcurrentLinkedQueue<Thread>();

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
