/*
 * Starts an in-memory LDAP registry and a services object once for the whole class. The first test
 * checks that LSPPEventMonitor raises one threshold event per rain station over a return-period
 * threshold, carrying the station, date, 24-hour total and threshold. The second checks what
 * SensorEventHandler builds from such an event: an error panel when the station service is
 * missing, the sensor graph of the preceding 24 hours when it is present, and an error panel for
 * an event of another type.
 */
package Experience.Lib.API.GUI;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Corba.StructuresDefinition.Event;
import Experience.Corba.StructuresDefinition.EventProperties;
import Experience.Data.ExpDate;
import Experience.Lib.API.CMediatore;
import Experience.Lib.API.GUI.Commander.ControlWithTextCommander;
import Experience.Lib.API.GUI.Commander.Graph.Axis.AxisOrientations;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserie;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.PluvioLSPPViewHandlerGraph;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.EventHandlers.SensorEventHandler;
import Experience.Lib.EventHandlers.SensorEventHandlerData;
import Experience.Lib.Services.EventMonitors.Sensors.LSPPEventMonitor;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Stubs.RegistryStandIn;
import Experience.Stubs.ServicesStandIn;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import java.text.NumberFormat;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Job S8 e A13: registry e ServicesStandIn su porte libere come in StationServicesJobsTest; per A13
// router, shell e processo GUI di ViewJobsTest
class EventJobsTest
{
	/**
	 * Shared by both tests: created in Start and shut down in Stop.
	 */
	static InMemoryDirectoryServer m_oRegistry;
	static ServicesStandIn m_oServices;

	@BeforeAll
	static void Start() throws Exception
	{
		// Port 0 lets the server pick a free port. The registry string passed to CRegistry uses
		// the port actually chosen, in the form host:port|bind DN|password.
		m_oRegistry = RegistryStandIn.Start(0, RegistryStandIn.LDIF_FILE);
		CRegistry.Init("localhost:" + m_oRegistry.getListenPort() + "|cn=admin|admin");
		m_oServices = new ServicesStandIn(0, "stubs/data");
	}

	@AfterAll
	static void Stop()
	{
		// Services close before the registry, the reverse of the start order.
		m_oServices.Shutdown();
		m_oRegistry.shutDown(true);
	}

	@Test
	void LSPPMonitorRaisesAnEventForEachStationOverAThreshold() throws Exception
	{
		// Published again at the start of each test because the graph test removes the
		// StationSupplier entry, so the outcome does not depend on which test ran first.
		m_oServices.PublishIORs();
		LSPPEventMonitor oMonitor = new LSPPEventMonitor();
		ExpDate oEnd = new ExpDate("200810220000");
		// pioggia del 21 ottobre: Genova (182.7 mm in 24 h) supera TR 5 anni, La Spezia (146.2 mm)
		// TR 2 anni; Savona, Alessandria e Limone restano sotto ogni soglia
		Vector<EventProperties> aoEvents = oMonitor.DoMonitor(new ExpDate("200810210000"), oEnd);
		// Events are expected in the order Genova, then La Spezia.
		assertEquals(2, aoEvents.size());
		assertEquals("Superata la soglia. Tempo di ritorno 5 anni. Cumlata 24h. Stazione: Genova Centro Funzionale", aoEvents.get(0).m_description);
		assertEquals("Superata la soglia. Tempo di ritorno 2 anni. Cumlata 24h. Stazione: La Spezia", aoEvents.get(1).m_description);
		EventProperties oEvent = aoEvents.get(0);
		assertEquals("Threshold", oEvent.m_eventType);
		assertEquals("Sensor", oEvent.m_source);
		assertEquals("LSPPEventMonitor", oEvent.m_monitorName);
		// The event's data field is decoded back into sensor class, station, reference date,
		// aggregation and values.
		SensorEventHandlerData oData = new SensorEventHandlerData(oEvent.m_eventData);
		assertEquals(SensorClass.PLUVIOMETRO, oData.GetSensorClass());
		assertEquals(1, oData.GetStationId());
		// The reference date is the end of the monitored interval, not its start.
		assertEquals(oEnd, oData.GetDtRef());
		// 24 * 3600 = 86400 seconds, the 24-hour accumulation.
		assertEquals(24 * 3600, oData.GetAggregationSeconds());
		assertEquals(182.7f, oData.GetValue(), 0.01);
		// soglia h = a * d^n del punto di Genova: a = 45 mm (TR 5), n = 0.42, d = 24 h
		assertEquals(45 * Math.pow(24, 0.42), oData.GetThreshold(), 0.01);

		// a mezzogiorno del 20 non e' ancora piovuto
		assertTrue(oMonitor.DoMonitor(null, new ExpDate("200810201200")).isEmpty());
	}

