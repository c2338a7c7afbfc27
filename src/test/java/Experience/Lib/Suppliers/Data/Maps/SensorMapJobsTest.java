/*
 * Checks that SensorMapDataSupplier turns station-service grids into map layers written under Temp
 * in the shared folder. Rain becomes an indexed PNG with a world file, temperature becomes
 * shapefile isolines and snow becomes shapefile areas. Start brings up the LDAP registry and
 * ServicesStandIn, which publishes its IORs there, then points CProcesses.SharedDir at a temporary
 * folder holding copies of the palettes; Stop restores the folder and stops both servers. Each
 * test fetches the same grid from the station service, filters it with Median where needed, and
 * compares it with the layer decoded by ImageIO or ReadShapefile through Inside, AssertLinesFollow
 * and AssertAreasFollow.
 */
package Experience.Lib.Suppliers.Data.Maps;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Bin.Experience.MessageRouter.MessageRouter;
import Experience.Corba.Services.StationService.IStationServiceOperations;
import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Data.ExpDate;
import Experience.Data.Palette;
import Experience.Lib.API.CMediatore;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.AppManCommander;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Lib.Suppliers.Data.DescriptiveObject;
import Experience.Lib.Suppliers.Data.IMapDataDescriptor.ShowMode;
import Experience.Stubs.RegistryStandIn;
import Experience.Stubs.ServicesStandIn;
import Experience.Stubs.ShellStandIn;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.IntHolder;

// Job S3: layer delle mappe dei sensori da ServicesStandIn (IOR dal registry LDAP), palette dal registry,
// file nella cartella temporanea condivisa
class SensorMapJobsTest
{
	/**
	 * The field is static, so JUnit creates one directory for the whole class and every test
	 * writes into the same folder.
	 */
	@TempDir
	static Path m_oShared;

	private static String m_sSharedDir;
	private static InMemoryDirectoryServer m_oRegistry;
	private static ServicesStandIn m_oServices;

	@BeforeAll
	static void Start() throws Exception
	{
		m_oRegistry = RegistryStandIn.Start(0, RegistryStandIn.LDIF_FILE);
		CRegistry.Init("localhost:" + m_oRegistry.getListenPort() + "|cn=admin|admin");
		m_oServices = new ServicesStandIn(0, "stubs/data");
		m_oServices.PublishIORs();
		// Cartella condivisa con le palette fornite: i layer vanno nella sua cartella temporanea
		m_sSharedDir = CProcesses.SharedDir;
		Files.createDirectory(m_oShared.resolve("Palettes"));
		for (Path o : Files.newDirectoryStream(Path.of(m_sSharedDir, "Palettes")))
			Files.copy(o, m_oShared.resolve("Palettes").resolve(o.getFileName()));
		CProcesses.SharedDir = m_oShared.toString();
	}

	@AfterAll
	static void Stop()
	{
		CProcesses.SharedDir = m_sSharedDir;
		m_oServices.Shutdown();
		m_oRegistry.shutDown(true);
	}

	// Shapefile letto dai byte: tipo, parti di ogni record (x0, y0, ...) e righe del .dbf
	static class Shapefile
	{
		/**
		 * Shape type read from the main header, and the same in every record and in the .shx.
		 */
		int m_iType;
		/**
		 * One entry per record, each a list of parts; a part is a flat array x0, y0, x1, y1 and so
		 * on.
		 */
		List<List<double[]>> m_aoFeatures = new ArrayList<>();
		/**
		 * Field names from the .dbf, each followed by a colon and its one-letter type.
		 */
		List<String> m_asFields = new ArrayList<>();
		List<String[]> m_aoRecords = new ArrayList<>();
	}

