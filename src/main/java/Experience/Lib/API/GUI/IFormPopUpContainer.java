package Experience.Lib.API.GUI;

import Experience.Lib.API.ErrorSeverity;
import Experience.Lib.Exceptions.ExpException;

/**
 * Contenitore di un FormPopup: l'applicazione a cui appartengono i controlli del popup e chi
 * gestisce i suoi errori.
 */
public interface IFormPopUpContainer
{
	ExpGUIApplication GetApplication();

	void ManageError(ExpException oEx, ErrorSeverity eSeverity);
}
