/*
 * Reads the real-time and time-voyage data source names from the registry key
 * Data\DataSources\StationsData, opened under the all-machines root. Both values are read once, at
 * construction, and the getters then return them without touching the registry again.
 */
package Experience.Lib.Suppliers.Data;

import Experience.Lib.API.Registry.CRegistryKey;
import Experience.Lib.API.Registry.RegistryHandler;
import Experience.Lib.Exceptions.ExpException;

/**
 * Gestisce l'accesso alla sorgente dati
 */
public class DataSourcesHandler extends RegistryHandler
{
	private static final String REGISTRY_ROOTKEY_REGKEYPATH = "Data\\DataSources\\StationsData\\";

	private String	m_sRealTimeDataSource;
	private String	m_sTimeVoyageDataSource;

	/**
	 * An ExpException from opening the key leaves no instance, so neither getter can be called on
	 * a half-read handler.
	 */
	public DataSourcesHandler()  throws ExpException
	{
		// Apro la chiave
		CRegistryKey oRootKey = OpenAllMachinesKey(REGISTRY_ROOTKEY_REGKEYPATH);
		// Setto la sorgente
		m_sRealTimeDataSource = oRootKey.GetAttribute("RealTimeDataSource").GetStringValue();
		m_sTimeVoyageDataSource = oRootKey.GetAttribute("TimeVoyageDataSource").GetStringValue();
	}

	public String getRealTimeDataSource()
	{ return m_sRealTimeDataSource; }

	public String getTimeVoyageDataSource()
	{ return m_sTimeVoyageDataSource; }
}
