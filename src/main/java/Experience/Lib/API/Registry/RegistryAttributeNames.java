package Experience.Lib.API.Registry;

/**
 * Nomi degli attributi di registry comuni a piu' chiavi.
 */
public enum RegistryAttributeNames
{
	DirectoryName("DirectoryName");

	private String m_sName;

	private RegistryAttributeNames(String sName)
	{
		m_sName = sName;
	}

	public String getName()
	{
		return m_sName;
	}
}
