package Experience.Lib.Services.Alert;

/**
 * Zona di allerta di un Centro Funzionale: nome, valore letto dal registry, id del centro e stato.
 */
public class AlertZone
{
	private String	m_sName;
	private String	m_sValue;
	private String	m_sCFId;
	private int		m_iState;

	public AlertZone(String sName, String sValue, String sCFId, int iState)
	{
		m_sName = sName;
		m_sValue = sValue;
		m_sCFId = sCFId;
		m_iState = iState;
	}

	public String getName() { return m_sName; }

	public String getValue() { return m_sValue; }

	public String getCFId() { return m_sCFId; }

	public int getState() { return m_iState; }
}
