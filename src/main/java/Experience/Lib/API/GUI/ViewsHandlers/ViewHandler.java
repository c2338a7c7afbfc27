package Experience.Lib.API.GUI.ViewsHandlers;

import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;

/**
 * Gestore di una vista: fornisce la GUI (XML) da caricare nella vista e ne riempie i controlli
 */
public abstract class ViewHandler
{
	protected ExpGUIApplication m_oApplication = null;
	protected View m_oView = View.Undefined;

	public void SetApplication(ExpGUIApplication oApplication)
	{
		m_oApplication = oApplication;
	}

	public void SetView(View oView)
	{
		m_oView = oView;
	}

	/**
	 * GUI della vista: la risorsa NomeClasse.xml della classe o della prima superclasse che ne ha una
	 */
	public String GetGUI() throws ExpException
	{
		return ExpGUIApplication.ReadGUI(getClass());
	}

	/**
	 * Mostra i dati nei controlli della GUI, gia' caricata nella vista
	 */
	public abstract void ShowView() throws ExpException;
}
