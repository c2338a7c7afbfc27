package Experience.Corba.StructuresDefinition;

/**
 * Handle di una sorgente dati aperta (struct IDL).
 */
public final class DataSourceHandle implements org.omg.CORBA.portable.IDLEntity
{
	public int m_iHandle = (int) 0;

	public DataSourceHandle()
	{
	}

	public DataSourceHandle(int _m_iHandle)
	{
		m_iHandle = _m_iHandle;
	}
}
