package Experience.Lib.API.GUI.Commander;

import Experience.Lib.API.GUI.ExpEventListener;

/**
 * Listener di un evento di un controllo; il nome del controllo viene impostato da
 * ControlCommander.AddListenerOnEvent.
 */
public abstract class ControlEventListener extends ExpEventListener
{
	public ControlEventListener(int iEventId)
	{
		super(iEventId, null);
	}

	void SetControlName(String sControlName)
	{
		m_sControlName = sControlName;
	}
}