	@Test
	void SensorEventHandlerShowsTheSensorGraphOfTheDayBeforeTheEvent() throws Exception
	{
		m_oServices.PublishIORs();
		// The first event of the monitor run is Genova's. oOther copies its data but has type
		// Alarm, which the handler must refuse.
		Event oEvent = new Event(new LSPPEventMonitor().DoMonitor(null, new ExpDate("200810220000")).get(0));
		Event oOther = new Event(new EventProperties("Alarm", "Sensor", "", oEvent.m_eventProperties.m_eventData, ""));
		// Removing the StationSupplier attribute under the services key makes the station service
		// unreachable for the first handler.
		CRegistry.GetAllMachineRootKey().GetSubKeyFar(CMediatore.SERVICES_KEY).DeleteAttribute("StationSupplier");
		ViewJobsTest oTest = new ViewJobsTest();
		oTest.Start();
		try
		{
			// The lambda runs inside the GUI process started by ViewJobsTest. The three GetGUI
			// results are collected in order and read back with Result below.
			oTest.Run(oApp ->
			{
				// senza il servizio delle stazioni la GUI e' un pannello d'errore e InitializeGUI non
				// esce con un'eccezione
				SensorEventHandler oHandler = new SensorEventHandler();
				oHandler.SetView(View.Undefined);
				oHandler.SetGUIApplication(oApp);
				oTest.m_aoResults.add(oHandler.GetGUI(oEvent));
				oHandler.InitializeGUI();

				// Republishing restores the station service for the second handler.
				m_oServices.PublishIORs();
				oHandler = new SensorEventHandler();
				oHandler.SetView(View.Undefined);
				oHandler.SetGUIApplication(oApp);
				oTest.m_aoResults.add(oHandler.GetGUI(oEvent));
				oHandler.InitializeGUI();
				// un evento di altro tipo e' rifiutato e InitializeGUI non invia nulla
				oTest.m_aoResults.add(oHandler.GetGUI(oOther));
				oHandler.InitializeGUI();
				// A last SetText on lblFine marks the end, so the Expect at the bottom shows that
				// the rejected event sent no command before it.
				new ControlWithTextCommander("lblFine", View.Undefined, oApp).SetText("");
			});
			assertEquals("<exppanel><filllayout><explabel name=\"ERR\" text=\"Impossibile inizializzare il componente: Impossibile ottenere la stringa di connessione al servente delle stazioni\"/></filllayout></exppanel>", oTest.Result());
			// The graph panel's GUI is the XML tied to PluvioLSPPViewHandlerGraph, set on
			// pnlSensorGUI.
			String sGraphGUI = "pnlSensorGUI.SetGUI " + ExpGUIApplication.ReadGUI(PluvioLSPPViewHandlerGraph.class);
			oTest.Expect(sGraphGUI);

			assertTrue(((String)oTest.Result()).contains("<exppanel name=\"pnlSensorGUI\"/>"));
			// Labels use the default locale's number format with at most two decimals, so the
			// expected text is built with the same format.
			NumberFormat oFormat = NumberFormat.getNumberInstance();
			oFormat.setMaximumFractionDigits(2);
			oTest.Expect(sGraphGUI, "lblSensor.SetText PLUVIOMETRO", "lblStation.SetText Genova Centro Funzionale",
				"lblDate.SetText " + new ExpDate("200810220000").GetLongDateString(), "lblValue.SetText " + oFormat.format(182.7) + " (Valore aggregato su 24 h)",
				"lblThreshold.SetText " + oFormat.format(45 * Math.pow(24, 0.42)), "grfGraph.SetCursorTrackingEnabled true");
			// pioggia oraria di Genova dalle 00 del 21 alle 00 del 22 ottobre
			Vector<Object> aoGraph = oTest.Graph("255 255 255");
			// The time axis runs from -24 to 0 hours before the event, and the value axis from 0
			// to 50 mm.
			ViewJobsTest.AssertAxis(aoGraph.get(0), AxisOrientations.SouthWest, -24, 0, 3, "[h]");
			ViewJobsTest.AssertAxis(aoGraph.get(1), AxisOrientations.WestSouth, 0, 50, 5, "[mm]");
			// Hourly points from -24 to 0 inclusive give 24 + 1 = 25 values.
			ViewJobsTest.AssertSerie(aoGraph.get(2), "P", 25, -24, 0, 0, 0);
			// Points 6 to 13 are hours -18 to -11 before the event.
			assertArrayEquals(new double[] {4.2, 5.6, 7.2, 15.3, 22.0, 19.7, 25.9, 29.3}, ((SerDataserie)aoGraph.get(2)).GetValues().subList(6, 14).stream().mapToDouble(o -> o.GetY()).toArray(), 1e-4);
			// The hourly values add up to the 24-hour total the event reported, 182.7 mm.
			assertEquals(182.7, ((SerDataserie)aoGraph.get(2)).GetValues().stream().mapToDouble(o -> o.GetY()).sum(), 0.01);

			assertEquals("<exppanel><filllayout><explabel name=\"ERR\" text=\"Evento incompatibile con il componente\"/></filllayout></exppanel>", oTest.Result());
			oTest.Expect("lblFine.SetText ");
		}
		finally
		{
			// Stopped in finally so the GUI processes end even when an assertion fails.
			oTest.Stop();
		}
	}
}
