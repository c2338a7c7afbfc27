package Experience.Lib.API.GUI.Commander;

import java.io.Serializable;

/**
 * Comando o richiesta al View Manager: vista e controllo a cui si rivolge (null per il View Manager
 * stesso), nome del comando e argomenti. Una richiesta ha un numero (0 per un comando senza
 * risposta); il View Manager la rimanda con il risultato.
 */
public class GUICommand implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_iRequestId;
	private String m_sView;
	private String m_sControl;
	private String m_sCommand;
	private Serializable[] m_aoArgs;
	private Serializable m_oResult = null;

	public GUICommand(int iRequestId, String sView, String sControl, String sCommand, Serializable[] aoArgs)
	{
		m_iRequestId = iRequestId;
		m_sView = sView;
		m_sControl = sControl;
		m_sCommand = sCommand;
		m_aoArgs = aoArgs;
	}

	public int GetRequestId()
	{
		return m_iRequestId;
	}

	public String GetView()
	{
		return m_sView;
	}

	public String GetControl()
	{
		return m_sControl;
	}

	public String GetCommand()
	{
		return m_sCommand;
	}

	public Serializable[] GetArgs()
	{
		return m_aoArgs;
	}

	public Serializable GetResult()
	{
		return m_oResult;
	}

	public void SetResult(Serializable oResult)
	{
		m_oResult = oResult;
	}
}
