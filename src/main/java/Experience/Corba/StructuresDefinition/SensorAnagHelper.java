/*
 * Reads and writes one SensorAnag as two ints (class, then station id) followed by two strings
 * (description, then measure unit). read and write must list the fields in this same order,
 * because the stream carries only values, without names.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Lettura e scrittura di SensorAnag: i campi nell'ordine della struct.
 */
abstract public class SensorAnagHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/SensorAnag/SensorAnag:1.0";

	public static String id()
	{
		return _id;
	}

	public static SensorAnag read(org.omg.CORBA.portable.InputStream istream)
	{
		SensorAnag value = new SensorAnag();
		value.m_iClass = istream.read_long();
		value.m_iStationId = istream.read_long();
		value.m_sDescription = istream.read_string();
		value.m_sMeasureUnit = istream.read_string();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, SensorAnag value)
	{
		ostream.write_long(value.m_iClass);
		ostream.write_long(value.m_iStationId);
		ostream.write_string(value.m_sDescription);
		ostream.write_string(value.m_sMeasureUnit);
	}
}
