/*
 * Static native entry point to the Interpolator_Thiessen_IQD library. The IntHolder parameters are
 * CORBA holder objects whose value field the callee can set, and they carry the column and row
 * counts.
 */
package Experience.NativeInterfaces.Interpolator;

import org.omg.CORBA.IntHolder;

public class Interpolator_Thiessen_IQD {

	static {
		System.loadLibrary("Interpolator_Thiessen_IQD");
	}

	public Interpolator_Thiessen_IQD() {
	}

	public static native float[] Interpolate(float fInvRatioFactor,
			float[] afX, float[] afY, float[] afValue, float fXMin, float fXMax,
			float fYMin, float fYMax, float fStepX, float fStepY,
			IntHolder iNumCols, IntHolder iNumRows);
}
