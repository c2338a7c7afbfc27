package Experience.Lib.API.GUI.Commander;

import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;

/**
 * Commander di un pannello, in cui si puo' caricare una GUI (XML)
 */
public class PanelCommander extends ControlCommander
{
	public PanelCommander(String sControlName, View oView, ExpGUIApplication oApplication)
	{
		super(sControlName, oView, oApplication);
	}

	public void SetGUI(String sGUI) throws ExpException
	{
		SendCommand("SetGUI", sGUI);
	}
}
