package Experience.Lib.API;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.Interpolators.IInterpolators_Thiessen_IQDHelper;
import Experience.Corba.Services.LSPP.ILSPPHelper;
import Experience.Corba.Services.MeteoModels.IMeteoModelsHelper;
import Experience.Corba.Services.StationService.IStationServiceHelper;
import Experience.Corba.Services.StationServiceNew.IStationServiceNewHelper;
import Experience.Corba.Services.TimeSeries.ITimeSeriesHelper;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.API.Registry.CRegistryAttribute;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.O;

import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.function.Function;

import org.omg.CORBA.ORB;

/**
 * Accesso ai servizi CORBA: un solo ORB (GlassFish) per processo, gli IOR dei servizi dal registry
 * e il client stub dell'interfaccia implementata dall'oggetto.
 */
public class CMediatore
{
	// chiave del registry, sotto ALL_MACHINES, con un attributo per servizio: nome -> IOR
	public static final String SERVICES_KEY = "Services";

	private static ORB m_oORB = null;

	// repository id di ogni interfaccia nota -> narrow del suo helper
	private static LinkedHashMap<String, Function<org.omg.CORBA.Object, IExpService>> m_oNarrow = new LinkedHashMap<String, Function<org.omg.CORBA.Object, IExpService>>();
	static
	{
		m_oNarrow.put(IStationServiceHelper.id(), IStationServiceHelper::narrow);
		m_oNarrow.put(IStationServiceNewHelper.id(), IStationServiceNewHelper::narrow);
		m_oNarrow.put(IMeteoModelsHelper.id(), IMeteoModelsHelper::narrow);
		m_oNarrow.put(IInterpolators_Thiessen_IQDHelper.id(), IInterpolators_Thiessen_IQDHelper::narrow);
		m_oNarrow.put(ITimeSeriesHelper.id(), ITimeSeriesHelper::narrow);
		m_oNarrow.put(ILSPPHelper.id(), ILSPPHelper::narrow);
	}

	/**
	 * L'ORB del processo, creato alla prima richiesta.
	 */
	private static synchronized ORB GetORB()
	{
		if (m_oORB == null)
		{
			// senza questa proprieta' ORB.init fallisce su Java 17
			System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
			Properties oProps = new Properties();
			oProps.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
			m_oORB = ORB.init(new String[0], oProps);
		}
		return m_oORB;
	}

	/**
	 * IOR del servizio letto dal registry, null se il servizio non e' registrato.
	 */
	public static String GetServiceConnectionString(String sServiceName)
	{
		try
		{
			CRegistryAttribute oAttribute = CRegistry.GetAllMachineRootKey().GetSubKeyFar(SERVICES_KEY).GetAttribute(sServiceName);
			if (oAttribute != null)
				return oAttribute.GetStringValue();
			O.log("Servizio non registrato: " + sServiceName);
		}
		catch (ExpException ex)
		{
			O.log("Impossibile leggere l'IOR del servizio " + sServiceName, ex);
		}
		return null;
	}

	/**
	 * Client stub del servizio dell'IOR, null se l'IOR e' vuoto, il servizio non risponde o non
	 * implementa un'interfaccia nota.
	 */
	public static IExpService GetComponent(String sIOR)
	{
		if (sIOR == null || sIOR.length() == 0)
			return null;
		try
		{
			org.omg.CORBA.Object oObject = GetORB().string_to_object(sIOR);
			for (String sId : m_oNarrow.keySet())
				if (oObject._is_a(sId))
					return m_oNarrow.get(sId).apply(oObject);
			O.log("Il servizio non implementa un'interfaccia nota: " + sIOR);
		}
		catch (RuntimeException ex)
		{
			O.log("Impossibile ottenere il servizio", ex);
		}
		return null;
	}
}
