/*
 * Reads and writes a Threshold sequence as an int count followed by one float per element, which
 * is the fValue of each Threshold.
 */
package Experience.Corba.Services.TimeSeries;

/**
 * Sequenza IDL di Threshold: lunghezza, poi il valore di ogni soglia.
 */
abstract public class ThresholdArrayHelper
{
	private static String _id = "IDL:Experience/Corba/Services/TimeSeries/ThresholdArray:1.0";

	public static String id()
	{
		return _id;
	}

	public static Threshold[] read(org.omg.CORBA.portable.InputStream istream)
	{
		// A negative count from the stream makes the array allocation throw
		// NegativeArraySizeException.
		Threshold value[] = new Threshold[istream.read_long()];
		for (int i = 0; i < value.length; i++)
			value[i] = new Threshold(istream.read_float());
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, Threshold[] value)
	{
		ostream.write_long(value.length);
		for (int i = 0; i < value.length; i++)
			ostream.write_float(value[i].fValue);
	}
}
