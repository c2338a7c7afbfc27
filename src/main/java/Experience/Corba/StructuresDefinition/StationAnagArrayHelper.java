/*
 * Converts a StationAnag array to and from the stream as an int count followed by each station
 * through StationAnagHelper; the replies of GetStations and GetStationsByGeoWin are decoded here.
 * An empty reply gives a zero-length array.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Sequenza IDL StationAnagArray: lunghezza, poi gli elementi.
 */
abstract public class StationAnagArrayHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/StationAnagArray:1.0";

	public static String id()
	{
		return _id;
	}

	public static StationAnag[] read(org.omg.CORBA.portable.InputStream istream)
	{
		StationAnag value[] = new StationAnag[istream.read_long()];
		for (int i = 0; i < value.length; i++)
			value[i] = StationAnagHelper.read(istream);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, StationAnag[] value)
	{
		ostream.write_long(value.length);
		for (int i = 0; i < value.length; i++)
			StationAnagHelper.write(ostream, value[i]);
	}
}
