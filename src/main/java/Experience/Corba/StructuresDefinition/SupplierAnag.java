package Experience.Corba.StructuresDefinition;

/**
 * Fornitore dei dati delle stazioni (struct IDL).
 */
public final class SupplierAnag implements org.omg.CORBA.portable.IDLEntity
{
	public int m_ID = (int) 0;

	public SupplierAnag()
	{
	}

	public SupplierAnag(int _m_ID)
	{
		m_ID = _m_ID;
	}
}
