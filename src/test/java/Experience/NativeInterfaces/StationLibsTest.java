/*
 * Exercises the two native station libraries and the supplier without servant against one small
 * text archive, written into a temporary folder that all three tests share. Archivio runs once
 * before any test: it loads both native libraries and writes the station, sensor, value and source
 * files. StationLib is pointed at the folder through ImportaFile. StationLibNew finds it through
 * the StationLibNew.dir property and then works through an opened DataSourceHandle. The supplier
 * finds it through NIRains.dir. Library errors are expected as ExpException, with the library code
 * -1 and the library's own text in the message.
 */
package Experience.NativeInterfaces;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Corba.StructuresDefinition.DataSource;
import Experience.Corba.StructuresDefinition.DataSourceHandle;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.ExpDate;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Data.StationDataSupplierWithoutServant;
import Experience.NativeInterfaces.StationLib.StationLib;
import Experience.NativeInterfaces.StationLib.StationlibRecord;
import Experience.NativeInterfaces.StationLibNew.StationLibNew;
import Experience.NativeInterfaces.StationLibNew.StationlibNewRecord;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.IntHolder;

class StationLibsTest
{
	private static final int T0 = 1704067200; // 202401010000
	private static final String DT0 = "202401010000", DT3 = "202401010300";
	/**
	 * Markers the libraries return for a missing reading (NODATA) and for a map cell or point with
	 * no usable station in range (UNDEF); the tests expect exactly these values back.
	 */
	private static final float NODATA = -9999, UNDEF = -9998;

	@TempDir
	static Path m_oDir;

	// Genova e Savona (fornitore 1) pluviometri, Genova e Milano (fornitore 3) termometri; a Savona manca il valore delle 02
	@BeforeAll
	static void Archivio() throws Exception
	{
		// Both libraries must be on java.library.path; they are loaded before any test builds a
		// library object.
		System.loadLibrary("StationLib");
		System.loadLibrary("StationLibNew");
		Files.writeString(m_oDir.resolve("stazioni.txt"), "# id;nome;codice;comune;provincia;regione;nazione;lat;lon;quota;fornitore;raggr\n"
				+ "1;Genova;GE01;Genova;GE;Liguria;Italia;44.40;8.95;20;1;LIGURIA\n"
				+ "2;Savona;SV01;Savona;SV;Liguria;Italia;44.31;8.48;15;1;LIGURIA\n"
				+ "3;Milano;MI01;Milano;MI;Lombardia;Italia;45.47;9.19;122;3;LOMBARDIA\n");
		Files.writeString(m_oDir.resolve("sensori.txt"), "1;2;Pluviometro Genova;mm\n1;5;Termometro Genova;C\n2;2;Pluviometro Savona;mm\n3;5;Termometro Milano;C\n");
		// Each value line is station, sensor class, first date, then space-separated hourly
		// values. Station 1 has 24 values, 0 to 23, on 1 January. Station 2 has a dash at 02:00,
		// which later comes back as NODATA. Milano's thermometer has a single value on 2 January.
		Files.writeString(m_oDir.resolve("valori.txt"), "1;2;202401010000;0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23\n"
				+ "2;2;202401010000;1 1 - 1\n3;5;202401020000;2.5\n");
		Files.writeString(m_oDir.resolve("sorgenti.txt"), "# nome;cartella\nProva;.\n");
	}

	/**
	 * Keeps the ids in the order the library returned them, so assertArrayEquals also checks that
	 * order.
	 */
	private static int[] Ids(StationAnag[] ao)
	{
		return Arrays.stream(ao).mapToInt(o -> o.m_iStationId).toArray();
	}

