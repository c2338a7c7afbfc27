package Experience.Lib.API.Registry;

/**
 * Percorsi delle chiavi di registry, relativi alla sezione ALL_MACHINES.
 */
public enum RegistryPaths
{
	Palettes("Data\\Palettes");

	private String m_sPath;

	private RegistryPaths(String sPath)
	{
		m_sPath = sPath;
	}

	public String getPath()
	{
		return m_sPath;
	}
}
