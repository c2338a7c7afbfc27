/*
 * An ExpMessage that also carries one Serializable value, kept as the reference passed in and
 * returned unchanged by GetSerializable.
 */
package Experience.Lib.Messages.Message;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

import java.io.Serializable;

/**
 * Messaggio con un oggetto serializzabile.
 */
public class ExpMessageWithSerializable extends ExpMessage
{
	private static final long serialVersionUID = 1L;

	private Serializable m_oValue;

	public ExpMessageWithSerializable(int iId, ExpApplicationRef oFrom, ExpApplicationRef oTo, Serializable oValue)
	{
		super(iId, oFrom, oTo);
		m_oValue = oValue;
	}

	/**
	 * May return null, since the constructor accepts any value without checking it.
	 */
	public Serializable GetSerializable()
	{
		return m_oValue;
	}
}
