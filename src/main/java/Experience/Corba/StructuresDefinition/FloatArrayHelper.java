/*
 * Moves a float array as an int length followed by all elements in one bulk call. read sizes the
 * array from that length; for example, a length of 3 allocates float[3] and then fills it.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Sequenza IDL FloatArray: lunghezza, poi gli elementi.
 */
abstract public class FloatArrayHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/FloatArray:1.0";

	public static String id()
	{
		return _id;
	}

	public static float[] read(org.omg.CORBA.portable.InputStream istream)
	{
		float value[] = new float[istream.read_long()];
		istream.read_float_array(value, 0, value.length);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, float[] value)
	{
		ostream.write_long(value.length);
		ostream.write_float_array(value, 0, value.length);
	}
}
