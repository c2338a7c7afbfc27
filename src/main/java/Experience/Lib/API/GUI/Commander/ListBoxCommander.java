/*
 * Sends item commands for a multi-select list through the ControlCommander base. Only
 * GetSelectedIndices waits for a reply.
 */
package Experience.Lib.API.GUI.Commander;

import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.SerializableTypes.SerIntArray;

/**
 * Commander di una lista a selezione multipla
 */
public class ListBoxCommander extends ControlCommander
{
	public ListBoxCommander(String sControlName, View oView, ExpGUIApplication oApplication)
	{
		super(sControlName, oView, oApplication);
	}

	public void AddItem(String sItem) throws ExpException
	{
		SendCommand("AddItem", sItem);
	}

	public void RemoveItem(int iIndex) throws ExpException
	{
		SendCommand("RemoveItem", iIndex);
	}

	public void RemoveAllItems() throws ExpException
	{
		SendCommand("RemoveAllItems");
	}

	/**
	 * Indici degli elementi selezionati (null se nessuno)
	 */
	public int[] GetSelectedIndices() throws ExpException
	{
		// SendQuery blocks for up to REPLY_TIMEOUT seconds. A null result comes back as null, and
		// a result of another type fails the cast with a ClassCastException.
		SerIntArray oIndices = (SerIntArray)SendQuery("GetSelectedIndices");
		return (oIndices == null) ? null : oIndices.m_array;
	}
}
