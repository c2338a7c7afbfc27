/*
 * Converts a String array to and from a CORBA stream as a long element count followed by each
 * string, so read and write must keep this same order.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Sequenza IDL StringArray: lunghezza, poi gli elementi.
 */
abstract public class StringArrayHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/StringArray:1.0";

	public static String id()
	{
		return _id;
	}

	public static String[] read(org.omg.CORBA.portable.InputStream istream)
	{
		// A negative count read from the stream makes the array allocation throw.
		String value[] = new String[istream.read_long()];
		for (int i = 0; i < value.length; i++)
			value[i] = istream.read_string();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, String[] value)
	{
		ostream.write_long(value.length);
		for (int i = 0; i < value.length; i++)
			ostream.write_string(value[i]);
	}
}
