package Experience.Corba.StructuresDefinition;

/**
 * Sorgente dati delle stazioni: nome e percorso (struct IDL).
 */
public final class DataSource implements org.omg.CORBA.portable.IDLEntity
{
	public String m_sNome = null;
	public String m_sPath = null;

	public DataSource()
	{
	}

	public DataSource(String _m_sNome, String _m_sPath)
	{
		m_sNome = _m_sNome;
		m_sPath = _m_sPath;
	}
}
