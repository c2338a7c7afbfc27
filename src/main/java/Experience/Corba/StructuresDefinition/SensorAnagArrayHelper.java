/*
 * Converts a SensorAnag array to and from the stream as an int count followed by each element
 * through SensorAnagHelper; the reply of GetSensorList is decoded here. A null element makes write
 * fail inside SensorAnagHelper.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Sequenza IDL SensorAnagArray: lunghezza, poi gli elementi.
 */
abstract public class SensorAnagArrayHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/SensorAnagArray:1.0";

	public static String id()
	{
		return _id;
	}

	public static SensorAnag[] read(org.omg.CORBA.portable.InputStream istream)
	{
		SensorAnag value[] = new SensorAnag[istream.read_long()];
		for (int i = 0; i < value.length; i++)
			value[i] = SensorAnagHelper.read(istream);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, SensorAnag[] value)
	{
		ostream.write_long(value.length);
		for (int i = 0; i < value.length; i++)
			SensorAnagHelper.write(ostream, value[i]);
	}
}