	/**
	 * Reads base.shp, base.shx and base.dbf and asserts that their headers agree: the same type,
	 * an index entry pointing at each record, and a .dbf record count equal to the shape count.
	 * Any mismatch fails the test rather than returning partial data.
	 */
	static Shapefile ReadShapefile(Path oBase) throws Exception
	{
		Shapefile oRet = new Shapefile();
		ByteBuffer oShp = ByteBuffer.wrap(Files.readAllBytes(Path.of(oBase + ".shp")));
		ByteBuffer oShx = ByteBuffer.wrap(Files.readAllBytes(Path.of(oBase + ".shx")));
		for (ByteBuffer o : new ByteBuffer[] { oShp, oShx })
		{
			// Following the shapefile standard, the file code and file length are big-endian while
			// the version and shape type are little-endian, so the byte order is switched on the
			// same buffer. The length at byte 24 counts 16-bit words, so a 300-byte file stores
			// 150.
			assertEquals(9994, o.order(ByteOrder.BIG_ENDIAN).getInt(0));
			assertEquals(o.capacity(), 2 * o.getInt(24));
			assertEquals(1000, o.order(ByteOrder.LITTLE_ENDIAN).getInt(28));
		}
		oRet.m_iType = oShp.getInt(32);
		assertEquals(oRet.m_iType, oShx.getInt(32));
		// Records start after the 100-byte header and are numbered from 1.
		int iPos = 100;
		for (int iRec = 1; iPos < oShp.capacity(); iRec++)
		{
			oShp.order(ByteOrder.BIG_ENDIAN);
			assertEquals(iRec, oShp.getInt(iPos));
			int iLen = oShp.getInt(iPos + 4);
			// Index entry n sits at 100 + 8(n-1) and holds the record's offset and content length,
			// both in words, so a record at byte 100 has offset 50.
			assertEquals(iPos / 2, oShx.order(ByteOrder.BIG_ENDIAN).getInt(100 + 8 * (iRec - 1)));
			assertEquals(iLen, oShx.getInt(104 + 8 * (iRec - 1)));
			oShp.order(ByteOrder.LITTLE_ENDIAN);
			assertEquals(oRet.m_iType, oShp.getInt(iPos + 8));
			int iParts = oShp.getInt(iPos + 44), iPoints = oShp.getInt(iPos + 48);
			// Content bytes are 4 for the type, 32 for the bounding box, 4 each for the part and
			// point counts, 4 per part start and 16 per point. One part of 5 points is 44 + 4 + 80
			// = 128 bytes, a stored length of 64.
			assertEquals(2 * iLen, 44 + 4 * iParts + 16 * iPoints);
			List<double[]> aoParts = new ArrayList<>();
			for (int p = 0; p < iParts; p++)
			{
				// A part runs from its start index up to the next part's start, and the last part
				// runs up to the point count.
				int iFirst = oShp.getInt(iPos + 52 + 4 * p), iEnd = p + 1 < iParts ? oShp.getInt(iPos + 56 + 4 * p) : iPoints;
				double[] ad = new double[2 * (iEnd - iFirst)];
				for (int i = 0; i < ad.length; i++)
					ad[i] = oShp.getDouble(iPos + 52 + 4 * iParts + 8 * (2 * iFirst + i));
				aoParts.add(ad);
			}
			oRet.m_aoFeatures.add(aoParts);
			// Skips the 8-byte record header plus the content.
			iPos += 8 + 2 * iLen;
		}
		assertEquals(oShx.capacity(), 100 + 8 * oRet.m_aoFeatures.size());

		ByteBuffer oDbf = ByteBuffer.wrap(Files.readAllBytes(Path.of(oBase + ".dbf"))).order(ByteOrder.LITTLE_ENDIAN);
		// dBase header: byte 0 is the version, bytes 4-7 the record count, 8-9 the header size and
		// 10-11 the record size. The header ends in 0x0D, and the file has one byte more after the
		// records.
		assertEquals(3, oDbf.get(0));
		assertEquals(oRet.m_aoFeatures.size(), oDbf.getInt(4));
		int iHeader = oDbf.getShort(8), iRecord = oDbf.getShort(10);
		assertEquals(0x0D, oDbf.get(iHeader - 1));
		assertEquals(iHeader + oRet.m_aoFeatures.size() * iRecord + 1, oDbf.capacity());
		List<Integer> aiWidth = new ArrayList<>();
		// Field descriptors are 32 bytes each, from byte 32 up to the terminator: the name in the
		// first 11 bytes, the type letter at 11 and the width at 16, read unsigned.
		for (int f = 32; f < iHeader - 1; f += 32)
		{
			oRet.m_asFields.add(new String(oDbf.array(), f, 11, StandardCharsets.US_ASCII).trim() + ":" + (char) oDbf.get(f + 11));
			aiWidth.add(oDbf.get(f + 16) & 0xFF);
		}
		for (int r = 0; r < oRet.m_aoFeatures.size(); r++)
		{
			// The +1 skips the flag byte that opens every record.
			int iPosField = iHeader + r * iRecord + 1;
			String[] as = new String[aiWidth.size()];
			for (int f = 0; f < as.length; f++)
			{
				as[f] = new String(oDbf.array(), iPosField, aiWidth.get(f), StandardCharsets.UTF_8).trim();
				iPosField += aiWidth.get(f);
			}
			oRet.m_aoRecords.add(as);
		}
		return oRet;
	}

