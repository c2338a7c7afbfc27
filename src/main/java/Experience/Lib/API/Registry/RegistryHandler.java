package Experience.Lib.API.Registry;

import Experience.Lib.Exceptions.ExpException;

/**
 * Base delle classi che leggono i propri dati dal registry.
 */
public class RegistryHandler
{
	/**
	 * Apre una chiave sotto la sezione ALL_MACHINES
	 */
	protected CRegistryKey OpenAllMachinesKey(String sPath) throws ExpException
	{
		return CRegistry.GetAllMachineRootKey().GetSubKeyFar(sPath);
	}

	/**
	 * Legge il valore di un attributo obbligatorio della chiave
	 */
	protected String ReadAttribute(CRegistryKey oKey, String sName) throws ExpException
	{
		CRegistryAttribute oAttr = oKey.GetAttribute(sName);
		if (oAttr == null)
			throw new ExpException("Attributo " + sName + " non trovato nella chiave " + oKey.GetKeyName());
		return oAttr.GetStringValue();
	}

	protected boolean ExistAttribute(CRegistryKey oKey, String sName)
	{
		return oKey.GetAttribute(sName) != null;
	}
}
