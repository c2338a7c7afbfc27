// STAND-IN del server LDAP del registry (directory in memoria UnboundID).
package Experience.Stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * STAND-IN del server LDAP che ospita il registry di Experience: directory in memoria UnboundID
 * (base o=Registry, senza controllo di schema) caricata da stubs/data/registry.ldif.
 * Utente cn=admin, password admin. Avvio: ./run Experience.Stubs.RegistryStandIn <porta> [file.ldif]
 * Stringa di connessione per -REG: "localhost:<porta>|cn=admin|admin".
 */
public class RegistryStandIn
{
	public static final String LDIF_FILE = "stubs/data/registry.ldif";

	/**
	 * Avvia la directory sulla porta data (0: una porta libera, vedi getListenPort)
	 */
	public static InMemoryDirectoryServer Start(int iPort, String sLdifFile) throws Exception
	{
		InMemoryDirectoryServerConfig oConfig = new InMemoryDirectoryServerConfig("o=Registry");
		oConfig.setSchema(null);
		oConfig.addAdditionalBindCredentials("cn=admin", "admin");
		oConfig.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("registry", iPort));
		InMemoryDirectoryServer oServer = new InMemoryDirectoryServer(oConfig);
		oServer.importFromLDIF(true, sLdifFile);
		oServer.startListening();
		return oServer;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("Uso: RegistryStandIn <porta> [file.ldif]");
			System.exit(1);
		}
		InMemoryDirectoryServer oServer = Start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : LDIF_FILE);
		System.out.println("Registry LDAP in ascolto sulla porta " + oServer.getListenPort());
	}
}
