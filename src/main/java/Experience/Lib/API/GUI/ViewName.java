package Experience.Lib.API.GUI;

/**
 * Aree (viste) che il View Manager assegna a un'applicazione.
 * Il nome di ogni valore e' il nome della vista usato dal View Manager.
 */
public enum ViewName
{
	Undefined(0),
	Application(1),
	ApplicationCommand(2);

	private int m_iId;

	private ViewName(int iId)
	{
		m_iId = iId;
	}

	public int GetId()
	{
		return m_iId;
	}

	/**
	 * Vista dal suo nome (senza distinguere maiuscole e minuscole); Undefined se non e' nota
	 */
	public static ViewName GetByName(String sName)
	{
		for (ViewName eView : values())
			if (eView.name().equalsIgnoreCase(sName))
				return eView;
		return Undefined;
	}
}
