/*
 * Runs native-backed helpers on inputs whose output can be worked out by hand: host name,
 * Thiessen/IQD interpolation of scattered points, cubic expansion of a grid, regularisation of an
 * irregular grid, and contour extraction. Planes and small point sets give every checked cell an
 * exact expected value.
 */
package Experience.NativeInterfaces;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Corba.Services.MeteoModels.MapData;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;
import Experience.Lib.Services.MeteoModels.ModelGridType;
import Experience.NativeInterfaces.Interpolator.Interpolator;
import Experience.NativeInterfaces.Interpolator.Interpolator_Thiessen_IQD;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.IntHolder;

class NativeJobsTest
{
	@Test
	void HostName() throws Exception
	{
		// Compared with the kernel host name read from /proc, so this test needs Linux.
		assertEquals(Files.readString(Path.of("/proc/sys/kernel/hostname")).trim(), Utils.getHostName());
	}

	@Test
	void ScatteredPointsToGrid()
	{
		// Celle di passo 1 su [0,4]x[0,3], raggio 1.6: ogni cella pesa i punti entro il raggio con 1/d^2
		IntHolder iCols = new IntHolder(), iRows = new IntHolder();
		// For cell (1,1), centre (1.5,1.5): point 1 is √2 away with weight 0.5, point 3 is 1 away
		// with weight 1, point 2 is beyond 1.6, giving (5 + 30) / 1.5. Cell (3,2) has no point in
		// reach and gets -9999; rows run from y 0 upward.
		float[] af = Interpolator_Thiessen_IQD.Interpolate(1.6f, new float[] { 0.5f, 3.5f, 1.5f }, new float[] { 0.5f, 0.5f, 2.5f },
				new float[] { 10, 20, 30 }, 0, 4, 0, 3, 1, 1, iCols, iRows);
		assertEquals(4, iCols.value);
		assertEquals(3, iRows.value);
		assertArrayEquals(new float[] { 10, 10, 20, 20, 25f / 1.5f, 35f / 1.5f, 25, 20, 30, 30, 30, -9999 }, af, 1e-4f);
	}

