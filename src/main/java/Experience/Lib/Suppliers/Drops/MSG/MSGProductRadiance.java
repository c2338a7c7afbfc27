package Experience.Lib.Suppliers.Drops.MSG;

/**
 * Radianza (mW m-2 sr-1 (cm-1)-1) dai conteggi: offset + slope * conteggio.
 */
public final class MSGProductRadiance extends MSGDerivedProduct {

	protected MSGProductRadiance(String chanName, float calOffset, float calSlope, int cfac,
			int lfac, int coff, int loff, String projName, int width, int height, float[] values) {
		super(chanName, calOffset, calSlope, cfac, lfac, coff, loff, projName, width, height, values);
	}
}
