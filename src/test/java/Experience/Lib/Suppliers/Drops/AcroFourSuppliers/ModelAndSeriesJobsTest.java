/*
 * Exercises the AcroFour suppliers and the services they reach (interpolators, meteo models,
 * stations, observations and time series) against one running setup shared by the whole class.
 * Start brings up an in-memory LDAP directory, points CRegistry at it, then starts ServicesStandIn
 * with its lookup server and publishes the IORs. Tests reach the services either through
 * CMediatore connection strings or through suppliers that look up IORs themselves. Data written by
 * one test, such as the inserted hydrographs, lives in that shared setup and its temporary
 * folders. The hydrograph test points the ExpDrops port at a closed socket only as its last step,
 * after all its own lookups.
 */
package Experience.Lib.Suppliers.Drops.AcroFourSuppliers;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Corba.Services.Interpolators.IInterpolators_Thiessen_IQDOperations;
import Experience.Corba.Services.TimeSeries.ITimeSeriesOperations;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Data.ExpDate;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Data.TimeSeries.TimeSerieData;
import Experience.Lib.API.CMediatore;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Data.DescriptiveObject;
import Experience.Lib.Suppliers.Data.IMapDataDescriptor.ShowMode;
import Experience.Lib.Suppliers.Data.Maps.MeteoModelsRepresentativeDataSupplier;
import Experience.Lib.Suppliers.Drops.CObservationDatas;
import Experience.Lib.Suppliers.Drops.EObservationType;
import Experience.Lib.TimeSeries.TimeSeries;
import Experience.Stubs.RegistryStandIn;
import Experience.Stubs.ServicesStandIn;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.omg.CORBA.IntHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Job S4, S5, S6, S7 (e S9 per MeteoModels, TimeSeries e Interpolators): registry e ServicesStandIn avviati su porte
// libere come in StationServicesJobsTest; i supplier AcroFour trovano gli IOR con il protocollo di
// CDropsAcroFourSupplier sulla porta che lo stand-in scrive nella chiave SrvDROPS
class ModelAndSeriesJobsTest
{
	/**
	 * Static because Start needs the path before any test instance exists, so the whole class
	 * shares one directory for both output folders.
	 */
	@TempDir
	static Path m_oDir;
	/**
	 * In-memory LDAP directory that CRegistry reads; it starts on port 0, so the real port is read
	 * back with getListenPort.
	 */
	private static InMemoryDirectoryServer m_oRegistry;
	/**
	 * Serves the CORBA components and the lookup server to every test, and is stopped before the
	 * directory in Stop.
	 */
	private static ServicesStandIn m_oServices;

	@BeforeAll
	static void Start() throws Exception
	{
		// Set as system properties before any supplier or service is created, so that every run in
		// the class sees the temporary output folders.
		System.setProperty("TimeSeriesSupplier.dir", m_oDir.resolve("timeseries").toString());
		System.setProperty("MeteoModels.outDir", m_oDir.resolve("meteomodels").toString());
		m_oRegistry = RegistryStandIn.Start(0, RegistryStandIn.LDIF_FILE);
		// Host and port, then bind DN and password separated by '|'; the registry is initialised
		// before the services publish, since publishing writes into it.
		CRegistry.Init("localhost:" + m_oRegistry.getListenPort() + "|cn=admin|admin");
		m_oServices = new ServicesStandIn(0, "stubs/data");
		// PublishIORs comes last, once both the component server and the lookup server are
		// listening.
		m_oServices.StartLookupServer(0);
		m_oServices.PublishIORs();
	}

	@AfterAll
	static void Stop()
	{
		// Reverse of the start order; shutDown(true) also closes client connections still open on
		// the directory.
		m_oServices.Shutdown();
		m_oRegistry.shutDown(true);
	}

	/**
	 * Unwraps contained objects in iteration order, so assertArrayEquals checks both the values
	 * and their order.
	 */
	private static <T> Object[] Values(Collection<DescriptiveObject<T>> ao)
	{
		return ao.stream().map(DescriptiveObject::getContainedObject).toArray();
	}

	/**
	 * The wildcard lets it take vectors of any contained type, such as the Float levels and the
	 * probabilities.
	 */
	private static Object[] Descriptions(Collection<? extends DescriptiveObject<?>> ao)
	{
		return ao.stream().map(DescriptiveObject::getDescription).toArray();
	}

