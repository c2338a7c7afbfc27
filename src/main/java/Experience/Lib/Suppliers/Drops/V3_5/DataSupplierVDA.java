package Experience.Lib.Suppliers.Drops.V3_5;

import Experience.Data.ConnectionManager;
import Experience.Data.DBServerDrivers;
import Experience.Data.ExpDate;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.Exceptions.ExpException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Static access layer with two connections open at once: a JDBC one through ConnectionManager,
 * used by the query methods here, and one inside the native library, used by the native methods.
 * All state is static, so the whole process shares one pair of connections.
 */
public class DataSupplierVDA {
	
	static{
		// The native methods below resolve only after this library is loaded. If it is not on
		// java.library.path, class initialisation fails with UnsatisfiedLinkError.
		System.loadLibrary("ExpSensoriDBVda");
	}
	static{
		// This sets the default time zone for the whole JVM, not just for this class, from the
		// first use of this class onward.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
	}
	
	
	/**
	 * Null whenever no connection is open. Every query method dereferences it without a check, so
	 * connect must have returned true first.
	 */
	protected static ConnectionManager m_oDBConnection = null;
	
	/**
	 * The JDBC connection is opened first and the native one second. If the JDBC one fails, the
	 * native one is never attempted. If only the native one fails, false is returned but the JDBC
	 * connection stays open.
	 */
	public static boolean connect(String sServer, String sDB,String sUserName, String sPassword){
		
		//connessione legacy: 
		if(m_oDBConnection != null)
			disconnect();
		
		m_oDBConnection=new ConnectionManager(sServer+'/'+sDB, sUserName, sPassword);
		try {
			m_oDBConnection.OpenConnection(DBServerDrivers.SqlServer);
		} catch (ExpException e) {
			System.out.println(e);
			// Reset so that a failed connect leaves the same state as never having connected.
			m_oDBConnection = null;
			return false;
		}
		
		//connessione dinamica:
		String strConnection = String.format("Driver={SQL Native Client};Server=%s;Database=%s;Uid=%s;Pwd=%s", sServer, sDB, sUserName, sPassword);
		// Uses the same server, database and credentials as the JDBC connection, formatted as an
		// ODBC-style connection string.
		boolean bConnected = Connect(strConnection); 
		
		if(bConnected)
			System.out.println("Connessione al DB riuscita!");
		else
			System.out.println("Connessione al DB NON riuscita!");
		
		return bConnected;
	}
	
	/**
	 * Requires an open connection; with m_oDBConnection null this throws NullPointerException. The
	 * JDBC side is closed before the native one, and the native result is ignored.
	 */
	public static void disconnect(){
		
		m_oDBConnection.CloseConnection();
		
		Disconnect();
		
		m_oDBConnection = null;	
	}
	
	//===========================================================================

	/**
	 * Restituisce gli ID di tutti i sensori per quella classe.
	 * @comment: si dovrebbe fare una ricerca per stereotipo di tutti i sensori.
	 */
	public static Vector<Integer> getAllSensors(SensorClass classe)throws SQLException{
		// The class is the integer part of the sensor type ID divided by 10000, e.g. type 20015
		// gives 2, which is PLUVIOMETRO.
		String sql = String.format("SELECT cID FROM tAnagSensori WHERE (cIDTipoSensore/10000)=%d ", classe.getSensorClass());
		Vector<Integer> vct = new Vector<Integer>();

		try (Statement stm = m_oDBConnection.GetConnection().createStatement()) {

			ResultSet aRs = stm.executeQuery(sql);		
			while (aRs.next()) {		
				vct.add(aRs.getInt(1));
			}
		}

		return vct;
	}
	
	//===========================================================================

	/**
	 * Converte/istanzia un array di stringhe da un Vector<Integer>
	 */
	public static String[] Conv_FromIntegerToString(Vector<Integer> vct){
		// Null elements become the string "null".
		int iLength = vct.size();
		String[] ret = new String[iLength];
		
		for(int i=0;i<iLength;i++)
			ret[i] = String.valueOf(vct.get(i));		
		
		return ret;
	}
	
