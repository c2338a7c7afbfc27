package Experience.Lib.EventHandlers;

import Experience.Corba.StructuresDefinition.Event;
import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;

/**
 * Componente che mostra un evento: fornisce la GUI per l'evento e, dopo SetView e
 * SetGUIApplication, la inizializza con InitializeGUI.
 */
public interface IEventHandler
{
	/** GUI (XML) per l'evento, o una GUI d'errore se l'evento non e' gestito */
	String GetGUI(Event oEvent);

	/** Indica se il componente gestisce l'evento */
	boolean CanHandle(Event oEvent);

	String GetShortDescription(Event oEvent);

	void SetView(View oView);

	void SetGUIApplication(ExpGUIApplication oApp);

	/** Riempie i controlli della GUI restituita da GetGUI */
	void InitializeGUI();

	void RemoveAllListenersOnEvents();
}
