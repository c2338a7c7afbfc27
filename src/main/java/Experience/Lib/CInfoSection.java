/*
 * Name and value pair fixed at construction and read back by CSorgente.NextInfoSection callers.
 */
package Experience.Lib;

/**
 * Sezione informativa: una coppia nome / valore.
 */
public class CInfoSection extends CSection
{
	private String m_sName;
	private String m_sValue;

	public CInfoSection(String sName, String sValue)
	{
		m_sName = sName;
		m_sValue = sValue;
	}

	public String GetInfoName()
	{
		return m_sName;
	}

	public String GetInfoValue()
	{
		return m_sValue;
	}
}
