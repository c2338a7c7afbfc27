package Experience.Corba.StructuresDefinition;

/**
 * Riferimento a un processo Experience: macchina e id del processo (struct IDL).
 */
public final class ExpApplicationRef implements org.omg.CORBA.portable.IDLEntity
{
	public String m_machine = null;
	public int m_procId = (int) 0;

	public ExpApplicationRef()
	{
	}

	public ExpApplicationRef(String _m_machine, int _m_procId)
	{
		m_machine = _m_machine;
		m_procId = _m_procId;
	}
}
