/*
 * Exercises the registry against an in-memory LDAP directory loaded from
 * RegistryStandIn.LDIF_FILE. The directory is started before every test and shut down after it, so
 * keys created or deleted in one test never reach the next. Each test calls Init, which picks the
 * CRegistryKey backend and points CRegistry at the server. It then reads the registry directly or
 * through CFDataHandler, DataSourcesHandler, PaletteSupplier and AppManCommander.
 */
package Experience.Lib.API.Registry;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Data.Palette;
import Experience.Lib.AppManCommander;
import Experience.Lib.CFData;
import Experience.Lib.CFDataHandler;
import Experience.Lib.API.CProcesses;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Data.DataSourcesHandler;
import Experience.Lib.Suppliers.Palette.PaletteSupplier;
import Experience.Stubs.RegistryStandIn;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

// Job R1-R3 sul registry, contro lo stand-in LDAP avviato su una porta libera
class RegistryJobsTest
{
	private InMemoryDirectoryServer m_oServer;

	@BeforeEach
	void StartRegistry() throws Exception
	{
		// Port 0 lets the server choose a free port, which Init reads back later with
		// getListenPort.
		m_oServer = RegistryStandIn.Start(0, RegistryStandIn.LDIF_FILE);
	}

	@AfterEach
	void StopRegistry()
	{
		m_oServer.shutDown(true);
		// The backend flag is static, so it is set back to true here; otherwise the false run of
		// the parameterized test would carry over into whichever test runs next.
		CRegistryKey.m_bUseNovellLib = true;
	}

	private void Init(boolean bNovell) throws ExpException
	{
		CRegistryKey.m_bUseNovellLib = bNovell;
		// The string is host:port, bind name and password joined by bars, here wrapped in double
		// quotes, which Init accepts; a string with only two parts throws, as the end of the first
		// test checks.
		CRegistry.Init("\"localhost:" + m_oServer.getListenPort() + "|cn=admin|admin\"");
	}

	private static CRegistryAttribute Attribute(String sName, int iValue)
	{
		CRegistryAttribute oAttr = new CRegistryAttribute();
		oAttr.SetName(sName);
		oAttr.SetInt(iValue);
		return oAttr;
	}

	/**
	 * Runs once per backend, so every key and attribute operation below must give the same result
	 * with either one.
	 */
	@ParameterizedTest
	@ValueSource(booleans = { true, false })
	void KeysAndAttributesThroughBothBackends(boolean bNovell) throws Exception
	{
		Init(bNovell);
		CRegistryKey oInstallations = CRegistry.GetInstallationsRootKey();
		assertEquals(2, oInstallations.GetSubKeysCount());
		assertEquals("CFS_PIEMONTE", oInstallations.GetSubKey(1).GetKeyName());
		CRegistryKey oRoot = CRegistry.GetAllMachineRootKey();
		// GetSubKeyFar walks a backslash-separated path, three levels deep here, while GetSubKey
		// of a missing name returns null instead of throwing.
		assertEquals("TimeVoyage", oRoot.GetSubKeyFar("Data\\DataSources\\StationsData").GetAttribute("timevoyagedatasource").GetStringValue());
		assertNull(oRoot.GetSubKey("Manca"));

		// la sezione della macchina locale manca: viene creata
		CRegistryKey oLocal = CRegistry.GetLocalMachineRootKey();
		assertEquals(CProcesses.MyRef.m_machine, oLocal.GetKeyName());
		assertTrue(oLocal.AddSubKey("Prova"));
		CRegistryKey oKey = oLocal.GetSubKey("Prova");
		assertTrue(oKey.AddAttribute(Attribute("Conta", 3)));
		assertTrue(oKey.AddAttribute(Attribute("Altro", 1)));
		assertTrue(oKey.ModifyAttribute(Attribute("Conta", 4)));
		assertEquals("4", oKey.GetAttribute("Conta").GetStringValue());
		// Fetching the key again from its parent checks that the change reached the directory and
		// not only the oKey object.
		assertEquals("4", oLocal.GetSubKey("Prova").GetAttribute("Conta").GetStringValue());
		assertTrue(oKey.DeleteAttribute("Conta"));
		assertEquals(1, oLocal.GetSubKey("Prova").GetAttributesCount());
		assertThrows(ExpException.class, () -> oKey.DeleteAttribute("Manca"));

		assertTrue(oLocal.DeleteSubKey("Prova"));
		assertNull(oLocal.GetSubKey("Prova"));
		assertThrows(ExpException.class, () -> CRegistry.Init("localhost|cn=admin"));
	}

	@Test
	void InstallationsWithInfoAndAlertZones() throws Exception
	{
		Init(true);
		CFDataHandler oHandler = new CFDataHandler();
		assertEquals(2, oHandler.getData().size());
		// The lower-case id still finds the installation whose alert zones carry CFS_LIGURIA, so
		// the lookup by id ignores case.
		CFData oLiguria = oHandler.GetData("cfs_liguria");
		assertEquals("6.75#42.25#10.75#46.25", oLiguria.getGeoWindow());
		assertEquals("SI", oLiguria.getOperativity());
		assertEquals(3, oLiguria.getAlertZones().size());
		assertEquals("Bacini costieri di ponente", oLiguria.getAlertZones().get(0).getValue());
		assertEquals("CFS_LIGURIA", oLiguria.getAlertZones().get(0).getCFId());
		assertEquals("6.6#44.0#9.3#46.5", oHandler.GetData("CFS_PIEMONTE").getGeoWindow());

		// un'installazione senza Info fa fallire il caricamento, salvo che il prefisso la escluda
		assertTrue(CRegistry.GetInstallationsRootKey().GetSubKey("CFS_PIEMONTE").DeleteSubKey("Info"));
		assertThrows(ExpException.class, () -> new CFDataHandler());
		// Only installations whose name starts with the prefix are loaded, so CFS_PIEMONTE, now
		// without Info, is skipped and one entry remains.
		assertEquals("CFS_LIGURIA", new CFDataHandler("CFS_L").getData().get(0).getID());
	}

	@Test
	void DataSourcesPalettesAndLocalInstallation() throws Exception
	{
		Init(true);
		DataSourcesHandler oSources = new DataSourcesHandler();
		assertEquals("RealTime", oSources.getRealTimeDataSource());
		assertEquals("TimeVoyage", oSources.getTimeVoyageDataSource());

		PaletteSupplier oSupplier = new PaletteSupplier();
		Palette oRain = oSupplier.BuildPalette("Rain", "");
		assertEquals(2, oRain.GetPaletteIndex(3));
		assertThrows(ExpException.class, () -> oSupplier.BuildPalette("Grandine", ""));

		// senza registry il nome dell'installazione locale e' quello di riserva
		assertEquals("CFS_LIGURIA", AppManCommander.GetLocalInstallationName());
		// Once the server is stopped the name can no longer be read, and the fallback name is
		// returned instead of an exception.
		m_oServer.shutDown(true);
		assertEquals("CFS_ACROTEC", AppManCommander.GetLocalInstallationName());
	}
}
