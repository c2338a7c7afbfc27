/*
 * Client stub for the rainfall threshold service; GetTR and GetCumH send no arguments, while
 * GetLSBulk sends the longitude array, then the latitude array, then the return time.
 */
package Experience.Corba.Services.LSPP;

import Experience.Corba.ExpService._IExpServiceStub;
import Experience.Corba.StructuresDefinition.FloatArrayHelper;
import Experience.Corba.StructuresDefinition.LongArrayHelper;

/**
 * Client stub di ILSPP.
 */
public class _ILSPPStub extends _IExpServiceStub implements ILSPP
{
	private static String[] __ids = {
		"IDL:Experience/Corba/Services/LSPP/ILSPP:1.0",
		"IDL:Experience/Corba/ExpService/IExpService:1.0" };

	public String[] _ids()
	{
		return (String[]) __ids.clone();
	}

	public int[] GetTR()
	{
		return Call("GetTR", out -> {}, in -> LongArrayHelper.read(in));
	}

	public int[] GetCumH()
	{
		return Call("GetCumH", out -> {}, in -> LongArrayHelper.read(in));
	}

	public float[][] GetLSBulk(float[] afLon, float[] afLat, int iTR)
	{
		return Call("GetLSBulk", out -> {
			FloatArrayHelper.write(out, afLon);
			FloatArrayHelper.write(out, afLat);
			out.write_long(iTR);
		}, in -> {
			// sequenza di FloatArray: numero di righe, poi ogni riga
			float[][] aafRet = new float[in.read_long()][];
			// Each row has its own length prefix, so a reply for 2 points reads the count 2 and
			// then two length-prefixed float arrays.
			for (int i = 0; i < aafRet.length; i++)
				aafRet[i] = FloatArrayHelper.read(in);
			return aafRet;
		});
	}
} // class _ILSPPStub