	@Test
	void StationLibAnswersFromTheImportedArchive() throws Exception
	{
		StationLib oLib = new StationLib();
		// An unreadable folder makes ImportaFile throw, with the library code and the path in the
		// message.
		ExpException ex = assertThrows(ExpException.class, () -> oLib.ImportaFile(m_oDir.resolve("nessuna").toString()));
		assertTrue(ex.getMessage().startsWith("Errore dalla libreria: -1 --> Impossibile leggere il file "), ex.getMessage());
		oLib.ImportaFile(m_oDir.toString());
		assertEquals(NODATA, oLib.GetNoData());
		assertEquals(UNDEF, oLib.GetUndef());

		StationAnag oStation = new StationAnag();
		oStation.m_iStationId = 2;
		oLib.FillStationAnag(oStation);
		assertEquals("Savona", oStation.m_sName);
		assertEquals("SV01", oStation.m_sCode);
		assertEquals(44.31f, oStation.m_fLat);
		assertEquals(15, oStation.m_iAltitude);
		oStation = new StationAnag();
		// The lookup by name ignores case, so "milano" finds station 3 and fills the rest of the
		// object in place.
		oStation.m_sName = "milano";
		oLib.FillStationAnagByName(oStation);
		assertEquals(3, oStation.m_iStationId);
		assertEquals("Lombardia", oStation.m_sRegion);
		StationAnag oUnknown = new StationAnag();
		oUnknown.m_iStationId = 99;
		ex = assertThrows(ExpException.class, () -> oLib.FillStationAnag(oUnknown));
		assertEquals("Errore dalla libreria: -1 --> Stazione 99 non trovata", ex.getMessage());

		// Sensors come in station order and then file order: Genova's two, then Milano's
		// thermometer, so index 2 is the one measured in C.
		SensorAnag[] aoSensors = oLib.GetSensors(new int[] { 1, 3 });
		assertEquals(List.of("Pluviometro Genova", "Termometro Genova", "Termometro Milano"), Arrays.stream(aoSensors).map(o -> o.m_sDescription).toList());
		assertEquals("C", aoSensors[2].m_sMeasureUnit);
		// The first array filters by supplier, the second by sensor class, and the string by
		// raggruppamento, ignoring case. An empty array, an empty string or null filters nothing.
		// Class 5 keeps Genova and Milano, supplier 3 keeps Milano, and "liguria" keeps Genova and
		// Savona.
		assertArrayEquals(new int[] { 1, 3 }, Ids(oLib.GetAllStations(new int[] {}, new int[] { 5 }, "")));
		assertArrayEquals(new int[] { 3 }, Ids(oLib.GetAllStations(new int[] { 3 }, new int[] {}, null)));
		assertArrayEquals(new int[] { 1, 2 }, Ids(oLib.GetAllStations(new int[] {}, new int[] {}, "liguria")));
		// Window order is lon min, lat min, lon max, lat max. The window 8.7–9.5 by 44–45 keeps
		// only Genova (8.95, 44.40): Savona's lon 8.48 and Milano's lat 45.47 lie outside. Raising
		// lat max to 46 adds Milano.
		assertArrayEquals(new int[] { 1 }, Ids(oLib.GetAllStations(8.7f, 44, 9.5f, 45, new int[] {}, new int[] {}, "")));
		assertArrayEquals(new int[] { 1, 3 }, Ids(oLib.GetAllStations(8.7f, 44, 9.5f, 46, new int[] {}, new int[] {}, "")));

		Vector<Float> afValues = new Vector<Float>();
		Vector<Integer> aiDates = new Vector<Integer>();
		// The sensor class comes first and the station second. Both ends of the range are
		// included, so 00:00 to 03:00 at 3600 s gives four samples, with NODATA for the dash at
		// 02:00.
		oLib.GetSensorData(2, 2, DT0, DT3, 3600, afValues, aiDates);
		assertEquals(List.of(1f, 1f, NODATA, 1f), afValues);
		assertEquals(List.of(T0, T0 + 3600, T0 + 7200, T0 + 10800), aiDates);
		// The single-station form throws when the station has no sensor of the asked class.
		ex = assertThrows(ExpException.class, () -> oLib.GetSensorData(5, 2, DT0, DT3, 3600, new Vector<Float>(), new Vector<Integer>()));
		assertEquals("Errore dalla libreria: -1 --> La stazione 2 non ha sensori di classe 5", ex.getMessage());
		@SuppressWarnings("unchecked")
		Vector<Float>[] aafSeries = new Vector[] { new Vector<Float>(), new Vector<Float>(), new Vector<Float>() };
		aiDates = new Vector<Integer>();
		// A 7200 s step samples only 00:00 and 02:00, since 04:00 is past DT3. Values are the
		// hourly readings at those instants, not sums: station 1 gives 0 and 2, station 2 gives 1
		// and NODATA. Station 3 has no class-2 sensor and gets NODATA instead of an exception.
		oLib.GetSensorData(2, new int[] { 1, 2, 3 }, DT0, DT3, 7200, aafSeries, aiDates);
		assertEquals(List.of(List.of(0f, 2f), List.of(1f, NODATA), List.of(NODATA, NODATA)), List.of(aafSeries));
		assertEquals(List.of(T0, T0 + 7200), aiDates);

		// Pioggia dopo le 00 fino alle 03: Genova 6, Savona 2; centri delle celle per righe da sud, raggio 0.05
		IntHolder iDimX = new IntHolder(), iDimY = new IntHolder();
		// The first step, 0.1, is the latitude step and the second, 0.25, the longitude step: 0.75
		// / 0.25 gives 3 columns and 0.2 / 0.1 gives 2 rows. Cell centres are lon 8.45, 8.70, 8.95
		// and lat 44.30, 44.40. Only (8.45, 44.30) lies within 0.05 of Savona, about 0.03 away,
		// and only (8.95, 44.40) on Genova. Genova sums 1+2+3; Savona sums 1+1, with its NODATA
		// hour left out.
		float[] afMap = oLib.GetMap(new GeoWindow(8.325f, 44.25f, 9.075f, 44.45f), 0.1f, 0.25f, DT0, DT3, 0.05f, iDimX, iDimY, 2, "");
		assertEquals(3, iDimX.value);
		assertEquals(2, iDimY.value);
		assertArrayEquals(new float[] { 2, UNDEF, UNDEF, UNDEF, UNDEF, 6 }, afMap, 1e-3f);
		// Point lons, point lats, then a 2 by 1 shape. Genova's point gives 6. Milano's point
		// gives UNDEF even though the station sits on it, because Milano has no class-2 sensor.
		assertArrayEquals(new float[] { 6, UNDEF }, oLib.GetMapIrr(new float[] { 8.95f, 9.19f }, new float[] { 44.4f, 45.47f }, 2, 1, DT0, DT3, 0.05f, 2, ""), 1e-3f);

		// Each supplier and each raggruppamento appears once, in ascending order, although several
		// stations share them.
		assertEquals(List.of(1, 3), Arrays.stream(oLib.GetSupplierList()).map(o -> o.m_ID).toList());
		assertArrayEquals(new String[] { "LIGURIA", "LOMBARDIA" }, oLib.GetRaggruppamentiList());

		// Reference dates are the days holding records: 1 January for stations 1 and 2, and 2
		// January for Milano. Both bounds are inclusive, so starting one second after T0 drops 1
		// January.
		assertArrayEquals(new int[] { T0, T0 + 86400 }, oLib.GetReferenceDatesBetween(T0, T0 + 86400));
		assertArrayEquals(new int[] { T0 + 86400 }, oLib.GetReferenceDatesBetween(T0 + 1, T0 + 2 * 86400));
		StationlibRecord[] aoRecords = oLib.GetRecordData(T0);
		assertEquals(2, aoRecords.length);
		assertEquals(2, aoRecords[1].m_iStationId);
		// Editing the second record and moving its date to 3 January, then restoring, writes a new
		// day; RestoreRecordData returns how many records it took, here 2.
		aoRecords[1].m_afValues[2] = 4;
		aoRecords[1].m_iDate = T0 + 2 * 86400;
		assertEquals(2, oLib.RestoreRecordData(aoRecords));
		// afValues still holds the four earlier values, and the assertion expects exactly four new
		// ones, so the call replaces the vector's contents instead of appending.
		oLib.GetSensorData(2, 2, "202401030000", "202401030300", 3600, afValues, new Vector<Integer>());
		assertEquals(List.of(1f, 1f, 4f, 1f), afValues);
		assertArrayEquals(new int[] { T0, T0 + 86400, T0 + 2 * 86400 }, oLib.GetReferenceDatesBetween(T0, T0 + 2 * 86400));
	}

