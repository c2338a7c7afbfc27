package Experience.Lib.API.GUI;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Corba.StructuresDefinition.EventProperties;
import Experience.Data.ExpDate;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.EventHandlers.SensorEventHandlerData;
import Experience.Lib.Services.EventMonitors.Sensors.LSPPEventMonitor;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Stubs.RegistryStandIn;
import Experience.Stubs.ServicesStandIn;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Job S8 e A13: registry e ServicesStandIn su porte libere come in StationServicesJobsTest; per A13
// router e shell come in GuiJobsTest
class EventJobsTest
{
	static InMemoryDirectoryServer m_oRegistry;
	static ServicesStandIn m_oServices;

	@BeforeAll
	static void Start() throws Exception
	{
		m_oRegistry = RegistryStandIn.Start(0, RegistryStandIn.LDIF_FILE);
		CRegistry.Init("localhost:" + m_oRegistry.getListenPort() + "|cn=admin|admin");
		m_oServices = new ServicesStandIn(0, "stubs/data");
	}

	@AfterAll
	static void Stop()
	{
		m_oServices.Shutdown();
		m_oRegistry.shutDown(true);
	}

	@Test
	void LSPPMonitorRaisesAnEventForEachStationOverAThreshold() throws Exception
	{
		m_oServices.PublishIORs();
		LSPPEventMonitor oMonitor = new LSPPEventMonitor();
		ExpDate oEnd = new ExpDate("200810220000");
		// pioggia del 21 ottobre: Genova (182.7 mm in 24 h) supera TR 5 anni, La Spezia (146.2 mm)
		// TR 2 anni; Savona, Alessandria e Limone restano sotto ogni soglia
		Vector<EventProperties> aoEvents = oMonitor.DoMonitor(new ExpDate("200810210000"), oEnd);
		assertEquals(2, aoEvents.size());
		assertEquals("Superata la soglia. Tempo di ritorno 5 anni. Cumlata 24h. Stazione: Genova Centro Funzionale", aoEvents.get(0).m_description);
		assertEquals("Superata la soglia. Tempo di ritorno 2 anni. Cumlata 24h. Stazione: La Spezia", aoEvents.get(1).m_description);
		EventProperties oEvent = aoEvents.get(0);
		assertEquals("Threshold", oEvent.m_eventType);
		assertEquals("Sensor", oEvent.m_source);
		assertEquals("LSPPEventMonitor", oEvent.m_monitorName);
		SensorEventHandlerData oData = new SensorEventHandlerData(oEvent.m_eventData);
		assertEquals(SensorClass.PLUVIOMETRO, oData.GetSensorClass());
		assertEquals(1, oData.GetStationId());
		assertEquals(oEnd, oData.GetDtRef());
		assertEquals(24 * 3600, oData.GetAggregationSeconds());
		assertEquals(182.7f, oData.GetValue(), 0.01);
		// soglia h = a * d^n del punto di Genova: a = 45 mm (TR 5), n = 0.42, d = 24 h
		assertEquals(45 * Math.pow(24, 0.42), oData.GetThreshold(), 0.01);

		// a mezzogiorno del 20 non e' ancora piovuto
		assertTrue(oMonitor.DoMonitor(null, new ExpDate("200810201200")).isEmpty());
	}
}
