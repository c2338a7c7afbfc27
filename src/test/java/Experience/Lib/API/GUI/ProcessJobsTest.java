/*
 * Tests of message routing and process start-up, each run against a MessageRouter started before
 * the test on a daemon thread and closed after it. Peer talks to the router directly with object
 * streams: it sends its ExpApplicationRef first, then serialized ExpMessage objects. Shell
 * connects as the fixed ref "shell" and queues every message it processes, so a test can wait for
 * a given id. GuiProcess runs a Steps lambda inside ExpGUIMain, and Process starts a plain
 * ExpApplication with the "-MR" router address. The tests cover delivery to processes that connect
 * late, the GUI start-up handshake and its timeouts, and AppManCommander's movie registration,
 * ticks and messages.
 */
package Experience.Lib.API.GUI;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Bin.Experience.MessageRouter.MessageRouter;
import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Corba.StructuresDefinition.MovieExtremes;
import Experience.Data.ExpDate;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.ExpMessageListener;
import Experience.Lib.AppManCommander;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageForShowText;
import Experience.Lib.Messages.Message.ExpMessageWithApplicationRef;
import Experience.Lib.Messages.Message.ExpMessageWithInt;
import Experience.Lib.Messages.Message.ExpMessageWithSerializable;
import Experience.Lib.API.GUI.Commander.MovieRegistrationSerializable;
import Experience.Stubs.RegistryStandIn;
import Experience.Stubs.ShellStandIn;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

class ProcessJobsTest
{
	MessageRouter m_oRouter;
	String m_sRouter;

	@BeforeEach
	void StartRouter() throws Exception
	{
		// The test reads the port back with GetPort, so the address in m_sRouter follows whatever
		// port the router reports.
		m_oRouter = new MessageRouter(0);
		m_sRouter = "localhost:" + m_oRouter.GetPort();
		Thread oThread = new Thread(m_oRouter::Run);
		// A daemon thread, so a router loop still running after Close cannot keep the test JVM
		// alive.
		oThread.setDaemon(true);
		oThread.start();
	}

	@AfterEach
	void StopRouter() throws Exception
	{
		// Closed after every test, so each test starts with a fresh router and no leftover
		// connections.
		m_oRouter.Close();
	}

	/** Processo collegato al router con il protocollo di ExpApplication */
	static class Peer
	{
		ExpApplicationRef m_oRef;
		ObjectOutputStream m_oOut;
		ObjectInputStream m_oIn;

		/**
		 * Only the port is read from the address, after the colon: "localhost:4711" gives 4711.
		 * The host is always localhost.
		 */
		Peer(String sRouter, ExpApplicationRef oRef) throws Exception
		{
			m_oRef = oRef;
			Socket oSocket = new Socket("localhost", Integer.parseInt(sRouter.split(":")[1]));
			// With a 5 s read timeout, Read throws instead of hanging when the router sends
			// nothing.
			oSocket.setSoTimeout(5000);
			// The output stream is built and flushed before the input stream. ObjectInputStream
			// blocks in its constructor until it reads the other side's stream header, so this
			// order avoids both ends waiting on each other.
			m_oOut = new ObjectOutputStream(oSocket.getOutputStream());
			// The ref is the first object on the connection, ahead of any message.
			m_oOut.writeObject(oRef);
			m_oOut.flush();
			m_oIn = new ObjectInputStream(oSocket.getInputStream());
		}

		// Il messaggio a se stesso torna quando il router ha registrato il collegamento
		void Ping() throws Exception
		{
			// Exit is used only as a marker here. Any message queued earlier for this peer would
			// be read first and fail the id check.
			Send(new ExpMessage(ExpMessageId.Exit.GetId(), m_oRef, m_oRef));
			assertEquals(ExpMessageId.Exit.GetId(), Read().GetId());
		}

		void Send(ExpMessage oMsg) throws Exception
		{
			m_oOut.writeObject(oMsg);
			m_oOut.flush();
		}

		ExpMessage Read() throws Exception
		{
			// Throws ClassCastException if the router sends an object that is not an ExpMessage.
			return (ExpMessage)m_oIn.readObject();
		}
	}

	/** Shell che registra i messaggi ricevuti */
	static class Shell extends ShellStandIn
	{
		/**
		 * Filled by the reading thread started in the constructor and drained by Next on the test
		 * thread, so it must be a thread-safe blocking queue.
		 */
		LinkedBlockingQueue<ExpMessage> m_aoReceived = new LinkedBlockingQueue<ExpMessage>();

