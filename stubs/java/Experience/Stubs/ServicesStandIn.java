package Experience.Stubs;

import Experience.Lib.API.CMediatore;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.API.Registry.CRegistryAttribute;
import Experience.Lib.API.Registry.CRegistryKey;
import Experience.Lib.Exceptions.ExpException;
import Experience.Stubs.Services.StationData;
import Experience.Stubs.Services.StationServiceNewServant;
import Experience.Stubs.Services.StationServiceServant;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * Stand-in dei servizi dati CORBA di Experience (sostituisce i serventi reali). Avvia un ORB
 * GlassFish, attiva i serventi (StationSupplier, StationSupplierNew, ...) sui dati di stubs/data,
 * stampa gli IOR e li scrive nel registry.
 * Avvio: ./run Experience.Stubs.ServicesStandIn "host:porta|utente|password" [porta ORB] [cartella dati]
 */
public class ServicesStandIn
{
	private ORB m_oORB;
	private POA m_oPOA;
	private LinkedHashMap<String, String> m_asIORs = new LinkedHashMap<String, String>();

	/**
	 * Avvia l'ORB sulla porta data (0: porta libera) e attiva i serventi; i dati sono in sDataDir.
	 */
	public ServicesStandIn(int iPort, String sDataDir) throws Exception
	{
		System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		Properties oProps = new Properties();
		oProps.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
		oProps.put("com.sun.corba.ee.ORBServerHost", "localhost");
		oProps.put("com.sun.corba.ee.ORBServerPort", String.valueOf(iPort));
		m_oORB = ORB.init(new String[0], oProps);
		m_oPOA = POAHelper.narrow(m_oORB.resolve_initial_references("RootPOA"));
		m_oPOA.the_POAManager().activate();

		// un servizio si aggiunge con una riga: nome nel registry e servente
		File oStations = new File(sDataDir, "stations");
		AddService("StationSupplier", new StationServiceServant(new StationData(oStations)));
		AddService("StationSupplierNew", new StationServiceNewServant(oStations));
	}

	public void AddService(String sName, Servant oServant) throws Exception
	{
		m_asIORs.put(sName, m_oORB.object_to_string(m_oPOA.servant_to_reference(oServant)));
	}

	public String GetIOR(String sName)
	{
		return m_asIORs.get(sName);
	}

	/**
	 * Scrive gli IOR nella chiave dei servizi del registry (CRegistry gia' inizializzato).
	 */
	public void PublishIORs() throws ExpException
	{
		CRegistryKey oRoot = CRegistry.GetAllMachineRootKey();
		if (oRoot.GetSubKey(CMediatore.SERVICES_KEY) == null)
			oRoot.AddSubKey(CMediatore.SERVICES_KEY);
		CRegistryKey oKey = oRoot.GetSubKeyFar(CMediatore.SERVICES_KEY);
		for (String sName : m_asIORs.keySet())
		{
			CRegistryAttribute oAttribute = new CRegistryAttribute();
			oAttribute.SetName(sName);
			oAttribute.SetString(m_asIORs.get(sName));
			if (!(oKey.GetAttribute(sName) != null ? oKey.ModifyAttribute(oAttribute) : oKey.AddAttribute(oAttribute)))
				throw new ExpException("Impossibile scrivere nel registry l'IOR del servizio " + sName);
		}
	}

	public void Shutdown()
	{
		m_oORB.shutdown(true);
		m_oORB.destroy();
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.out.println("Uso: ServicesStandIn \"host:porta|utente|password\" [porta ORB] [cartella dati]");
			System.exit(1);
		}
		ServicesStandIn oStandIn = new ServicesStandIn(args.length > 1 ? Integer.parseInt(args[1]) : 0, args.length > 2 ? args[2] : "stubs/data");
		for (String sName : oStandIn.m_asIORs.keySet())
			System.out.println(sName + " " + oStandIn.m_asIORs.get(sName));
		CRegistry.Init(args[0]);
		oStandIn.PublishIORs();
		System.out.println("IOR scritti nel registry");
		oStandIn.m_oORB.run();
	}
}
