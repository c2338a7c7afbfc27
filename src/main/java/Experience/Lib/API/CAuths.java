package Experience.Lib.API;

import Experience.Corba.Session.ISession;

/**
 * Dati di autenticazione del processo corrente.
 */
public class CAuths
{
	// Id dell'utente collegato; -1 finche' nessun utente ha fatto l'accesso
	public static int MyUserId = -1;

	// Sessione dell'utente collegato; null finche' nessun utente ha fatto l'accesso
	private static ISession m_oSession = null;

	public static ISession GetSession()
	{
		return m_oSession;
	}
}
