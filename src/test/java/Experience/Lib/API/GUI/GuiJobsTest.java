/*
 * Runs GUI applications end to end against a fresh message router, an in-memory registry and a
 * shell object for each test, all started in Start and closed in Stop. Launch runs an
 * application's ExpMain on its own thread with the router and registry addresses. The shell object
 * then reads the commands the application sends and types view-manager messages back. The forms
 * test checks view assignments, commanders built from the GUI, event delivery to listeners and
 * error display. The Swing and SWT tests run only when DISPLAY is set; they check that the windows
 * follow the typed messages and close on exit.
 */
package Experience.Lib.API.GUI;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Bin.Examples.SWTExample;
import Experience.Bin.Examples.SwingExample;
import Experience.Bin.Experience.MessageRouter.MessageRouter;
import Experience.Lib.API.ExpFormsApplication.ExpFormsApplication;
import Experience.Lib.API.ExpFormsApplication.ExpMainForm;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.GUI.Commander.ButtonCommander;
import Experience.Lib.API.GUI.Commander.ControlEventListener;
import Experience.Lib.API.GUI.Commander.ControlWithTextCommander;
import Experience.Lib.API.GUI.Commander.GUICommand;
import Experience.Lib.API.GUI.Commander.ListBoxCommander;
import Experience.Lib.API.GUI.Commander.PanelCommander;
import Experience.Lib.API.GUI.Commander.ViewManagerCommander;
import Experience.Lib.API.GUI.Commander.Map.Events.EItemSelected;
import Experience.Lib.API.GUI.Commander.Map.Events.EventId;
import Experience.Lib.API.GUI.Commander.Map.Events.ExpEvent;
import Experience.Lib.API.GUI.ShellApplication.LoadingStatePopup;
import Experience.Lib.API.GUI.ShellApplication.SwingApplication;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessageForShowText;
import Experience.Lib.Messages.Message.ExpMessageWithInt;
import Experience.Lib.Messages.Message.ExpMessageWithSerializable;
import Experience.Stubs.RegistryStandIn;
import Experience.Stubs.ShellStandIn;

import java.awt.Rectangle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

class GuiJobsTest
{
	/**
	 * Settings of the forms application; the Application.xml and Toolbar.xml compared below sit in
	 * the same directory.
	 */
	static final String SETTINGS = "src/main/resources/ExpFormsApplication/ExpFormsApplication.cfg";

	/**
	 * Router, registry and shell are rebuilt for every test, so no test sees another's messages.
	 */
	MessageRouter m_oRouter;
	String m_sRouter;
	InMemoryDirectoryServer m_oRegistry;
	ProcessJobsTest.Shell m_oShell;

	@BeforeEach
	void Start() throws Exception
	{
		// Port 0 lets the router take a free port. m_sRouter is built from the port actually bound
		// and is given to both the shell and the applications.
		m_oRouter = new MessageRouter(0);
		m_sRouter = "localhost:" + m_oRouter.GetPort();
		Thread oThread = new Thread(m_oRouter::Run);
		// A daemon thread, so a router loop that keeps running does not hold the JVM open after
		// the tests.
		oThread.setDaemon(true);
		oThread.start();
		m_oRegistry = RegistryStandIn.Start(0, RegistryStandIn.LDIF_FILE);
		// Created only once m_sRouter is known, since the shell is given that address.
		m_oShell = new ProcessJobsTest.Shell(m_sRouter);
	}

	@AfterEach
	void Stop() throws Exception
	{
		// Closed in the reverse of the start order.
		m_oShell.Close();
		m_oRegistry.shutDown(true);
		m_oRouter.Close();
	}

	/** Avvia l'applicazione con ExpMain (quello che fa la sua main) in un thread */
	Thread Launch(ExpGUIApplication oApp, String... asArgs)
	{
		// Four fixed arguments come first: -MR and the router address, then -REG and the registry
		// string. The caller's arguments follow from index 4, so Launch(oApp, "-f", SETTINGS)
		// passes six.
		String[] asAll = new String[asArgs.length + 4];
		asAll[0] = "-MR";
		asAll[1] = m_sRouter;
		asAll[2] = "-REG";
		asAll[3] = "localhost:" + m_oRegistry.getListenPort() + "|cn=admin|admin";
		System.arraycopy(asArgs, 0, asAll, 4, asArgs.length);
		// Not a daemon thread: each test ends it with an exit message and checks with join that it
		// has stopped.
		Thread oThread = new Thread(() -> oApp.ExpMain(asAll));
		oThread.start();
		return oThread;
	}

