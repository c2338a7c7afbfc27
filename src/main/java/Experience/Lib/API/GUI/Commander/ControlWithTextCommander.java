package Experience.Lib.API.GUI.Commander;

import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;

/**
 * Commander di un controllo con un testo (etichetta, casella di testo, pulsante)
 */
public class ControlWithTextCommander extends ControlCommander
{
	public ControlWithTextCommander(String sControlName, View oView, ExpGUIApplication oApplication)
	{
		super(sControlName, oView, oApplication);
	}

	public void SetText(String sText) throws ExpException
	{
		SendCommand("SetText", sText);
	}
}
