package Experience.Lib.API;

/**
 * Gravita' di un errore segnalato al contenitore di un form
 */
public enum ErrorSeverity
{
	ERROR
}