	// Pari/dispari: il punto e' dentro il poligono di piu' anelli
	static boolean Inside(List<double[]> aoRings, double dX, double dY)
	{
		// Even-odd rule over all rings together: each edge crossed by a ray going right from the
		// point flips the result, so a point inside both an outer ring and its hole crosses twice
		// and counts as outside. Only consecutive points form edges, so each ring must repeat its
		// first point at its end. Edges that do not straddle dY are skipped, which also rules out
		// horizontal edges and their division by zero.
		boolean b = false;
		for (double[] ad : aoRings)
			for (int i = 0; i + 3 < ad.length; i += 2)
				if ((ad[i + 1] > dY) != (ad[i + 3] > dY) && dX < ad[i] + (dY - ad[i + 1]) * (ad[i + 2] - ad[i]) / (ad[i + 3] - ad[i + 1]))
					b = !b;
		return b;
	}

	// Filtro mediano 5x5 atteso: valori validi della finestra nella stessa colonna e riga della griglia,
	// il centrale (il superiore dei due se sono pari), -9999 se non ce ne sono
	static float[] Median(float[] af, int iW, int iH)
	{
		// The 5x5 window is clipped at the borders, so a corner cell uses at most 9 cells, and
		// indices never wrap from one row into the next. Only values above -9998 count, so both
		// -9998 and -9999 are left out.
		float[] afRet = new float[af.length];
		for (int y = 0; y < iH; y++)
			for (int x = 0; x < iW; x++)
			{
				Vector<Float> v = new Vector<>();
				for (int y2 = Math.max(0, y - 2); y2 <= Math.min(iH - 1, y + 2); y2++)
					for (int x2 = Math.max(0, x - 2); x2 <= Math.min(iW - 1, x + 2); x2++)
						if (af[y2 * iW + x2] > -9998)
							v.add(af[y2 * iW + x2]);
				v.sort(null);
				// size/2 picks the middle of an odd count and the upper middle of an even one: for
				// 1, 2, 3, 4 it picks 3.
				afRet[y * iW + x] = v.isEmpty() ? -9999 : v.get(v.size() / 2);
			}
		return afRet;
	}

	// Ogni punto delle isolinee sta su un lato tra due centri di cella (riquadro 6-20, 35-48) dove il
	// valore lineare e' il livello della feature; restituisce il numero dei punti
	static int AssertLinesFollow(Shapefile o, float[] af, int iW, int iH)
	{
		// Each vertex must lie on a grid column or row between two cell centres. There, linear
		// interpolation of the filtered grid must give the feature's level, taken from the first
		// .dbf field. For example, cells valued 10 and 14 with the vertex halfway between them
		// must belong to level 12.
		int iPoints = 0;
		for (int f = 0; f < o.m_aoFeatures.size(); f++)
		{
			double dLevel = Double.parseDouble(o.m_aoRecords.get(f)[0]);
			for (double[] ad : o.m_aoFeatures.get(f))
				for (int i = 0; i < ad.length; i += 2, iPoints++)
				{
					// Converts lon/lat to grid coordinates in which cell centres are integers,
					// since the centre of column x is 6 + (x + 0.5) * 14 / iW; the window is 6-20
					// by 35-48.
					double dX = (ad[i] - 6) / (14. / iW) - 0.5, dY = (ad[i + 1] - 35) / (13. / iH) - 0.5;
					boolean bOnColumn = Math.abs(dX - Math.round(dX)) < 1e-3;
					int x = (int) (bOnColumn ? Math.round(dX) : Math.floor(dX)), y = (int) (bOnColumn ? Math.floor(dY) : Math.round(dY));
					double t = bOnColumn ? dY - y : dX - x;
					// k is the cell below or left of the vertex and k2 the next one along its
					// side; when t is almost 0 the vertex sits on k itself and k2 stays k, so no
					// cell past the edge is read.
					int k = y * iW + x, k2 = k + (t < 1e-3 ? 0 : bOnColumn ? iW : 1);
					assertTrue(bOnColumn || Math.abs(dY - y) < 1e-3, ad[i] + " " + ad[i + 1]);
					assertTrue(af[k] > -9998 && af[k2] > -9998);
					// The tolerance grows with the difference between the two cells, because a
					// small error in position shifts the interpolated value more across a steep
					// step.
					assertEquals(dLevel, af[k] + t * (af[k2] - af[k]), 1e-3 + 1e-3 * Math.abs(af[k2] - af[k]), ad[i] + " " + ad[i + 1]);
				}
		}
		return iPoints;
	}

