/*
 * Runs the station suppliers against ServicesStandIn, which they reach through CMediatore using
 * IORs that it writes into the in-memory LDAP registry. Both servers are started once for the
 * class and stopped after all tests. StationAnagSupplier and StationDataSupplier are built from a
 * data-source name and StationSupplier without one. The tests check stations, sensors, hourly
 * values, a rain grid and a point shapefile against the data set under stubs/data.
 */
package Experience.Lib.Suppliers.Data;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.ExpDate;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Stubs.RegistryStandIn;
import Experience.Stubs.ServicesStandIn;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.IntHolder;

// Job S1, S2 (e S9 per i servizi delle stazioni): i supplier raggiungono ServicesStandIn con CMediatore,
// attraverso gli IOR che lo stand-in scrive nel registry LDAP, entrambi avviati su porte libere
class StationServicesJobsTest
{
	private static InMemoryDirectoryServer m_oRegistry;
	private static ServicesStandIn m_oServices;

	@BeforeAll
	static void Start() throws Exception
	{
		m_oRegistry = RegistryStandIn.Start(0, RegistryStandIn.LDIF_FILE);
		CRegistry.Init("localhost:" + m_oRegistry.getListenPort() + "|cn=admin|admin");
		m_oServices = new ServicesStandIn(0, "stubs/data");
		m_oServices.PublishIORs();
	}

	@AfterAll
	static void Stop()
	{
		m_oServices.Shutdown();
		m_oRegistry.shutDown(true);
	}

	/**
	 * Keeps the station ids in the order the supplier returned them, so each comparison also
	 * checks that order.
	 */
	private static int[] Ids(Collection<StationAnag> aoStations)
	{
		return aoStations.stream().mapToInt(o -> o.m_iStationId).toArray();
	}

	@Test
	void StationAnagSupplierReadsTheDataSource() throws Exception
	{
		StationAnagSupplier oSupplier = new StationAnagSupplier("realtime");

		StationAnag oStation = new StationAnag();
		oStation.m_iStationId = 4;
		oSupplier.FillStationAnag(oStation);
		assertEquals("Alessandria Lobbi", oStation.m_sName);
		assertEquals(44.91f, oStation.m_fLat, 1e-4);
		assertEquals(95, oStation.m_iAltitude);

		oStation = new StationAnag();
		oStation.m_sName = "savona istituto nautico";
		oSupplier.FillStationAnagByName(oStation);
		assertEquals(2, oStation.m_iStationId);
		assertEquals("SV01", oStation.m_sCode);

		// Sensor classes of station 1 in the order returned; an unknown station gives an empty
		// list rather than an error.
		assertArrayEquals(new int[] {2, 5, 12}, oSupplier.GetSensorList(1).stream().mapToInt(o -> o.m_iClass).toArray());
		assertTrue(oSupplier.GetSensorList(99).isEmpty());
		assertArrayEquals(new int[] {1, 2, 5}, Ids(oSupplier.GetStations(new GeoWindow(7.5f, 44.0f, 9.0f, 44.5f), SensorClass.PLUVIOMETRO, "")));
		assertArrayEquals(new int[] {5}, Ids(oSupplier.GetStations(SensorClass.NIVOMETRO, "")));
		assertArrayEquals(new int[] {4, 5}, Ids(oSupplier.GetStations(SensorClass.TERMOMETRO, "Piemonte")));
		assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, Ids(oSupplier.GetStations(SensorClass.UNKNOWN, "")));
		assertArrayEquals(new int[] {1, 2, 3}, Arrays.stream(oSupplier.GetSupplierList()).mapToInt((SupplierAnag o) -> o.m_ID).toArray());

		// shapefile di punti delle stazioni con pluviometro nella cartella condivisa: il primo e' Genova
		String sShape = oSupplier.GetStationShapeFile("Temp", new int[] {SensorClass.PLUVIOMETRO.getSensorClass()}, "");
		// The path is relative to CProcesses.SharedDir, where the file is read from just below.
		assertTrue(sShape.matches("Temp/[-0-9a-f]{36}\\.shp"), sShape);
		ByteBuffer oShp = ByteBuffer.wrap(Files.readAllBytes(Path.of(CProcesses.SharedDir, sShape))).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(1, oShp.getInt(32));
		// Each point record is 8 header bytes, 4 for the type and 16 for x and y, 28 in all, so
		// the file holds 5 stations; the first x is at 100 + 8 + 4 = 112 and its y at 120.
		assertEquals(100 + 5 * 28, oShp.capacity());
		assertEquals(8.95, oShp.getDouble(112), 1e-5);
		assertEquals(44.40, oShp.getDouble(120), 1e-5);