	@Test
	void StationLibNewAnswersThroughAnOpenDataSource() throws Exception
	{
		// Set before the library object is built and its sources are listed.
		System.setProperty("StationLibNew.dir", m_oDir.toString());
		StationLibNew oLib = new StationLibNew();
		DataSource[] aoSources = oLib.GetAvailableDataSource();
		assertEquals(1, aoSources.length);
		assertEquals("Prova", aoSources[0].m_sNome);
		// A folder that does not exist gives handle -1 rather than an exception; a handle that
		// opened is positive.
		assertEquals(-1, oLib.OpenDataSource(new DataSource("X", m_oDir.resolve("nessuna").toString())).m_iHandle);
		DataSourceHandle hSource = oLib.OpenDataSource(aoSources[0]);
		assertTrue(hSource.m_iHandle > 0);
		assertEquals(NODATA, oLib.GetNoDataValue());
		assertEquals(UNDEF, oLib.GetUndefValue());

		assertArrayEquals(new int[] { 1, 2, 3 }, Ids(oLib.GetAllStations(hSource, new int[] {}, new int[] {}, "")));
		// Supplier 1, class 2 and the window 8–8.5 by 44–44.5 leave only Savona, at lon 8.48.
		assertArrayEquals(new int[] { 2 }, Ids(oLib.GetAllStations(hSource, 8, 44, 8.5f, 44.5f, new int[] { 1 }, new int[] { 2 }, "")));
		StationAnag oStation = new StationAnag();
		oStation.m_iStationId = 1;
		oLib.FillStationAnag(hSource, oStation);
		assertEquals("Genova", oStation.m_sName);
		StationAnag oUnknown = new StationAnag();
		oUnknown.m_sName = "Nessuna";
		ExpException ex = assertThrows(ExpException.class, () -> oLib.FillStationAnagByName(hSource, oUnknown));
		assertEquals("Errore dalla libreria: -1 --> Stazione Nessuna non trovata", ex.getMessage());
		oStation = new StationAnag();
		oStation.m_sName = "Savona";
		oLib.FillStationAnagByName(hSource, oStation);
		assertEquals(2, oStation.m_iStationId);
		assertEquals(2, oLib.GetSensors(hSource, new int[] { 1 }).length);

		Vector<Float> afValues = new Vector<Float>();
		Vector<Integer> aiDates = new Vector<Integer>();
		// Milano's class-5 series has one value on 2 January, so 00:00 gives 2.5 and 01:00 gives
		// NODATA.
		oLib.GetSensorData(hSource, 5, 3, "202401020000", "202401020100", 3600, afValues, aiDates);
		assertEquals(List.of(2.5f, NODATA), afValues);
		@SuppressWarnings("unchecked")
		Vector<Float>[] aafSeries = new Vector[] { new Vector<Float>(), new Vector<Float>() };
		// A 10800 s step samples both ends, 00:00 and 03:00. Series follow the order of the
		// requested stations: Savona (1, 1) before Genova (0, 3).
		oLib.GetSensorData(hSource, 2, new int[] { 2, 1 }, DT0, DT3, 10800, aafSeries, aiDates);
		assertEquals(List.of(List.of(1f, 1f), List.of(0f, 3f)), List.of(aafSeries));
		IntHolder iDimX = new IntHolder(), iDimY = new IntHolder();
		float[] afMap = oLib.GetMap(hSource, new GeoWindow(8.325f, 44.25f, 9.075f, 44.45f), 0.1f, 0.25f, DT0, DT3, 0.05f, iDimX, iDimY, 2, "");
		assertArrayEquals(new float[] { 2, UNDEF, UNDEF, UNDEF, UNDEF, 6 }, afMap, 1e-3f);
		// Results follow the given points. Milano gets UNDEF because it lacks a class-2 sensor;
		// Savona gets 2, with its NODATA hour skipped.
		assertArrayEquals(new float[] { UNDEF, 2 }, oLib.GetMapIrr(hSource, new float[] { 9.19f, 8.48f }, new float[] { 45.47f, 44.31f }, 1, 2, DT0, DT3, 0.05f, 2, ""), 1e-3f);
		assertEquals(1, oLib.GetSupplierList(hSource).length);

		// i record sono quelli dell'ultima sorgente aperta
		assertArrayEquals(new int[] { T0 + 86400 }, oLib.GetReferenceDatesBetween(T0 + 1, T0 + 86400));
		// 2 January holds one record, Milano's class-5 thermometer.
		StationlibNewRecord[] aoRecords = oLib.GetRecordData(T0 + 86400);
		assertEquals(1, aoRecords.length);
		assertEquals(5, aoRecords[0].m_iSensorClass);
		aoRecords[0].m_afValues = new float[] { 3.5f };
		assertEquals(1, oLib.RestoreRecordData(aoRecords));
		// Equal ends of the range return a single value, which is now the restored 3.5.
		oLib.GetSensorData(hSource, 5, 3, "202401020000", "202401020000", 3600, afValues, aiDates);
		assertEquals(List.of(3.5f), afValues);

		// Closing returns 0 the first time and -1 for a handle already closed; any later call with
		// that handle throws and names it.
		assertEquals(0, oLib.CloseDataSource(hSource));
		assertEquals(-1, oLib.CloseDataSource(hSource));
		ex = assertThrows(ExpException.class, () -> oLib.GetAllStations(hSource, new int[] {}, new int[] {}, ""));
		assertEquals("Errore dalla libreria: -1 --> Sorgente dati " + hSource.m_iHandle + " non aperta", ex.getMessage());
	}