	// Attorno a ogni cella definita lontana dai livelli c'e' solo l'area della sua classe; attorno a una
	// cella lontana dai dati nessuna; restituisce il numero delle celle provate
	static int AssertAreasFollow(Shapefile o, float[] af, int iW, int iH, Palette oPalette)
	{
		// Border cells are skipped so that the 3x3 neighbourhood stays inside the grid. A cell is
		// tested only when all nine neighbours fall in one palette class, or are all undefined
		// (class -1). A point near its centre must then lie inside exactly the features whose
		// level is GetLevelAt of that class, and inside none when the neighbours are undefined.
		int iCells = 0;
		for (int y = 1; y < iH - 1; y++)
			for (int x = 1; x < iW - 1; x++)
			{
				HashSet<Integer> aiClasses = new HashSet<>();
				for (int k : new int[] { -iW - 1, -iW, -iW + 1, -1, 0, 1, iW - 1, iW, iW + 1 })
					aiClasses.add(af[y * iW + x + k] > -9998 ? oPalette.GetPaletteIndex(af[y * iW + x + k]) : -1);
				if (aiClasses.size() > 1)
					continue;
				int iClass = aiClasses.iterator().next();
				// The sample point is shifted from the exact centre by 0.013 of a cell in x and
				// 0.007 in y.
				double dLon = 6 + (x + 0.513) * 14. / iW, dLat = 35 + (y + 0.507) * 13. / iH;
				for (int f = 0; f < o.m_aoFeatures.size(); f++)
					assertEquals(iClass >= 0 && Double.parseDouble(o.m_aoRecords.get(f)[0]) == oPalette.GetLevelAt(iClass),
							Inside(o.m_aoFeatures.get(f), dLon, dLat), x + " " + y);
				iCells++;
			}
		return iCells;
	}

	private static IStationServiceOperations Service()
	{
		// Reads the StationSupplier connection string from the registry and resolves it with
		// CMediatore to the service that ServicesStandIn published.
		return (IStationServiceOperations) CMediatore.GetComponent(CMediatore.GetServiceConnectionString("StationSupplier"));
	}