		Shell(String sRouter) throws Exception
		{
			super(sRouter, new ExpApplicationRef("shell", 1));
			Thread oThread = new Thread(this::Run);
			oThread.setDaemon(true);
			oThread.start();
			// A round trip to itself. The constructor returns only after the router has delivered
			// it back, so callers can address the shell at once.
			Send(new ExpMessage(ExpMessageId.DoActionOnMovie.GetId(), m_oMyRef, m_oMyRef));
			Next(ExpMessageId.DoActionOnMovie);
		}

		@Override
		protected void Process(ExpMessage oMsg)
		{
			// registrato dopo l'elaborazione: lo stato dei controlli e' gia' aggiornato
			super.Process(oMsg);
			m_aoReceived.add(oMsg);
		}

		// Il prossimo messaggio ricevuto con l'id dato
		ExpMessage Next(ExpMessageId eId) throws Exception
		{
			while (true)
			{
				// Waits at most 5 s for each message. Messages with another id are dropped for
				// good, so a later Next cannot see them.
				ExpMessage oMsg = m_aoReceived.poll(5, TimeUnit.SECONDS);
				assertNotNull(oMsg, "atteso " + eId);
				if (oMsg.GetId() == eId.GetId())
					return oMsg;
			}
		}

		MovieExtremes NextRegistration(ExpMessageId eId) throws Exception
		{
			// Fails with ClassCastException if the message does not carry a
			// MovieRegistrationSerializable.
			return ((MovieRegistrationSerializable)((ExpMessageWithSerializable)Next(eId)).GetSerializable()).GetExtremes();
		}
	}

	interface Steps
	{
		/**
		 * Declared to throw Exception so test lambdas can call blocking and checked methods
		 * directly.
		 */
		void Run(ExpGUIApplication oApp) throws Exception;
	}

	/** Processo GUI che esegue i passi dati come sua ExpGUIMain */
	static class GuiProcess extends ExpGUIApplication
	{
		Steps m_oSteps;
		/**
		 * Lets tests check whether start-up ever reached ExpGUIMain.
		 */
		boolean m_bGuiMain = false;

		GuiProcess(Steps oSteps)
		{
			m_oSteps = oSteps;
		}

		@Override
		protected int ExpGUIMain(String[] args)
		{
			m_bGuiMain = true;
			try
			{
				m_oSteps.Run(this);
			}
			catch (Exception e)
			{
				// ExpGUIMain declares no checked exceptions, so failures from the steps are
				// wrapped in an Error to get out.
				throw new AssertionError(e);
			}
			return 1;
		}
	}

	static class Process extends ExpApplication
	{
		int Main(String sRouter)
		{
			return ExpMain(new String[] { "-MR", sRouter });
		}
	}

