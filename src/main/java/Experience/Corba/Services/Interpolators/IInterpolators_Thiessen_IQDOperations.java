/*
 * Declares the one interpolation operation that servants must implement, on top of the base
 * service operations.
 */
package Experience.Corba.Services.Interpolators;

import org.omg.CORBA.IntHolder;



public interface IInterpolators_Thiessen_IQDOperations  extends Experience.Corba.ExpService.IExpServiceOperations
{
  /**
   * The dispatcher both reads bufXDim and bufYDim from the request and sends their final values
   * back in the reply.
   */
  float[] Interpolate (float radius, float[] x, float[] y, float[] val, float horizontalBegin, float horizontalEnd, float horizontalStep, float verticalBegin, float verticalEnd, float verticalStep, IntHolder bufXDim, IntHolder bufYDim);
}
