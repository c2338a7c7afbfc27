/*
 * Converts a DataSource array to and from the stream as an int count followed by each element
 * through DataSourceHelper. For example, two sources go as 2, then the name and path of the first,
 * then those of the second.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Sequenza IDL DataSourceArray: lunghezza, poi gli elementi.
 */
abstract public class DataSourceArrayHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/DataSourceArray:1.0";

	public static String id()
	{
		return _id;
	}

	public static DataSource[] read(org.omg.CORBA.portable.InputStream istream)
	{
		DataSource value[] = new DataSource[istream.read_long()];
		for (int i = 0; i < value.length; i++)
			value[i] = DataSourceHelper.read(istream);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, DataSource[] value)
	{
		ostream.write_long(value.length);
		for (int i = 0; i < value.length; i++)
			DataSourceHelper.write(ostream, value[i]);
	}
}