	@Test
	void MessagesReachTheAddressedProcessInOrder() throws Exception
	{
		int iId = ExpMessageId.SystemTime.GetId();
		Peer oA = new Peer(m_sRouter, new ExpApplicationRef("a", 1));
		oA.Ping();

		// Messaggi per processi non ancora collegati: attendono il collegamento
		ExpApplicationRef oRefB = new ExpApplicationRef("b", 2);
		// 50 messages sent before their targets connect: even i go to B and odd i to this JVM's
		// own process. That is 25 each, all held by the router.
		for (int i = 0; i < 50; i++)
			oA.Send(new ExpMessageWithInt(iId, oA.m_oRef, i % 2 == 0 ? oRefB : CProcesses.MyRef, i));
		Peer oB = new Peer(m_sRouter, oRefB);
		// B's connection is announced to A with ProcessConnected.
		assertEquals(ExpMessageId.ProcessConnected.GetId(), oA.Read().GetId());
		// B gets 0, 2, …, 48 in send order, all marked as coming from A.
		for (int i = 0; i < 50; i += 2)
		{
			ExpMessage oMsg = oB.Read();
			assertEquals(i, ((ExpMessageWithInt)oMsg).getInt());
			assertTrue(CProcesses.AreEquals(oA.m_oRef, oMsg.GetFrom()));
		}

		Process oProc = new Process();
		// Connecting this JVM's process announces it to both A and B.
		assertEquals(1, oProc.Main(m_sRouter));
		ExpMessage oConnected = oA.Read();
		assertEquals(ExpMessageId.ProcessConnected.GetId(), oConnected.GetId());
		assertTrue(CProcesses.AreEquals(CProcesses.MyRef, ((ExpMessageWithApplicationRef)oConnected).GetRef()));
		assertEquals(ExpMessageId.ProcessConnected.GetId(), oB.Read().GetId());

		LinkedBlockingQueue<Integer> oReceived = new LinkedBlockingQueue<Integer>();
		oProc.AddListener(new ExpMessageListener(iId)
		{
			public void ProcMsg(ExpMessage msg)
			{
				oReceived.add(((ExpMessageWithInt)msg).getInt());
			}
		});
		Vector<ExpMessage> aoFromOther = new Vector<ExpMessage>();
		// This listener accepts only messages from B. All messages here come from A, so it stays
		// empty.
		oProc.AddListener(new ExpMessageListener(iId, oRefB)
		{
			public void ProcMsg(ExpMessage msg)
			{
				aoFromOther.add(msg);
			}
		});
		oProc.Start();
		oA.Send(new ExpMessageWithInt(iId, oA.m_oRef, CProcesses.MyRef, 51));
		// Expected values are the 25 held odd numbers plus 51. That is 26 entries, and the loop
		// below polls exactly that many. Sets are compared, so arrival order is not checked here.
		Set<Integer> oExpected = new TreeSet<Integer>(List.of(51));
		for (int i = 1; i < 50; i += 2)
			oExpected.add(i);
		Set<Integer> oGot = new TreeSet<Integer>();
		for (int i = 0; i < oExpected.size(); i++)
			oGot.add(oReceived.poll(5, TimeUnit.SECONDS));
		assertEquals(oExpected, oGot);
		assertTrue(aoFromOther.isEmpty());

		// Il processo risponde; Exit chiude l'attesa di WaitExperience
		ExpApplication.SendMessage(new ExpMessageWithInt(iId, CProcesses.MyRef, oRefB, 99));
		assertEquals(99, ((ExpMessageWithInt)oB.Read()).getInt());
		oA.Send(new ExpMessage(ExpMessageId.Exit.GetId(), oA.m_oRef, CProcesses.MyRef));
		// Fails the test if WaitExperience has not returned within 5 s.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> oProc.WaitExperience());
		oProc.ExitExperience();
		// Once ExitExperience has run, sending from this process throws ExpException.
		assertThrows(ExpException.class, () -> ExpApplication.SendMessage(new ExpMessage(iId, CProcesses.MyRef, oRefB)));
	}

	@Test
	void GuiProcessGetsRefsAndOkToInitialize() throws Exception
	{
		// The shell is started first, and the process takes it as both View Manager and
		// Application Manager, as asserted below.
		Shell oShell = new Shell(m_sRouter);
		// A one-element array, so the lambda can store the time it measured.
		long[] alOkTime = new long[1];
		GuiProcess oProc = new GuiProcess(oApp ->
		{
			long lStart = System.currentTimeMillis();
			oApp.WaitForOkToInitialize();
			alOkTime[0] = System.currentTimeMillis() - lStart;
			// Senza l'OK dell'Application Manager l'attesa finisce dopo 30 s con un errore
			oShell.Close();
			lStart = System.currentTimeMillis();
			assertThrows(ExpException.class, oApp::WaitForOkToInitialize);
			assertTrue(System.currentTimeMillis() - lStart >= 30000);
		});
		// ExpMain returns 0 here although the steps' ExpGUIMain returns 1.
		assertEquals(0, oProc.ExpMain(new String[] { "-MR", m_sRouter }));
		assertTrue(oProc.m_bGuiMain);
		assertTrue(CProcesses.AreEquals(oShell.GetRef(), ExpGUIApplication.getViewRef()));
		assertTrue(CProcesses.AreEquals(oShell.GetRef(), ExpGUIApplication.getApplicationManagerRef()));
		assertNotNull(oProc.getAppManCommander());
		// The process announces ApplicationInstantiated to the shell.
		assertTrue(CProcesses.AreEquals(CProcesses.MyRef, oShell.Next(ExpMessageId.ApplicationInstantiated).GetFrom()));
		assertTrue(alOkTime[0] < 5000);

		// Senza View Manager il processo attende 20 s, poi esce senza la ExpGUIMain
		GuiProcess oAlone = new GuiProcess(oApp -> {});
		long lStart = System.currentTimeMillis();
		assertEquals(0, oAlone.ExpMain(new String[] { "-MR", m_sRouter }));
		assertTrue(System.currentTimeMillis() - lStart >= 20000);
		assertFalse(oAlone.m_bGuiMain);
		// After this start-up without a View Manager, the process is no longer connected, and
		// sending throws.
		assertThrows(ExpException.class, () -> ExpApplication.SendMessage(new ExpMessage(1, CProcesses.MyRef, CProcesses.MyRef)));
	}

