/*
 * Holds the credentials given at construction and one JDBC Connection: OpenConnection builds the
 * URL through the chosen DBServerDrivers entry and stores the new connection, while
 * CloseConnection closes it and clears the field.
 */
package Experience.Data;

import Experience.Lib.Exceptions.ExpException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Detentore di una connessione JDBC a un database, indicato come "server/database"
 */
public class ConnectionManager
{
	private String		m_sServerDB;
	private String		m_sUser;
	private String		m_sPassword;
	private Connection	m_oConnection = null;

	public ConnectionManager(String sServerDB, String sUser, String sPassword)
	{
		m_sServerDB = sServerDB;
		m_sUser = sUser;
		m_sPassword = sPassword;
	}

	/**
	 * Apre la connessione con il driver indicato
	 */
	public void OpenConnection(DBServerDrivers eDriver) throws ExpException
	{
		// Any SQLException is rethrown as ExpException carrying the server/database string and the
		// driver message.
		try
		{ m_oConnection = DriverManager.getConnection(eDriver.GetUrl(m_sServerDB), m_sUser, m_sPassword); }
		catch (SQLException e)
		{ throw new ExpException("Impossibile connettersi a " + m_sServerDB + ": " + e.getMessage()); }
	}

	public void CloseConnection()
	{
		try
		{
			if (m_oConnection != null)
				m_oConnection.close();
		}
		catch (SQLException e)
		{ }
		// Cleared even when close fails, so GetConnection returns null after closing.
		m_oConnection = null;
	}

	public Connection GetConnection()
	{
		return m_oConnection;
	}
}
