/*
 * Checks that TimeSeriesSupplier stores several versions of a named series in the folder given by
 * the TimeSeriesSupplier.dir property and finds them by name, procedure, scenario, reference date
 * and timestamp. Series built by Serie are inserted, queried, read back by key and by latest
 * timestamp before a limit, and invalid series are shown to be refused.
 */
package Experience.NativeInterfaces.TimeSeriesSupplier;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Lib.TimeSeries.TimeSeries;
import Experience.Lib.TimeSeries.TimeSeries.HYDROG_TYPE;
import Experience.NativeInterfaces.TimeSeriesSupplier.TimeSeriesSupplier.TimeSeries_PrimaryKey;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimeSeriesSupplierTest
{
	private static final int DATEREF = 1704067200;

	/**
	 * Not static, so each test starts from an empty archive.
	 */
	@TempDir
	Path m_oDir;

	private static TimeSeries Serie(String sNome, int iDateRef, int iTimestamp, float[] afPortata)
	{
		TimeSeries oSerie = new TimeSeries();
		// Hourly steps from the reference date to two hours later make three instants, so each
		// variable needs three values. Variable 0 is the discharge, variable 1 the rain.
		oSerie.Set(sNome, "Drift", "Base", iDateRef, iDateRef, iDateRef + 2 * 3600, 3600, iTimestamp,
				new String[] { "Portata", "Pioggia" }, new HYDROG_TYPE[] { HYDROG_TYPE.MCxSEC, HYDROG_TYPE.MM },
				new float[][] { afPortata, { 0, 1.5f, 3 } });
		return oSerie;
	}

	@Test
	void InsertedSeriesIsFoundAndReadBackByVersion()
	{
		System.setProperty("TimeSeriesSupplier.dir", m_oDir.resolve("archivio").toString());
		TimeSeriesSupplier oSupplier = new TimeSeriesSupplier();
		assertTrue(oSupplier.Insert(Serie("Bormida", DATEREF, 1000, new float[] { 10, 11, 12 }), "host").IsValid());
		TimeSeries_PrimaryKey oKey = oSupplier.Insert(Serie("Bormida", DATEREF, 2000, new float[] { 20, 21, 22 }), "host");
		assertTrue(oKey.IsValid());
		oSupplier.Insert(Serie("Bormida", DATEREF + 3600, 3000, new float[] { 1, 2, 3 }), "host");
		oSupplier.Insert(Serie("Tanaro", DATEREF, 3000, new float[] { 1, 2, 3 }), "host");

		// le due versioni della serie, dalla piu' recente
		TimeSeries_PrimaryKey[] aoKeys = oSupplier.Query("Bormida", "-1", "-1", DATEREF, DATEREF + 1);
		// "-1" for procedure and scenario matches any. The range DATEREF to DATEREF+1 leaves out
		// the run at DATEREF+3600, and the name leaves out Tanaro.
		assertEquals(2, aoKeys.length);
		assertEquals("Drift", aoKeys[0].NomeProcedura);
		assertEquals(DATEREF, aoKeys[0].dateRef);
		assertEquals(2000, aoKeys[0].GetTimestamp());
		assertEquals(1000, aoKeys[1].GetTimestamp());
		// The latest reference date counts every run, including the one outside the query range.
		assertEquals(DATEREF + 3600, oSupplier.GetLatestDateRefAvailable("Bormida", "Drift", "Base"));

		TimeSeries oLast = oSupplier.Get(oKey);
		assertEquals("Bormida", oLast.GetName());
		assertEquals(DATEREF, oLast.GetBeginTime());
		assertEquals(3, oLast.GetNumDati());
		assertEquals(HYDROG_TYPE.MM, oLast.GetType(1));
		assertArrayEquals(new float[] { 20, 21, 22 }, oLast.GetRawDataCopy(0));
		assertEquals(11, oSupplier.Get(aoKeys[1]).GetDataAt(0, 1));
		// GetLastAt returns the newest version whose timestamp does not exceed the limit: 1999
		// picks the version at 1000. 999 comes before every version, so the result is null.
		assertEquals(11, oSupplier.GetLastAt(DATEREF, "Bormida", "Drift", "Base", 1999).GetDataAt(0, 1));
		assertNull(oSupplier.GetLastAt(DATEREF, "Bormida", "Drift", "Base", 999));

		// una serie non valida (mancano dati, o vuota) non arriva all'archivio
		TimeSeries_PrimaryKey oBad = oSupplier.Insert(Serie("Bormida", DATEREF, 4000, new float[] { 1, 2 }), "host");
		// Two discharge values for three instants make the insert fail; the key comes back
		// invalid, with "Parametro Invalido" in Scenario.
		assertFalse(oBad.IsValid());
		assertEquals("Parametro Invalido", oBad.Scenario);
		assertFalse(oSupplier.Insert(new TimeSeries(), "host").IsValid());
		// Neither refused insert added a version.
		assertEquals(2, oSupplier.Query("Bormida", "Drift", "Base", DATEREF, DATEREF + 1).length);
	}
}
