/*
 * An ExpMessage that also carries one String, stored as given, null included, and returned by
 * GetString.
 */
package Experience.Lib.Messages.Message;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

/**
 * Messaggio con una stringa.
 */
public class ExpMessageWithString extends ExpMessage
{
	private static final long serialVersionUID = 1L;

	private String m_sValue;

	public ExpMessageWithString(int iId, ExpApplicationRef oFrom, ExpApplicationRef oTo, String sValue)
	{
		super(iId, oFrom, oTo);
		m_sValue = sValue;
	}

	public String GetString()
	{
		return m_sValue;
	}
}
