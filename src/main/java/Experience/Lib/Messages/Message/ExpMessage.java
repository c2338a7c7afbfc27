/*
 * Serializable base message carrying an integer id and the sender and receiver references; all
 * three are set once in the constructor and only read afterwards.
 */
package Experience.Lib.Messages.Message;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

import java.io.Serializable;

/**
 * Messaggio tra due processi: identificativo, mittente e destinatario.
 */
public class ExpMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_iId;
	private ExpApplicationRef m_oFrom;
	private ExpApplicationRef m_oTo;

	public ExpMessage(int iId, ExpApplicationRef oFrom, ExpApplicationRef oTo)
	{
		m_iId = iId;
		m_oFrom = oFrom;
		m_oTo = oTo;
	}

	public int GetId()
	{
		return m_iId;
	}

	public ExpApplicationRef GetFrom()
	{
		return m_oFrom;
	}

	public ExpApplicationRef GetTo()
	{
		return m_oTo;
	}
}
