package Experience.Lib.API.ExpFormsApplication;

import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.GeneralAttributes;

import java.io.File;

/**
 * Settings di un'applicazione letti dal file dato con -f (righe chiave=valore):
 * ApplicationGUI e ToolBarGUI sono i file XML delle GUI, relativi alla cartella del file dei settings.
 */
public class ExpApplicationSettings implements IACR4ApplicationSettings
{
	private static final String APPLICATION_GUI = "ApplicationGUI";
	private static final String TOOLBAR_GUI = "ToolBarGUI";

	private String m_sFile;
	protected GeneralAttributes m_oAttributes = new GeneralAttributes();

	private String m_sApplicationGUI = "";
	private String m_sToolBarGUI = "";

	public ExpApplicationSettings(String sFile) throws ExpException
	{
		m_sFile = sFile;
		m_oAttributes.addStringProperty(APPLICATION_GUI);
		m_oAttributes.addStringProperty(TOOLBAR_GUI);
	}

	public void Read() throws ExpException
	{
		if (m_oAttributes.readFile(m_sFile) < 0)
			throw new ExpException("Impossibile leggere il file dei settings " + m_sFile);
		m_sApplicationGUI = ReadGUIFile(APPLICATION_GUI);
		m_sToolBarGUI = ReadGUIFile(TOOLBAR_GUI);
	}

	/**
	 * XML del file indicato dalla proprieta'
	 */
	private String ReadGUIFile(String sProperty) throws ExpException
	{
		File oFile = new File(m_oAttributes.getStringProperty(sProperty));
		if (!oFile.isAbsolute())
			oFile = new File(new File(m_sFile).getAbsoluteFile().getParentFile(), oFile.getPath());
		return ExpGUIApplication.ReadGUI(oFile.getPath());
	}

	public String getApplicationGUI()
	{
		return m_sApplicationGUI;
	}

	public String getToolBarGUI()
	{
		return m_sToolBarGUI;
	}
}
