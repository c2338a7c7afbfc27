/*
 * Loads from the registry one CFData per installation subkey, optionally only subkeys whose names
 * start with a prefix, and looks entries up by ID ignoring case. Each entry's fields come from the
 * subkey's Info child: description, address, IP, coordinates, logo, optional geo window and
 * operativity, and alert zones from an AlertZones child. Any failure while loading is logged and
 * rethrown as one ExpException, so one bad entry stops the whole load.
 */
package Experience.Lib;

import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.API.Registry.CRegistryAttribute;
import Experience.Lib.API.Registry.CRegistryKey;
import Experience.Lib.API.Registry.RegistryHandler;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.Alert.AlertZone;
import Experience.Lib.Util.O;

import java.util.Vector;

public class CFDataHandler extends RegistryHandler {

	private static final String ALERT_ZONES_KEY_NAME = "AlertZones";
	private static final String OPERATIVE_ATTR_NAME = "Operative";
	private static final String INFO_KEY_NAME = "Info";
	private static final String LOGO_ATTR_NAME = "Logo";
	private static final String LON_ATTR_NAME = "Lon";
	private static final String LAT_ATTR_NAME = "Lat";
	private static final String GEOWINDOW_ATTR_NAME = "GeoWindow";
	private static final String IP_ATTR_NAME = "IP";
	private static final String ADDRESS_ATTR_NAME = "Address";
	private static final String DESCRIPTION_ATTR_NAME = "Description";

	public CFDataHandler() throws ExpException {
		LoadData(null);
	}

	public CFDataHandler(String sIdPrefix) throws ExpException {
		LoadData(sIdPrefix);
	}

	/**
	 * Created afresh on each load and filled in registry subkey order.
	 */
	private Vector<CFData> m_voCFData;

	public Vector<CFData> getData() {
		return m_voCFData;
	}

	private void LoadData(String sIdPrefix) throws ExpException {
		try {
			CRegistryKey oRootKey = CRegistry.GetInstallationsRootKey();
			m_voCFData = new Vector<CFData>();
			for (int i = 0; i < oRootKey.GetSubKeysCount(); i++) {
				CRegistryKey oKey = oRootKey.GetSubKey(i);
				// A null prefix keeps every subkey; the prefix match is case-sensitive.
				if (sIdPrefix == null
						|| oKey.GetKeyName().startsWith(sIdPrefix)) {
					CFData oData = new CFData();

					oData.setID(oKey.GetKeyName());

					CRegistryKey oInfoKey = oKey.GetSubKey(INFO_KEY_NAME);
					
					oData.setDescrizione(ReadAttribute(oInfoKey,
							DESCRIPTION_ATTR_NAME));
					oData.setIndirizzo(ReadAttribute(oInfoKey,
							ADDRESS_ATTR_NAME));
					oData.setIpAddress(ReadAttribute(oInfoKey, IP_ATTR_NAME));
					// Lat and Lon must parse as floats; a value that does not parse throws, and
					// the catch below turns that into ExpException for the whole load.
					oData.setLat(Float.parseFloat(ReadAttribute(oInfoKey,
							LAT_ATTR_NAME)));
					oData.setLon(Float.parseFloat(ReadAttribute(oInfoKey,
							LON_ATTR_NAME)));
					if (ExistAttribute(oInfoKey, GEOWINDOW_ATTR_NAME))
						oData.setGeoWindow(ReadAttribute(oInfoKey,
								GEOWINDOW_ATTR_NAME));
					else
						oData.setGeoWindow((oData.getLon() - 2) + "#"
								+ (oData.getLat() - 2) + "#"
								+ (oData.getLon() + 2) + "#"
								+ (oData.getLat() + 2));
					oData.setPathLogo(ReadAttribute(oInfoKey, LOGO_ATTR_NAME));

					if (ExistAttribute(oInfoKey, OPERATIVE_ATTR_NAME))
						oData.setOperativity(ReadAttribute(oInfoKey,
								OPERATIVE_ATTR_NAME));
					
					
					CRegistryKey oZonesKey = oInfoKey
							.GetSubKey(ALERT_ZONES_KEY_NAME);
					// AlertZones is optional; each of its attributes becomes a zone with the
					// attribute name, its value, this entry's ID and 0.
					if (oZonesKey != null) {
						int iNZones = oZonesKey.GetAttributesCount();
						for (int z = 0; z < iNZones; z++) {
							CRegistryAttribute oAttr = oZonesKey
									.GetAttribute(z);
							AlertZone oZone = new AlertZone(oAttr.m_name,
									oAttr.m_value, oData.getID(), 0);
							oData.addAlertZone(oZone);
						}
					}

					m_voCFData.add(oData);
				}
			}
		} catch (Exception e) {
			O.log(e);
			throw new ExpException(
					"CFDataHandler.LoadData: impossibile recuperare i dati dei Centri Funzionali!");
		}

	}

	/**
	 * Returns the first entry whose ID matches ignoring case, or null; a null sRegion never
	 * matches.
	 */
	public CFData GetData(String sRegion) {
		for (CFData oData : m_voCFData) {
			if (oData.getID().equalsIgnoreCase(sRegion))
				return oData;
		}
		return null;
	}
}
