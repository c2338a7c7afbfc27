/*
 * Reads and writes a DataSource as two strings, m_sNome before m_sPath. Swapping the order on
 * either side would silently exchange name and path, since both are strings and the stream holds
 * no field names.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Lettura e scrittura di DataSource: i campi nell'ordine della struct.
 */
abstract public class DataSourceHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/DataSource/DataSource:1.0";

	public static String id()
	{
		return _id;
	}

	public static DataSource read(org.omg.CORBA.portable.InputStream istream)
	{
		DataSource value = new DataSource();
		value.m_sNome = istream.read_string();
		value.m_sPath = istream.read_string();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, DataSource value)
	{
		ostream.write_string(value.m_sNome);
		ostream.write_string(value.m_sPath);
	}
}
