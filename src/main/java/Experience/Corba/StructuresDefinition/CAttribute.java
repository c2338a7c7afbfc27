/*
 * Pairs a name string with a value string; both start null until the two-argument constructor sets
 * them.
 */
package Experience.Corba.StructuresDefinition;

/**
 * Attributo nome / valore (struct IDL).
 */
public final class CAttribute implements org.omg.CORBA.portable.IDLEntity
{
	public String m_name = null;
	public String m_value = null;

	public CAttribute()
	{
	}

	public CAttribute(String _m_name, String _m_value)
	{
		m_name = _m_name;
		m_value = _m_value;
	}
}
