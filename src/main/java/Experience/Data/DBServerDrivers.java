package Experience.Data;

/**
 * Driver JDBC dei server di database usati da ConnectionManager.
 * Ogni voce compone l'URL di connessione da "server/database"; la proprieta' di sistema
 * Experience.DBServerDrivers.<voce>, se impostata, da' invece l'URL intero (p.es. per puntare
 * SqlServer al suo sostituto H2).
 */
public enum DBServerDrivers
{
	MySQL("jdbc:mariadb://%s/%s"),
	SqlServer("jdbc:sqlserver://%s;databaseName=%s;encrypt=false"),
	;

	private String	m_sUrlFormat;

	DBServerDrivers(String sUrlFormat)
	{
		m_sUrlFormat = sUrlFormat;
	}

	/**
	 * Restituisce l'URL JDBC per la stringa "server/database"
	 */
	public String GetUrl(String sServerDB)
	{
		String sUrl = System.getProperty("Experience.DBServerDrivers." + name());
		if (sUrl != null)
			return sUrl;

		int iSep = sServerDB.indexOf('/');
		String sServer = iSep < 0 ? sServerDB : sServerDB.substring(0, iSep);
		String sDB = iSep < 0 ? "" : sServerDB.substring(iSep + 1);

		return String.format(m_sUrlFormat, sServer, sDB);
	}
}
