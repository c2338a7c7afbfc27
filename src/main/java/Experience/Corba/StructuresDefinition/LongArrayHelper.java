/*
 * Moves a Java int array as an IDL long sequence: an int length, then all elements in one bulk
 * call. An empty array writes only the length 0.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Sequenza IDL LongArray: lunghezza, poi gli elementi.
 */
abstract public class LongArrayHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/LongArray:1.0";

	public static String id()
	{
		return _id;
	}

	public static int[] read(org.omg.CORBA.portable.InputStream istream)
	{
		int value[] = new int[istream.read_long()];
		istream.read_long_array(value, 0, value.length);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, int[] value)
	{
		ostream.write_long(value.length);
		ostream.write_long_array(value, 0, value.length);
	}
}
