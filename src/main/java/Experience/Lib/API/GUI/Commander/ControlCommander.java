package Experience.Lib.API.GUI.Commander;

import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;

/**
 * Commander di un controllo della GUI visualizzata dal View Manager, individuato dal nome e dalla
 * vista (View.Undefined: qualunque vista dell'applicazione).
 */
public class ControlCommander extends GUICommander
{
	public ControlCommander(String sControlName, View oView, ExpGUIApplication oApplication)
	{
		super(oApplication, oView.getName(), sControlName);
	}

	public String GetControlName()
	{
		return m_sControlName;
	}

	public void Enable() throws ExpException
	{
		SendCommand("Enable");
	}

	public void Disable() throws ExpException
	{
		SendCommand("Disable");
	}

	/**
	 * Registra un listener per gli eventi di questo controllo
	 */
	public void AddListenerOnEvent(ControlEventListener oListener)
	{
		oListener.SetControlName(m_sControlName);
		m_oApplication.AddEventListener(oListener);
	}

	/**
	 * Rimuove tutti i listener degli eventi di questo controllo
	 */
	public void RemoveAllListenersOnEvents()
	{
		m_oApplication.RemoveEventListener(m_sControlName);
	}
}
