/*
 * Runs the DataSupplier and DataSupplierVDA suppliers against an in-memory H2 database in
 * MSSQLServer mode seeded by sql/drops35.sql, plus the data under stubs/data, and checks how
 * myParseCallback collects links. Both suppliers are used through static methods, so every test
 * connects first. They differ in row layout and range ends for the same raw-data query. With no
 * close delay in the URL, the H2 database is dropped when its last connection closes and INIT
 * reruns the script on the next connect, so each connection starts from the same data.
 */
package Experience.Lib.Suppliers.Drops.V3_5;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Data.GeoRef.GeoWindow;

import java.io.StringReader;
import java.net.URL;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.text.html.parser.ParserDelegator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * B2: fornitori DROPS 3.5 e VDA sul sostituto H2 di SQL Server e sugli stand-in nativi
 * (dati in stubs/data/drops35), e il raccoglitore di link.
 */
public class DropsSuppliersTest
{
	@BeforeAll
	static void PuntaSqlServerSuH2()
	{
		// Set once before any test, so every connect in the class sees it.
		System.setProperty("Experience.DBServerDrivers.SqlServer",
			"jdbc:h2:mem:drops35;MODE=MSSQLServer;INIT=RUNSCRIPT FROM 'classpath:sql/drops35.sql'");
	}

	/**
	 * Fixed-size list of expected IDs; comparing it to a supplier's Vector works because List
	 * equality compares elements in order across implementations.
	 */
	private static List<Integer> Lista(Integer... ai)
	{ return Arrays.asList(ai); }

	@Test
	void ConnessioneEDisconnessione()
	{
		assertTrue(DataSupplier.connect("stubs/data", "drops35", "sa", ""));
		DataSupplier.disconnect();
		// Il JDBC si apre, la connessione nativa no: connect da' false
		assertFalse(DataSupplier.connect("stubs/data", "nessuno", "sa", ""));
		assertTrue(DataSupplierVDA.connect("stubs/data", "drops35", "sa", ""));
		DataSupplierVDA.disconnect();
	}

	@Test
	void SensoriDiClasseCentralinaFinestraRaggruppamento() throws SQLException
	{
		GeoWindow oVdA = new GeoWindow(6.8f, 45.5f, 7.9f, 45.9f);

		assertTrue(DataSupplier.connect("stubs/data", "drops35", "sa", ""));
		// All four pluviometers; the window query below drops 106.
		assertEquals(Lista(101, 103, 105, 106), DataSupplier.getAllSensors(SensorClass.PLUVIOMETRO));
		assertEquals(Lista(105), DataSupplier.getSensoriByCentralina(3, SensorClass.PLUVIOMETRO));
		assertEquals(Lista(101, 103, 105), DataSupplier.getSensoriByGeoWindow(oVdA, SensorClass.PLUVIOMETRO));
		assertEquals(Lista(1, 2, 3), DataSupplier.getCentralineByGeoWindow(oVdA));
		assertEquals(Lista(101, 103, 104), DataSupplier.getSensoriInStereotipo("Zona di allerta", "Zona A"));
		assertEquals(Lista(104), DataSupplier.getSensoriInStereotipoCentraline("Bacino", "Dora Baltea", SensorClass.IDROMETRO));
		// Here a grouping with no stations gives an empty list, whereas the VDA supplier throws
		// for an unknown grouping.
		assertEquals(Lista(), DataSupplier.getCentralineInStereotipo("Bacino", "Po"));

		assertTrue(DataSupplierVDA.connect("stubs/data", "drops35", "sa", ""));
		assertEquals(Lista(102), DataSupplierVDA.getAllSensors(SensorClass.TERMOMETRO));
		assertEquals(Lista(101, 103, 105), DataSupplierVDA.getSensoriByGeoWindow(oVdA, SensorClass.PLUVIOMETRO));
		assertEquals(Lista(1, 2, 3), DataSupplierVDA.getCentralineInStereotipo("Bacino", "Dora Baltea"));
		assertEquals(Lista(101, 103, 104), DataSupplierVDA.getSensoriInStereotipo("Zona di allerta", "Zona A"));
		// Il fornitore VDA non trova il raggruppamento: SQLException
		assertThrows(SQLException.class, () -> DataSupplierVDA.getSensoriInStereotipo("Zona di allerta", "Zona Z"));
	}

