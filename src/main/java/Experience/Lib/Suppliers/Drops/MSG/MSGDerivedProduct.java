package Experience.Lib.Suppliers.Drops.MSG;

/**
 * The Class MSGDerivedProduct. Prodotto calcolato dai conteggi di un canale (radianza,
 * temperatura di brillanza, riflettanza): un valore float per pixel, NaN dove manca il dato.
 */
public class MSGDerivedProduct extends MSGProduct {

	/** Valori dei pixel dell'immagine. */
	private float[] m_afBuffer;

	protected MSGDerivedProduct(String chanName, float calOffset, float calSlope, int cfac,
			int lfac, int coff, int loff, String projName, int width, int height, float[] values) {
		super(chanName, calOffset, calSlope, cfac, lfac, coff, loff, projName, width, height);
		m_afBuffer = values;
	}

	/**
	 * Copia dei valori dei pixel.
	 *
	 * @return la copia dei valori
	 */
	public float[] get_valuesCopy() {
		return m_afBuffer.clone();
	}

	/**
	 * {@inheritDoc} I valori sono arrotondati all'intero (0 dove manca il dato).
	 */
	@Override
	public int[] get_bufferCopy() {
		int[] ret = new int[m_afBuffer.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = Math.round(m_afBuffer[i]);
		return ret;
	}
}
