package Experience.Lib;

import Experience.Lib.Exceptions.ExpException;

import java.util.Vector;

/**
 * Sequenza ordinata di sezioni: si scrive in coda con AddSection e si legge
 * dall'inizio con NextSection / NextInfoSection.
 */
public class CSorgente
{
	private Vector<CSection> m_oSections = new Vector<CSection>();
	private int m_iNext = 0;

	public void AddSection(CSection oSection)
	{
		m_oSections.add(oSection);
	}

	// Restituisce la sezione successiva, null a fine sorgente
	public CSection NextSection()
	{
		if (m_iNext >= m_oSections.size())
			return null;
		return m_oSections.get(m_iNext++);
	}

	public CInfoSection NextInfoSection() throws ExpException
	{
		CSection oSection = NextSection();
		if (!(oSection instanceof CInfoSection))
			throw new ExpException("CSorgente.NextInfoSection: la sezione successiva non e' una sezione info");
		return (CInfoSection) oSection;
	}
}