	@Test
	void RainLayerIsAnIndexedPngWithWorldFile() throws Exception
	{
		ExpDate oDt2 = new ExpDate("200810211200");
		// Level 6 asks for six hours of rain; the returned path is relative to the shared folder,
		// as the ImageIO.read below resolves it there.
		String sPath = new SensorMapDataSupplier().GetRepresentativeData("", null, "PLUVIOMETRO", 6, oDt2);
		assertTrue(sPath.matches("Temp/[-0-9a-f]{36}\\.png"), sPath);

		// Pioggia delle 6 ore prima di oDt2 sul passo 0.02 con raggio 0.5, riga nord in alto
		IntHolder iW = new IntHolder(), iH = new IntHolder();
		// A 14 by 13 degree window at a 0.02 step gives 700 by 650 cells. Cell (130, 495) is
		// centred at 6 + 130.5 * 0.02 = 8.61 and 35 + 495.5 * 0.02 = 44.91.
		float[] afMap = Service().GetMap(6, 35, 20, 48, 0.02f, 0.02f, "200810210600", "200810211200", 0.5f, iW, iH, 2, "");
		// celle di 0.02 gradi col valore del loro centro: Alessandria (8.61, 44.91) e' al centro della
		// cella (130, 495) e nessun'altra stazione e' entro il raggio, la sua pioggia dalle 07 alle 12
		assertEquals(700, iW.value);
		assertEquals(650, iH.value);
		assertEquals(34.2f, afMap[495 * 700 + 130], 1e-3);
		BufferedImage oImg = ImageIO.read(m_oShared.resolve(sPath).toFile());
		assertEquals(iW.value, oImg.getWidth());
		assertEquals(iH.value, oImg.getHeight());
		Palette oRain = new Palette(m_oShared + "/Palettes/Rain.pal");
		IndexColorModel oColors = (IndexColorModel) oImg.getColorModel();
		for (int i = 0; i < oRain.GetNumColors(); i++)
			assertEquals(oRain.GetColorAt(i).getRGB(), oColors.getRGB(i));
		HashSet<Integer> aiUsed = new HashSet<>();
		for (int y = 0; y < iH.value; y++)
			for (int x = 0; x < iW.value; x++)
			{
				int iIndex = oImg.getRaster().getSample(x, y, 0);
				// Image rows run north to south while grid rows run south to north, so image row y
				// is grid row iH-1-y; image row 0 is grid row 649.
				assertEquals(oRain.GetPaletteIndex(afMap[(iH.value - 1 - y) * iW.value + x]), iIndex, x + " " + y);
				aiUsed.add(iIndex);
			}
		// Requiring at least three distinct indices stops an image of a single colour from
		// passing.
		assertTrue(aiUsed.size() >= 3);

		List<String> asWorld = Files.readAllLines(m_oShared.resolve(sPath + "w"));
		// The world file is expected to hold the x step, two zeros, the y step, then 6 and 35, the
		// south-west corner of the window; with 700 columns the x step is 0.02.
		double[] adExpected = { 14. / iW.value, 0, 0, 13. / iH.value, 6, 35 };
		assertEquals(6, asWorld.size());
		for (int i = 0; i < 6; i++)
			assertEquals(adExpected[i], Double.parseDouble(asWorld.get(i)), 1e-5);
	}

	@Test
	void TemperatureAndSnowLayersFollowTheFilteredGrid() throws Exception
	{
		Object[][] aoCases = { { SensorClass.TERMOMETRO, "200810201200", "TempSensor" }, { SensorClass.NIVOMETRO, "200810211200", "Snow" } };
		for (Object[] ao : aoCases)
		{
			SensorClass e = (SensorClass) ao[0];
			ExpDate oDt2 = new ExpDate((String) ao[1]), oDtEnd = new ExpDate(oDt2);
			oDtEnd.AddSeconds(3600);
			String sPath = new SensorMapDataSupplier().GetRepresentativeData("", null, e.name(), 0, oDt2);
			assertTrue(sPath.matches("Temp/[-0-9a-f]{36}\\.shp"), sPath);
			Shapefile o = ReadShapefile(m_oShared.resolve(sPath.substring(0, sPath.length() - 4)));
			// In the shapefile standard type 5 is a polygon and type 3 a polyline, so snow is
			// drawn as areas and temperature as lines.
			assertEquals(e == SensorClass.NIVOMETRO ? 5 : 3, o.m_iType);
			assertFalse(o.m_aoFeatures.isEmpty());
			// The fourth .dbf field of every feature holds the requested date string.
			for (String[] as : o.m_aoRecords)
				assertEquals(ao[1], as[3]);

			// Mappa dell'ora dopo oDt2 al passo 0.1 con raggio 0.5, filtrata
			IntHolder iW = new IntHolder(), iH = new IntHolder();
			// At a 0.1 step the same window gives 140 by 130 cells; Median is applied here so the
			// layer is compared with the filtered grid rather than the raw one.
			float[] afGrid = Median(Service().GetMap(6, 35, 20, 48, 0.1f, 0.1f, oDt2.GetString(), oDtEnd.GetString(), 0.5f, iW, iH, e.getSensorClass(), ""), iW.value, iH.value);
			// More than 1000 tested cells, or more than 10 checked vertices, keeps a nearly empty
			// layer from passing.
			if (e == SensorClass.NIVOMETRO)
				assertTrue(AssertAreasFollow(o, afGrid, iW.value, iH.value, new Palette(m_oShared + "/Palettes/" + ao[2] + ".pal")) > 1000);
			else
				assertTrue(AssertLinesFollow(o, afGrid, iW.value, iH.value) > 10, e.name());
		}
	}