	private static int[] Ids(Collection<StationAnag> aoStations)
	{
		return aoStations.stream().mapToInt(o -> o.m_iStationId).toArray();
	}

	@Test
	void InterpolatorsServedThroughTheirSkeleton() throws Exception
	{
		// Fetched by the connection string registered for Interpolators and cast to the operations
		// interface, so the call goes through the CORBA skeleton.
		IInterpolators_Thiessen_IQDOperations oService = (IInterpolators_Thiessen_IQDOperations) CMediatore.GetComponent(CMediatore.GetServiceConnectionString("Interpolators"));
		IntHolder oCols = new IntHolder();
		IntHolder oRows = new IntHolder();
		// Two points, one per unit cell of a 2x1 window, with values 10 and 20; grid size comes
		// back in the IntHolder out parameters and each cell keeps its own point's value.
		float[] afGrid = oService.Interpolate(1f, new float[] { 0.5f, 1.5f }, new float[] { 0.5f, 0.5f }, new float[] { 10, 20 }, 0, 2, 1, 0, 1, 1, oCols, oRows);
		assertEquals(2, oCols.value);
		assertEquals(1, oRows.value);
		assertArrayEquals(new float[] { 10, 20 }, afGrid);
	}

	@Test
	void MeteoModelsDescriptorAndRepresentativeData() throws Exception
	{
		MeteoModelsRepresentativeDataSupplier oSupplier = new MeteoModelsRepresentativeDataSupplier();
		ExpDate oRun = new ExpDate("200810210000");
		// Runs up to the query date, oldest first; the second is the run used for every lookup
		// that follows.
		Vector<DescriptiveObject<ExpDate>> aoRuns = oSupplier.GetReferenceDateFor("LAMI", new ExpDate("200810220000"));
		assertArrayEquals(new Object[] {new ExpDate("200810200000"), oRun}, Values(aoRuns));
		assertEquals("Run del " + oRun, aoRuns.get(1).getDescription());
		// l'umidita' non ha dato rappresentativo
		Vector<DescriptiveObject<String>> aoVariables = oSupplier.GetVariablesFor("LAMI", oRun);
		// Humidity is left out here, although the LAMI supplier below lists RH among its
		// variables.
		assertArrayEquals(new Object[] {"PMSL", "T", "TP"}, Values(aoVariables));
		assertEquals("Temperatura", aoVariables.get(1).getDescription());
		Vector<DescriptiveObject<Float>> aoLevels = oSupplier.GetLevelsFor("LAMI", oRun, "T", 100);
		// Values are the bare levels; descriptions add the unit, metres above ground for 2 and hPa
		// for 850.
		assertArrayEquals(new Object[] {2f, 850f}, Values(aoLevels));
		assertArrayEquals(new Object[] {"2 m dal suolo", "850 hPa"}, Descriptions(aoLevels));
		assertArrayEquals(new Object[] {"25%", "50%", "75%"}, Descriptions(oSupplier.GetProbabilitiesFor("LEPS", oRun, "TP")));
		// Three steps six hours apart, the first six hours after the run.
		assertEquals(new Vector<ExpDate>(List.of(new ExpDate("200810210600"), new ExpDate("200810211200"), new ExpDate("200810211800"))),
				oSupplier.GetTimeLineFor("LAMI", oRun, "TP", 100, 0));

		// Returns the path of a written image; its 4x3 size matches the dimensions the LAMI
		// supplier reports.
		File oImage = new File(oSupplier.GetRepresentativeData("LAMI", oRun, "TP", 0, new ExpDate("200810211200")));
		BufferedImage oBitmap = ImageIO.read(oImage);
		assertEquals(4, oBitmap.getWidth());
		assertEquals(3, oBitmap.getHeight());
		// A second file, named as the image path plus 'w', must exist beside it.
		assertTrue(new File(oImage.getPath() + "w").isFile());
		assertEquals("TempSensor", oSupplier.GetPaletteId("LAMI", "T"));
		assertEquals(ShowMode.Contour, oSupplier.GetShowMode("LAMI", "PMSL"));
	}

