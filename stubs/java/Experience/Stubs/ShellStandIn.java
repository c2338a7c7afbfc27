/*
 * STAND-IN: sostituisce il View Manager e l'Application Manager della shell Experience, che non
 * fanno parte del progetto. Programma da console: si collega al router dei messaggi, stampa ogni
 * messaggio ricevuto e risponde quanto basta perche' i processi partano:
 * ProcessConnected -> ViewManagerRef e ApplicationManagerRef (il proprio riferimento);
 * ApplicationInstantiated -> ApplicationOKInitialize; RequestSystemTime -> SystemTime (ora);
 * registrazione alla movie -> MovieTick ogni secondo, al passo della movie; Exit -> Exit al mittente.
 * Come View Manager risponde a GetViews (vista Application e ApplicationCommand sul monitor Monitor1),
 * GetViewRect, AssignView e ShowPopup (i popup si mostrano come le altre GUI), stampa ogni comando ai
 * controlli (gli assi e le serie dei grafici con scala, etichetta, punti, primo e ultimo punto; il modo di
 * disegno della serie segue) e tiene lo stato dei controlli letto dalle richieste (elementi e selezione
 * delle liste). Dalle righe scritte su stdin genera, per l'ultima
 * applicazione che si e' rivolta al View Manager, gli eventi dei controlli e i messaggi alla finestra
 * (scrivere "help" per l'elenco).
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
import Experience.Lib.API.GUI.Commander.GUICommand;
import Experience.Lib.API.GUI.Commander.Graph.CartesianAxis;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserie;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserieValue;
import Experience.Lib.API.GUI.Commander.Map.Events.EventId;
import Experience.Lib.API.GUI.Commander.MovieRegistrationSerializable;
import Experience.Lib.API.GUI.View;
import Experience.Lib.API.GUI.ViewName;
import Experience.Lib.API.GUI.ViewNameArray;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageForMovieTick;
import Experience.Lib.Messages.Message.ExpMessageForShowText;
import Experience.Lib.Messages.Message.ExpMessageWithApplicationRef;
import Experience.Lib.Messages.Message.ExpMessageWithBytes;
import Experience.Lib.Messages.Message.ExpMessageWithInt;
import Experience.Lib.Messages.Message.ExpMessageWithSerializable;
import Experience.Lib.Messages.Message.ExpMessageWithString;
import Experience.Lib.Util.SerializableTypes.SerIntArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShellStandIn
{
	/** Intervallo reale tra due tick della movie (ms) */
	public static final int TICK_PERIOD = 1000;

	protected ExpApplicationRef m_oMyRef;
	private Socket m_oSocket;
	private ObjectOutputStream m_oOut;
	private ObjectInputStream m_oIn;

	/** Monitor delle viste e loro rettangoli (x, y, larghezza, altezza) */
	public static final String MONITOR = "Monitor1";
	public static final int[] APPLICATION_RECT = { 0, 100, 800, 500 };
	public static final int[] TOOLBAR_RECT = { 0, 0, 800, 100 };

	private static final String HELP = "righe: click <controllo> | select <controllo> <indice> | visible 0|1 | enable 0|1"
		+ " | move <vista> <x> <y> | activate | deactivate | iconify | deiconify | timereset | exit";

	/** Movie in corso, per processo registrato */
	private Map<String, Thread> m_oMovies = new HashMap<String, Thread>();

	/** Ultima applicazione che si e' rivolta al View Manager: riceve eventi e messaggi scritti */
	private ExpApplicationRef m_oTarget = null;

	/** Stato dei controlli, per processo e nome del controllo */
	private Map<String, Control> m_oControls = new HashMap<String, Control>();

	/** Stato di una lista letto dalle richieste: elementi e indici selezionati */
	private static class Control
	{
		Vector<String> m_asItems = new Vector<String>();
		Vector<Integer> m_aiSelected = new Vector<Integer>();
	}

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
				ExpApplicationRef oNew = ((ExpMessageWithApplicationRef)oMsg).GetRef();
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
				StartMovie(((ExpMessageWithApplicationRef)oMsg).GetRef(), null);
				break;
			case Exit:
				StartMovie(oFrom, null);
				Send(new ExpMessage(ExpMessageId.Exit.GetId(), m_oMyRef, oFrom));
				break;
			case ViewManagerCommand:
				DoCommand(oFrom, (GUICommand)((ExpMessageWithSerializable)oMsg).GetSerializable());
				break;
			default:
				break;
		}
	}

	/**
	 * Esegue un comando del View Manager o di un controllo; a una richiesta risponde con il risultato
	 * (ViewManagerReply) o con ViewManagerException
	 */
	private void DoCommand(ExpApplicationRef oFrom, GUICommand oCmd)
	{
		Serializable[] aoArgs = oCmd.GetArgs();
		Serializable oResult = null;
		String sError = null;
		try
		{
			if (oCmd.GetControl() == null)
			{
				m_oTarget = oFrom;
				switch (oCmd.GetCommand())
				{
					case "GetViews":
						oResult = new ViewNameArray(new View[] {
							new View(ViewName.Application.GetId(), ViewName.Application.name(), MONITOR),
							new View(ViewName.ApplicationCommand.GetId(), ViewName.ApplicationCommand.name(), MONITOR) });
						break;
					case "GetViewRect":
						ViewName eView = ViewName.GetByName(((View)aoArgs[0]).getName());
						if (eView == ViewName.Undefined)
							sError = "Vista sconosciuta: " + ((View)aoArgs[0]).getName();
						else
							oResult = new SerIntArray(eView == ViewName.Application ? APPLICATION_RECT : TOOLBAR_RECT);
						break;
					case "AssignView":
						oResult = Boolean.TRUE;
						break;
					case "ShowPopup":
						// controlli nuovi: le liste del popup ripartono vuote a ogni apertura
						Matcher oName = Pattern.compile("name=\"([^\"]+)\"").matcher((String)aoArgs[0]);
						while (oName.find())
							synchronized (m_oControls)
							{
								m_oControls.remove(Key(oFrom) + "/" + oName.group(1).toLowerCase());
							}
						oResult = Boolean.TRUE;
						break;
					case "ClosePopup":
						break;
					default:
						sError = "Comando sconosciuto: " + oCmd.GetCommand();
				}
			}
			else
			{
				Control oControl = GetControl(oFrom, oCmd.GetControl());
				switch (oCmd.GetCommand())
				{
					case "AddItem":
						oControl.m_asItems.add((String)aoArgs[0]);
						break;
					case "RemoveItem":
						int iIdx = (Integer)aoArgs[0];
						oControl.m_asItems.remove(iIdx);
						oControl.m_aiSelected.clear();
						break;
					case "SetItems":
						oControl.m_asItems = new Vector<String>(Arrays.asList((String[])aoArgs[0]));
						oControl.m_aiSelected.clear();
						break;
					case "RemoveAllItems":
						oControl.m_asItems.clear();
						oControl.m_aiSelected.clear();
						break;
					case "SelectItem":
						oControl.m_aiSelected.clear();
						oControl.m_aiSelected.add((Integer)aoArgs[0]);
						break;
					case "GetSelectedIndices":
						if (!oControl.m_aiSelected.isEmpty())
							oResult = new SerIntArray(oControl.m_aiSelected.stream().mapToInt(Integer::intValue).toArray());
						break;
					default:
						if (oCmd.GetRequestId() != 0)
							sError = "Richiesta sconosciuta: " + oCmd.GetCommand();
				}
			}
		}
		catch (RuntimeException e)
		{
			sError = oCmd.GetCommand() + " fallito: " + e;
		}
		if (sError != null)
		{
			Print(sError);
			if (oCmd.GetRequestId() != 0)
				Send(new ExpMessageWithString(ExpMessageId.ViewManagerException.GetId(), m_oMyRef, oFrom, sError));
		}
		else if (oCmd.GetRequestId() != 0)
		{
			oCmd.SetResult(oResult);
			Send(new ExpMessageWithSerializable(ExpMessageId.ViewManagerReply.GetId(), m_oMyRef, oFrom, oCmd));
		}
	}

	private Control GetControl(ExpApplicationRef oRef, String sName)
	{
		synchronized (m_oControls)
		{
			return m_oControls.computeIfAbsent(Key(oRef) + "/" + sName.toLowerCase(), k -> new Control());
		}
	}

	/**
	 * Riga scritta dall'utente: evento di un controllo o messaggio alla finestra dell'applicazione
	 */
	public void Type(String sLine)
	{
		String[] as = sLine.trim().split("\\s+");
		ExpApplicationRef oTo = m_oTarget;
		if (oTo == null)
		{
			Print("nessuna applicazione collegata al View Manager");
			return;
		}
		try
		{
			switch (as[0].toLowerCase())
			{
				case "click":
					SendEvent(oTo, EventId.MouseClicked, as[1], null);
					break;
				case "select":
					int iIdx = Integer.parseInt(as[2]);
					Control oControl = GetControl(oTo, as[1]);
					if (iIdx < 0 || iIdx >= oControl.m_asItems.size())
					{
						Print("indice fuori dalla lista " + as[1]);
						return;
					}
					oControl.m_aiSelected.clear();
					oControl.m_aiSelected.add(iIdx);
					SendEvent(oTo, EventId.ItemSelected, as[1], iIdx);
					break;
				case "visible":
					Send(new ExpMessageWithInt(ExpMessageId.ApplicationSetVisibility.GetId(), m_oMyRef, oTo, Integer.parseInt(as[1])));
					break;
				case "enable":
					Send(new ExpMessageWithInt(ExpMessageId.ApplicationSetEnabled.GetId(), m_oMyRef, oTo, Integer.parseInt(as[1])));
					break;
				case "move":
					Send(new ExpMessageWithString(ExpMessageId.ApplicationMoved.GetId(), m_oMyRef, oTo, as[1] + "#" + Integer.parseInt(as[2]) + "#" + Integer.parseInt(as[3])));
					break;
				case "activate":
					Send(new ExpMessage(ExpMessageId.ApplicationActivate.GetId(), m_oMyRef, oTo));
					break;
				case "deactivate":
					Send(new ExpMessage(ExpMessageId.ApplicationDeactivate.GetId(), m_oMyRef, oTo));
					break;
				case "iconify":
					Send(new ExpMessage(ExpMessageId.ApplicationIconify.GetId(), m_oMyRef, oTo));
					break;
				case "deiconify":
					Send(new ExpMessage(ExpMessageId.ApplicationDeiconify.GetId(), m_oMyRef, oTo));
					break;
				case "timereset":
					Send(new ExpMessage(ExpMessageId.TimeReset.GetId(), m_oMyRef, oTo));
					break;
				case "exit":
					Send(new ExpMessage(ExpMessageId.Exit.GetId(), m_oMyRef, oTo));
					break;
				default:
					Print(HELP);
			}
		}
		catch (RuntimeException e)
		{
			Print(HELP);
		}
	}

	/**
	 * Evento di un controllo (EventRaised): id, nome del controllo (lunghezza + UTF-8), indice se c'e'
	 */
	private void SendEvent(ExpApplicationRef oTo, EventId eEvent, String sControl, Integer oIndex)
	{
		byte[] abName = sControl.getBytes(StandardCharsets.UTF_8);
		ByteBuffer oBuffer = ByteBuffer.allocate(12 + abName.length);
		oBuffer.putInt(eEvent.GetId()).putInt(abName.length).put(abName);
		if (oIndex != null)
			oBuffer.putInt(oIndex);
		Send(new ExpMessageWithBytes(ExpMessageId.EventRaised.GetId(), m_oMyRef, oTo, Arrays.copyOf(oBuffer.array(), oBuffer.position())));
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
			sText += ": " + Key(((ExpMessageWithApplicationRef)oMsg).GetRef());
		else if (oMsg instanceof ExpMessageWithSerializable)
		{
			Object oValue = ((ExpMessageWithSerializable)oMsg).GetSerializable();
			if (oValue instanceof MovieRegistrationSerializable)
			{
				MovieExtremes oEx = ((MovieRegistrationSerializable)oValue).GetExtremes();
				sText += ": movie " + new ExpDate(oEx.m_beginTime).GetString() + " - " + new ExpDate(oEx.m_endTime).GetString() + " passo " + oEx.m_step;
			}
			else if (oValue instanceof GUICommand)
			{
				GUICommand oCmd = (GUICommand)oValue;
				sText += ": " + ((oCmd.GetControl() == null) ? "" : oCmd.GetView() + "/" + oCmd.GetControl() + ".") + oCmd.GetCommand();
				for (Serializable oArg : oCmd.GetArgs())
					sText += " " + ((oArg instanceof String[]) ? Arrays.toString((String[])oArg) : (oArg instanceof View) ? ((View)oArg).getName()
						: (oArg instanceof ExpApplicationRef) ? Key((ExpApplicationRef)oArg) : (oArg instanceof CartesianAxis) ? Describe((CartesianAxis)oArg)
						: (oArg instanceof SerDataserie) ? Describe((SerDataserie)oArg) : oArg);
			}
			else
				sText += ": " + oValue;
		}
		return sText;
	}

	/**
	 * Asse di un grafico: identificativo, orientamento, scala, passo ed etichetta
	 */
	private static String Describe(CartesianAxis oAxis)
	{
		return "asse " + oAxis.getId() + " " + oAxis.getOrientation() + " " + oAxis.m_dMinValue + ".." + oAxis.m_dMaxValue + " passo " + oAxis.getStep()
			+ (oAxis.IsReverseScale() ? " rovesciato" : "") + " \"" + oAxis.getLabel() + "\"";
	}

	/**
	 * Serie di un grafico: assi, colore, testo, numero di punti, primo e ultimo punto
	 */
	private static String Describe(SerDataserie oSerie)
	{
		Vector<SerDataserieValue> aoValues = oSerie.GetValues();
		String sText = "serie assi " + oSerie.getXAxisId() + "," + oSerie.getYAxisId() + " colore " + oSerie.getColor().getRed() + ","
			+ oSerie.getColor().getGreen() + "," + oSerie.getColor().getBlue() + " \"" + oSerie.getInfo() + "\" " + aoValues.size() + " punti";
		if (!aoValues.isEmpty())
			sText += " da (" + aoValues.firstElement().GetX() + ", " + aoValues.firstElement().GetY() + ") a ("
				+ aoValues.lastElement().GetX() + ", " + aoValues.lastElement().GetY() + ")";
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
		Thread oInput = new Thread("ShellStandIn.Input")
		{
			public void run()
			{
				try
				{
					BufferedReader oReader = new BufferedReader(new InputStreamReader(System.in));
					String sLine;
					while ((sLine = oReader.readLine()) != null)
						oShell.Type(sLine);
				}
				catch (IOException e)
				{
					oShell.Print("lettura da stdin interrotta");
				}
			}
		};
		oInput.setDaemon(true);
		oInput.start();
		oShell.Run();
	}
}
