package Experience.Lib.Suppliers.Data;

/**
 * Un valore con la descrizione da mostrare all'utente (liste e legende).
 */
public class DescriptiveObject<T> {

	private String m_sDescription;
	private T m_oObject;

	public DescriptiveObject(String sDescription, T oObject) {
		m_sDescription = sDescription;
		m_oObject = oObject;
	}

	// Senza descrizione: si assegna poi con setDescription
	public DescriptiveObject(T oObject) {
		this(null, oObject);
	}

	public T getContainedObject() {
		return m_oObject;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String sDescription) {
		m_sDescription = sDescription;
	}

	// Il testo mostrato nelle liste e nella legenda
	@Override
	public String toString() {
		return m_sDescription;
	}
}
