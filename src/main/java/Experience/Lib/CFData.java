/*
 * Holds one installation's identity, address, IP, coordinates, geographic window, logo path and
 * operativity, plus its alert zones in insertion order. Setters store values as given, with no
 * checks.
 */
package Experience.Lib;

import Experience.Lib.Services.Alert.AlertZone;

import java.util.Vector;

/**
 * Dati di un Centro Funzionale (un'installazione del registry) e le sue zone di allerta.
 */
public class CFData
{
	private String	m_sID;
	private String	m_sDescrizione;
	private String	m_sIndirizzo;
	private String	m_sIpAddress;
	/**
	 * Latitude and longitude are 0 until set.
	 */
	private float	m_fLat;
	private float	m_fLon;
	private String	m_sGeoWindow;
	private String	m_sPathLogo;
	private String	m_sOperativity;
	/**
	 * Created empty with the object, so getAlertZones never returns null.
	 */
	private Vector<AlertZone> m_voAlertZones = new Vector<AlertZone>();

	public String getID() { return m_sID; }
	public void setID(String sID) { m_sID = sID; }

	public String getDescrizione() { return m_sDescrizione; }
	public void setDescrizione(String sDescrizione) { m_sDescrizione = sDescrizione; }

	public String getIndirizzo() { return m_sIndirizzo; }
	public void setIndirizzo(String sIndirizzo) { m_sIndirizzo = sIndirizzo; }

	public String getIpAddress() { return m_sIpAddress; }
	public void setIpAddress(String sIpAddress) { m_sIpAddress = sIpAddress; }

	public float getLat() { return m_fLat; }
	public void setLat(float fLat) { m_fLat = fLat; }

	public float getLon() { return m_fLon; }
	public void setLon(float fLon) { m_fLon = fLon; }

	public String getGeoWindow() { return m_sGeoWindow; }
	public void setGeoWindow(String sGeoWindow) { m_sGeoWindow = sGeoWindow; }

	public String getPathLogo() { return m_sPathLogo; }
	public void setPathLogo(String sPathLogo) { m_sPathLogo = sPathLogo; }

	public String getOperativity() { return m_sOperativity; }
	public void setOperativity(String sOperativity) { m_sOperativity = sOperativity; }

	/**
	 * Returns the internal vector itself, so changes made through it alter this object.
	 */
	public Vector<AlertZone> getAlertZones() { return m_voAlertZones; }
	/**
	 * Appends in call order; the same zone may be added twice.
	 */
	public void addAlertZone(AlertZone oZone) { m_voAlertZones.add(oZone); }
}
