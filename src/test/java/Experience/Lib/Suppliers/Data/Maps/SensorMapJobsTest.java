package Experience.Lib.Suppliers.Data.Maps;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Corba.Services.MeteoModels.MapData;
import Experience.Data.ExpDate;
import Experience.Data.Palette;
import Experience.Lib.Services.MeteoModels.ModelGrid;
import Experience.Lib.Services.MeteoModels.ModelGridType;

import com.esri.mo2.file.shp.ShapefileWriter;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SensorMapJobsTest
{
	@TempDir
	Path m_oDir;

	// Shapefile letto dai byte: tipo, parti di ogni record (x0, y0, ...) e righe del .dbf
	static class Shapefile
	{
		int m_iType;
		List<List<double[]>> m_aoFeatures = new ArrayList<>();
		List<String> m_asFields = new ArrayList<>();
		List<String[]> m_aoRecords = new ArrayList<>();
	}

	static Shapefile ReadShapefile(Path oBase) throws Exception
	{
		Shapefile oRet = new Shapefile();
		ByteBuffer oShp = ByteBuffer.wrap(Files.readAllBytes(Path.of(oBase + ".shp")));
		ByteBuffer oShx = ByteBuffer.wrap(Files.readAllBytes(Path.of(oBase + ".shx")));
		for (ByteBuffer o : new ByteBuffer[] { oShp, oShx })
		{
			assertEquals(9994, o.order(ByteOrder.BIG_ENDIAN).getInt(0));
			assertEquals(o.capacity(), 2 * o.getInt(24));
			assertEquals(1000, o.order(ByteOrder.LITTLE_ENDIAN).getInt(28));
		}
		oRet.m_iType = oShp.getInt(32);
		assertEquals(oRet.m_iType, oShx.getInt(32));
		int iPos = 100;
		for (int iRec = 1; iPos < oShp.capacity(); iRec++)
		{
			oShp.order(ByteOrder.BIG_ENDIAN);
			assertEquals(iRec, oShp.getInt(iPos));
			int iLen = oShp.getInt(iPos + 4);
			assertEquals(iPos / 2, oShx.order(ByteOrder.BIG_ENDIAN).getInt(100 + 8 * (iRec - 1)));
			assertEquals(iLen, oShx.getInt(104 + 8 * (iRec - 1)));
			oShp.order(ByteOrder.LITTLE_ENDIAN);
			assertEquals(oRet.m_iType, oShp.getInt(iPos + 8));
			int iParts = oShp.getInt(iPos + 44), iPoints = oShp.getInt(iPos + 48);
			assertEquals(2 * iLen, 44 + 4 * iParts + 16 * iPoints);
			List<double[]> aoParts = new ArrayList<>();
			for (int p = 0; p < iParts; p++)
			{
				int iFirst = oShp.getInt(iPos + 52 + 4 * p), iEnd = p + 1 < iParts ? oShp.getInt(iPos + 56 + 4 * p) : iPoints;
				double[] ad = new double[2 * (iEnd - iFirst)];
				for (int i = 0; i < ad.length; i++)
					ad[i] = oShp.getDouble(iPos + 52 + 4 * iParts + 8 * (2 * iFirst + i));
				aoParts.add(ad);
			}
			oRet.m_aoFeatures.add(aoParts);
			iPos += 8 + 2 * iLen;
		}
		assertEquals(oShx.capacity(), 100 + 8 * oRet.m_aoFeatures.size());

		ByteBuffer oDbf = ByteBuffer.wrap(Files.readAllBytes(Path.of(oBase + ".dbf"))).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(3, oDbf.get(0));
		assertEquals(oRet.m_aoFeatures.size(), oDbf.getInt(4));
		int iHeader = oDbf.getShort(8), iRecord = oDbf.getShort(10);
		assertEquals(0x0D, oDbf.get(iHeader - 1));
		assertEquals(iHeader + oRet.m_aoFeatures.size() * iRecord + 1, oDbf.capacity());
		List<Integer> aiWidth = new ArrayList<>();
		for (int f = 32; f < iHeader - 1; f += 32)
		{
			oRet.m_asFields.add(new String(oDbf.array(), f, 11, StandardCharsets.US_ASCII).trim() + ":" + (char) oDbf.get(f + 11));
			aiWidth.add(oDbf.get(f + 16) & 0xFF);
		}
		for (int r = 0; r < oRet.m_aoFeatures.size(); r++)
		{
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

	// Area con segno (positiva in senso antiorario)
	static double SignedArea(double[] ad)
	{
		double d = 0;
		for (int i = 0; i + 3 < ad.length; i += 2)
			d += ad[i] * ad[i + 3] - ad[i + 2] * ad[i + 1];
		return d / 2;
	}

	// Pari/dispari: il punto e' dentro il poligono di piu' anelli
	static boolean Inside(List<double[]> aoRings, double dX, double dY)
	{
		boolean b = false;
		for (double[] ad : aoRings)
			for (int i = 0; i + 3 < ad.length; i += 2)
				if ((ad[i + 1] > dY) != (ad[i + 3] > dY) && dX < ad[i] + (dY - ad[i + 1]) * (ad[i + 2] - ad[i]) / (ad[i + 3] - ad[i + 1]))
					b = !b;
		return b;
	}

	@Test
	void ContoursOfAGridAsShapefile() throws Exception
	{
		// Cono di altezza 20 centrato in (8, 41.5) che scende di 20 per grado, celle di 0.1 gradi su
		// [6,10]x[40,43]; un blocco di celle indefinite taglia il cerchio del livello 5
		int iCols = 40, iRows = 30;
		float[] af = new float[iCols * iRows];
		for (int y = 0; y < iRows; y++)
			for (int x = 0; x < iCols; x++)
				af[y * iCols + x] = x >= 10 && x <= 20 && y <= 10 ? -9999 : 20 - 20 * (float) Math.hypot(6.05 + 0.1 * x - 8, 40.05 + 0.1 * y - 41.5);
		ContourFeatureClass oContour = new ContourFeatureClass(new MapData(af, iCols, iRows),
				new ModelGrid(ModelGridType.Regular, new float[] { 6, 10 }, new float[] { 40, 43 }, iCols, iRows));
		Palette oPalette = new Palette();
		float[] afLevels = { 5, 10, 15, 100 };
		for (int i = 0; i < afLevels.length; i++)
			oPalette.AddEntry(afLevels[i], new Color(10 * i, 255, 0), "C" + i);
		ExpDate oDate = new ExpDate("202403011200");

		// Isolinee: una feature per livello attraversato, punti sui cerchi e nessuno sul bordo delle indefinite
		ShapefileWriter.writeFeatureClass(oContour.GetFeatureClass(oPalette, false, oDate, "T"), m_oDir.toString(), "lines");
		Shapefile oLines = ReadShapefile(m_oDir.resolve("lines"));
		assertEquals(3, oLines.m_iType);
		assertEquals(List.of("LEVEL:N", "LABEL:C", "COLOR:C", "DATE:C"), oLines.m_asFields);
		assertEquals(3, oLines.m_aoFeatures.size());
		for (int f = 0; f < 3; f++)
		{
			String[] asRecord = oLines.m_aoRecords.get(f);
			assertEquals(afLevels[f], Double.parseDouble(asRecord[0]));
			assertArrayEquals(new String[] { "C" + f, String.format("#%02XFF00", 10 * f), "202403011200" }, List.of(asRecord).subList(1, 4).toArray());
			double dRadius = (20 - afLevels[f]) / 20;
			int iPoints = 0;
			for (double[] ad : oLines.m_aoFeatures.get(f))
				for (int i = 0; i < ad.length; i += 2, iPoints++)
					assertEquals(dRadius, Math.hypot(ad[i] - 8, ad[i + 1] - 41.5), 0.01);
			assertTrue(iPoints > 10);
		}

		// Aree: ogni punto lontano dai confini sta nella sola classe del suo valore, o in nessuna se indefinito
		ShapefileWriter.writeFeatureClass(oContour.GetFeatureClass(oPalette, true, oDate, "T"), m_oDir.toString(), "areas");
		Shapefile oAreas = ReadShapefile(m_oDir.resolve("areas"));
		assertEquals(5, oAreas.m_iType);
		assertEquals(4, oAreas.m_aoFeatures.size());
		for (int f = 0; f < 4; f++)
		{
			assertEquals("C" + f, oAreas.m_aoRecords.get(f)[1]);
			// Anelli esterni orari: l'area con segno della feature e' negativa
			assertTrue(oAreas.m_aoFeatures.get(f).stream().mapToDouble(SensorMapJobsTest::SignedArea).sum() < 0);
		}
		// Cerchio piu' interno: un solo anello, area vicina a pi * 0.25^2
		assertEquals(1, oAreas.m_aoFeatures.get(3).size());
		assertEquals(-Math.PI / 16, oAreas.m_aoFeatures.get(3).stream().mapToDouble(SensorMapJobsTest::SignedArea).sum(), 0.01);
		for (double dX = 5.93; dX < 10.1; dX += 0.037)
			for (double dY = 39.93; dY < 43.1; dY += 0.041)
			{
				double dDist = Math.hypot(dX - 8, dY - 41.5);
				// Le aree finiscono sui centri delle celle definite di bordo, con un taglio diagonale agli angoli
				boolean bUndef = dX > 7.06 && dX < 8.04 && dY < 41.04;
				boolean bNearBorder = Math.abs(dX - 6.05) < 0.02 || Math.abs(dX - 9.95) < 0.02 || Math.abs(dY - 40.05) < 0.02
						|| Math.abs(dY - 42.95) < 0.02 || (dX > 6.93 && dX < 8.17 && dY < 41.17 && !bUndef);
				boolean bNearLevel = false;
				int iClass = 3;
				for (int i = 2; i >= 0; i--)
				{
					bNearLevel |= Math.abs(dDist - (20 - afLevels[i]) / 20) < 0.02;
					if (20 - 20 * dDist <= afLevels[i])
						iClass = i;
				}
				if (bNearBorder || bNearLevel)
					continue;
				for (int f = 0; f < 4; f++)
					assertEquals(!bUndef && f == iClass && dX > 6.05 && dX < 9.95 && dY > 40.05 && dY < 42.95,
							Inside(oAreas.m_aoFeatures.get(f), dX, dY), f + " " + dX + " " + dY);
			}
	}
}
