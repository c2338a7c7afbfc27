package Experience.Lib.API;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

import java.io.File;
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

	// Cartella dei file temporanei condivisi (es. i layer delle mappe), relativa a SharedDir: proprieta'
	// di sistema Experience.TempDir, altrimenti "Temp"
	public static String GetTempDirRelativePath()
	{
		return System.getProperty("Experience.TempDir", "Temp");
	}

	// Percorso della cartella dei file temporanei, creata se manca
	public static String GetTempDir()
	{
		File oDir = new File(SharedDir, GetTempDirRelativePath());
		oDir.mkdirs();
		return oDir.getPath();
	}

	// Due riferimenti indicano lo stesso processo
	public static boolean AreEquals(ExpApplicationRef oRef1, ExpApplicationRef oRef2)
	{
		if (oRef1 == null || oRef2 == null)
			return oRef1 == oRef2;
		return oRef1.m_procId == oRef2.m_procId && String.valueOf(oRef1.m_machine).equals(String.valueOf(oRef2.m_machine));
	}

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
