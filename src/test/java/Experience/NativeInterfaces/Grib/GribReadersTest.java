/*
 * Reads one small GRIB1 resource with ECMWFGrib and with a LibPicogrib subclass, checking that
 * both report the same levels, timelines, data and grid. The picogrib reader works on a copy
 * written by SplitGrib, so the split is exercised too.
 */
package Experience.NativeInterfaces.Grib;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;
import Experience.Lib.Services.MeteoModels.ModelGridType;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GribReadersTest
{
	// campi.grib: 4 campi GRIB1 3x2 (lon 8..10, lat 45..44, righe da nord), livelli 850 e 500, ore 0 e 6,
	// valore = livello + 10*ora + indice del punto. Fatto con grib_filter (set Ni, Nj, level, stepRange,
	// values ...) dal campione regular_ll_pl_grib1 di ecCodes.
	private static final ExpDate RUN = new ExpDate(1704067200);

	@TempDir
	Path m_oDir;

	// LibPicogrib lascia GetGrid alla sottoclasse
	static class LAMIGrib extends LibPicogrib
	{
		LAMIGrib(String sFile, ExpDate oRun) throws ExpException
		{
			super(sFile, oRun);
		}

		@Override
		public ModelGrid GetGrid(int iLevel, ExpDate oDate) throws ExpException
		{
			// FillGrid loads coordinates and sizes for the level and hour offset into m_afLon,
			// m_afLat, m_iDimX and m_iDimY, so it must run before they are wrapped in the grid.
			FillGrid(m_iHandle, iLevel, GetHours(iLevel, oDate));
			return new ModelGrid(ModelGridType.Irregular, m_afLon, m_afLat, m_iDimX, m_iDimY);
		}
	}

	@Test
	void BothReadersGiveLevelsTimelinesDataAndGrid() throws Exception
	{
		String sFile = Path.of(getClass().getResource("campi.grib").toURI()).toString();
		String sCopy = m_oDir.resolve("copia.grib").toString();
		// SplitGrib returns the number of messages copied, four.
		assertEquals(4, LibPicogrib.SplitGrib(sFile, sCopy));
		// Second step, six hours after the run, in seconds.
		ExpDate oH6 = new ExpDate(RUN.GetTime() + 6 * 3600);
		for (ModelGrib oGrib : new ModelGrib[] { new ECMWFGrib(sFile, RUN), new LAMIGrib(sCopy, RUN) })
		{
			assertEquals(Set.of(500, 850), new HashSet<Integer>(oGrib.GetLevels()));
			assertEquals(List.of(RUN, oH6), oGrib.GetTimeLine(500));
			// dalla riga sud
			assertArrayEquals(new float[] { 563, 564, 565, 560, 561, 562 }, oGrib.GetData(500, oH6), 0.01f);
			assertArrayEquals(new float[] { 853, 854, 855, 850, 851, 852 }, oGrib.GetData(850, RUN), 0.01f);
			// A step between stored hours and a level missing from the file both throw.
			assertThrows(ExpException.class, () -> oGrib.GetData(500, new ExpDate(RUN.GetTime() + 3 * 3600)));
			assertThrows(ExpException.class, () -> oGrib.GetTimeLine(700));

			ModelGrid oGrid = oGrib.GetGrid(850, oH6);
			assertEquals(3, oGrid.getDimX());
			assertEquals(2, oGrid.getDimY());
			// Bounds span lon 8 to 10 and lat 44 to 45, and point (0,0) sits at lat 44, the south
			// edge.
			assertArrayEquals(new float[] { 8, 44, 10, 45, 44 },
					new float[] { oGrid.GetLonW(), oGrid.GetLatS(), oGrid.GetLonE(), oGrid.GetLatN(), oGrid.GetLatAt(0, 0) }, 1e-4f);
			oGrib.Close();
		}
		// A missing file fails in the constructor.
		assertThrows(ExpException.class, () -> new ECMWFGrib(m_oDir.resolve("nessuno.grib").toString(), RUN));
	}
}
