package Experience.Lib;

/**
 * Sezione dati: un buffer di bytes identificato da un GUID.
 */
public class CDataSection extends CSection
{
	public CGUID m_GUID;
	private byte[] m_abBuffer;

	public CDataSection(CGUID oGUID, byte[] abBuffer)
	{
		m_GUID = oGUID;
		m_abBuffer = abBuffer;
	}

	public byte[] GetBuffer()
	{
		return m_abBuffer;
	}
}