	@Test
	void GridExpandedAndRegularised() throws Exception
	{
		Interpolator oInterp = new Interpolator();

		// Espansione 6x6 -> 12x12 di un piano c + 10 r con la cella (5,5) indefinita
		float[] afIn = new float[36];
		for (int i = 0; i < 36; i++)
			afIn[i] = i % 6 + 10 * (i / 6);
		// -1 marks the undefined corner cell and is also passed as the no-data value.
		afIn[35] = -1;
		MapData oOut = new MapData(null, 12, 12);
		// Output cell x reads the input at (x + 0.5) / 2 - 0.5, so x = 3 reads at 1.25; exactly
		// the cells with x and y from 10 stay -1.
		oInterp.ExpandWithCubicInterpolation(new MapData(afIn, 6, 6), oOut, -1);
		assertEquals(12, oOut.m_iNumCols);
		assertEquals(144, oOut.m_afImg.length);
		for (int y = 0; y < 12; y++)
			for (int x = 0; x < 12; x++) {
				float f = oOut.m_afImg[y * 12 + x];
				assertEquals(x >= 10 && y >= 10, f == -1, x + "," + y);
				if (x >= 3 && x <= 6 && y >= 3 && y <= 6)
					assertEquals((x + 0.5f) / 2 - 0.5f + 10 * ((y + 0.5f) / 2 - 0.5f), f, 1e-4f);
			}
		// A declared 7x6 size does not match the 36 values, and the call throws.
		assertThrows(ExpException.class, () -> oInterp.ExpandWithCubicInterpolation(new MapData(afIn, 7, 6), new MapData(null, 12, 12), -1));

		// Griglia irregolare 3x3 inclinata su una regolare 8x8 di passo 0.5 che la contiene
		float[] afLon = new float[9], afLat = new float[9], afVal = new float[9];
		for (int i = 0; i < 9; i++) {
			// Each row shifts lon by 0.1 and each column shifts lat by 0.1, so the grid is
			// sheared.
			afLon[i] = 10 + i % 3 + 0.1f * (i / 3);
			afLat[i] = 40 + i / 3 + 0.1f * (i % 3);
			afVal[i] = 100 + i;
		}
		ModelGrid oIrr = new ModelGrid(ModelGridType.Irregular, afLon, afLat, 3, 3);
		// Regular 8x8 over 4 degrees each way: step 0.5, cell centres at 9.75 + 0.5x and 39.75 +
		// 0.5y.
		ModelGrid oReg = new ModelGrid(ModelGridType.Regular, new float[] { 9.5f, 13.5f }, new float[] { 39.5f, 43.5f }, 8, 8);
		float[] afNearest = oInterp.Regulate(afVal, oIrr, oReg);
		float[] afIqd = oInterp.RegulateInterp(afVal, oIrr, oReg);
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++) {
				float fLon = 9.75f + 0.5f * x, fLat = 39.75f + 0.5f * y;
				int iNear = 0;
				for (int i = 1; i < 9; i++)
					if (Dist2(afLon[i], afLat[i], fLon, fLat) < Dist2(afLon[iNear], afLat[iNear], fLon, fLat))
						iNear = i;
				// A cell counts as inside if its nearest source point is within squared distance
				// 1.01; inside cells must get that point's value from Regulate and a value in
				// 100..108 from RegulateInterp, others -9999.
				boolean bInside = Dist2(afLon[iNear], afLat[iNear], fLon, fLat) <= 1.01f;
				assertEquals(bInside ? afVal[iNear] : -9999, afNearest[y * 8 + x], x + "," + y);
				float f = afIqd[y * 8 + x];
				assertTrue(bInside ? f >= 100 && f <= 108 : f == -9999, x + "," + y);
			}
		// A regular grid given as the source is refused.
		assertThrows(ExpException.class, () -> oInterp.Regulate(afVal, oReg, oReg));
	}

	private static float Dist2(float fLon1, float fLat1, float fLon2, float fLat2)
	{
		// Squared distance is enough, since it is only compared.
		return (fLon1 - fLon2) * (fLon1 - fLon2) + (fLat1 - fLat2) * (fLat1 - fLat2);
	}

	@Test
	void ContourPointsOfALevel() throws Exception
	{
		// Piano c + r su 8x6 celle di passo 0.5: il livello 6.5 è la retta c + r = 6.5 (11 lati tagliati)
		float[] af = new float[48];
		for (int i = 0; i < 48; i++)
			af[i] = i % 8 + i / 8;
		// Cell centres sit at lon 10.25 + 0.5c and lat 42.75 - 0.5r when rows count from the
		// north.
		ModelGrid oGrid = new ModelGrid(ModelGridType.Regular, new float[] { 10, 14 }, new float[] { 40, 43 }, 8, 6);
		for (boolean bFlip : new boolean[] { false, true }) {
			Vector<float[]> vLines = new Interpolator().GetContourPoints(new MapData(af, 8, 6), oGrid, 6.5f, -9999, bFlip);
			// The level crosses the plane once, giving one polyline of 11 points.
			assertEquals(1, vLines.size());
			float[] afLine = vLines.get(0);
			assertEquals(22, afLine.length);
			for (int i = 0; i < afLine.length; i += 2) {
				// Each pair is lat then lon; mapped back to fractional row and column every point
				// must satisfy row + column = 6.5, with rows counted from the south when flipped.
				float fRow = (bFlip ? afLine[i] - 40 : 43 - afLine[i]) / 0.5f - 0.5f;
				float fCol = (afLine[i + 1] - 10) / 0.5f - 0.5f;
				assertEquals(6.5f, fRow + fCol, 1e-4f);
			}
		}
	}
}
