package Experience.Bin.Experience.MessageRouter;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageWithApplicationRef;
import Experience.Lib.Util.O;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Router dei messaggi tra i processi Experience.
 * Ogni processo si collega via TCP e invia per primo il suo ExpApplicationRef, poi i messaggi
 * (ExpMessage serializzati). Il router inoltra ogni messaggio alla connessione del destinatario;
 * i messaggi per un processo non ancora collegato attendono il suo collegamento.
 * Uso: MessageRouter [porta]   (default 4500)
 */
public class MessageRouter
{
	private ServerSocket m_oServer;

	/** Connessioni dei processi collegati, per riferimento */
	private Map<String, Connection> m_oConnections = new HashMap<String, Connection>();

	/** Messaggi in attesa del collegamento del destinatario */
	private Map<String, Vector<ExpMessage>> m_oPending = new HashMap<String, Vector<ExpMessage>>();

	public MessageRouter(int iPort) throws IOException
	{
		m_oServer = new ServerSocket(iPort);
	}

	public int GetPort()
	{
		return m_oServer.getLocalPort();
	}

	/**
	 * Accetta i collegamenti finche' il router non viene chiuso
	 */
	public void Run()
	{
		while (!m_oServer.isClosed())
		{
			try
			{
				new Connection(m_oServer.accept()).start();
			}
			catch (IOException e)
			{
				if (!m_oServer.isClosed())
					O.log("MessageRouter.Run", e);
			}
		}
	}

	public void Close() throws IOException
	{
		m_oServer.close();
		synchronized (this)
		{
			for (Connection oConn : m_oConnections.values())
				oConn.Close();
		}
	}

	private static String GetKey(ExpApplicationRef oRef)
	{
		return oRef.m_machine + ":" + oRef.m_procId;
	}

	/**
	 * Inoltra il messaggio al destinatario, o lo tiene finche' questo non si collega
	 */
	private void Forward(ExpMessage oMsg)
	{
		if (oMsg.GetTo() == null)
		{
			O.log("MessageRouter: messaggio " + oMsg.GetId() + " senza destinatario scartato");
			return;
		}
		String sKey = GetKey(oMsg.GetTo());
		Connection oConn;
		synchronized (this)
		{
			oConn = m_oConnections.get(sKey);
			if (oConn == null)
			{
				Vector<ExpMessage> aoPending = m_oPending.get(sKey);
				if (aoPending == null)
					m_oPending.put(sKey, aoPending = new Vector<ExpMessage>());
				aoPending.add(oMsg);
				return;
			}
		}
		oConn.Send(oMsg);
	}

	/**
	 * Collegamento di un processo
	 */
	private class Connection extends Thread
	{
		private Socket m_oSocket;
		private ObjectOutputStream m_oOut;
		private ExpApplicationRef m_oRef;

		Connection(Socket oSocket)
		{
			m_oSocket = oSocket;
			setDaemon(true);
		}

		synchronized void Send(ExpMessage oMsg)
		{
			try
			{
				m_oOut.writeObject(oMsg);
				m_oOut.reset();
				m_oOut.flush();
			}
			catch (IOException e)
			{
				O.log("MessageRouter: invio a " + GetKey(m_oRef) + " fallito: " + e.getMessage());
			}
		}

		void Close()
		{
			try
			{
				m_oSocket.close();
			}
			catch (IOException e)
			{
			}
		}

		public void run()
		{
			String sKey = null;
			try
			{
				m_oOut = new ObjectOutputStream(m_oSocket.getOutputStream());
				m_oOut.flush();
				ObjectInputStream oIn = new ObjectInputStream(m_oSocket.getInputStream());
				m_oRef = (ExpApplicationRef)oIn.readObject();
				sKey = GetKey(m_oRef);
				O.log("MessageRouter: collegato " + sKey);

				Vector<Connection> aoOthers;
				// I messaggi in attesa partono prima di quelli inoltrati da ora in poi
				synchronized (this)
				{
					Vector<ExpMessage> aoPending;
					synchronized (MessageRouter.this)
					{
						m_oConnections.put(sKey, this);
						aoPending = m_oPending.remove(sKey);
						aoOthers = new Vector<Connection>(m_oConnections.values());
					}
					if (aoPending != null)
						for (ExpMessage oMsg : aoPending)
							Send(oMsg);
				}
				// Gli altri processi sono avvisati del nuovo collegato
				for (Connection oOther : aoOthers)
					if (oOther != this)
						oOther.Send(new ExpMessageWithApplicationRef(ExpMessageId.ProcessConnected.GetId(), m_oRef, oOther.m_oRef, m_oRef));

				while (true)
					Forward((ExpMessage)oIn.readObject());
			}
			catch (Exception e)
			{
				// Fine della connessione
			}
			if (sKey != null)
			{
				O.log("MessageRouter: scollegato " + sKey);
				synchronized (MessageRouter.this)
				{
					if (m_oConnections.get(sKey) == this)
						m_oConnections.remove(sKey);
				}
			}
			Close();
		}
	}

	public static void main(String[] args) throws IOException
	{
		int iPort = (args.length > 0) ? Integer.parseInt(args[0]) : 4500;
		MessageRouter oRouter = new MessageRouter(iPort);
		O.log("MessageRouter in ascolto sulla porta " + oRouter.GetPort());
		oRouter.Run();
	}
}
