/*
 * Sends commands for a drop-down list; each method sends a single command and none of them waits
 * for a reply.
 */
package Experience.Lib.API.GUI.Commander;

import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;

import java.io.Serializable;

/**
 * Commander di una lista a tendina (evento ItemSelected)
 */
public class ListCommander extends ControlCommander
{
	public ListCommander(String sControlName, View oView, ExpGUIApplication oApplication)
	{
		super(sControlName, oView, oApplication);
	}

	public void SetItems(String[] asItems) throws ExpException
	{
		// The cast makes the whole array one varargs element; without it, a String[] would be
		// taken as the Serializable[] itself and each item would go out as a separate argument.
		SendCommand("SetItems", (Serializable)asItems);
	}

	public void RemoveAllItems() throws ExpException
	{
		SendCommand("RemoveAllItems");
	}

	/**
	 * Seleziona l'elemento senza generare l'evento ItemSelected
	 */
	public void SelectItem(int iIndex) throws ExpException
	{
		SendCommand("SelectItem", iIndex);
	}
}
