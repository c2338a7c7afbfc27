package Experience.Stubs;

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
		oStandIn.m_oORB.run();
	}
}
