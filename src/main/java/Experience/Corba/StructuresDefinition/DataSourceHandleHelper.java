/*
 * Reads and writes a DataSourceHandle as its one int field. The handle that OpenDataSource returns
 * reaches the client through read, and each stub call that takes a handle sends it back through
 * write.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Lettura e scrittura di DataSourceHandle: i campi nell'ordine della struct.
 */
abstract public class DataSourceHandleHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/DataSourceHandle/DataSourceHandle:1.0";

	public static String id()
	{
		return _id;
	}

	public static DataSourceHandle read(org.omg.CORBA.portable.InputStream istream)
	{
		DataSourceHandle value = new DataSourceHandle();
		value.m_iHandle = istream.read_long();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, DataSourceHandle value)
	{
		ostream.write_long(value.m_iHandle);
	}
}