	/**
	 * Converte/istanzia un array di stringhe da un array di Integer
	 */
	public static String[] Conv_FromIntegerToString(Integer[] arr){
		int iLength = arr.length;
		String[] ret = new String[iLength];
		
		for(int i=0;i<iLength;i++)
			ret[i] = String.valueOf(arr[i]);		
		
		return ret;
	}
	/**
	 * Every element must be an Integer, otherwise this throws ClassCastException. Null elements
	 * become "null".
	 */
	public static String[] Conv_FromIntegerToString(Object[] arr){
		int iLength = arr.length;
		String[] ret = new String[iLength];
		
		for(int i=0;i<iLength;i++)
			ret[i] = String.valueOf(((Integer)(arr[i])));
		
		return ret;
	}

	/**
	 * Converte/istanzia un Vector<Integer> da una stringa di array di stringhe
	 */
	public static Vector<Integer> Conv_FromStringToInteger(String[] arr){
		// An entry that is not a decimal integer throws NumberFormatException, and no partial
		// result is returned.
		int iLength = arr.length;
		Vector<Integer> ret = new Vector<Integer>();
		
		for(int i=0;i<iLength;i++)
			ret.add(Integer.parseInt(arr[i]));
		
		return ret;
	}
	
	//===========================================================================

	
	/**
	 * Genera la sequenza dei timestamp che verranno passati alle funzioni di acquisizione dei dati da db-vda
	 * @param sFrom : inizio del periodo 
	 * @param sTo : fine del periodo
	 * @param iStep : step fra i timestamp
	 * @return
	 */
	public static String[] GetTimeStrings(String sFrom, String sTo, int iStep){
		String[] ret = null;
		
		try{
			// Timestamps run from sFrom inclusive to sTo exclusive, in steps counted in the units
			// of ExpDate.GetTime. An iStep of zero throws ArithmeticException from the array size
			// division, which is not caught here. Equal bounds give an empty array.
			int iFrom = new ExpDate(sFrom).GetTime();
			int iTo = new ExpDate(sTo).GetTime();
			if(iTo < iFrom)
				throw new ExpException("To<From");
			
			// un elemento per ogni step, anche se l'ultimo e' incompleto
			ret = new String[(iTo - iFrom + iStep - 1)/iStep];
			int i = 0;
			// The loop fills exactly the slots counted above: from 0 to 10 with step 3 gives
			// (10+3-1)/3 = 4 entries, 0, 3, 6 and 9.
			while(iFrom < iTo){
				ret[i] = new ExpDate(iFrom).toString();
				i++;
				iFrom += iStep;
			}
		}
		
		catch(ExpException e){
			// On unparsable dates or To<From, callers get one element holding a message rather
			// than a date.
			ret = new String[1];
			ret[0] = "Problemi con parametri";
		}
		
		return ret;
	}
	
	//===========================================================================