	@Test
	void SensorDataWithoutServantGivesHourlyValues() throws Exception
	{
		// The supplier reads its folder from this property, so it is set before the supplier is
		// built.
		System.setProperty("NIRains.dir", m_oDir.toString());
		StationDataSupplierWithoutServant oSupplier = new StationDataSupplierWithoutServant();
		// Hourly values over an inclusive range, with -9999 (NODATA) for Savona's dash.
		assertArrayEquals(new float[] { 1, 1, -9999, 1 }, oSupplier.GetSensorData(new SensorAnag(2, 2, "", "mm"), new ExpDate(T0), new ExpDate(T0 + 10800)));
		// Hours 22 and 23 are the last two of station 1's 24 values. 24:00 falls on 2 January,
		// where station 1 has no data, so it gives -9999.
		assertArrayEquals(new float[] { 22, 23, -9999 }, oSupplier.GetSensorData(new SensorAnag(2, 1, "", "mm"), new ExpDate(T0 + 22 * 3600), new ExpDate(T0 + 24 * 3600)));
		// Station 2 has no class-5 sensor, so the supplier throws.
		assertThrows(ExpException.class, () -> oSupplier.GetSensorData(new SensorAnag(5, 2, "", "C"), new ExpDate(T0), new ExpDate(T0 + 3600)));
	}
}
