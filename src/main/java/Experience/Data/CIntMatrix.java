package Experience.Data;

/**
 * Matrice di interi con nome e valore di riferimento.
 */
public class CIntMatrix
{
	private String m_name;
	private String m_referenceValue;

	public CIntMatrix(String name, String referenceValue)
	{
		m_name = name;
		m_referenceValue = referenceValue;
	}
}
