// STAND-IN dei servizi dati CORBA e del server degli IOR (ExpDrops).
package Experience.Stubs;

import Experience.Lib.API.CMediatore;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.API.Registry.CRegistryAttribute;
import Experience.Lib.API.Registry.CRegistryKey;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Drops.SrvDROPS;
import Experience.Stubs.Services.InterpolatorsServant;
import Experience.Stubs.Services.LSPPServant;
import Experience.Stubs.Services.MeteoModelsServant;
import Experience.Stubs.Services.StationData;
import Experience.Stubs.Services.StationServiceNewServant;
import Experience.Stubs.Services.StationServiceServant;
import Experience.Stubs.Services.TimeSeriesServant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * Stand-in dei servizi dati CORBA di Experience (sostituisce i serventi reali). Avvia un ORB
 * GlassFish, attiva i serventi (StationSupplier, StationSupplierNew, MeteoModels, TimeSeries, LSPP,
 * Interpolators) sui dati di stubs/data, stampa gli IOR e li scrive nel registry; come il server
 * ExpDrops risponde sulla porta di SrvDROPS alle richieste di IOR di CDropsAcroFourSupplier (nome
 * del servizio + CR, risposta IOR + CR; IOR vuoto per un servizio sconosciuto).
 * Avvio: ./run Experience.Stubs.ServicesStandIn "host:porta|utente|password" [porta ORB] [cartella dati]
 * Le immagini di MeteoModels vanno nella cartella della proprieta' MeteoModels.outDir (default
 * MeteoModels nella cartella temporanea).
 */
public class ServicesStandIn
{
	private ORB m_oORB;
	private POA m_oPOA;
	private LinkedHashMap<String, String> m_asIORs = new LinkedHashMap<String, String>();
	private ServerSocket m_oLookupServer = null;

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
		AddService("MeteoModels", new MeteoModelsServant(new File(sDataDir, "meteomodels"),
				new File(System.getProperty("MeteoModels.outDir", System.getProperty("java.io.tmpdir") + "/MeteoModels"))));
		AddService("TimeSeries", new TimeSeriesServant(new File(sDataDir, "timeseries")));
		AddService("LSPP", new LSPPServant(new File(sDataDir, "lspp")));
		AddService("Interpolators", new InterpolatorsServant());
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
	 * Avvia il server degli IOR sulla porta data (0: porta libera) e ne restituisce la porta.
	 */
	public int StartLookupServer(int iPort) throws IOException
	{
		m_oLookupServer = new ServerSocket(iPort);
		Thread oThread = new Thread(() -> {
			while (!m_oLookupServer.isClosed())
			{
				try (Socket oSocket = m_oLookupServer.accept())
				{
					AnswerLookup(oSocket);
				}
				catch (IOException e)
				{
					// connessione chiusa dal client o server fermato
				}
			}
		});
		oThread.setDaemon(true);
		oThread.start();
		return m_oLookupServer.getLocalPort();
	}

	/**
	 * Legge il nome del servizio fino al CR (senza gli LF) e risponde con l'IOR seguito da CR.
	 */
	private void AnswerLookup(Socket oSocket) throws IOException
	{
		InputStream oIn = oSocket.getInputStream();
		ByteArrayOutputStream abName = new ByteArrayOutputStream();
		int iByte;
		while ((iByte = oIn.read()) > -1 && iByte != 13)
			if (iByte != 10)
				abName.write(iByte);
		String sIOR = m_asIORs.get(abName.toString());
		System.out.println("Richiesto l'IOR di " + abName + (sIOR == null ? ": servizio sconosciuto" : ""));
		OutputStream oOut = oSocket.getOutputStream();
		oOut.write((sIOR == null ? "" : sIOR).getBytes());
		oOut.write(13);
		oOut.flush();
	}

	private static void WriteAttribute(CRegistryKey oKey, CRegistryAttribute oAttribute) throws ExpException
	{
		if (!(oKey.GetAttribute(oAttribute.m_name) != null ? oKey.ModifyAttribute(oAttribute) : oKey.AddAttribute(oAttribute)))
			throw new ExpException("Impossibile scrivere nel registry l'attributo " + oAttribute.m_name);
	}

	/**
	 * Scrive gli IOR nella chiave dei servizi del registry (CRegistry gia' inizializzato) e, se il
	 * server degli IOR e' avviato, la sua porta nella chiave SrvDROPS.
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
			WriteAttribute(oKey, oAttribute);
		}
		if (m_oLookupServer != null)
		{
			if (oRoot.GetSubKey(SrvDROPS.KEY) == null)
				oRoot.AddSubKey(SrvDROPS.KEY);
			CRegistryAttribute oAttribute = new CRegistryAttribute();
			oAttribute.SetName(SrvDROPS.PORT_ATTRIBUTE);
			oAttribute.SetInt(m_oLookupServer.getLocalPort());
			WriteAttribute(oRoot.GetSubKeyFar(SrvDROPS.KEY), oAttribute);
		}
	}

	public void Shutdown()
	{
		try
		{
			if (m_oLookupServer != null)
				m_oLookupServer.close();
		}
		catch (IOException e)
		{
		}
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
		System.out.println("Server degli IOR sulla porta " + oStandIn.StartLookupServer(SrvDROPS.getPortExpDropsApp()));
		oStandIn.PublishIORs();
		System.out.println("IOR scritti nel registry");
		oStandIn.m_oORB.run();
	}
}