	GUICommand NextCommand() throws Exception
	{
		// Waits for the next ViewManagerCommand message from the shell and unwraps the GUICommand
		// it carries.
		return (GUICommand)((ExpMessageWithSerializable)m_oShell.Next(ExpMessageId.ViewManagerCommand)).GetSerializable();
	}

	void Initialized() throws Exception
	{
		// The application is expected to report its initialization with the value 1.
		assertEquals(1, ((ExpMessageWithInt)m_oShell.Next(ExpMessageId.ApplicationInitialized)).getInt());
	}

	/** Attende che la condizione diventi vera (al piu' 5 s) */
	static void WaitFor(Callable<Boolean> oCondition) throws Exception
	{
		// Polls every 20 ms and fails the test once 5 s have passed without the condition becoming
		// true.
		long lEnd = System.currentTimeMillis() + 5000;
		while (!oCondition.call())
		{
			assertTrue(System.currentTimeMillis() < lEnd, "condizione non raggiunta");
			Thread.sleep(20);
		}
	}

	@Test
	void FormsApplicationBuildsCommandersFromItsGUIAndGetsControlEvents() throws Exception
	{
		ExpFormsApplication oApp = new ExpFormsApplication();
		Thread oThread = Launch(oApp, "-f", SETTINGS);

		// Viste dal View Manager, poi le GUI dei settings assegnate sul monitor della vista applicazione
		assertEquals("GetViews", NextCommand().GetCommand());
		String sDir = Path.of(SETTINGS).getParent().toString();
		// The views are expected in this order, each assigned with the monitor the shell object
		// reports and the whole text of its XML file.
		for (String[] asView : new String[][] { { "Application", "Application.xml" }, { "ApplicationCommand", "Toolbar.xml" } })
		{
			GUICommand oAssign = NextCommand();
			assertEquals("AssignView", oAssign.GetCommand());
			assertArrayEquals(new Object[] { ShellStandIn.MONITOR, asView[0], Files.readString(Path.of(sDir, asView[1])) }, oAssign.GetArgs());
		}
		Initialized();

		// Un commander per ogni controllo della GUI, della classe legata al suo tag nel registry
		ExpMainForm oForm = oApp.getMainForm();
		assertTrue(oForm.GetCommander("pnlApplication") instanceof PanelCommander);
		assertTrue(oForm.GetCommander("lblTitle") instanceof ControlWithTextCommander);
		assertTrue(oApp.getToolbar().GetCommander("btnExit") instanceof ButtonCommander);
		// btnExit is in the toolbar GUI, so the main form has no commander for it.
		assertNull(oForm.GetCommander("btnExit"));

		// Un click e una selezione scritti nello stand-in arrivano ai listener dei loro controlli
		LinkedBlockingQueue<ExpEvent> aoEvents = new LinkedBlockingQueue<ExpEvent>();
		// One queue takes events from both buttons and the list. The emptiness check at the end
		// would then catch an event delivered to the wrong control, such as the toolbar's btnExit.
		ButtonCommander oBtn = (ButtonCommander)oForm.GetCommander("btnOk");
		ListBoxCommander oList = (ListBoxCommander)oForm.GetCommander("lstItems");
		for (ButtonCommander oControl : new ButtonCommander[] { oBtn, (ButtonCommander)oApp.getToolbar().GetCommander("btnExit") })
			oControl.AddListenerOnEvent(new ControlEventListener(EventId.MouseClicked.GetId())
			{
				public void DoEvent(ExpEvent e)
				{
					aoEvents.add(e);
				}
			});
		oList.AddListenerOnEvent(new ControlEventListener(EventId.ItemSelected.GetId())
		{
			public void DoEvent(ExpEvent e)
			{
				aoEvents.add(e);
			}
		});
		// The shell object turns this line into a mouse click on btnOk sent to the application.
		m_oShell.Type("click btnOk");
		ExpEvent oEvent = aoEvents.poll(5, TimeUnit.SECONDS);
		assertEquals("btnOk", oEvent.GetControlName());
		assertEquals(EventId.MouseClicked.GetId(), oEvent.getEventId());

		oList.AddItem("uno");
		oList.AddItem("due");
		// Before any selection event the list reports null, not an empty array.
		assertNull(oList.GetSelectedIndices());
		m_oShell.Type("select lstItems 1");
		oEvent = aoEvents.poll(5, TimeUnit.SECONDS);
		assertEquals(1, ((EItemSelected)oEvent).GetItemIdx());
		assertEquals("lstItems", oEvent.GetControlName());
		// The commander records the selection carried by the event, so index 1 is now selected.
		assertArrayEquals(new int[] { 1 }, oList.GetSelectedIndices());
		assertTrue(aoEvents.isEmpty());

		// Un errore del View Manager libera subito la richiesta in attesa e viene mostrato
		ViewManagerCommander oViews = new ViewManagerCommander(oApp);
		// The preemptive timeout makes a request that stays blocked fail the test after 5 s
		// instead of hanging it. The error is then expected as a display message with mode 3.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertThrows(ExpException.class, () -> oViews.GetViewRect(View.Undefined)));
		assertEquals(3, ((ExpMessageForShowText)m_oShell.Next(ExpMessageId.DisplayMessage)).GetMode());

		// exit ends ExpMain, so the launch thread must finish within the 5 s join.
		m_oShell.Type("exit");
		oThread.join(5000);
		assertFalse(oThread.isAlive());
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void SwingExampleWindowsFollowTheViewManager() throws Exception
	{
		SwingExample oApp = new SwingExample();
		Thread oThread = Launch(oApp);
		Initialized();
		// The windows are static fields of SwingApplication and are checked only once both are
		// showing.
		WaitFor(() -> SwingApplication.m_oApplicationWin.isShowing() && SwingApplication.m_oToolbarWin.isShowing());
		// Initial bounds must match the rectangles the shell object holds for each view.
		assertEquals(Rect(ShellStandIn.APPLICATION_RECT), SwingApplication.m_oApplicationWin.getBounds());
		assertEquals(Rect(ShellStandIn.TOOLBAR_RECT), SwingApplication.m_oToolbarWin.getBounds());

		// Each pair is a message typed into the shell and the GetState text expected after it; an
		// empty text means there is no state to wait for.
		String[][] asMessages = { { "move Application 10 120", "" }, { "move ApplicationCommand 20 5", "" },
			{ "enable 0", "Disabilitata" }, { "enable 1", "Abilitata" }, { "visible 0", "Nascosta" }, { "visible 1", "Visibile" },
			{ "iconify", "Iconizzata" }, { "deiconify", "Ripristinata" }, { "deactivate", "Non attiva" }, { "activate", "Attiva" },
			{ "timereset", "Reset dell'ora" } };
		for (String[] as : asMessages)
		{
			m_oShell.Type(as[0]);
			if (as[1].length() > 0)
				WaitFor(() -> { SwingUtilities.invokeAndWait(() -> {}); return oApp.GetState().equals(as[1]); });
			if (as[0].equals("move Application 10 120"))
				WaitFor(() -> SwingApplication.m_oApplicationWin.getLocation().equals(new java.awt.Point(10, 120)));
			if (as[0].equals("move ApplicationCommand 20 5"))
				WaitFor(() -> SwingApplication.m_oToolbarWin.getLocation().equals(new java.awt.Point(20, 5)));
			if (as[0].equals("enable 0"))
				assertFalse(SwingApplication.m_oApplicationWin.isEnabled() || SwingApplication.m_oToolbarWin.isEnabled());
			if (as[0].equals("visible 0") || as[0].equals("iconify"))
				assertFalse(SwingApplication.m_oApplicationWin.isVisible() || SwingApplication.m_oToolbarWin.isVisible());
			if (as[0].equals("visible 1") || as[0].equals("deiconify"))
				assertTrue(SwingApplication.m_oApplicationWin.isVisible() && SwingApplication.m_oToolbarWin.isVisible());
		}
		// The later enable 1 has switched the windows back on.
		assertTrue(SwingApplication.m_oApplicationWin.isEnabled());

		// Il popup di caricamento disabilita le finestre finche' e' aperto e avanza di un passo alla volta
		LoadingStatePopup oPopup = SwingApplication.m_oLoadingStatePopup;
		JProgressBar oBar = (JProgressBar)oPopup.getContentPane().getComponent(0);
		// Show with 2 steps sets the bar maximum and disables both windows while the popup is
		// open.
		oPopup.Show(2, "Caricamento");
		assertTrue(oPopup.isVisible());
		assertFalse(SwingApplication.m_oApplicationWin.isEnabled() || SwingApplication.m_oToolbarWin.isEnabled());
		oPopup.Step("Passo 1");
		// Step updates the bar on the event dispatch thread, so an empty invokeAndWait is needed
		// before reading its value.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(1, oBar.getValue());
		assertEquals(2, oBar.getMaximum());
		// Closing the popup enables the windows again.
		oPopup.Close();
		assertFalse(oPopup.isVisible());
		assertTrue(SwingApplication.m_oApplicationWin.isEnabled() && SwingApplication.m_oToolbarWin.isEnabled());

		m_oShell.Type("exit");
		oThread.join(5000);
		assertFalse(oThread.isAlive());
		// The static windows and the popup are disposed on the event dispatch thread once the
		// application has ended.
		SwingUtilities.invokeAndWait(() ->
		{
			oPopup.dispose();
			SwingApplication.m_oApplicationWin.dispose();
			SwingApplication.m_oToolbarWin.dispose();
		});
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void SWTExampleWindowsFollowTheViewManager() throws Exception
	{
		SWTExample oApp = new SWTExample();
		Thread oThread = Launch(oApp);
		Initialized();
		Shell oAppShell = oApp.GetApplicationShell();
		Shell oToolShell = oApp.GetToolbarShell();
		Display oDisplay = oAppShell.getDisplay();
		// SWT widgets may be read only on the display thread, so the bounds are read through
		// syncExec and copied into AWT rectangles to compare with Rect.
		Callable<Rectangle[]> oBounds = () ->
		{
			Rectangle[] aoRects = new Rectangle[2];
			oDisplay.syncExec(() ->
			{
				org.eclipse.swt.graphics.Rectangle oApplication = oAppShell.getBounds(), oToolbar = oToolShell.getBounds();
				aoRects[0] = new Rectangle(oApplication.x, oApplication.y, oApplication.width, oApplication.height);
				aoRects[1] = new Rectangle(oToolbar.x, oToolbar.y, oToolbar.width, oToolbar.height);
			});
			return aoRects;
		};
		assertArrayEquals(new Rectangle[] { Rect(ShellStandIn.APPLICATION_RECT), Rect(ShellStandIn.TOOLBAR_RECT) }, oBounds.call());

		String[][] asMessages = { { "move Application 10 120", "" }, { "move ApplicationCommand 20 5", "" },
			{ "enable 0", "Disabilitata" }, { "enable 1", "Abilitata" }, { "visible 0", "Nascosta" }, { "visible 1", "Visibile" },
			{ "iconify", "Iconizzata" }, { "deiconify", "Ripristinata" }, { "deactivate", "Non attiva" }, { "activate", "Attiva" },
			{ "timereset", "Reset dell'ora" } };
		for (String[] as : asMessages)
		{
			m_oShell.Type(as[0]);
			// Filled by oShown: both shells enabled, both visible, both minimized.
			boolean[] abState = new boolean[4];
			Callable<Boolean> oShown = () ->
			{
				String[] asState = new String[1];
				oDisplay.syncExec(() ->
				{
					asState[0] = oApp.GetState();
					abState[0] = oAppShell.getEnabled() && oToolShell.getEnabled();
					abState[1] = oAppShell.isVisible() && oToolShell.isVisible();
					abState[2] = oAppShell.getMinimized() && oToolShell.getMinimized();
				});
				// Returns true at once when no state text is expected, so the move messages rely
				// on the location waits below.
				return as[1].length() == 0 || asState[0].equals(as[1]);
			};
			WaitFor(oShown);
			if (as[0].equals("move Application 10 120"))
				WaitFor(() -> oBounds.call()[0].getLocation().equals(new java.awt.Point(10, 120)));
			if (as[0].equals("move ApplicationCommand 20 5"))
				WaitFor(() -> oBounds.call()[1].getLocation().equals(new java.awt.Point(20, 5)));
			// Read again after the location waits so the flags describe the latest state.
			oShown.call();
			// Shells are expected enabled except after enable 0, visible except after visible 0,
			// and minimized only after iconify.
			assertEquals(!as[0].equals("enable 0"), abState[0], as[0]);
			assertEquals(!as[0].equals("visible 0"), abState[1], as[0]);
			assertEquals(as[0].equals("iconify"), abState[2], as[0]);
		}

		// Exit dell'Application Manager chiude le finestre e termina il ciclo SWT
		m_oShell.Type("exit");
		oThread.join(5000);
		assertFalse(oThread.isAlive());
		// Exit is expected to dispose the SWT display as well, ending its event loop.
		assertTrue(oDisplay.isDisposed());
	}

	/**
	 * Turns an x, y, width, height array into a rectangle.
	 */
	static Rectangle Rect(int[] ai)
	{
		return new Rectangle(ai[0], ai[1], ai[2], ai[3]);
	}
}
