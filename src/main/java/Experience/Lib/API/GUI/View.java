package Experience.Lib.API.GUI;

import java.io.Serializable;

/**
 * Vista del View Manager: identificativo (ViewName), nome e monitor su cui si trova.
 */
public class View implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Vista non specificata: i controlli vengono cercati in tutte le viste dell'applicazione */
	public static View Undefined = new View(ViewName.Undefined.GetId(), null, null);

	private int m_iId;
	private String m_sName;
	private String m_sMonitorName;

	public View(int iId, String sName, String sMonitorName)
	{
		m_iId = iId;
		m_sName = sName;
		m_sMonitorName = sMonitorName;
	}

	public int getId()
	{
		return m_iId;
	}

	public String getName()
	{
		return m_sName;
	}

	public String getMonitorName()
	{
		return m_sMonitorName;
	}
}
