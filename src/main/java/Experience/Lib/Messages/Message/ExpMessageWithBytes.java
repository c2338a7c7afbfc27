package Experience.Lib.Messages.Message;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

/**
 * Messaggio con un buffer di byte (es. un evento grafico serializzato).
 */
public class ExpMessageWithBytes extends ExpMessage
{
	private static final long serialVersionUID = 1L;

	private byte[] m_abValue;

	public ExpMessageWithBytes(int iId, ExpApplicationRef oFrom, ExpApplicationRef oTo, byte[] abValue)
	{
		super(iId, oFrom, oTo);
		m_abValue = abValue;
	}

	public byte[] getBytes()
	{
		return m_abValue;
	}
}
