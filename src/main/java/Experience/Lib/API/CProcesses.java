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
