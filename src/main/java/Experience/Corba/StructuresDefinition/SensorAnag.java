package Experience.Corba.StructuresDefinition;

/**
 * Anagrafica di un sensore: classe e stazione a cui appartiene (struct IDL).
 */
public final class SensorAnag implements org.omg.CORBA.portable.IDLEntity
{
	public int m_iClass = (int) 0;
	public int m_iStationId = (int) 0;
	public String m_sDescription = null;
	public String m_sMeasureUnit = null;

	public SensorAnag()
	{
	}

	public SensorAnag(int _m_iClass, int _m_iStationId, String _m_sDescription, String _m_sMeasureUnit)
	{
		m_iClass = _m_iClass;
		m_iStationId = _m_iStationId;
		m_sDescription = _m_sDescription;
		m_sMeasureUnit = _m_sMeasureUnit;
	}
}
