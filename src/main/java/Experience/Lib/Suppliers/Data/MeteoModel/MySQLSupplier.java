package Experience.Lib.Suppliers.Data.MeteoModel;

import Experience.Data.ConnectionManager;
import Experience.Data.DBServerDrivers;
import Experience.Lib.API.Registry.CRegistryKey;
import Experience.Lib.API.Registry.RegistryHandler;
import Experience.Lib.Exceptions.ExpException;

/**
 * Base dei supplier che leggono da un database MySQL. La connessione (Server, Database, User,
 * Password) e' letta dal registry nella chiave Data\DataBases\<nome>.
 */
public class MySQLSupplier extends RegistryHandler
{
	private static final String REGISTRY_DATABASES_REGKEYPATH = "Data\\DataBases\\";

	protected ConnectionManager	m_oDBConnection = null;

	public MySQLSupplier(String sName) throws ExpException
	{
		CRegistryKey oKey = OpenAllMachinesKey(REGISTRY_DATABASES_REGKEYPATH + sName);
		m_oDBConnection = new ConnectionManager(ReadAttribute(oKey, "Server") + "/" + ReadAttribute(oKey, "Database"),
			ReadAttribute(oKey, "User"), ReadAttribute(oKey, "Password"));
		m_oDBConnection.OpenConnection(DBServerDrivers.MySQL);
	}
}
