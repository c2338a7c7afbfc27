/*
 * Pairs an application reference with its movie extremes in one Serializable object. Both are
 * fixed in the constructor and only read afterwards, since the class has no setters.
 */
package Experience.Lib.API.GUI.Commander;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Corba.StructuresDefinition.MovieExtremes;

import java.io.Serializable;

/**
 * Registrazione di un processo alla movie con i suoi estremi.
 */
public class MovieRegistrationSerializable implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ExpApplicationRef m_oRef;
	private MovieExtremes m_oExtremes;

	public MovieRegistrationSerializable(ExpApplicationRef oRef, MovieExtremes oExtremes)
	{
		m_oRef = oRef;
		m_oExtremes = oExtremes;
	}

	public ExpApplicationRef GetRef()
	{
		return m_oRef;
	}

	public MovieExtremes GetExtremes()
	{
		return m_oExtremes;
	}
}
