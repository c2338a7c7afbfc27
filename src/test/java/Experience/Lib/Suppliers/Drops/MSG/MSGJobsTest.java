/*
 * Writes tiny count files into a day-folder tree under a temporary root and checks the MSG readers
 * on them: listing channels in a time range, reading raw counts, turning them into radiance,
 * brightness temperature or reflectance, and reprojecting onto a lon/lat grid. Each test builds an
 * MSGFileBrowser on its root before calling the static MSGSupplier methods, which then read from
 * that root.
 */
package Experience.Lib.Suppliers.Drops.MSG;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MSGJobsTest
{
	@TempDir
	Path m_oRoot;

	// Scrive <root>/YYYY/MM/DD/<sName> nel formato .BIN dello stand-in (intestazione di testo, conteggi a 16 bit)
	private void WriteBin(String sName, int iSize, int iFac, int iOff, float fCalOffset, float fCalSlope, int[] aiCounts) throws Exception
	{
		// The eight characters after the first underscore are YYYYMMDD, which the regex turns into
		// YYYY/MM/DD, so CH_YYYYMMDDhhmm.BIN lands in its day folder.
		Path oDir = m_oRoot.resolve(sName.substring(sName.indexOf('_') + 1, sName.indexOf('_') + 9).replaceFirst("(....)(..)(..)", "$1/$2/$3"));
		Files.createDirectories(oDir);
		try (DataOutputStream oOut = new DataOutputStream(new FileOutputStream(oDir.resolve(sName).toFile())))
		{
			// One text header with size, factor and offset each written twice, then calibration
			// offset and slope; writeShort stores each count as big-endian 16 bits.
			oOut.writeBytes("MSG GEOS(0.0) " + iSize + " " + iSize + " " + iFac + " " + iFac + " " + iOff + " " + iOff + " " + fCalOffset + " " + fCalSlope + "\n");
			for (int iCount : aiCounts)
				oOut.writeShort(iCount);
		}
	}

	private static String[] Names(MSGDBBrowserElement[] aoElements)
	{
		// Sorted so the check does not depend on the order the readers return.
		return Arrays.stream(aoElements).map(e -> e.GetChannelID() + " " + e.GetDate()).sorted().toArray(String[]::new);
	}

	@Test
	void ChannelsListedByDateThroughBothClasses() throws Exception
	{
		// Of these six, the earlier minute, the .HDR file and the later minute fall outside; the
		// lowercase .bin file at the end bound is listed, so both bounds are included.
		for (String sName : new String[] { "IR108_202403011145.BIN", "IR108_202403011200.BIN", "VIS006_202403011200.BIN",
				"IR108_202403011300.HDR", "IR108_202403020600.bin", "IR108_202403020615.BIN" })
			WriteBin(sName, 1, 0, 0, 0, 0, new int[1]);
		MSGFileBrowser oBrowser = new MSGFileBrowser(m_oRoot.toString());

		// L'intervallo finisce prima dell'ora d'inizio del giorno seguente: anche quel giorno va letto
		String[] asExpected = { "IR108 202403011200", "IR108 202403020600", "VIS006 202403011200" };
		assertArrayEquals(asExpected, Names(oBrowser.GetAvailableChannelByDate("202403011200", "202403020600")));
		assertArrayEquals(asExpected, Names(MSGSupplier.GetAvailableChannelByDate("202403011200", "202403020600")));
		// A range with no day folders gives an empty array, not null.
		assertEquals(0, MSGSupplier.GetAvailableChannelByDate("202403030000", "202403040000").length);
		assertThrows(Exception.class, () -> new MSGFileBrowser(m_oRoot.resolve("none").toString()));
	}

	@Test
	void CountsReadAndCalibratedIntoRadianceBrightnessReflectance() throws Exception
	{
		// Radiance is offset plus slope times count: 420 gives -5 + 105 = 100, and 1023 gives
		// 250.75.
		WriteBin("IR108_202403011200.BIN", 2, 0, 0, -5f, 0.25f, new int[] { 0, 420, 100, 1023 });
		WriteBin("VIS006_202403011200.BIN", 1, 0, 0, 0f, 0.207631f, new int[] { 100 });
		new MSGFileBrowser(m_oRoot.toString());

		MSGPixelCount oIR = MSGSupplier.GetPixelCount("IR108", "202403011200");
		assertArrayEquals(new int[] { 0, 420, 100, 1023 }, oIR.get_bufferCopy());
		assertArrayEquals(new float[] { -5f, 100f, 20f, 250.75f }, MSGSupplier.GetRadiance(oIR).get_valuesCopy(), 1e-4f);
		float[] afT = MSGSupplier.GetBrightness(oIR).get_valuesCopy();
		// Count 0 has a negative radiance, -5, and its brightness temperature is NaN.
		assertTrue(Float.isNaN(afT[0]));
		assertEquals(292.69, afT[1], 0.05);
		assertTrue(afT[2] < afT[1] && afT[1] < afT[3]);

		MSGPixelCount oVIS = MSGSupplier.GetPixelCount("VIS006", "202403011200");
		// Count 100 at slope 0.207631 gives a reflectance of about 1.
		assertEquals(1.0, MSGSupplier.GetReflectance(oVIS).get_valuesCopy()[0], 1e-3);
		assertThrows(IllegalArgumentException.class, () -> MSGSupplier.GetBrightness(oVIS));
		// A channel with no file returns null rather than throwing.
		assertNull(MSGSupplier.GetPixelCount("IR120", "202403011200"));
	}

	@Test
	void ProductReprojectedOntoLonLatWindow() throws Exception
	{
		// 20x20 pixel sul disco intero (20/18 pixel per grado di vista), conteggio = riga * 100 + colonna
		int[] aiCounts = new int[400];
		for (int i = 0; i < aiCounts.length; i++)
			aiCounts[i] = (i / 20 + 1) * 100 + i % 20 + 1;
		WriteBin("IR108_202403011200.BIN", 20, 72818, 10, -5f, 0.25f, aiCounts);
		new MSGFileBrowser(m_oRoot.toString());
		MSGPixelCount oCount = MSGSupplier.GetPixelCount("IR108", "202403011200");

		// Griglia da lon -10, lat 10 a passi di 10 gradi verso est e verso sud
		MSGPixelCount oMap = MSGSupplier.GEOS2LonLat(oCount, -10, 10, 10, -10, 0, 0);
		// Output rows are 20 cells wide: indices 20 to 22 lie at lat 0 and index 1 at lat 10.
		int[] aiMap = oMap.get_bufferCopy();
		assertEquals("LONLAT", oMap.get_projName());
		assertEquals(1010, aiMap[21]);	// lon 0, lat 0: punto sub-satellite (COFF, LOFF)
		assertEquals(1012, aiMap[22]);	// lon 10: due colonne a est
		assertEquals(1008, aiMap[20]);	// lon -10: due colonne a ovest
		assertEquals(810, aiMap[1]);	// lat 10: due righe a nord
		assertEquals(0, aiMap[30]);	// lon 90: fuori dal disco visibile

		// A derived product keeps its class and calibration: cell 22 holds the radiance of count
		// 1012, and off-disk cells are NaN instead of 0.
		MSGDerivedProduct oRad = MSGSupplier.GEOS2LonLat(MSGSupplier.GetRadiance(oCount), -10, 10, 10, -10, 0, 0);
		assertInstanceOf(MSGProductRadiance.class, oRad);
		assertEquals(-5 + 0.25 * 1012, oRad.get_valuesCopy()[22], 1e-3);
		assertTrue(Float.isNaN(oRad.get_valuesCopy()[30]));
	}
}
