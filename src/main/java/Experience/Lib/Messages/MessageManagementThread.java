package Experience.Lib.Messages;

import Experience.Bin.Experience.MessageRouter.MessageRouter;
import Experience.Lib.API.ExpMessageListener;
import Experience.Lib.Messages.Message.ExpListener;
import Experience.Lib.Messages.Message.ExpMessage;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Thread that hands a single message to its processor.
 */
public class MessageManagementThread extends Thread {
	
	private MessageRouter m_router = null;

	private ConcurrentLinkedQueue<ExpMessageListener> m_listeners = new ConcurrentLinkedQueue<ExpMessageListener>();

	private ExpMessage m_oMessage;
	
	private ExpListener m_oMessageProcessor;

	/**
	 * Instantiates a new message management thread.
	 *
	 * @param oMessageProcessor
	 *            the message processor
	 * @param router
	 *            the router
	 * @param listeners
	 *            the listeners
	 * @param message
	 *            the message
	 */
	public MessageManagementThread(ExpListener oMessageProcessor, MessageRouter router, ConcurrentLinkedQueue<ExpMessageListener> listeners, ExpMessage message) {
		m_oMessageProcessor = oMessageProcessor;
		m_router = router;
		// The caller's queue is kept by reference and replaces the empty one set by the field
		// initializer.
		m_listeners = listeners;
		m_oMessage = message;
	}

	@Override
	public void run() {
		// The processor runs on this thread, so an exception it throws ends only this thread.
		m_oMessageProcessor.ProcExpMessage(m_oMessage);
	}
}
