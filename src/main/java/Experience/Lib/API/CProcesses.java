package Experience.Lib.API;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

import java.net.InetAddress;

/**
 * Dati del processo corrente.
 */
public class CProcesses
{
	// Riferimento di questo processo: macchina locale e id del processo
	public static ExpApplicationRef MyRef = new ExpApplicationRef(LocalHostName(), (int) ProcessHandle.current().pid());

	// Directory condivisa (es. la cartella delle palette indicata dal registry): proprieta' di sistema
	// Experience.SharedDir, altrimenti la cartella fornita con il codice (relativa alla radice del progetto)
	public static String SharedDir = System.getProperty("Experience.SharedDir", "src/main/resources/Shared");

	private static String LocalHostName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			return "localhost";
		}
	}
}
