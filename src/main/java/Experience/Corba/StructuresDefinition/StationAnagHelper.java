/*
 * Reads and writes one StationAnag as six strings, two floats and two ints, in the struct's
 * declaration order. read and write mirror each other field for field, so any change to the layout
 * must be made in both methods alike.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Lettura e scrittura di StationAnag: i campi nell'ordine della struct.
 */
abstract public class StationAnagHelper
{
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/StationAnag/StationAnag:1.0";

	public static String id()
	{
		return _id;
	}

	public static StationAnag read(org.omg.CORBA.portable.InputStream istream)
	{
		StationAnag value = new StationAnag();
		value.m_sName = istream.read_string();
		value.m_sCode = istream.read_string();
		value.m_sCity = istream.read_string();
		value.m_sDistrict = istream.read_string();
		value.m_sRegion = istream.read_string();
		value.m_sNation = istream.read_string();
		// Here latitude comes before longitude, unlike the window arguments of the station stub,
		// which start with a longitude.
		value.m_fLat = istream.read_float();
		value.m_fLon = istream.read_float();
		value.m_iAltitude = istream.read_long();
		value.m_iStationId = istream.read_long();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, StationAnag value)
	{
		ostream.write_string(value.m_sName);
		ostream.write_string(value.m_sCode);
		ostream.write_string(value.m_sCity);
		ostream.write_string(value.m_sDistrict);
		ostream.write_string(value.m_sRegion);
		ostream.write_string(value.m_sNation);
		ostream.write_float(value.m_fLat);
		ostream.write_float(value.m_fLon);
		ostream.write_long(value.m_iAltitude);
		ostream.write_long(value.m_iStationId);
	}
}
