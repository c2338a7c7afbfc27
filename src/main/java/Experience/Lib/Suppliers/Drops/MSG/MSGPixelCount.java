package Experience.Lib.Suppliers.Drops.MSG;

/**
 * The Class MSGPixelCount. Gestisce le immagini satellitari nel formato PixelCount 
 * (e.g. i canali originali). Eredita da {@link Experience.Lib.Suppliers.Drops.MSG.MSGProduct} 
 * e offre un metodo per prendere una copia del buffer degli output 
 * ({@link #get_bufferCopy()}).
 */
public final class MSGPixelCount extends MSGProduct {
	
	/**
	 * Instantiates a new MSGPixelCount e alloca un buffer di width * height pixel.
      * 
      * @param chanName the short abbreviation of the MSG Channel (H8,VIS,HRV, etc.)
      * @param calOffset the calibration Offset
      * @param calSlope  the calibration Slope
      * @param cfac the Column scaling Factor
      * @param lfac the row Scaling Factor
      * @param coff the Column Offset
      * @param loff the row Offset
      * @param projName the projection name
      * @param width the width of the data
      * @param height the height of the data
      * 
      */
	protected MSGPixelCount(String chanName, float calOffset, float calSlope, int cfac,
			int lfac, int coff, int loff, String projName, int width, int height) {
		super(chanName, calOffset, calSlope, cfac, lfac, coff, loff, projName,
				width, height);
		// Holds one int per pixel, so 100 x 50 gives 5000 entries. The field initializer to null
		// runs before this line, which means the assignment here is the one that remains.
		m_buffer = new int[width * height];
	}

	/** Buffer dei pixel dell'immagine. */
	private int[] m_buffer = null;

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public int[] get_bufferCopy() {
		// Returns a separate array, so callers can change it without touching the stored pixels.
		return m_buffer.clone();
	}

}