	/**
	 * Restituisce un array contenente tutti gli attributi relativi al vettore di sensori passato al parametro vctSensori
	 * @param vctSensori
	 * @return
	 * @throws SQLException
	 */
	public static Vector<SensorAttr> getSensorsAttributes (Vector<Integer> vctSensori) throws SQLException{
		// One query per ID. An ID with no row, or whose station is missing from the inner join,
		// adds nothing, so the result can be shorter than the input and positions need not match.
		// The LEFT JOIN keeps sensors with no type row; their type fields read as 0 or null.
		int iSize = vctSensori.size();
		Vector<SensorAttr> aRet = new Vector<SensorAttr>();
		ResultSet aRs;
		SensorAttr attr;

		for(int i = 0;i<iSize;i++){
			String sql = String.format("SELECT " +
					"tAnagSensori.cFornitore," +
					"tAnagSensori.cDescrC," +
					"tAnagSensori.cDescrB," +
					"tAnagSensori.cDescrA," +
					"tAnagCentraline.cName," +
					"tAnagCentraline.cAlt," +
					"tAnagCentraline.cLon," +
					"tAnagCentraline.cLat," +
					"tAnagSensori.cID ," +
					"tAnagSensori.cIDTipoSensore ," +
					"tAnagTipoSensori.cUnMis," +
					"tAnagTipoSensori.cDecimals," +
					"tAnagTipoSensori.cValMin," +
					"tAnagTipoSensori.cValMax," +
					"tAnagTipoSensori.cPrecision ," +
					"tAnagTipoSensori.cDescrClass ," +
					"tAnagTipoSensori.cDescrA ," +
					"tAnagTipoSensori.cDescrB ," +
					"tAnagTipoSensori.cDescrC " +					
					"FROM " +
					"(tAnagSensori " +
					"JOIN " +
					"tAnagCentraline ON tAnagSensori.cIDCentralina=tAnagCentraline.cID) " +
					"LEFT JOIN " +
					"tAnagTipoSensori ON tAnagTipoSensori.cID = tAnagSensori.cIDTipoSensore " +
					"WHERE " +
					"tAnagSensori.cID = %d ",
					vctSensori.get(i));
			
			try (Statement stm = m_oDBConnection.GetConnection().createStatement()) {
				aRs = stm.executeQuery(sql);		
				while (aRs.next()) {		
					// Column indexes follow the order of the SELECT list; the same holds for the
					// second overload, so both lists and both blocks of reads must change together.
					attr = new SensorAttr();
				
					attr.iFornitore = aRs.getInt(1) ;
					attr.sDescC_Centralina = aRs.getString(2);				
					attr.sDescB_Centralina = aRs.getString(3);
					attr.sDescA_Centralina = aRs.getString(4);			
					attr.sNomeCentralina = aRs.getString(5);
					attr.iAltitudine = aRs.getInt(6);
					attr.fLon = aRs.getFloat(7);
					attr.fLat = aRs.getFloat(8);
					attr.iIDSensore = aRs.getInt(9);
					// A type ID with no matching class code gives UNKNOWN.
					attr.classe = SensorClass.FromClass( (aRs.getInt(10)/10000));
					attr.sUnMis = aRs.getString(11);
					attr.iDecimals = aRs.getInt(12);
					attr.iValMin = aRs.getInt(13);				
					attr.iValMax = aRs.getInt(14);
					attr.iPrecision = aRs.getInt(15);
					attr.sDescClasse_TipoSensore = aRs.getString(16);
					attr.sDescA_TipoSensore = aRs.getString(17);
					attr.sDescB_TipoSensore = aRs.getString(18);
					attr.sDescC_TipoSensore = aRs.getString(19);
				
					aRet.add(attr);				
				}		
			}
		}
		return aRet;
	}
	
