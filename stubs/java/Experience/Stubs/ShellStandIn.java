/*
 * STAND-IN: sostituisce il View Manager e l'Application Manager della shell Experience, che non
 * fanno parte del progetto. Programma da console: si collega al router dei messaggi, stampa ogni
 * messaggio ricevuto e risponde quanto basta perche' i processi partano:
 * ProcessConnected -> ViewManagerRef e ApplicationManagerRef (il proprio riferimento);
 * ApplicationInstantiated -> ApplicationOKInitialize; RequestSystemTime -> SystemTime (ora);
 * registrazione alla movie -> MovieTick ogni secondo, al passo della movie; Exit -> Exit al mittente.
 * Uso: ./run Experience.Stubs.ShellStandIn [-MR host:porta]
 */
package Experience.Stubs;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Corba.StructuresDefinition.MovieExtremes;
import Experience.Data.ExpDate;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.CommandLineParameters;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.GUI.Commander.MovieRegistrationSerializable;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageForMovieTick;
import Experience.Lib.Messages.Message.ExpMessageForShowText;
import Experience.Lib.Messages.Message.ExpMessageWithApplicationRef;
import Experience.Lib.Messages.Message.ExpMessageWithInt;
import Experience.Lib.Messages.Message.ExpMessageWithSerializable;
import Experience.Lib.Messages.Message.ExpMessageWithString;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class ShellStandIn
{
	/** Intervallo reale tra due tick della movie (ms) */
	public static final int TICK_PERIOD = 1000;

	protected ExpApplicationRef m_oMyRef;
	private Socket m_oSocket;
	private ObjectOutputStream m_oOut;
	private ObjectInputStream m_oIn;

	/** Movie in corso, per processo registrato */
	private Map<String, Thread> m_oMovies = new HashMap<String, Thread>();

	public ShellStandIn(String sRouter, ExpApplicationRef oMyRef) throws IOException
	{
		m_oMyRef = oMyRef;
		int iSep = sRouter.lastIndexOf(':');
		m_oSocket = new Socket(sRouter.substring(0, iSep), Integer.parseInt(sRouter.substring(iSep + 1)));
		m_oOut = new ObjectOutputStream(m_oSocket.getOutputStream());
		m_oOut.writeObject(m_oMyRef);
		m_oOut.flush();
		m_oIn = new ObjectInputStream(m_oSocket.getInputStream());
	}

	public ExpApplicationRef GetRef()
	{
		return m_oMyRef;
	}

	public synchronized void Send(ExpMessage oMsg)
	{
		try
		{
			m_oOut.writeObject(oMsg);
			m_oOut.reset();
			m_oOut.flush();
		}
		catch (IOException e)
		{
			Print("invio fallito: " + e.getMessage());
		}
	}

	public void Close() throws IOException
	{
		m_oSocket.close();
	}

	/**
	 * Riceve ed elabora i messaggi finche' la connessione resta aperta
	 */
	public void Run()
	{
		try
		{
			while (true)
			{
				ExpMessage oMsg = (ExpMessage)m_oIn.readObject();
				Print("<- " + Describe(oMsg));
				Process(oMsg);
			}
		}
		catch (Exception e)
		{
			Print("connessione al router chiusa");
		}
		synchronized (m_oMovies)
		{
			for (Thread oMovie : m_oMovies.values())
				oMovie.interrupt();
		}
	}

	/**
	 * Risposta a un messaggio ricevuto
	 */
	protected void Process(ExpMessage oMsg)
	{
		ExpApplicationRef oFrom = oMsg.GetFrom();
		ExpMessageId eId = GetMessageId(oMsg.GetId());
		if (eId == null)
			return;
		switch (eId)
		{
			case ProcessConnected:
				ExpApplicationRef oNew = ((ExpMessageWithApplicationRef)oMsg).GefRef();
				Send(new ExpMessageWithApplicationRef(ExpMessageId.ViewManagerRef.GetId(), m_oMyRef, oNew, m_oMyRef));
				Send(new ExpMessageWithApplicationRef(ExpMessageId.ApplicationManagerRef.GetId(), m_oMyRef, oNew, m_oMyRef));
				break;
			case ApplicationInstantiated:
				Send(new ExpMessage(ExpMessageId.ApplicationOKInitialize.GetId(), m_oMyRef, oFrom));
				break;
			case RequestSystemTime:
				Send(new ExpMessageWithInt(ExpMessageId.SystemTime.GetId(), m_oMyRef, oFrom, ExpDate.Now().GetTime()));
				break;
			case MovieRegistration:
			case ModifyMovieRegistration:
				MovieRegistrationSerializable oReg = (MovieRegistrationSerializable)((ExpMessageWithSerializable)oMsg).GetSerializable();
				StartMovie(oReg.GetRef(), oReg.GetExtremes());
				break;
			case MovieDeRegistration:
			case StopMovie:
				StartMovie(((ExpMessageWithApplicationRef)oMsg).GefRef(), null);
				break;
			case Exit:
				StartMovie(oFrom, null);
				Send(new ExpMessage(ExpMessageId.Exit.GetId(), m_oMyRef, oFrom));
				break;
			default:
				break;
		}
	}

	/**
	 * Avvia (o ferma, con estremi null o vuoti) la movie di un processo: un tick al secondo,
	 * dalla data iniziale alla finale al passo dato, poi di nuovo dall'inizio
	 */
	private void StartMovie(final ExpApplicationRef oRef, final MovieExtremes oExtremes)
	{
		String sKey = Key(oRef);
		synchronized (m_oMovies)
		{
			Thread oOld = m_oMovies.remove(sKey);
			if (oOld != null)
				oOld.interrupt();
			if (oExtremes == null || oExtremes.m_step <= 0 || oExtremes.m_endTime < oExtremes.m_beginTime)
				return;
			Thread oMovie = new Thread("Movie " + sKey)
			{
				public void run()
				{
					int iTime = oExtremes.m_beginTime;
					while (!isInterrupted())
					{
						Send(new ExpMessageForMovieTick(ExpMessageId.MovieTick.GetId(), m_oMyRef, oRef, iTime));
						iTime = (iTime + oExtremes.m_step > oExtremes.m_endTime) ? oExtremes.m_beginTime : iTime + oExtremes.m_step;
						try
						{
							Thread.sleep(TICK_PERIOD);
						}
						catch (InterruptedException e)
						{
							return;
						}
					}
				}
			};
			oMovie.setDaemon(true);
			m_oMovies.put(sKey, oMovie);
			oMovie.start();
		}
	}

	protected static ExpMessageId GetMessageId(int iId)
	{
		for (ExpMessageId eId : ExpMessageId.values())
			if (eId.GetId() == iId)
				return eId;
		return null;
	}

	protected static String Key(ExpApplicationRef oRef)
	{
		return oRef.m_machine + ":" + oRef.m_procId;
	}

	/**
	 * Testo stampato per un messaggio: id, mittente e contenuto
	 */
	protected String Describe(ExpMessage oMsg)
	{
		ExpMessageId eId = GetMessageId(oMsg.GetId());
		String sText = ((eId != null) ? eId.name() : "Id " + oMsg.GetId()) + " da " + Key(oMsg.GetFrom());
		if (oMsg instanceof ExpMessageForShowText)
			sText += ": modo " + ((ExpMessageForShowText)oMsg).GetMode() + ", \"" + ((ExpMessageForShowText)oMsg).GetText() + "\"";
		else if (oMsg instanceof ExpMessageWithInt)
			sText += ": " + ((ExpMessageWithInt)oMsg).getInt();
		else if (oMsg instanceof ExpMessageWithString)
			sText += ": \"" + ((ExpMessageWithString)oMsg).GetString() + "\"";
		else if (oMsg instanceof ExpMessageWithApplicationRef)
			sText += ": " + Key(((ExpMessageWithApplicationRef)oMsg).GefRef());
		else if (oMsg instanceof ExpMessageWithSerializable)
		{
			Object oValue = ((ExpMessageWithSerializable)oMsg).GetSerializable();
			if (oValue instanceof MovieRegistrationSerializable)
			{
				MovieExtremes oEx = ((MovieRegistrationSerializable)oValue).GetExtremes();
				sText += ": movie " + new ExpDate(oEx.m_beginTime).GetString() + " - " + new ExpDate(oEx.m_endTime).GetString() + " passo " + oEx.m_step;
			}
			else
				sText += ": " + oValue;
		}
		return sText;
	}

	protected void Print(String sText)
	{
		System.out.println("ShellStandIn " + sText);
		System.out.flush();
	}

	public static void main(String[] args) throws Exception
	{
		CommandLineParameters oPar = new CommandLineParameters(args);
		String sRouter = oPar.Contains("-MR") ? oPar.GetParameterAsString("-MR") : ExpApplication.DEFAULT_ROUTER;
		ShellStandIn oShell = new ShellStandIn(sRouter, CProcesses.MyRef);
		oShell.Print("collegato a " + sRouter + " come " + Key(oShell.GetRef()));
		oShell.Run();
	}
}
