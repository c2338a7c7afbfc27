/*
 * Converts a TimeSeriesPrimaryKey sequence to and from the stream as an int count followed by each
 * key through TimeSeriesPrimaryKeyHelper, so the element layout is defined in that helper alone.
 */
package Experience.Corba.Services.TimeSeries;

/**
 * Sequenza IDL di TimeSeriesPrimaryKey: lunghezza, poi gli elementi.
 */
abstract public class TimeSeriesPrimaryKeyArrayHelper
{
	private static String _id = "IDL:Experience/Corba/Services/TimeSeries/TimeSeriesPrimaryKeyArray:1.0";

	public static String id()
	{
		return _id;
	}

	public static TimeSeriesPrimaryKey[] read(org.omg.CORBA.portable.InputStream istream)
	{
		// A count of 0 yields an empty array, not null.
		TimeSeriesPrimaryKey value[] = new TimeSeriesPrimaryKey[istream.read_long()];
		for (int i = 0; i < value.length; i++)
			value[i] = TimeSeriesPrimaryKeyHelper.read(istream);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, TimeSeriesPrimaryKey[] value)
	{
		ostream.write_long(value.length);
		for (int i = 0; i < value.length; i++)
			TimeSeriesPrimaryKeyHelper.write(ostream, value[i]);
	}
}
