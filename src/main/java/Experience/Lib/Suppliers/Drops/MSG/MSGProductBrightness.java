package Experience.Lib.Suppliers.Drops.MSG;

/**
 * Temperatura di brillanza (K) dalla radianza dei canali infrarossi (Planck inversa).
 */
public final class MSGProductBrightness extends MSGDerivedProduct {

	protected MSGProductBrightness(String chanName, float calOffset, float calSlope, int cfac,
			int lfac, int coff, int loff, String projName, int width, int height, float[] values) {
		super(chanName, calOffset, calSlope, cfac, lfac, coff, loff, projName, width, height, values);
	}
}