	@Test
	void AttributiPerIdEPerNomeCentralina() throws SQLException
	{
		assertTrue(DataSupplier.connect("stubs/data", "drops35", "sa", ""));
		// The unknown ID 999 is skipped, so one attribute comes back.
		Vector<SensorAttr> aoAttr = DataSupplier.getSensorsAttributes(new Vector<>(Lista(104, 999)));
		assertEquals(1, aoAttr.size());
		SensorAttr oAttr = aoAttr.get(0);
		assertEquals(104, oAttr.iIDSensore);
		assertEquals(SensorClass.IDROMETRO, oAttr.classe);
		assertEquals("m", oAttr.sUnMis);
		assertEquals("Pont-Saint-Martin", oAttr.sNomeCentralina);
		assertEquals(45.5983f, oAttr.fLat, 1e-4);
		assertEquals(345, oAttr.iAltitudine);

		assertTrue(DataSupplierVDA.connect("stubs/data", "drops35", "sa", ""));
		// Lookup by station name takes a SQL LIKE pattern, matching both sensors of the station
		// whose name starts with Pont.
		aoAttr = DataSupplierVDA.getSensorsAttributes("Pont%");
		assertEquals(2, aoAttr.size());
		for (SensorAttr o : aoAttr)
			assertEquals(o.iIDSensore == 105 ? SensorClass.PLUVIOMETRO : SensorClass.IDROMETRO, o.classe);
	}

	@Test
	void ValoriGrezziDiPiuSensori() throws Exception
	{
		assertTrue(DataSupplier.connect("stubs/data", "drops35", "sa", ""));
		// [dato][sensore], fine compresa; 103 non ha il dato delle 04:00
		float[][] afDrops = DataSupplier.GetSensorData_Raw(new Vector<>(Lista(101, 103)), "202410150200", "202410150500", 3600);
		// Hourly from 02:00 to 05:00 with the end included gives four rows.
		assertEquals(4, afDrops.length);
		assertArrayEquals(new float[] {0.2f, 1.2f}, afDrops[0]);
		// A missing reading fills its cell with -9999.
		assertArrayEquals(new float[] {3.0f, -9999f}, afDrops[2]);
		assertArrayEquals(new float[] {5.2f, 6.0f}, afDrops[3]);
		// One time label per row.
		assertEquals(afDrops.length, DataSupplier.GetTimeStrings("202410150200", "202410150500", 3600).length);

		assertTrue(DataSupplierVDA.connect("stubs/data", "drops35", "sa", ""));
		// [sensore][dato], fine esclusa, passo di due ore
		float[][] afVda = DataSupplierVDA.GetSensorData_Raw(new Vector<>(Lista(102, 104)), "202410150000", "202410150600", 7200);
		assertArrayEquals(new float[] {8.1f, 7.6f, 7.2f}, afVda[0]);
		assertArrayEquals(new float[] {1.12f, 1.15f, 1.26f}, afVda[1]);
		assertEquals(afVda[0].length, DataSupplierVDA.GetTimeStrings("202410150000", "202410150600", 7200).length);
		// Sums sensor 101 from 02:00 up to but not including 05:00: 0.2, 1.4 and 3.0, leaving out
		// the 5.2 at 05:00.
		assertEquals(0.2f + 1.4f + 3.0f, DataSupplierVDA.GetSensorData(101, "202410150200", "202410150500"), 1e-4);

		DataSupplierVDA.disconnect();
		// After disconnect the VDA supplier has no connection and the query throws.
		assertThrows(Exception.class, () -> DataSupplierVDA.GetSensorData(101, "202410150200", "202410150500"));
	}

	@Test
	void RaccoltaLinkAssoluti() throws Exception
	{
		// Relative, parent-relative, root-relative and absolute links, an empty href and a named
		// anchor with no href.
		String sPagina = "<html><body>"
			+ "<a href=\"a/b.html\">b</a> <a href=\"../x.bin\">x</a> <a href=\"/radice.html\">r</a>"
			+ "<a href=\"http://altro.org/y\">y</a> <a href=\"\">vuoto</a> <a name=\"ancora\">n</a>"
			+ "</body></html>";
		Vector<String> asLink = new Vector<String>();

		// The third argument makes the Swing parser ignore charset directives; the callback
		// resolves each href against the base URL into asLink.
		new ParserDelegator().parse(new StringReader(sPagina),
			new myParseCallback(new URL("http://example.org:8080/dir/pagina.html"), asLink), true);

		// Relative paths resolve under the page's folder and .. climbs to the root, while the
		// empty href and the anchor add nothing.
		assertEquals(Arrays.asList("http://example.org:8080/dir/a/b.html", "http://example.org:8080/x.bin",
			"http://example.org:8080/radice.html", "http://altro.org/y"), asLink);
	}
}
