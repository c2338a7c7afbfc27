package Experience.Lib.Suppliers.Drops.MSG;

/**
 * The Class MSGProduct. Immagine satellitare MSG di un canale: nome del canale, calibrazione,
 * parametri della proiezione geostazionaria (CFAC, LFAC, COFF, LOFF) e dimensioni.
 * Le sottoclassi tengono il buffer dei pixel ({@link MSGPixelCount} i conteggi originali,
 * {@link MSGDerivedProduct} i prodotti calcolati da essi).
 */
public abstract class MSGProduct {

	protected String m_sChanName;
	protected float m_fCalOffset;
	protected float m_fCalSlope;
	protected int m_iCfac;
	protected int m_iLfac;
	protected int m_iCoff;
	protected int m_iLoff;
	protected String m_sProjName;
	protected int m_iWidth;
	protected int m_iHeight;

	protected MSGProduct(String chanName, float calOffset, float calSlope, int cfac,
			int lfac, int coff, int loff, String projName, int width, int height) {
		m_sChanName = chanName;
		m_fCalOffset = calOffset;
		m_fCalSlope = calSlope;
		m_iCfac = cfac;
		m_iLfac = lfac;
		m_iCoff = coff;
		m_iLoff = loff;
		m_sProjName = projName;
		m_iWidth = width;
		m_iHeight = height;
	}

	/**
	 * Restituisce una copia del buffer dei pixel (width * height, riga per riga).
	 *
	 * @return la copia del buffer
	 */
	public abstract int[] get_bufferCopy();

	public String get_projName() {
		return m_sProjName;
	}

	public int get_width() {
		return m_iWidth;
	}

	public int get_height() {
		return m_iHeight;
	}
}