	@Test
	void LAMISupplierFindsItsServiceByLookup() throws Exception
	{
		assertEquals("", new CDropsAcroFourSupplier().GetServiceIOR("Sconosciuto"));

		LAMISupplier oSupplier = new LAMISupplier();
		// Only runs inside the requested window come back, in ascending order.
		assertArrayEquals(new ExpDate[] {new ExpDate("200810200000"), new ExpDate("200810210000")}, oSupplier.GetReferenceDates("200810190000", "200810220000"));
		// The variable is loaded for one run before its levels, dates and image are read.
		assertTrue(oSupplier.LoadVariable("200810210000", "T"));
		assertArrayEquals(new String[] {"PMSL", "RH", "T", "TP"}, oSupplier.GetVariables());
		assertArrayEquals(new int[] {2, 850}, oSupplier.GetLevels());
		assertArrayEquals(new String[] {"200810210600", "200810211200", "200810211800"}, oSupplier.GetDates());
		// Flattened field for level 850 at one step: 4 columns by 3 rows gives 12 values.
		float[] afImage = oSupplier.GetImageAt(850, "200810211200");
		assertEquals(12, afImage.length);
		assertEquals(4.5f, afImage[0]);
		assertEquals(4, oSupplier.GetDimX());
		assertEquals(3, oSupplier.GetDimY());
	}

	@Test
	void StationsAndObservationMatrix() throws Exception
	{
		CDataStationSupplier oStations = new CDataStationSupplier();
		assertArrayEquals(new int[] {1}, Ids(oStations.GetByDataStationName("Genova Centro Funzionale", EObservationType.Pluviometer)));
		// Same station name with another observation type matches nothing.
		assertArrayEquals(new int[0], Ids(oStations.GetByDataStationName("Genova Centro Funzionale", EObservationType.Hydrometer)));
		assertEquals("La Spezia", oStations.GetByDataStationCode("3", EObservationType.Hydrometer).get(0).m_sName);
		assertArrayEquals(new int[] {1, 2, 4}, Ids(oStations.GetByArea(new GeoWindow(8.0f, 44.0f, 9.0f, 45.0f), EObservationType.Thermometer)));
		assertArrayEquals(new int[] {1, 6}, Ids(oStations.GetAllStation(EObservationType.Barometer)));

		CObservationSupplier oObservations = new CObservationSupplier();
		ExpDate oFrom = new ExpDate("200810211200"), oTo = new ExpDate("200810211400");
		// One row of observations per station, so m_adObservations[i] lines up with
		// m_aoDataStation[i] and has one value per reference time.
		CObservationDatas oDatas = oObservations.GetByPeriod(oFrom, oTo, EObservationType.Thermometer);
		assertArrayEquals(new int[] {1, 2, 4, 5, 6}, Ids(oDatas.m_aoDataStation));
		// Both ends are included, so the two-hour window yields three hourly times.
		assertEquals(new Vector<ExpDate>(List.of(oFrom, new ExpDate("200810211300"), oTo)), oDatas.m_aoReferenceTimes);
		assertArrayEquals(new double[] {14.5, 15.3, 15.8}, oDatas.m_adObservations[0], 1e-5);
		oDatas = oObservations.GetByArea(oFrom, oTo, new GeoWindow(9.0f, 44.0f, 10.0f, 45.0f), EObservationType.Pluviometer);
		assertArrayEquals(new int[] {3}, Ids(oDatas.m_aoDataStation));
		assertArrayEquals(new double[] {29.9, 19.3, 10.9}, oDatas.m_adObservations[0], 1e-5);
		// Stations follow the order of the requested codes, so row 1 belongs to station 1.
		oDatas = oObservations.GetByDataStations(oFrom, oTo, new String[] {"2", "1"}, EObservationType.Pluviometer);
		assertArrayEquals(new int[] {2, 1}, Ids(oDatas.m_aoDataStation));
		assertArrayEquals(new double[] {25.9, 29.3, 20.1}, oDatas.m_adObservations[1], 1e-5);
	}

