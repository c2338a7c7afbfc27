package Experience.Lib.API.GUI;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Bin.Experience.MessageRouter.MessageRouter;
import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.ExpMessageListener;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageWithApplicationRef;
import Experience.Lib.Messages.Message.ExpMessageWithInt;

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

class ProcessJobsTest
{
	MessageRouter m_oRouter;
	String m_sRouter;

	@BeforeEach
	void StartRouter() throws Exception
	{
		m_oRouter = new MessageRouter(0);
		m_sRouter = "localhost:" + m_oRouter.GetPort();
		Thread oThread = new Thread(m_oRouter::Run);
		oThread.setDaemon(true);
		oThread.start();
	}

	@AfterEach
	void StopRouter() throws Exception
	{
		m_oRouter.Close();
	}

	/** Processo collegato al router con il protocollo di ExpApplication */
	static class Peer
	{
		ExpApplicationRef m_oRef;
		ObjectOutputStream m_oOut;
		ObjectInputStream m_oIn;

		Peer(String sRouter, ExpApplicationRef oRef) throws Exception
		{
			m_oRef = oRef;
			Socket oSocket = new Socket("localhost", Integer.parseInt(sRouter.split(":")[1]));
			oSocket.setSoTimeout(5000);
			m_oOut = new ObjectOutputStream(oSocket.getOutputStream());
			m_oOut.writeObject(oRef);
			m_oOut.flush();
			m_oIn = new ObjectInputStream(oSocket.getInputStream());
		}

		// Il messaggio a se stesso torna quando il router ha registrato il collegamento
		void Ping() throws Exception
		{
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
			return (ExpMessage)m_oIn.readObject();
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
		for (int i = 0; i < 50; i++)
			oA.Send(new ExpMessageWithInt(iId, oA.m_oRef, i % 2 == 0 ? oRefB : CProcesses.MyRef, i));
		Peer oB = new Peer(m_sRouter, oRefB);
		assertEquals(ExpMessageId.ProcessConnected.GetId(), oA.Read().GetId());
		for (int i = 0; i < 50; i += 2)
		{
			ExpMessage oMsg = oB.Read();
			assertEquals(i, ((ExpMessageWithInt)oMsg).getInt());
			assertTrue(CProcesses.AreEquals(oA.m_oRef, oMsg.GetFrom()));
		}

		Process oProc = new Process();
		assertEquals(1, oProc.Main(m_sRouter));
		ExpMessage oConnected = oA.Read();
		assertEquals(ExpMessageId.ProcessConnected.GetId(), oConnected.GetId());
		assertTrue(CProcesses.AreEquals(CProcesses.MyRef, ((ExpMessageWithApplicationRef)oConnected).GefRef()));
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
		oProc.AddListener(new ExpMessageListener(iId, oRefB)
		{
			public void ProcMsg(ExpMessage msg)
			{
				aoFromOther.add(msg);
			}
		});
		oProc.Start();
		oA.Send(new ExpMessageWithInt(iId, oA.m_oRef, CProcesses.MyRef, 51));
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
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> oProc.WaitExperience());
		oProc.ExitExperience();
		assertThrows(ExpException.class, () -> ExpApplication.SendMessage(new ExpMessage(iId, CProcesses.MyRef, oRefB)));

		m_oRouter.Close();
		assertEquals(0, new Process().Main(m_sRouter));
	}
}
