package Experience.Corba.StructuresDefinition;

/**
 * Estremi di una movie: data iniziale, data finale e passo, in secondi (struct IDL).
 */
public final class MovieExtremes implements org.omg.CORBA.portable.IDLEntity
{
	public int m_beginTime = (int) 0;
	public int m_endTime = (int) 0;
	public int m_step = (int) 0;

	public MovieExtremes()
	{
	}

	public MovieExtremes(int _m_beginTime, int _m_endTime, int _m_step)
	{
		m_beginTime = _m_beginTime;
		m_endTime = _m_endTime;
		m_step = _m_step;
	}
}
