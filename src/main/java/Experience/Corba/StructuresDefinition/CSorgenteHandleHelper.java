/*
 * Reads and writes a CSorgenteHandle as its single int, so the handle travels as the bare number
 * m_iHandle; read returns a new object each time.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Lettura e scrittura di CSorgenteHandle: i campi nell'ordine della struct.
 */
abstract public class CSorgenteHandleHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/CSorgenteHandle/CSorgenteHandle:1.0";

	public static String id()
	{
		return _id;
	}

	public static CSorgenteHandle read(org.omg.CORBA.portable.InputStream istream)
	{
		CSorgenteHandle value = new CSorgenteHandle();
		value.m_iHandle = istream.read_long();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, CSorgenteHandle value)
	{
		ostream.write_long(value.m_iHandle);
	}
}
