/*
 * Reads and writes a SupplierAnag as a single CORBA long holding m_ID, so the struct takes exactly
 * one long on the stream.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Lettura e scrittura di SupplierAnag: i campi nell'ordine della struct.
 */
abstract public class SupplierAnagHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/SupplierAnag/SupplierAnag:1.0";

	public static String id()
	{
		return _id;
	}

	public static SupplierAnag read(org.omg.CORBA.portable.InputStream istream)
	{
		SupplierAnag value = new SupplierAnag();
		value.m_ID = istream.read_long();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, SupplierAnag value)
	{
		// A null value throws before anything is written.
		ostream.write_long(value.m_ID);
	}
}
