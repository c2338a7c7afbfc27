/*
 * Holds one station's record: six text fields, latitude and longitude as floats, and altitude and
 * station id as ints. The fields start as null or zero until the full constructor or
 * StationAnagHelper.read sets them.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Anagrafica di una stazione (struct IDL).
 */
public final class StationAnag implements org.omg.CORBA.portable.IDLEntity
{
	public String m_sName = null;
	public String m_sCode = null;
	public String m_sCity = null;
	public String m_sDistrict = null;
	public String m_sRegion = null;
	public String m_sNation = null;
	public float m_fLat = (float) 0;
	public float m_fLon = (float) 0;
	public int m_iAltitude = (int) 0;
	public int m_iStationId = (int) 0;

	public StationAnag()
	{
	}

	/**
	 * Arguments map one to one onto the fields in declaration order. Swapping latitude and
	 * longitude still compiles, because both are float.
	 */
	public StationAnag(String _m_sName, String _m_sCode, String _m_sCity, String _m_sDistrict, String _m_sRegion, String _m_sNation, float _m_fLat, float _m_fLon, int _m_iAltitude, int _m_iStationId)
	{
		m_sName = _m_sName;
		m_sCode = _m_sCode;
		m_sCity = _m_sCity;
		m_sDistrict = _m_sDistrict;
		m_sRegion = _m_sRegion;
		m_sNation = _m_sNation;
		m_fLat = _m_fLat;
		m_fLon = _m_fLon;
		m_iAltitude = _m_iAltitude;
		m_iStationId = _m_iStationId;
	}
}
