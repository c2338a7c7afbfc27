/*
 * An ExpMessage that also carries one int, set in the constructor and read back by getInt.
 */
package Experience.Lib.Messages.Message;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

/**
 * Messaggio con un intero.
 */
public class ExpMessageWithInt extends ExpMessage
{
	private static final long serialVersionUID = 1L;

	private int m_iValue;

	public ExpMessageWithInt(int iId, ExpApplicationRef oFrom, ExpApplicationRef oTo, int iValue)
	{
		// The id and the two application refs go to the ExpMessage constructor.
		super(iId, oFrom, oTo);
		m_iValue = iValue;
	}

	public int getInt()
	{
		return m_iValue;
	}
}
