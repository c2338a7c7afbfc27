package Experience.Lib;

import Experience.Corba.StructuresDefinition.MovieExtremes;

/**
 * Operazioni sugli estremi delle movie.
 */
public class MovieExtremesTools
{
	// Estremi non impostati (tutti a zero)
	public static boolean IsEmpty(MovieExtremes oExtremes)
	{
		return oExtremes.m_beginTime == 0 && oExtremes.m_endTime == 0 && oExtremes.m_step == 0;
	}

	/**
	 * Unisce oExtremes in oResult: l'intervallo che li contiene entrambi, con il passo piu' fine
	 */
	public static void AddExtremes(MovieExtremes oExtremes, MovieExtremes oResult)
	{
		oResult.m_beginTime = Math.min(oResult.m_beginTime, oExtremes.m_beginTime);
		oResult.m_endTime = Math.max(oResult.m_endTime, oExtremes.m_endTime);
		oResult.m_step = Math.min(oResult.m_step, oExtremes.m_step);
	}

	public static boolean AreEquals(MovieExtremes oExtremes1, MovieExtremes oExtremes2)
	{
		return oExtremes1.m_beginTime == oExtremes2.m_beginTime && oExtremes1.m_endTime == oExtremes2.m_endTime
			&& oExtremes1.m_step == oExtremes2.m_step;
	}
}
