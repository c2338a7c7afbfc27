/*
 * Client stub for the interpolation service: its single operation goes through the inherited Call,
 * which repeats the request on a RemarshalException and releases each reply.
 */
package Experience.Corba.Services.Interpolators;

import Experience.Corba.ExpService._IExpServiceStub;
import Experience.Corba.StructuresDefinition.FloatArrayHelper;

import org.omg.CORBA.IntHolder;

/**
 * Client stub di IInterpolators_Thiessen_IQD: argomenti e risposta nell'ordine di
 * IInterpolators_Thiessen_IQDPOA.
 */
public class _IInterpolators_Thiessen_IQDStub extends _IExpServiceStub implements IInterpolators_Thiessen_IQD
{
	/**
	 * Repository ids reported by _ids, most derived first; _ids returns a clone so that callers
	 * cannot alter this shared array.
	 */
	private static String[] __ids = {
		"IDL:Experience/Corba/Services/Interpolators/IInterpolators_Thiessen_IQD:1.0",
		"IDL:Experience/Corba/ExpService/IExpService:1.0" };

	public String[] _ids()
	{
		return (String[]) __ids.clone();
	}

	public float[] Interpolate(float radius, float[] x, float[] y, float[] val, float horizontalBegin, float horizontalEnd, float horizontalStep, float verticalBegin, float verticalEnd, float verticalStep, IntHolder bufXDim, IntHolder bufYDim)
	{
		return Call("Interpolate", out -> {
			out.write_float(radius);
			FloatArrayHelper.write(out, x);
			FloatArrayHelper.write(out, y);
			FloatArrayHelper.write(out, val);
			out.write_float(horizontalBegin);
			out.write_float(horizontalEnd);
			out.write_float(horizontalStep);
			out.write_float(verticalBegin);
			out.write_float(verticalEnd);
			out.write_float(verticalStep);
			// The dimension holders are inout: their current values go out after the grid limits,
			// and the reply carries the float array first, then the new X and Y sizes, written
			// back into the same holders.
			out.write_long(bufXDim.value);
			out.write_long(bufYDim.value);
		}, in -> {
			float[] afRet = FloatArrayHelper.read(in);
			bufXDim.value = in.read_long();
			bufYDim.value = in.read_long();
			return afRet;
		});
	}
} // class _IInterpolators_Thiessen_IQDStub