	@Test
	void MedianFilterKeepsToItsRowAndTakesTheMiddleValue() throws Exception
	{
		// Servizio che da' sempre una griglia 12x10 in salita da ovest a est, con celle indefinite e senza dati
		float[] afRaw = new float[120];
		// Values climb 2.8 per column from west to east, plus 0 to 4 from i*7%5; i%17==5 marks an
		// undefined cell and i%23==7 a cell without data. For example, i=1 gives 2.8 + 2 = 4.8,
		// i=5 gives -9998 and i=7 gives -9999.
		for (int i = 0; i < afRaw.length; i++)
			afRaw[i] = i % 17 == 5 ? -9998 : i % 23 == 7 ? -9999 : 2.8f * (i % 12) + (i * 7 % 5);
		// Arguments 9 and 10 of GetMap are the width and height holders. A copy of afRaw is
		// returned, so changes made by the supplier cannot alter the grid the expected result is
		// built from. The undefined and no-data values match the markers written into the grid,
		// and any other method fails the test.
		IStationServiceOperations oService = (IStationServiceOperations) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IStationServiceOperations.class }, (p, m, a) -> switch (m.getName())
				{
					case "GetMap" -> {
						((IntHolder) a[9]).value = 12;
						((IntHolder) a[10]).value = 10;
						yield afRaw.clone();
					}
					case "GetUndefValue" -> -9998f;
					case "GetNoDataValue" -> -9999f;
					default -> throw new UnsupportedOperationException(m.getName());
				});
		try
		{
			String sPath = new SensorMapDataSupplier(oService).GetRepresentativeData("", null, "TERMOMETRO", 0, new ExpDate("200810201200"));
			Shapefile o = ReadShapefile(m_oShared.resolve(sPath.substring(0, sPath.length() - 4)));
			assertEquals(3, o.m_aoFeatures.size());
			// With 12 columns and 10 rows, three level lines must follow the median of the raw
			// grid at more than 20 vertices.
			assertTrue(AssertLinesFollow(o, Median(afRaw, 12, 10), 12, 10) > 20);
		}
		finally
		{
			// Runs even when an assertion fails, calling the constructor again with null so that
			// the proxy given above is not left in place for other tests.
			new SensorMapDataSupplier(null);
		}
	}

	/**
	 * Subclass that makes ExpMain callable with the router address passed after -MR.
	 */
	static class Process extends ExpApplication
	{
		int Main(String sRouter)
		{
			return ExpMain(new String[] { "-MR", sRouter });
		}
	}

	/**
	 * Daemon threads do not keep the JVM alive, so the router and shell loops cannot stop the test
	 * run from ending.
	 */
	static void Daemon(Runnable o)
	{
		Thread oThread = new Thread(o);
		oThread.setDaemon(true);
		oThread.start();
	}

	@Test
	void DescriptorAnswersForTheFourSensors() throws Exception
	{
		SensorMapDataSupplier oSupplier = new SensorMapDataSupplier();
		assertEquals(List.of("PLUVIOMETRO", "TERMOMETRO", "BAROMETRO", "NIVOMETRO"),
				oSupplier.GetVariablesFor("", null).stream().map(DescriptiveObject::getContainedObject).toList());
		assertEquals(List.of("Cumulata 1 h", "Cumulata 3 h", "Cumulata 6 h", "Cumulata 12 h", "Cumulata 24 h", "Cumulata 48 h", "Cumulata 72 h", "Cumulata 96 h"),
				oSupplier.GetLevelsFor("", null, "PLUVIOMETRO", 100).stream().map(DescriptiveObject::toString).toList());
		// The last rain level carries 96 as a float, the hours in its label.
		assertEquals(96f, oSupplier.GetLevelsFor("", null, "PLUVIOMETRO", 100).lastElement().getContainedObject());
		Vector<DescriptiveObject<Float>> aoLevels = oSupplier.GetLevelsFor("", null, "NIVOMETRO", 100);
		assertEquals("Immagine istantanea", aoLevels.get(0).getDescription());
		assertEquals(List.of(0f), aoLevels.stream().map(DescriptiveObject::getContainedObject).toList());
		assertEquals("100%", oSupplier.GetProbabilitiesFor("", null, "TERMOMETRO").get(0).getDescription());
		Vector<DescriptiveObject<ExpDate>> aoRefs = oSupplier.GetReferenceDateFor("", ExpDate.Now());
		assertEquals(List.of("Ultime 3 ore", "Ultime 6 ore", "Ultime 12 ore", "Ultime 24 ore", "Ultime 48 ore", "Ultime 72 ore", "Ultime 96 ore"),
				aoRefs.stream().map(DescriptiveObject::getDescription).toList());
		// Reference dates are durations held in an ExpDate of seconds, so the fourth, 24 hours, is
		// 86400.
		assertEquals(new ExpDate(24 * 3600), aoRefs.get(3).getContainedObject());
		assertEquals(List.of("Rain", "TempSensor", "BaroSensor", "Snow", ShowMode.Filled, ShowMode.Contour, ShowMode.Contour, ShowMode.FilledAndContour),
				List.of(oSupplier.GetPaletteId("", "PLUVIOMETRO"), oSupplier.GetPaletteId("", "TERMOMETRO"), oSupplier.GetPaletteId("", "BAROMETRO"),
						oSupplier.GetPaletteId("", "NIVOMETRO"), oSupplier.GetShowMode("", "PLUVIOMETRO"), oSupplier.GetShowMode("", "TERMOMETRO"),
						oSupplier.GetShowMode("", "BAROMETRO"), oSupplier.GetShowMode("", "NIVOMETRO")));
		assertEquals("Sensore non riconosciuto: IGROMETRO", assertThrows(ExpException.class, () -> oSupplier.GetShowMode("", "IGROMETRO")).getMessage());
		assertThrows(ExpException.class, () -> oSupplier.GetRepresentativeData("", null, "IGROMETRO", 0, ExpDate.Now()));

		// Istanti orari fino all'ora dell'Application Manager, chiesta attraverso il router
		MessageRouter oRouter = new MessageRouter(0);
		String sRouter = "localhost:" + oRouter.GetPort();
		Daemon(oRouter::Run);
		ShellStandIn oShell = new ShellStandIn(sRouter, new ExpApplicationRef("shell", 1));
		Daemon(oShell::Run);
		try
		{
			Process oProc = new Process();
			assertEquals(1, oProc.Main(sRouter));
			oProc.Start();
			// Built from the shell's ref and the started process, so GetTimeLineFor can ask the
			// application manager for the current hour through the router.
			new AppManCommander(oShell.GetRef(), oProc);
			ExpDate oHour = ExpDate.Now();
			oHour.SetMinutesZero();
			// A 3-hour reference with count 3 gives the current hour minus 2, minus 1 and the hour
			// itself; each is checked to within an hour, and the last must fall on an exact hour.
			Vector<ExpDate> aoTimes = oSupplier.GetTimeLineFor("", aoRefs.get(0).getContainedObject(), "PLUVIOMETRO", 100, 3);
			assertEquals(3, aoTimes.size());
			for (int i = 0; i < 3; i++)
				assertEquals(oHour.GetTime() - (2 - i) * 3600, aoTimes.get(i).GetTime(), 3600);
			assertEquals(0, aoTimes.get(2).GetTime() % 3600);
			// With count 0 a 96-hour reference yields one instant per hour, 96 in all, while 97
			// hours throws.
			assertEquals(96, oSupplier.GetTimeLineFor("", new ExpDate(96 * 3600), "TERMOMETRO", 100, 0).size());
			assertThrows(ExpException.class, () -> oSupplier.GetTimeLineFor("", new ExpDate(97 * 3600), "TERMOMETRO", 100, 0));
		}
		finally
		{
			// Closing in finally ends the shell and router loops even when an assertion fails.
			oShell.Close();
			oRouter.Close();
		}
	}
}
