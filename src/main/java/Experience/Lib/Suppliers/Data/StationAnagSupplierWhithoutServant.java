/*
 * Reads station and sensor registry data straight from the MySQL tables tasp and tasn, over one
 * connection taken from the MySQLSupplier base. FillStation maps a tasp row onto a StationAnag and
 * serves both the single-station lookup and the station listing. GetStations filters every row in
 * Java by window and basin, and by sensor class through GetSensorList. The constructor selects the
 * catalog first because the queries name their tables without a schema.
 */
package Experience.Lib.Suppliers.Data;

import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Lib.Suppliers.Data.MeteoModel.MySQLSupplier;
import Experience.Lib.Util.O;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class StationAnagSupplierWhithoutServant extends MySQLSupplier implements IStationAnagSupplier
{
	/**
	 * Keeps stations with cFornitore = 1 and a tasn sensor whose cDescrA starts with 'P', and
	 * DISTINCT collapses the rows the join repeats. Coordinates are packed
	 * degrees-minutes-seconds, so a cLon of 123456 gives 12 + 34/60 + 56/3600 ≈ 12.5822.
	 */
	private static final String GET_STATIONS_QUERY =
		"SELECT distinct tasp.cGn ," +
		"tasp.cName," +
		"tasp.cLocal," +
		"tasp.cComune," +
		"tasp.cProv," +
		"tasp.cRegion," +
		"tasp.cNation," +
		"tasp.cBacino," +
		"tasp.cEnteFornitore," +
		"tasp.cEnteProp," +
		// Mi faccio tornare tutta la longitudine in gradi centesimali
		"floor(tasp.cLon/10000) + floor((tasp.cLon - floor(tasp.cLon/10000)*10000) / 100) / 60 + floor(tasp.cLon - floor(tasp.cLon/10000)*10000 - floor((tasp.cLon - floor(tasp.cLon/10000)*10000) / 100)*100) / 3600 as lon," +
		// Mi faccio tornare tutta la latitudine in gradi centesimali
		"floor(tasp.cLat/10000) + floor((tasp.cLat - floor(tasp.cLat/10000)*10000) / 100) / 60 + floor(tasp.cLat - floor(tasp.cLat/10000)*10000 - floor((tasp.cLat - floor(tasp.cLat/10000)*10000) / 100)*100) / 3600 as lat," +
		"tasp.cAlt,tasp.cGmt,tasp.cInstrad,tasp.cThrlow,tasp.cThrhigh FROM tasp INNER JOIN tasn ON tasp.cGn = tasn.cGn " +
		"WHERE  tasp.cFornitore = 1 AND (substring(tasn.cDescrA,1,1) = 'P') ";

	/**
	 * Only sensors typed 'P' or 'I' come back, in the column order id, description, type that
	 * GetSensorList reads by index.
	 */
	private static final String GET_SENSOR_LIST_QUERY =
		"SELECT tasn.cGn, " +
		"tasn.cDescrC, " +
		"tasn.cDescrA " +
		"FROM tasn " +
		"WHERE tasn.cCenTag = ? AND tasn.cDescrA in ('P', 'I')"; // P -> Precipitazione; I -> Idrometric;

	/**
	 * Has the same column layout as GET_STATIONS_QUERY so that FillStation can read either. It has
	 * no tasn join, so a station is found even without a 'P' sensor.
	 */
	private static final String FILL_STATION_QUERY =
		"SELECT tasp.cGn ," +
		"tasp.cName," +
		"tasp.cLocal," +
		"tasp.cComune," +
		"tasp.cProv," +
		"tasp.cRegion," +
		"tasp.cNation," +
		"tasp.cBacino," +
		"tasp.cEnteFornitore," +
		"tasp.cEnteProp," +
		// Mi faccio tornare tutta la longitudine in gradi centesimali
		"floor(tasp.cLon/10000) + floor((tasp.cLon - floor(tasp.cLon/10000)*10000) / 100) / 60 + floor(tasp.cLon - floor(tasp.cLon/10000)*10000 - floor((tasp.cLon - floor(tasp.cLon/10000)*10000) / 100)*100) / 3600 as lon," +
		// Mi faccio tornare tutta la latitudine in gradi centesimali
		"floor(tasp.cLat/10000) + floor((tasp.cLat - floor(tasp.cLat/10000)*10000) / 100) / 60 + floor(tasp.cLat - floor(tasp.cLat/10000)*10000 - floor((tasp.cLat - floor(tasp.cLat/10000)*10000) / 100)*100) / 3600 as lat," +
		"tasp.cAlt,tasp.cGmt,tasp.cInstrad,tasp.cThrlow,tasp.cThrhigh " +
		"FROM tasp " +
		"WHERE  tasp.cFornitore = 1 and tasp.cGn = ?";

	private Connection	m_oConnection = null;

	public StationAnagSupplierWhithoutServant() throws ExpException
	{
		super("BasinDataSupplier");
		m_oConnection = m_oDBConnection.GetConnection();

		// A failure here aborts construction, so no instance runs queries against the default
		// catalog.
		try
		{ m_oConnection.setCatalog("acrofourdata"); }
		catch (SQLException e)
		{ throw new ExpException("Impossibile impostare il database: " + e.getMessage()); }
	}

	@Override
	public void FillStationAnag(StationAnag oDataStation) throws ExpException
	{
		try (PreparedStatement oSelect = m_oConnection.prepareStatement(FILL_STATION_QUERY))
		{
			oSelect.setInt(1, oDataStation.m_iStationId);
			// Only the first row is read, and when none matches the station stays unchanged and no
			// error is raised.
			ResultSet oRs = oSelect.executeQuery();
			// Dovrei avere un solo elemento
			if (oRs.next())
				FillStation(oDataStation, oRs);
		}
		catch (SQLException e)
		{ throw new ExpException(e.getMessage()); }
	}

	/**
	 * Reads by column position, so both select lists must keep their order. It never sets
	 * m_iStationId, so callers must set it themselves.
	 */
	private void FillStation (StationAnag oStation, ResultSet oRs) throws SQLException
	{
		// Columns 3, 8 to 10 and 14 to 17 are not mapped, though GetStations reads column 8, the
		// basin, itself.
		oStation.m_sName = oRs.getString(2);
		oStation.m_sCity = oRs.getString(4);
		oStation.m_sDistrict = oRs.getString(5);
		oStation.m_sRegion = oRs.getString(6);
		oStation.m_sNation = oRs.getString(7);
		oStation.m_fLon = oRs.getFloat(11);
		oStation.m_fLat = oRs.getFloat(12);
		oStation.m_iAltitude = oRs.getInt(13);
	}

	@Override
	public Vector<SensorAnag> GetSensorList(int iStationId) throws ExpException
	{
		// Preparo la query
		try (PreparedStatement oSelect = m_oConnection.prepareStatement(GET_SENSOR_LIST_QUERY))
		{
			oSelect.setInt(1, iStationId);
			// Eseguo la query
			ResultSet oRs = oSelect.executeQuery();
    		// The vector stays empty rather than null when nothing matches.
    		Vector <SensorAnag> aoSensors = new Vector<SensorAnag>();
    		SensorType eType;
    		String sType;
    		// Passo tutti i risultati in rassegna e li carico nella struttura in output
    		while (oRs.next())
    		{
    			SensorAnag oSensor = new SensorAnag();
    			oSensor.m_iStationId = oRs.getInt(1);
    			oSensor.m_sDescription = oRs.getString(2);
    			sType = oRs.getString(3);
    			// Rows whose type string SensorType does not recognise are dropped instead of
    			// being added with an unknown class.
    			eType = SensorType.FromString(sType);
    			if (eType == SensorType.UNKNOWN)
    				continue;

    			oSensor.m_iClass = eType.getSensorClass();
    			oSensor.m_sMeasureUnit = eType.getMeasure();
    			aoSensors.add(oSensor);
    		}

    		return aoSensors;
		}
		catch (SQLException e)
		{ throw new ExpException(e.getMessage()); }
	}

	@Override
	public Vector<StationAnag> GetStations(GeoWindow oWin, SensorClass eClass, String sRaggr) throws ExpException
	{
		Vector<StationAnag> aoRetVector = new Vector<StationAnag>();

		// The query takes no parameters and all filtering happens row by row below, so the cost
		// follows the size of the whole table rather than the window.
		try (PreparedStatement oSelect = m_oConnection.prepareStatement(GET_STATIONS_QUERY))
		{
			ResultSet oReader = oSelect.executeQuery();
			while (oReader.next())
			{
				StationAnag oStation = new StationAnag();
				oStation.m_iStationId = oReader.getInt(1);
				// The id is set first because FillStation leaves it alone and GetSensorList below
				// needs it.
				FillStation(oStation, oReader);
				// Solo le stazioni nella finestra, del bacino sRaggr (vuoto: tutti) e con un sensore
				// della classe (UNKNOWN: tutte); i sensori si leggono solo per quelle della finestra
				if (oStation.m_fLon < oWin.getLongitudeLeft() || oStation.m_fLon > oWin.getLongitudeRight()
					|| oStation.m_fLat < oWin.getLatitudeBottom() || oStation.m_fLat > oWin.getLatitudeTop()
					|| (sRaggr.length() > 0 && !sRaggr.equalsIgnoreCase(oReader.getString(8))))
					continue;
				// UNKNOWN turns the class check off. Otherwise one matching sensor is enough, so
				// class 2 passes a station with one class-2 sensor among others.
				boolean bClass = eClass == SensorClass.UNKNOWN;
				if (!bClass)
					for (SensorAnag oSensor : GetSensorList(oStation.m_iStationId))
						bClass |= oSensor.m_iClass == eClass.getSensorClass();
				if (bClass)
					aoRetVector.add(oStation);
			}
		}
		catch (Exception oEx)
		{
			// Un errore non da' una lista parziale come se fosse valida
			O.log(oEx);
			// Because Exception is caught, an ExpException from GetSensorList or a
			// NullPointerException from a null sRaggr is also rethrown as ExpException.
			throw new ExpException(oEx.getMessage());
		}

		return aoRetVector;
	}

	@Override
	public void FillStationAnagByName(StationAnag oDataStation) throws ExpException
	{
	}

	@Override
	public String GetStationShapeFile(String sShareSubDir, int[] sensorClasses, String sRaggr) throws ExpException
	{
		return null;
	}

	@Override
	public SupplierAnag[] GetSupplierList() throws ExpException
	{
		return null;
	}
}
