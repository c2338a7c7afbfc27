package Experience.Lib.Suppliers.Data;

/**
 * Oggetto accompagnato dalla descrizione mostrata all'utente.
 */
public class DescriptiveObject<T>
{
	private String m_sDescription;
	private T m_oObject;

	public DescriptiveObject(String sDescription, T oObject)
	{
		m_sDescription = sDescription;
		m_oObject = oObject;
	}

	// La descrizione e' quella dell'oggetto, finche' non viene impostata
	public DescriptiveObject(T oObject)
	{
		this(String.valueOf(oObject), oObject);
	}

	public T getContainedObject()
	{
		return m_oObject;
	}

	public String getDescription()
	{
		return m_sDescription;
	}

	public void setDescription(String sDescription)
	{
		m_sDescription = sDescription;
	}

	@Override
	public String toString()
	{
		return m_sDescription;
	}
}
