package Experience.Lib.Util;

import Experience.Data.Palette;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Writes one palette-indexed image per grid, plus an optional world file that places it
 * geographically.
 */
public class BitmapCreator {

	/**
	 * File extension for a bitmap file.
	 */
	public static final String	BMP_FILE_EXTENSION									= "bmp";

	/**
	 * File extension for a PNG file.
	 */
	public static final String	PNG_FILE_EXTENSION									= "png";

	/**
	 * Postfix for a World File. It is appended to the file extension (ex. ".pngw").
	 */
	public static final String	WORLDFILE_FILE_EXTENSION_POSTFIX	= "w";

	// ===========================================================================
	// CLASS ATTRIBUTES
	// ===========================================================================
	/**
	 * Input data array.
	 */
	private float[]							m_imgData;

	/**
	 * Image number of rows.
	 */
	private int									m_nRows;

	/**
	 * Image number of cols.
	 */
	private int									m_nCols;

	// ===========================================================================
	// PUBLIC METHODS
	// ===========================================================================
	/**
	 * Constructs a new BitmapCreator
	 * 
	 * @param imgData - array containing pixel values (row-wise)
	 * @param nCols - image number of columns
	 * @param nRows - image number of rows
	 */
	public BitmapCreator(float[] imgData, int nCols, int nRows) {
		m_imgData = imgData;
		m_nRows = nRows;
		m_nCols = nCols;
	}

	/**
	 * Generates a Bitmap file.
	 * @param pal - palette used to colour the image
	 * @param sFileName - file name for the output file
	 * @throws ExpException
	 */
	public void BuildBitmap(Palette pal, String sFileName) throws ExpException {
		BuildImage(pal, sFileName, BMP_FILE_EXTENSION);
	}
	

	/**
	 * Generates a bitmap file or a PNG file, according to the requested image type.
	 * @param pal - palette used to colour the image
	 * @param sFileName - file name for the output file
	 * @param sType - BitmapCreator.BMP_FILE_EXTENSION or BitmapCreator.PNG_FILE_EXTENSION
	 * @throws ExpException
	 */
	public void BuildImage(Palette pal, String sFileName, String sType)  throws ExpException {
		
		// The palette maps each float to one byte, which is a colour index. The result must hold
		// at least nCols * nRows bytes, row by row.
		byte[] img = pal.Apply(m_imgData);
		DataBuffer datas = new DataBufferByte(img, img.length, 0);
		// A single mask of all ones gives one band, so each whole byte is read as the pixel's
		// palette index.
		int[] bitMasks = new int[] { -1 };
		SampleModel sampleModel = new SinglePixelPackedSampleModel(DataBuffer.TYPE_BYTE, m_nCols, m_nRows, bitMasks);
		WritableRaster raster = Raster.createWritableRaster(sampleModel, datas, null);

		// 256 entries (the palette's colours, the rest black), so that every writer keeps 8 bits per
		// pixel, as the raster has, even for a palette of 16 colours or fewer.
		IndexColorModel cModel = new IndexColorModel(8, 256, Arrays.copyOf(pal.GetRedsPalette(), 256),
				Arrays.copyOf(pal.GetGreensPalette(), 256), Arrays.copyOf(pal.GetBluesPalette(), 256));
		final BufferedImage image = new BufferedImage(m_nCols, m_nRows, BufferedImage.TYPE_BYTE_INDEXED,
																									cModel);
		// Copies the indexed raster into the image, which was built with this colour model. The
		// writer then keeps the palette.
		image.setData(raster);
		// Creates or overwrites sFileName, closed on every path. sType picks the ImageIO writer.
		try (FileOutputStream oFile = new FileOutputStream(sFileName)) {
			ImageIO.write(image, sType, oFile);

			oFile.flush();
			// Forces the written bytes to disk before close, so the file is complete when the
			// method returns.
			oFile.getFD().sync();
			oFile.close();

		} catch (IOException e) {
			// Every I/O failure is reported as an ExpException carrying the original message.
			throw new ExpException("Impossibile costruire la bitmap: " + e.getMessage());
		}
	}

	
	/**
	 * 
	 * Generates a World File.
	 * 
	 * @param oGrid - model grid with all the needed information
	 * @param sFileName - output file name
	 * @throws ExpException
	 */
	public void BuildWorldFile(ModelGrid oGrid, String sFileName) throws ExpException {
		// Salva i dati geografici
		try {
			PrintStream oStream = new PrintStream(sFileName);
			// World file line 1 is the pixel width in longitude units: the longitude span divided
			// evenly over the columns.
			oStream.println((oGrid.GetLonE() - oGrid.GetLonW()) / m_nCols);
			
			// Si devono scrivere sempre due zeri 
			oStream.println("0");
			oStream.println("0");
			
			// Line 4 is the pixel height: the latitude span divided over the rows. It is written
			// here as a positive value.
			oStream.println((oGrid.GetLatN() - oGrid.GetLatS()) / m_nRows);
			
			// Lines 5 and 6 are the reference corner: the west longitude and the south latitude.
			oStream.println(oGrid.GetLonW());
			oStream.println(oGrid.GetLatS());
			
			oStream.flush();
			oStream.close();
			oStream = null;

		} catch (FileNotFoundException e) {
			throw new ExpException("Impossibile costruire il world file: " + e.getMessage());
		}

	}

}