		ExpException oEx = assertThrows(ExpException.class, () -> new StationAnagSupplier("Inesistente"));
		assertEquals("DataSource non disponibile: Inesistente", oEx.getMessage());
	}

	@Test
	void StationDataSupplierGivesHourlyValuesAndRainMap() throws Exception
	{
		StationDataSupplier oSupplier = new StationDataSupplier("TimeVoyage");
		SensorAnag oRainGenova = new SensorAnag(SensorClass.PLUVIOMETRO.getSensorClass(), 1, "", "");
		// Both ends are included, so 06 to 12 gives 7 hourly values.
		assertArrayEquals(new float[] {4.2f, 5.6f, 7.2f, 15.3f, 22.0f, 19.7f, 25.9f},
				oSupplier.GetSensorData(oRainGenova, new ExpDate("200810210600"), new ExpDate("200810211200")));
		// a Milano manca la temperatura del 22 alle 05
		float[] afTemp = oSupplier.GetSensorData(new SensorAnag(5, 6, "", ""), new ExpDate("200810220400"), new ExpDate("200810220600"));
		// The missing hour is returned as the supplier's no-data value, so there is still one slot
		// per hour.
		assertArrayEquals(new float[] {5.2f, oSupplier.GetNoDataValue(), 6.5f}, afTemp);

		// pioggia del 21 ottobre: nella cella centrata su Genova la somma dei valori orari di Genova
		IntHolder oDimX = new IntHolder(), oDimY = new IntHolder();
		// A window one degree wide and tall at a 0.05 step gives 20 by 20 cells, 400 values in a
		// single array indexed row * 20 + column.
		float[] afMap = oSupplier.GetRainmap(new GeoWindow(7.975f, 43.975f, 8.975f, 44.975f), 0.05f, 0.05f, "200810210000", "200810220000", 3600, 0.5f, oDimX, oDimY, 2, "");
		assertEquals(20, oDimX.value);
		assertEquals(20, oDimY.value);
		assertEquals(20 * 20, afMap.length);
		float fSum = 0;
		// 01 to 00 of the next day, inclusive, covers the 24 hourly values of the 21st.
		for (float f : oSupplier.GetSensorData(oRainGenova, new ExpDate("200810210100"), new ExpDate("200810220000")))
			fSum += f;
		// Column 19, row 8 is centred at 7.975 + 19.5 * 0.05 = 8.95 and 43.975 + 8.5 * 0.05 =
		// 44.40, the Genova point of the shapefile above. Rows grow northward, so index 19 * 20 is
		// the north-west corner.
		assertEquals(fSum, afMap[8 * 20 + 19], 0.01);
		// angolo nord-ovest, senza stazioni entro il raggio
		assertEquals(oSupplier.GetUndefValue(), afMap[19 * 20]);
	}

	@Test
	void StationSupplierGivesStationAndData() throws Exception
	{
		StationSupplier oSupplier = new StationSupplier();
		StationAnag oStation = oSupplier.GetStationAnag(5);
		assertEquals("Limone Piemonte", oStation.m_sName);
		assertEquals(1010, oStation.m_iAltitude);
		// An unknown station id gives null.
		assertNull(oSupplier.GetStationAnag(99));

		float[] afValues = new float[3];
		ExpDate[] aoDates = new ExpDate[3];
		// 18 to 20 at a 3600-second step gives 3 values, which are written into the given arrays
		// together with their dates.
		assertTrue(oSupplier.GetSensorData(SensorClass.TERMOMETRO, 5, new ExpDate("200810211800"), new ExpDate("200810212000"), 3600, afValues, aoDates));
		assertArrayEquals(new float[] {3.5f, 2.5f, 1.3f}, afValues);
		assertArrayEquals(new ExpDate[] {new ExpDate("200810211800"), new ExpDate("200810211900"), new ExpDate("200810212000")}, aoDates);
		// Genova non ha idrometro; un array troppo corto e' un errore
		assertFalse(oSupplier.GetSensorData(SensorClass.IDROMETRO, 1, new ExpDate("200810211800"), new ExpDate("200810212000"), 3600, afValues, aoDates));
		// A station lacking the sensor class gives false, but arrays too short for the 3 values
		// throw.
		assertThrows(ExpException.class, () -> oSupplier.GetSensorData(SensorClass.TERMOMETRO, 5, new ExpDate("200810211800"), new ExpDate("200810212000"), 3600, new float[2], aoDates));

		assertArrayEquals(new int[] {2, 5}, Arrays.stream(oSupplier.GetSensorList(new int[] {2})).mapToInt(o -> o.m_iClass).toArray());
		assertArrayEquals(new int[] {4, 5}, Ids(Arrays.asList(oSupplier.GetStations(2, SensorClass.TERMOMETRO))));
		assertArrayEquals(new int[] {5}, Ids(Arrays.asList(oSupplier.GetStationsByGeoWin(7.0f, 44.0f, 8.0f, 45.0f, 2, SensorClass.PLUVIOMETRO))));
	}
}
