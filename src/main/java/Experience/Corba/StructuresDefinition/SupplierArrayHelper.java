/*
 * Reads and writes a SupplierAnag array as a long element count followed by each element through
 * SupplierAnagHelper, so an array of 3 takes four longs.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Sequenza IDL SupplierArray: lunghezza, poi gli elementi.
 */
abstract public class SupplierArrayHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/SupplierArray:1.0";

	public static String id()
	{
		return _id;
	}

	public static SupplierAnag[] read(org.omg.CORBA.portable.InputStream istream)
	{
		SupplierAnag value[] = new SupplierAnag[istream.read_long()];
		for (int i = 0; i < value.length; i++)
			value[i] = SupplierAnagHelper.read(istream);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, SupplierAnag[] value)
	{
		// The count goes first because read sizes the array from it.
		ostream.write_long(value.length);
		for (int i = 0; i < value.length; i++)
			SupplierAnagHelper.write(ostream, value[i]);
	}
}
