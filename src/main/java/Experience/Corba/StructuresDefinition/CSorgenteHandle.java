package Experience.Corba.StructuresDefinition;

/**
 * Handle di una serializzazione CSorgente (struct IDL).
 */
public final class CSorgenteHandle implements org.omg.CORBA.portable.IDLEntity
{
	public int m_iHandle = (int) 0;

	public CSorgenteHandle()
	{
	}

	public CSorgenteHandle(int _m_iHandle)
	{
		m_iHandle = _m_iHandle;
	}
}
