/*
 * Adds an integer display mode and a text to the base message; the mode is stored as given,
 * unchecked, and both are fixed at construction.
 */
package Experience.Lib.Messages.Message;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

/**
 * Testo da mostrare all'utente con la sua modalita' (info, warning, errore).
 */
public class ExpMessageForShowText extends ExpMessage
{
	private static final long serialVersionUID = 1L;

	private int m_iMode;
	private String m_sText;

	public ExpMessageForShowText(int iId, ExpApplicationRef oFrom, ExpApplicationRef oTo, int iMode, String sText)
	{
		super(iId, oFrom, oTo);
		m_iMode = iMode;
		m_sText = sText;
	}

	public int GetMode()
	{
		return m_iMode;
	}

	public String GetText()
	{
		return m_sText;
	}
}
