/*
 * Adds one more process reference, separate from sender and receiver, to the base message, fixed
 * at construction like them.
 */
package Experience.Lib.Messages.Message;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

/**
 * Messaggio con il riferimento a un processo.
 */
public class ExpMessageWithApplicationRef extends ExpMessage
{
	private static final long serialVersionUID = 1L;

	private ExpApplicationRef m_oRef;

	public ExpMessageWithApplicationRef(int iId, ExpApplicationRef oFrom, ExpApplicationRef oTo, ExpApplicationRef oRef)
	{
		super(iId, oFrom, oTo);
		m_oRef = oRef;
	}

	public ExpApplicationRef GetRef()
	{
		return m_oRef;
	}
}
