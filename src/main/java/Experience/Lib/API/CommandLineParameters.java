package Experience.Lib.API;

import Experience.Lib.Exceptions.ExpException;

/**
 * Parametri della linea di comando nella forma "-qualificatore [valore]".
 */
public class CommandLineParameters
{
	private String[] m_asArgs;

	public CommandLineParameters(String[] asArgs)
	{
		m_asArgs = (asArgs == null) ? new String[0] : asArgs;
	}

	public boolean Contains(String sQualifier)
	{
		return Find(sQualifier) >= 0;
	}

	/**
	 * Valore che segue il qualificatore
	 * @throws ExpException se il qualificatore manca o non ha valore
	 */
	public String GetParameterAsString(String sQualifier) throws ExpException
	{
		int i = Find(sQualifier);
		if (i < 0 || i + 1 >= m_asArgs.length)
			throw new ExpException("Parametro " + sQualifier + " non presente");
		return m_asArgs[i + 1];
	}

	private int Find(String sQualifier)
	{
		for (int i = 0; i < m_asArgs.length; i++)
			if (m_asArgs[i].equalsIgnoreCase(sQualifier))
				return i;
		return -1;
	}
}