	/**
	 * Restituisce un array contenente tutti gli attributi relativi alla centralina con il nome sNome 
	 * @param sNome
	 * @return
	 * @throws SQLException
	 */
	public static Vector<SensorAttr> getSensorsAttributes (String sNome) throws SQLException{
		// The name is matched with LIKE, so % and _ in sNome act as wildcards. Several stations
		// can match, and every sensor of each is returned.
		Vector<SensorAttr> aRet = new Vector<SensorAttr>();
		ResultSet aRs;
		SensorAttr attr;

		String sql = "SELECT " +
				"tAnagSensori.cFornitore," +
				"tAnagSensori.cDescrC," +
				"tAnagSensori.cDescrB," +
				"tAnagSensori.cDescrA," +
				"tAnagCentraline.cName," +
				"tAnagCentraline.cAlt," +
				"tAnagCentraline.cLon," +
				"tAnagCentraline.cLat," +
				"tAnagSensori.cID ," +
				"tAnagSensori.cIDTipoSensore ," +
				"tAnagTipoSensori.cUnMis," +
				"tAnagTipoSensori.cDecimals," +
				"tAnagTipoSensori.cValMin," +
				"tAnagTipoSensori.cValMax," +
				"tAnagTipoSensori.cPrecision ," +
				"tAnagTipoSensori.cDescrClass ," +
				"tAnagTipoSensori.cDescrA ," +
				"tAnagTipoSensori.cDescrB ," +
				"tAnagTipoSensori.cDescrC " +					
				"FROM " +
				"(tAnagSensori " +
				"JOIN " +
				"tAnagCentraline ON tAnagSensori.cIDCentralina=tAnagCentraline.cID) " +
				"LEFT JOIN " +
				"tAnagTipoSensori ON tAnagTipoSensori.cID = tAnagSensori.cIDTipoSensore " +
				"WHERE " +
				"tAnagCentraline.cName LIKE ?";
		
		
		try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql)) {
			stm.setString(1, sNome);
			aRs = stm.executeQuery();		
			while (aRs.next()) {		
				attr = new SensorAttr();
			
				attr.iFornitore = aRs.getInt(1) ;
				attr.sDescC_Centralina = aRs.getString(2);				
				attr.sDescB_Centralina = aRs.getString(3);
				attr.sDescA_Centralina = aRs.getString(4);			
				attr.sNomeCentralina = aRs.getString(5);
				attr.iAltitudine = aRs.getInt(6);
				attr.fLon = aRs.getFloat(7);
				attr.fLat = aRs.getFloat(8);
				attr.iIDSensore = aRs.getInt(9);
				attr.classe = SensorClass.FromClass( (aRs.getInt(10)/10000));
				attr.sUnMis = aRs.getString(11);
				attr.iDecimals = aRs.getInt(12);
				attr.iValMin = aRs.getInt(13);				
				attr.iValMax = aRs.getInt(14);
				attr.iPrecision = aRs.getInt(15);
				attr.sDescClasse_TipoSensore = aRs.getString(16);
				attr.sDescA_TipoSensore = aRs.getString(17);
				attr.sDescB_TipoSensore = aRs.getString(18);
				attr.sDescC_TipoSensore = aRs.getString(19);
			
				aRet.add(attr);				
			}		
		}
				
		return aRet;
	}
	

	//===========================================================================

	public static Vector<String> getListStereotipiCentraline() throws SQLException{
		String sql = "SELECT DISTINCT cStereotipo FROM tRaggruppamentoCentraline";
		Vector<String> vct = new Vector<String>();

		try (Statement stm = m_oDBConnection.GetConnection().createStatement()) {

			ResultSet aRs = stm.executeQuery(sql);		
			while (aRs.next()) {		
				vct.add(aRs.getString(1));
			}
		}
		return vct;

	}
	
	//===========================================================================

	public static Vector<String> getListStereotipiSensori() throws SQLException{
		String sql = "SELECT DISTINCT cStereotipo FROM tRaggruppamentoSensori";
		Vector<String> vct = new Vector<String>();

		try (Statement stm = m_oDBConnection.GetConnection().createStatement()) {

			ResultSet aRs = stm.executeQuery(sql);		
			while (aRs.next()) {		
				vct.add(aRs.getString(1));
			}
		}
		return vct;

	}
	
	//===========================================================================

	/***
	 * Restituisce la lista di TUTTI i raggruppamenti di centraline per un dato stereotipo
	 */
	public static Vector<String> getListRaggruppamentiCentralineByType(String sStereotipo) throws SQLException{
		// Only the first column, cNome, is collected; cTabella is not returned.
		String sql = "SELECT  cNome,cTabella FROM tRaggruppamentoCentraline WHERE cStereotipo=? ";
		Vector<String> vct = new Vector<String>();

		try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql)) {
			stm.setString(1, sStereotipo);

			ResultSet aRs = stm.executeQuery();		
			while (aRs.next()) {		
				vct.add(aRs.getString(1));
			}
		}
		return vct;

	}
	
	//===========================================================================

	/**
	 * Restituisce la lista di TUTTI i raggruppamenti di sensori per un dato stereotipo
	 */
	public static Vector<String> getListRaggruppamentiSensoriByType(String sStereotipo) throws SQLException{
		String sql = "SELECT  cNome,cTabella FROM tRaggruppamentoSensori WHERE cStereotipo=? ";
		Vector<String> vct = new Vector<String>();

		try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql)) {
			stm.setString(1, sStereotipo);

			ResultSet aRs = stm.executeQuery();		
			while (aRs.next()) {		
				vct.add(aRs.getString(1));
			}
		}
		return vct;

	}
	//===========================================================================

	/**
	 * Restituisce un vettore contenente gli ID delle centraline relative al raggruppamento di centraline identificato dalla coppia sStereotipo,sNome
	 * @param sStereotipo: stereotipo del raggruppamento di centraline desiderato
	 * @param sNome: nome dell'istanza di raggruppamento delle centraline cercata
	 * @return
	 * @throws SQLException
	 */
	public static Vector<Integer> getCentralineInStereotipo(String sStereotipo, String sNome) throws SQLException{

		String sql = "SELECT cTabella FROM tRaggruppamentoCentraline WHERE cStereotipo=? AND cNome=?";

		try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql)) {
			stm.setString(1, sStereotipo);
			stm.setString(2, sNome);

			ResultSet aRs = stm.executeQuery();		
			// Only the first matching row is used. With no match the cursor is not on a row, and
			// getString throws SQLException.
			aRs.next();		
			String sTabella = aRs.getString(1);
		
			return getIDFromTable(sTabella);
		}
	}
	
	//===========================================================================

	/**
	 * Restituisce un vettore contenente gli ID dei sensori della classe indicata appartenenti alle centraline del raggruppamento identificato dalla coppia sStereotipo,sNome
	 * @param sStereotipo: stereotipo del raggruppamento di centraline desiderato
	 * @param sNome: nome dell'istanza di raggruppamento delle centraline cercata
	 * @param classe: classe dei sensori cercati
	 * @return
	 * @throws SQLException
	 */
	public static Vector<Integer> getSensoriInStereotipoCentraline(String sStereotipo, String sNome, SensorClass classe) throws SQLException{
		
		//primo step: trova le centraline da cui andare a cercare i sensori:
		String sql = "SELECT cTabella FROM tRaggruppamentoCentraline WHERE cStereotipo=? AND cNome=?";
		Vector<Integer> vctRet = new Vector<Integer>();
		
		try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql)) {
			stm.setString(1, sStereotipo);
			stm.setString(2, sNome);

			ResultSet aRs = stm.executeQuery();		
			aRs.next();		
			// Same single-row rule as in getCentralineInStereotipo.
			String sTabella = aRs.getString(1);
				
			//secondo step: da ogni centralina, andare a pescare tutti i sensori corrispondenti alla classe voluta. 
			Vector<Integer> vctCentraline = getIDFromTable(sTabella);
		
			// Results are concatenated station by station, in the order getIDFromTable returns the
			// stations.
			for(Integer ID:vctCentraline){		
				vctRet.addAll(getSensoriByCentralina(ID,classe));
			}
			return vctRet;
		}
	}

	//===========================================================================

	/**
	 * Restituisce un vettore contenente gli ID dei sensori relativi al raggruppamento di sensori identificato dalla coppia sStereotipo,sNome
	 * @param sStereotipo: stereotipo del raggruppamento di sensori desiderato
	 * @param sNome: nome dell'istanza di raggruppamento dei sensori cercata
	 * @return
	 * @throws SQLException
	 */
	public static Vector<Integer> getSensoriInStereotipo(String sStereotipo, String sNome) throws SQLException{

		String sql = "SELECT cTabella FROM tRaggruppamentoSensori WHERE cStereotipo=? AND cNome=?";
		Vector<Integer> vctRet = new Vector<Integer>();
		
		try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql)) {
			stm.setString(1, sStereotipo);
			stm.setString(2, sNome);

			ResultSet aRs = stm.executeQuery();		
			aRs.next();		
			// Same single-row rule as in getCentralineInStereotipo.
			String sTabella = aRs.getString(1);

			return getIDFromTable(sTabella);
		}
	}
	
	//===========================================================================

	/**
	 * Restituisce il vettore delle centraline appartenenti alla finestra geografica specificata
	 * @param window
	 * @return
	 * @throws SQLException
	 */
	public static Vector<Integer> getCentralineByGeoWindow(GeoWindow window) throws SQLException{
		StringBuilder sb = new StringBuilder();
		// Locale.US forces '.' as the decimal separator. Under a locale using ',' the numbers
		// would split into extra SQL tokens. %f writes six decimals.
		Formatter formatter = new Formatter(sb, Locale.US);
		// BETWEEN includes both edges. With bottom above top or left beyond right nothing matches,
		// so a window spanning the 180° meridian returns no stations.
		formatter.format("SELECT cID FROM tAnagCentraline WHERE (cLat BETWEEN %f and %f) AND (cLon BETWEEN %f AND %f)",
				window.getLatitudeBottom(),window.getLatitudeTop(),window.getLongitudeLeft(),window.getLongitudeRight());
		
		String sql = sb.toString();		
		Vector<Integer> vct = new Vector<Integer>();

		try (Statement stm = m_oDBConnection.GetConnection().createStatement()) {

			ResultSet aRs = stm.executeQuery(sql);		
			while (aRs.next()) {		
				vct.add(aRs.getInt(1));
			}
		}

		return vct;
	}
	
	//===========================================================================


	/**
	 * Restituisce il vettore dei sensori della classe specificata appartenenti alle centraline della finestra geografica specificata
	 * @param window
	 * @param classe 
	 * @return
	 * @throws SQLException
	 */
	public static Vector<Integer> getSensoriByGeoWindow(GeoWindow window, SensorClass classe) throws SQLException{
		// Locale.US for the same reason as in getCentralineByGeoWindow; the class filter works as
		// in getAllSensors.
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb, Locale.US);
		formatter.format("SELECT tAnagSensori.cID FROM tAnagSensori JOIN tAnagCentraline ON tAnagSensori.cIDCentralina = tAnagCentraline.cID WHERE"+ 
				"\ttAnagSensori.cIDTipoSensore/10000=%d AND"+ 
				" \t\t(cLat BETWEEN  %f and %f ) AND (cLon BETWEEN  %f AND %f )",
				classe.getSensorClass(),
				window.getLatitudeBottom(),
				window.getLatitudeTop(),
				window.getLongitudeLeft(),
				window.getLongitudeRight())	;
		
		String sql = sb.toString();

		Vector<Integer> vct = new Vector<Integer>();

		try (Statement stm = m_oDBConnection.GetConnection().createStatement()) {

			ResultSet aRs = stm.executeQuery(sql);		
			while (aRs.next()) {		
				vct.add(aRs.getInt(1));
			}
		}

		return vct;
	}
	
	//===========================================================================
	
	/**
	 * Restituisce il vettore dei sensori appartenenti alla centraline specificate
	 * @param vCentrID: vettore di ID di centraline,
	 * @param classe 
	 * @return
	 * @throws SQLException
	 */
	public static Vector<Integer> getSensoriByCentralina(Vector<Integer> vCentrID, SensorClass classe) throws SQLException{
		Vector<Integer> vct = new Vector<Integer>();

		// A null ID throws NullPointerException when it is unboxed.
		for(Integer IDCentr:vCentrID){
			vct.addAll(getSensoriByCentralina(IDCentr, classe));
		}

		return vct;
	}

	/**
	 * Restituisce il vettore dei sensori appartenenti alla centralina specificata
	 * @param iCentrID: ID della centralina
	 * @param classe 
	 * @return
	 * @throws SQLException
	 */
	public static Vector<Integer> getSensoriByCentralina(int iCentrID, SensorClass classe) throws SQLException{
		String sql = String.format("SELECT cID FROM tAnagSensori WHERE (cIDTipoSensore/10000)=%d AND cIDCentralina = %d ",classe.getSensorClass(),iCentrID);

		Vector<Integer> vct = new Vector<Integer>();

		try (Statement stm = m_oDBConnection.GetConnection().createStatement()) {

			ResultSet aRs = stm.executeQuery(sql);		
			while (aRs.next()) {		
				vct.add(aRs.getInt(1));
			}
		}

		return vct;
	}
	
	//===========================================================================
	
	/**
	 * Restituisce i dati dei sensori specificati in questo formato:
	 *      out[i] = getSensorData_raw(vctIDSens.get(i), dtFrom, dtTo, iStep)
	 * @param vctIDSens : vettore contente gli ID dei sensori
	 * @param dtFrom : data di inizio che verra' utilizzata negli step
	 * @param dtTo : data di fine che sara' utilizzata per generare gli step
	 * @param iStep : step fra le date che verra' utilizzato per la generazione delle date che saranno usate nella query al db-vda
	 * @throws Exception
	 */
	public static float[][] GetSensorData_Raw(Vector<Integer> vctIDSens, String dtFrom, String dtTo, int iStep) throws Exception{
		// A null element throws NullPointerException when it is unboxed.
		int iSize = vctIDSens.size();
		int IDSens[] = new int[iSize];
		for(int i=0;i<iSize;i++)
			IDSens[i] = vctIDSens.get(i);

		return GetSensorData_Raw(IDSens, dtFrom, dtTo, iStep);
	}
	

	/**
	 * Restituisce i dati dei sensori specificati in questo formato:
	 *      out[i] = getSensorData_raw(IDSens[i], dtFrom, dtTo, iStep)
	 * @param IDSens : array contente gli ID dei sensori
	 * @param dtFrom : data di inizio che verra' utilizzata negli step
	 * @param dtTo : data di fine che sara' utilizzata per generare gli step
	 * @param iStep : step fra le date che verra' utilizzato per la generazione delle date che saranno usate nella query al db-vda
	 * @throws Exception
	 */
	public static float[][] GetSensorData_Raw(int[] IDSens, String dtFrom, String dtTo, int iStep) throws Exception{
		// One row per sensor, in input order. The length of each row is set by the native call.
		float[][] fRet = new float[IDSens.length][]; 
		for(int i=0;i<IDSens.length;i++)
			fRet[i] = getSensorData_raw(IDSens[i], dtFrom, dtTo,iStep);
		return fRet;
	}

	//===========================================================================

	public static native float GetSensorData(int iIDSens, String dtFrom, String dtTo) throws Exception;
	

	//===========================================================================
	private static native boolean Connect(String strConnection);

	private static native boolean Disconnect();
	
	private static native float[] getSensorData_raw(int iIDSens, String dtFrom, String dtTo,int iStep);
	
	//===========================================================================
	
	
	/***
	 * Restituisce i valori della colonna 1 della tabella specificata.
	 * @param sName
	 * @return
	 * @throws SQLException
	 */
	private static Vector<Integer> getIDFromTable(String sName) throws SQLException{
		// Reads column 1 of every row as an int, whatever that column is named. sName comes from
		// cTabella of the grouping tables and must name a table or view readable through this
		// connection.
		String sql = "SELECT * FROM " + sName;		
		Vector<Integer> vct = new Vector<Integer>();

		try (Statement stm = m_oDBConnection.GetConnection().createStatement()) {

			ResultSet aRs = stm.executeQuery(sql);		
			while (aRs.next()) {		
				vct.add(aRs.getInt(1));
			}
		}

		return vct;
	}
}
