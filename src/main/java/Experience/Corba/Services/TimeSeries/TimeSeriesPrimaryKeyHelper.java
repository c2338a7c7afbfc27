/*
 * Reads and writes one TimeSeriesPrimaryKey as three strings (Nome, NomeProcedura and Scenario)
 * and then two ints (dateRef and timestamp). read and write must keep this same order, because the
 * stream holds only values.
 */
package Experience.Corba.Services.TimeSeries;

/**
 * Lettura e scrittura di TimeSeriesPrimaryKey: i campi nell'ordine della struct.
 */
abstract public class TimeSeriesPrimaryKeyHelper
{
	private static String _id = "IDL:Experience/Corba/Services/TimeSeries/TimeSeriesPrimaryKey:1.0";

	public static String id()
	{
		return _id;
	}

	public static TimeSeriesPrimaryKey read(org.omg.CORBA.portable.InputStream istream)
	{
		// Every read builds a fresh key, so decoded keys never share an object.
		TimeSeriesPrimaryKey value = new TimeSeriesPrimaryKey();
		value.Nome = istream.read_string();
		value.NomeProcedura = istream.read_string();
		value.Scenario = istream.read_string();
		value.dateRef = istream.read_long();
		value.timestamp = istream.read_long();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, TimeSeriesPrimaryKey value)
	{
		ostream.write_string(value.Nome);
		ostream.write_string(value.NomeProcedura);
		ostream.write_string(value.Scenario);
		ostream.write_long(value.dateRef);
		ostream.write_long(value.timestamp);
	}
}
