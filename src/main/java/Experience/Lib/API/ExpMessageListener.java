package Experience.Lib.API;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Lib.Messages.Message.ExpMessage;

/**
 * Listener di un tipo di messaggio, eventualmente solo di quelli inviati da un processo.
 */
public abstract class ExpMessageListener
{
	private int m_iId;

	/** Processo mittente accettato; null = qualunque */
	private ExpApplicationRef m_oSource = null;

	public ExpMessageListener(int iId)
	{
		m_iId = iId;
	}

	public ExpMessageListener(int iId, ExpApplicationRef oSource)
	{
		m_iId = iId;
		m_oSource = oSource;
	}

	/**
	 * Vero se il messaggio ha l'id del listener e viene dal mittente indicato (se c'e')
	 */
	public boolean IsFor(ExpMessage msg)
	{
		if (msg.GetId() != m_iId)
			return false;
		return m_oSource == null || CProcesses.AreEquals(m_oSource, msg.GetFrom());
	}

	public abstract void ProcMsg(ExpMessage msg);
}
