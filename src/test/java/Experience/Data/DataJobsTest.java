/*
 * Exercises data helpers against files in a JUnit temporary directory. It covers palette files
 * that map values to colour classes, BitmapCreator writing indexed PNG and BMP images plus a world
 * file, and GeoWindow parsing of a '#'-separated string. It also covers ModelGrid geometry and a
 * file round trip for regular and irregular grids.
 */
package Experience.Data;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;
import Experience.Lib.Services.MeteoModels.ModelGridType;
import Experience.Lib.Util.BitmapCreator;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataJobsTest
{
	@TempDir
	Path m_oDir;

	/**
	 * Writes three labelled thresholds with RGB colours, then a blank line and one more line. The
	 * tests expect three colours, so the line after the blank one is not read.
	 */
	private Palette WritePalette() throws Exception
	{
		Path oFile = m_oDir.resolve("rain.pal");
		Files.write(oFile, List.of("low 1 0 0 255", "mid 10 0 255 0", "high 50 255 0 0", "", "ignored 99 1 1 1"));
		return new Palette(oFile.toString());
	}

	@Test
	void PaletteFileMapsValuesToClasses() throws Exception
	{
		Palette oPalette = WritePalette();
		assertEquals(3, oPalette.GetNumColors());
		assertEquals("mid", oPalette.GetLabelAt(1));
		// A value takes the first class whose threshold is not below it, and values above the last
		// threshold take the last class. So -5 and 1 give 0 (threshold 1), 5 gives 1 (threshold
		// 10), and 50 and 500 give 2.
		assertArrayEquals(new byte[] { 0, 0, 1, 2, 2 }, oPalette.Apply(new float[] { -5, 1, 5, 50, 500 }));
		// A palette with no file loaded returns -1 from GetPaletteIndex.
		assertEquals(-1, new Palette().GetPaletteIndex(3));
		assertThrows(ExpException.class, () -> new Palette(m_oDir.resolve("none.pal").toString()));
	}

	@Test
	void GridAndPaletteGiveIndexedImagesAndWorldFile() throws Exception
	{
		Palette oPalette = WritePalette();
		// Values are row-major in a 3 by 2 grid, so with the palette above the pixels become 0, 1,
		// 2 on the first row and 2, 2, 1 on the second, as checked below. Pixel (1, 1) holds 50,
		// class high, colour 255 0 0.
		BitmapCreator oCreator = new BitmapCreator(new float[] { 0, 5, 20, 60, 50, 5 }, 3, 2);
		String sPng = m_oDir.resolve("map.png").toString();
		oCreator.BuildImage(oPalette, sPng, BitmapCreator.PNG_FILE_EXTENSION);
		oCreator.BuildBitmap(oPalette, m_oDir.resolve("map.bmp").toString());
		// The world file is expected to get pixel size span / count: (12 - 6) / 3 = 2 and (44 -
		// 40) / 2 = 2, with origin 6, 40.
		oCreator.BuildWorldFile(new ModelGrid(ModelGridType.Regular, new float[] { 6, 12 }, new float[] { 40, 44 }, 3, 2), sPng + "w");

		for (String sFile : new String[] { "map.png", "map.bmp" })
		{
			BufferedImage oImage = ImageIO.read(m_oDir.resolve(sFile).toFile());
			assertEquals(3, oImage.getWidth());
			IndexColorModel oModel = (IndexColorModel) oImage.getColorModel();
			assertEquals(0xFF0000, oModel.getRGB(oImage.getRaster().getSample(1, 1, 0)) & 0xFFFFFF);
			assertArrayEquals(new int[] { 0, 1, 2, 2, 2, 1 }, oImage.getRaster().getSamples(0, 0, 3, 2, 0, (int[]) null), sFile);
		}
		assertEquals(List.of("2.0", "0", "0", "2.0", "6.0", "40.0"), Files.readAllLines(Path.of(sPng + "w")));
	}

	@Test
	void GeoWindowToAndFromString() throws Exception
	{
		// The four fields are read as floats, so the third field, 20, is the right longitude and
		// 35 is written back as 35.0.
		GeoWindow oWindow = new GeoWindow("6.5#35#20#48.25");
		assertEquals(20f, oWindow.getLongitudeRight());
		assertEquals("6.5#35.0#20.0#48.25", oWindow.toString());
		assertEquals(oWindow.toString(), new GeoWindow(oWindow.toString()).toString());
		// Fewer than four fields, or a field that is not a number, is rejected with ExpException.
		assertThrows(ExpException.class, () -> new GeoWindow("1#2#3"));
		assertThrows(ExpException.class, () -> new GeoWindow("1#2#x#4"));
	}

	@Test
	void ModelGridGeometryAndFileRoundTrip() throws Exception
	{
		// Regular grid steps are span / count. At 10 / 5 = 2 per column, column 2 has longitude 4;
		// at 5 / 4 = 1.25 per row, row 2 has latitude 42.5.
		ModelGrid oRegular = new ModelGrid(ModelGridType.Regular, new float[] { 0, 10 }, new float[] { 40, 45 }, 5, 4);
		assertEquals(4f, oRegular.GetLonAt(2, 0));
		assertEquals(42.5f, oRegular.GetLatAt(0, 2));
		File oFile = m_oDir.resolve("regular.grid").toFile();
		oRegular.ToFile(oFile);
		ModelGrid oRead = new ModelGrid(oFile);
		assertEquals(ModelGridType.Regular, oRead.GetType());
		assertEquals(10f, oRead.GetLonE());
		assertEquals(4, oRead.getDimY());

		// Irregular grids store one coordinate per point, row-major, so point (1, 1) is index 4,
		// longitude 2.5. GetLonE and GetLatS are expected to give the largest longitude and the
		// smallest latitude.
		ModelGrid oIrregular = new ModelGrid(ModelGridType.Irregular, new float[] { 1, 2, 3, 1.5f, 2.5f, 3.5f }, new float[] { 40, 40, 40, 41, 41, 41 }, 3, 2);
		oIrregular.ToFile(oFile);
		// FromFile reloads the existing object, replacing the regular geometry read earlier.
		oRead.FromFile(oFile);
		assertEquals(ModelGridType.Irregular, oRead.GetType());
		assertEquals(2.5f, oRead.GetLonAt(1, 1));
		assertEquals(3.5f, oRead.GetLonE());
		assertEquals(40f, oRead.GetLatS());
		// A regular grid given three longitudes and two latitudes is refused.
		assertThrows(ExpException.class, () -> new ModelGrid(ModelGridType.Regular, new float[3], new float[2], 3, 2));
	}
}
