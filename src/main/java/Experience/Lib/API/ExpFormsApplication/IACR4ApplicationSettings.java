package Experience.Lib.API.ExpFormsApplication;

import Experience.Lib.Exceptions.ExpException;

/**
 * Impostazioni di un'applicazione: le GUI (XML) della form principale e della barra degli strumenti
 */
public interface IACR4ApplicationSettings
{
	public void Read() throws ExpException;

	public String getApplicationGUI();

	public String getToolBarGUI();
}
