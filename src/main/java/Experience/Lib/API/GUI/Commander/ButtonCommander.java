/*
 * Adds no members of its own; the constructor passes the control name, view and application
 * unchanged to ControlWithTextCommander.
 */
package Experience.Lib.API.GUI.Commander;

import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;

/**
 * Commander di un pulsante (evento MouseClicked)
 */
public class ButtonCommander extends ControlWithTextCommander
{
	public ButtonCommander(String sControlName, View oView, ExpGUIApplication oApplication)
	{
		super(sControlName, oView, oApplication);
	}
}
