package Experience.Lib.API.Registry;

/**
 * Attributo di una chiave di registry: nome, tipo e valore (sempre tenuto come stringa).
 */
public class CRegistryAttribute
{
	public String			m_name;
	public String			m_value;
	public AttributeType	m_type = AttributeType.STRING;

	public CRegistryAttribute() { }

	public void SetName(String name)
	{
		m_name = name;
	}

	public void SetString(String value)
	{
		m_type = AttributeType.STRING;
		m_value = value;
	}

	public void SetInt(int value)
	{
		m_type = AttributeType.INT;
		m_value = String.valueOf(value);
	}

	public String GetStringValue()
	{
		return m_value;
	}
}
