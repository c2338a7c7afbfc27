package Experience.Lib.API;

/**
 * Dati di autenticazione del processo corrente.
 */
public class CAuths
{
	// Id dell'utente collegato; -1 finche' nessun utente ha fatto l'accesso
	public static int MyUserId = -1;
}
