// STAND-IN del servizio CORBA Interpolators (servente di ServicesStandIn).
package Experience.Stubs.Services;

import Experience.Corba.Services.Interpolators.IInterpolators_Thiessen_IQDPOA;
import Experience.NativeInterfaces.Interpolator.Interpolator_Thiessen_IQD;

import org.omg.CORBA.IntHolder;

/**
 * Stand-in del servizio Interpolators (IInterpolators_Thiessen_IQD): punti sparsi su griglia
 * regolare con la libreria nativa Interpolator_Thiessen_IQD.
 */
public class InterpolatorsServant extends IInterpolators_Thiessen_IQDPOA
{
	public float[] Interpolate(float radius, float[] x, float[] y, float[] val, float horizontalBegin, float horizontalEnd, float horizontalStep, float verticalBegin, float verticalEnd, float verticalStep, IntHolder bufXDim, IntHolder bufYDim)
	{
		// la libreria vuole gli estremi di entrambi gli assi e poi i due passi
		return Interpolator_Thiessen_IQD.Interpolate(radius, x, y, val, horizontalBegin, horizontalEnd, verticalBegin, verticalEnd, horizontalStep, verticalStep, bufXDim, bufYDim);
	}
}