	@Test
	void AppManCommanderDrivesMovieTimeAndMessages() throws Exception
	{
		Shell oShell = new Shell(m_sRouter);
		// The in-memory directory is filled from the LDIF file on a free port. It is shut down in
		// the finally block below even if ExpMain fails.
		InMemoryDirectoryServer oRegistry = RegistryStandIn.Start(0, RegistryStandIn.LDIF_FILE);
		// Now rounded down to the whole hour: 1700003599 / 3600 = 472223, times 3600 gives
		// 1700002800.
		int iT0 = ExpDate.Now().GetTime() / 3600 * 3600;
		GuiProcess oProc = new GuiProcess(oApp ->
		{
			// The registry must be initialised before the installation name can be read from it.
			oApp.InitRegistry();
			assertEquals("CFS_LIGURIA", AppManCommander.GetLocalInstallationName());
			AppManCommander oAM = oApp.getAppManCommander();
			LinkedBlockingQueue<Integer> oTicks = new LinkedBlockingQueue<Integer>();
			oAM.AddMovieListener(oDate -> oTicks.add(oDate.GetTime()));

			// The first extremes, an hour in 600 s steps, are sent as MovieRegistration, and the
			// movie time starts at their beginning.
			oAM.AddMovieExtremes(new MovieExtremes(iT0, iT0 + 3600, 600));
			assertEquals(iT0, oAM.GetCurrentMovieTime().GetTime());
			assertTrue(MovieExtremesAre(oShell.NextRegistration(ExpMessageId.MovieRegistration), iT0, iT0 + 3600, 600));

			// Gli estremi aggiunti si uniscono ai precedenti
			oAM.AddMovieExtremes(new MovieExtremes(iT0 - 1200, iT0 + 1200, 300));
			// Merging keeps the earlier begin (iT0 - 1200), the later end (iT0 + 3600) and the
			// smaller step (300).
			assertTrue(MovieExtremesAre(oShell.NextRegistration(ExpMessageId.ModifyMovieRegistration), iT0 - 1200, iT0 + 3600, 300));
			WaitTick(oTicks, iT0 - 1200);
			// With step 300, the tick after iT0 - 1200 is iT0 - 900.
			WaitTick(oTicks, iT0 - 900);
			oAM.SubtractMovieExtremes(new MovieExtremes(iT0 - 1200, iT0 + 1200, 300));
			// Subtracting the second extremes restores the first ones, including step 600.
			assertTrue(MovieExtremesAre(oShell.NextRegistration(ExpMessageId.ModifyMovieRegistration), iT0, iT0 + 3600, 600));
			oAM.DeRegisterFromMovie();
			ExpMessage oDeReg = oShell.Next(ExpMessageId.MovieDeRegistration);
			assertTrue(CProcesses.AreEquals(CProcesses.MyRef, ((ExpMessageWithApplicationRef)oDeReg).GetRef()));

			// System time must be within 2 s of the local clock.
			assertTrue(Math.abs(AppManCommander.GetCurrentSystemTime().GetTime() - ExpDate.Now().GetTime()) <= 2);
			assertTrue(AppManCommander.IsRealTime());

			AppManCommander.DisplayMessage(AppManCommander.MSG_WARNING, "Attenzione");
			ExpMessageForShowText oText = (ExpMessageForShowText)oShell.Next(ExpMessageId.DisplayMessage);
			assertEquals(AppManCommander.MSG_WARNING, oText.GetMode());
			assertEquals("Attenzione", oText.GetText());

			// L'Application Manager chiude il processo che chiede di uscire
			oAM.Close();
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> oApp.WaitExperience());
		});
		try
		{
			// "-REG" takes "host:port|user|password", here the directory's admin bind.
			assertEquals(0, oProc.ExpMain(new String[] { "-MR", m_sRouter, "-REG", "localhost:" + oRegistry.getListenPort() + "|cn=admin|admin" }));
		}
		finally
		{
			oRegistry.shutDown(true);
		}
		assertTrue(oProc.m_bGuiMain);
	}

	static boolean MovieExtremesAre(MovieExtremes oEx, int iBegin, int iEnd, int iStep)
	{
		// Exact integer match on begin, end and step.
		return oEx.m_beginTime == iBegin && oEx.m_endTime == iEnd && oEx.m_step == iStep;
	}

	static void WaitTick(LinkedBlockingQueue<Integer> oTicks, int iTime) throws Exception
	{
		Integer oTick;
		// Skips earlier ticks until the wanted one arrives, and fails after 5 s without a tick.
		// iTime is an int, so oTick is unboxed and compared by value.
		do
			assertNotNull(oTick = oTicks.poll(5, TimeUnit.SECONDS), "atteso il tick " + iTime);
		while (oTick != iTime);
	}
}
