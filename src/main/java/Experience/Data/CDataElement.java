package Experience.Data;

import Experience.Lib.CSorgente;
import Experience.Lib.Exceptions.ExpException;

/**
 * Elemento di dati con nome, tipo, valore di riferimento e attributi,
 * leggibile e scrivibile su una CSorgente.
 */
public abstract class CDataElement
{
	protected String m_name;
	protected String m_type;
	protected String m_referenceValue;
	protected CAttributes m_attributes = new CAttributes();

	public CDataElement(String name, String referenceValue, String type)
	{
		m_name = name;
		m_referenceValue = referenceValue;
		m_type = type;
	}

	public String GetName()
	{
		return m_name;
	}

	public String GetType()
	{
		return m_type;
	}

	public String GetReferenceValue()
	{
		return m_referenceValue;
	}

	public CAttributes GetAttributes()
	{
		return m_attributes;
	}

	public abstract void FromSorgente(CSorgente oCSorgente) throws ExpException;

	public abstract void ToSorgente(CSorgente oCSorgente) throws ExpException;

	// Aggiunge alla tabella le tabelle contenute nell'elemento
	public abstract void GetTable(CSerializableTable table);
}
