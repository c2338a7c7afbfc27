package Experience.Lib.Suppliers.Drops;

import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.API.Registry.CRegistryAttribute;

/**
 * Impostazioni del server ExpDrops che fornisce gli IOR dei servizi ai supplier AcroFour: host,
 * porta e messaggi di traccia, dagli attributi della chiave SrvDROPS del registry (sotto
 * ALL_MACHINES). Senza registry o senza attributo valgono i default (127.0.0.1, 1922, nessuna
 * traccia).
 */
public class SrvDROPS
{
	public static final String KEY = "SrvDROPS";
	public static final String HOST_ATTRIBUTE = "Host";
	public static final String PORT_ATTRIBUTE = "Port";
	public static final String VERBOSE_ATTRIBUTE = "Verbose";

	private static String Read(String sAttribute, String sDefault)
	{
		try
		{
			CRegistryAttribute oAttribute = CRegistry.GetAllMachineRootKey().GetSubKeyFar(KEY).GetAttribute(sAttribute);
			if (oAttribute != null && oAttribute.GetStringValue() != null)
				return oAttribute.GetStringValue();
		}
		catch (Exception e)
		{
			// registry non disponibile: si usa il default
		}
		return sDefault;
	}

	public static String getSrvExpDropsApp()
	{
		return Read(HOST_ATTRIBUTE, "127.0.0.1");
	}

	public static int getPortExpDropsApp()
	{
		try
		{
			return Integer.parseInt(Read(PORT_ATTRIBUTE, "1922").trim());
		}
		catch (NumberFormatException e)
		{
			return 1922;
		}
	}

	// come CDropsAcroFourSupplier.SetVerbose: ogni valore diverso da 0 attiva la traccia
	public static boolean getAcroFourSuppliersVerbose()
	{
		return !Read(VERBOSE_ATTRIBUTE, "0").trim().equals("0");
	}
}
