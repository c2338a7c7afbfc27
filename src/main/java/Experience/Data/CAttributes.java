/*
 * Keeps CAttribute objects in insertion order; GetAttributes returns the Vector itself, so callers
 * see and change the live list.
 */
package Experience.Data;

import Experience.Corba.StructuresDefinition.CAttribute;

import java.util.Vector;

/**
 * Attributi di un CDataElement, nell'ordine di inserimento.
 */
public class CAttributes
{
	private Vector<CAttribute> m_oAttributes = new Vector<CAttribute>();

	public void Add(CAttribute oAttribute)
	{
		m_oAttributes.add(oAttribute);
	}

	public Vector<CAttribute> GetAttributes()
	{
		return m_oAttributes;
	}
}
