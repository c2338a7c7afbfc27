package Experience.Lib.API.GUI.Commander;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.API.GUI.ViewNameArray;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.SerializableTypes.SerIntArray;

/**
 * Comandi offerti dal View Manager: viste di un'applicazione, assegnazione di una GUI a una vista,
 * posizione e dimensioni di una vista.
 */
public class ViewManagerCommander extends GUICommander
{
	public ViewManagerCommander(ExpGUIApplication oApplication)
	{
		super(oApplication, null, null);
	}

	/**
	 * Viste dichiarate nel View Manager per l'applicazione
	 */
	public ViewNameArray GetViews(ExpApplicationRef oRef) throws ExpException
	{
		return (ViewNameArray)SendQuery("GetViews", oRef);
	}

	/**
	 * Visualizza la GUI (XML) nella vista indicata del monitor
	 * @return true se il View Manager ha assegnato la vista
	 */
	public boolean AssignView(String sMonitorName, String sViewName, String sGUI) throws ExpException
	{
		return Boolean.TRUE.equals(SendQuery("AssignView", sMonitorName, sViewName, sGUI));
	}

	/**
	 * Mostra la GUI (XML) in una finestra di popup, sopra le viste dell'applicazione
	 * @return true se il View Manager ha aperto il popup
	 */
	public boolean ShowPopup(String sGUI) throws ExpException
	{
		return Boolean.TRUE.equals(SendQuery("ShowPopup", sGUI));
	}

	public void ClosePopup() throws ExpException
	{
		SendCommand("ClosePopup");
	}

	/**
	 * Rettangolo della vista: x, y, larghezza, altezza
	 */
	public SerIntArray GetViewRect(View oView) throws ExpException
	{
		return (SerIntArray)SendQuery("GetViewRect", oView);
	}
}
