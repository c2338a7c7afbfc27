package Experience.Lib.API.GUI;

import Experience.Lib.API.GUI.Commander.Map.Events.ExpEvent;

/**
 * Listener degli eventi grafici di un controllo (nome null = tutti i controlli).
 */
public abstract class ExpEventListener
{
	private int m_iEventId;
	protected String m_sControlName;

	public ExpEventListener(int iEventId, String sControlName)
	{
		m_iEventId = iEventId;
		m_sControlName = sControlName;
	}

	public int GetEventId()
	{
		return m_iEventId;
	}

	public String getControlName()
	{
		return m_sControlName;
	}

	public abstract void DoEvent(ExpEvent evt);
}
