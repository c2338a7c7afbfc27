package Experience.Lib.Suppliers.Drops.MSG;

/**
 * Riflettanza (pi * radianza / irradianza solare del canale) dei canali solari.
 */
public final class MSGProductReflectance extends MSGDerivedProduct {

	protected MSGProductReflectance(String chanName, float calOffset, float calSlope, int cfac,
			int lfac, int coff, int loff, String projName, int width, int height, float[] values) {
		super(chanName, calOffset, calSlope, cfac, lfac, coff, loff, projName, width, height, values);
	}
}
