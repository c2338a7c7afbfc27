package Experience.Lib.API.GUI.Commander.Map.Events;

/**
 * Identificativi degli eventi dei controlli inviati dal View Manager
 */
public enum EventId
{
	MouseClicked(1),
	ItemSelected(2);

	private int m_iId;

	private EventId(int iId)
	{
		m_iId = iId;
	}

	public int GetId()
	{
		return m_iId;
	}
}