	@Test
	void SearchesByRegionGroupingAndIntensity() throws Exception
	{
		assertArrayEquals(new int[] {1, 2, 3}, Ids(new CDataStationSupplier().GetByRegion("liguria", EObservationType.Pluviometer)));
		// il bacino e' il raggruppamento del servizio: solo La Spezia, non tutta la Liguria
		CObservationSupplier oObservations = new CObservationSupplier();
		ExpDate oFrom = new ExpDate("200810211200"), oTo = new ExpDate("200810211400");
		CObservationDatas oDatas = oObservations.GetByBasin(oFrom, oTo, "Magra", EObservationType.Pluviometer);
		assertArrayEquals(new int[] {3}, Ids(oDatas.m_aoDataStation));
		assertArrayEquals(new double[] {29.9, 19.3, 10.9}, oDatas.m_adObservations[0], 1e-5);
		// oltre 25 mm in un'ora: Genova e La Spezia, non Savona ne' Alessandria
		oDatas = oObservations.GetByIntensity(oFrom, oTo, new GeoWindow(8.0f, 44.0f, 10.0f, 45.0f), 25, true, EObservationType.Pluviometer);
		assertArrayEquals(new int[] {1, 3}, Ids(oDatas.m_aoDataStation));
		assertArrayEquals(new double[] {29.9, 19.3, 10.9}, oDatas.m_adObservations[1], 1e-5);
	}

	@Test
	void InsertedHydrographsAreReadBackWithThresholds() throws Exception
	{
		// One row per instant and one column per hydrograph: column 0 is 100, 320, 280 and column
		// 1 is 1.5, 4.0, 2.5.
		double[][] adTempi = {{0}, {1}, {2}};
		double[][] adIdrogrammi = {{100, 1.5}, {320, 4.0}, {280, 2.5}};
		// The last array holds one type code per hydrograph; read back, code 0 is MCxSEC and code
		// 1 is MM.
		new CIdrogrammiSupplier().InsertIdrogramma(adTempi, adIdrogrammi, "Entella a Panesi", "Mike", "Osservato", "200810211200", new int[] {0, 1});

		ITimeSeriesOperations oService = (ITimeSeriesOperations) CMediatore.GetComponent(CMediatore.GetServiceConnectionString("TimeSeries"));
		// Reads back through the TimeSeries service for the same station and reference time; the
		// three thresholds come from the service, since the insert passed none.
		TimeSerieData oData = new TimeSerieData(oService, "Entella", "Entella a Panesi", new ExpDate("200810211200"));
		assertEquals(3, oData.GetThrs().length);
		assertEquals(800f, oData.GetMaxThr());
		TimeSeries oSeries = oData.GetTimeSeries();
		assertEquals(2, oSeries.GetNumHydrograms());
		assertEquals(TimeSeries.HYDROG_TYPE.MCxSEC, oSeries.GetType(0));
		assertEquals(TimeSeries.HYDROG_TYPE.MM, oSeries.GetType(1));
		assertEquals(new ExpDate("200810211200").GetTime(), oSeries.GetBeginTime());
		// Instants one unit apart come back as a 3600-second step starting at the reference time.
		assertEquals(3600, oSeries.GetStep());
		assertArrayEquals(new float[] {100, 320, 280}, oSeries.GetRawDataCopy(0));
		// Hydrograph 1 at step 1 is column 1 of the middle row, 4.0.
		assertEquals(4.0f, oSeries.GetDataAt(1, 1));
		// nessun idrogramma a un'altra data di riferimento
		assertNull(new TimeSerieData(oService, "Entella", "Entella a Panesi", new ExpDate("200810211300")).GetTimeSeries());

		// data di riferimento non valida, o nessun IOR dal server ExpDrops (porta chiusa): l'errore arriva al chiamante
		assertThrows(ExpException.class, () -> new CIdrogrammiSupplier().InsertIdrogramma(adTempi, adIdrogrammi, "Entella a Panesi", "Mike", "Osservato", "21/10/2008", new int[] {0, 1}));
		CIdrogrammiSupplier oNoService = new CIdrogrammiSupplier();
		// Port 0 gets a free port; closing the socket when the block ends leaves a known port
		// where nothing listens.
		try (ServerSocket oClosed = new ServerSocket(0))
		{ CDropsAcroFourSupplier.SetExpDropsServerPort(oClosed.getLocalPort()); }
		assertThrows(ExpException.class, () -> oNoService.InsertIdrogramma(adTempi, adIdrogrammi, "Entella a Panesi", "Mike", "Osservato", "200810211200", new int[] {0, 1}));
	}
}
