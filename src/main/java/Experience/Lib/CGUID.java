package Experience.Lib;

/**
 * Identificativo a 128 bit del contenuto di una sezione dati.
 */
public class CGUID
{
	public long m_lMostSig;
	public long m_lLeastSig;

	public CGUID(long lMostSig, long lLeastSig)
	{
		m_lMostSig = lMostSig;
		m_lLeastSig = lLeastSig;
	}
}
