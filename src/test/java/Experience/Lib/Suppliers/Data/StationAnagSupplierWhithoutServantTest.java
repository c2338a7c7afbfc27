package Experience.Lib.Suppliers.Data;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Stubs.RegistryStandIn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Vector;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * B1: stazioni e sensori da acrofourdata su MariaDB (127.0.0.1:3306), con la connessione
 * BasinDataSupplier letta dal registry stand-in avviato su una porta libera.
 */
public class StationAnagSupplierWhithoutServantTest
{
	private static InMemoryDirectoryServer m_oRegistry;

	@BeforeAll
	static void AvviaRegistry() throws Exception
	{
		m_oRegistry = RegistryStandIn.Start(0, RegistryStandIn.LDIF_FILE);
		CRegistry.Init("localhost:" + m_oRegistry.getListenPort() + "|cn=admin|admin");
	}

	@AfterAll
	static void FermaRegistry()
	{
		m_oRegistry.shutDown(true);
	}

	/** Carica lo schema acrofourdata e i suoi dati */
	@BeforeEach
	void CaricaSchema() throws Exception
	{
		String sScript = new String(getClass().getResourceAsStream("/sql/acrofourdata.sql").readAllBytes(), "UTF-8");
		try (Connection oConn = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/?allowMultiQueries=true", "root", ""))
		{ oConn.createStatement().execute(sScript); }
	}

	@Test
	void StazioniConCoordinateDaGGMMSS() throws Exception
	{
		// Solo le stazioni del fornitore 1 con un pluviometro: 103 non ne ha, 104 e' del fornitore 2
		StationAnagSupplierWhithoutServant oSupplier = new StationAnagSupplierWhithoutServant();
		Vector<StationAnag> aoStations = oSupplier.GetStations(new GeoWindow(6, 44, 9, 46), SensorClass.UNKNOWN, "");
		assertEquals(2, aoStations.size());
		StationAnag oTorino = aoStations.get(aoStations.get(0).m_iStationId == 101 ? 0 : 1);
		assertEquals(101, oTorino.m_iStationId);
		assertEquals("Torino Giardini Reali", oTorino.m_sName);
		// 74100 = 7 gradi 41', 450420 = 45 gradi 4' 20"
		assertEquals(7 + 41 / 60.0, oTorino.m_fLon, 1e-3);
		assertEquals(45 + 4 / 60.0 + 20 / 3600.0, oTorino.m_fLat, 1e-3);
		assertEquals(239, oTorino.m_iAltitude);

		// la finestra attorno a Torino, la classe (idrometro: solo Aosta) e il bacino filtrano
		assertEquals(List.of(101), Ids(oSupplier.GetStations(new GeoWindow(7.5f, 44.9f, 7.8f, 45.2f), SensorClass.PLUVIOMETRO, "")));
		assertEquals(List.of(102), Ids(oSupplier.GetStations(new GeoWindow(6, 44, 9, 46), SensorClass.IDROMETRO, "")));
		assertEquals(List.of(101), Ids(oSupplier.GetStations(new GeoWindow(6, 44, 9, 46), SensorClass.UNKNOWN, "po")));
	}

	private static List<Integer> Ids(Vector<StationAnag> aoStations)
	{
		return aoStations.stream().map(o -> o.m_iStationId).toList();
	}

	@Test
	void StazionePerId() throws Exception
	{
		StationAnagSupplierWhithoutServant oSupplier = new StationAnagSupplierWhithoutServant();
		StationAnag oStation = new StationAnag();
		oStation.m_iStationId = 102;
		oSupplier.FillStationAnag(oStation);
		assertEquals("Aosta Piazza Plouves", oStation.m_sName);
		assertEquals("Aosta", oStation.m_sCity);
		assertEquals("AO", oStation.m_sDistrict);
		assertEquals("Valle d'Aosta", oStation.m_sRegion);
		assertEquals(45 + 44 / 60.0 + 15 / 3600.0, oStation.m_fLat, 1e-3);
		assertEquals(583, oStation.m_iAltitude);

		// Stazione di un altro fornitore: non trovata, la struttura resta com'era
		StationAnag oGenova = new StationAnag();
		oGenova.m_iStationId = 104;
		oSupplier.FillStationAnag(oGenova);
		assertNull(oGenova.m_sName);
	}

	@Test
	void SensoriDellaStazioneConClassiEUnita() throws Exception
	{
		// Un sensore di tipo "p" passa il filtro SQL (confronto senza maiuscole) ma SensorType non lo conosce
		try (Connection oConn = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/acrofourdata", "root", ""))
		{ oConn.createStatement().execute("INSERT INTO tasn VALUES (102, 102, 'p', 'Pluviometro riserva')"); }

		Vector<SensorAnag> aoSensors = new StationAnagSupplierWhithoutServant().GetSensorList(102);
		assertEquals(2, aoSensors.size());
		for (SensorAnag oSensor : aoSensors)
		{
			boolean bPioggia = oSensor.m_sDescription.startsWith("Pluviometro A");
			assertEquals(bPioggia ? SensorClass.PLUVIOMETRO.getSensorClass() : SensorClass.IDROMETRO.getSensorClass(), oSensor.m_iClass);
			assertEquals(bPioggia ? "mm" : "m", oSensor.m_sMeasureUnit);
			assertEquals(102, oSensor.m_iStationId);
		}
	}
}
