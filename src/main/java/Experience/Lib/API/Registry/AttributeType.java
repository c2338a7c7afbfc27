package Experience.Lib.API.Registry;

/**
 * Tipi degli attributi del registry, come scritti in RegAttributeType.
 */
public enum AttributeType
{
	STRING("STRING"),
	INT("INT");

	private String m_sString;

	private AttributeType(String sString)
	{
		m_sString = sString;
	}

	public String getString()
	{
		return m_sString;
	}
}
