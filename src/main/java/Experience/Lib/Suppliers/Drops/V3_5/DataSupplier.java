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
 * DataSupplier contiene il connettore per i dati relativi a un database DROPS 3.5
 */
public class DataSupplier
{
    static {
        // The native library is loaded in the static block so that it is present before any native
        // method runs. If the library cannot be found, the class fails to initialize and none of
        // its methods can be called.
        System.loadLibrary("DropsDataSupplier");

        // This sets the default time zone for the whole JVM, not just for this class. It runs
        // once, when the class is first used, so any date handling elsewhere in the process also
        // sees GMT from then on.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    }

    protected static ConnectionManager m_oDBConnection = null; //detentore della connessione al DB

    /**
     * Esegue la connessione al database, su server e database selezionati
     * @param sServer nome del server al quale connettersi
     * @param sDB nome del database al quale connettersi
     * @param sUserName nome utente con il quale autenticarsi
     * @param sPassword password con la quale autenticarsi
     * @return true se l'operazione ha avuto successo
     * 
     */
    public static boolean connect(String sServer, String sDB, String sUserName, String sPassword)
    {
	    // An existing connection is closed first, because disconnect dereferences m_oDBConnection
	    // and may only run while it is non-null.
	    if(m_oDBConnection != null)
	    	disconnect();

    	// Two separate connections are opened with the same server, database and credentials. The
    	// JDBC one held by m_oDBConnection serves the query methods, and the native one opened by
    	// Connect serves the native data methods. If the JDBC step fails, the native one is never
    	// tried.
    	m_oDBConnection = new ConnectionManager(sServer + '/' + sDB, sUserName, sPassword);
        try {
            m_oDBConnection.OpenConnection(DBServerDrivers.SqlServer);
        } catch (ExpException e) {
            System.out.println(e);
            m_oDBConnection = null;
            return false;
        }
        
        String strConnection = String.format(
				"Driver={SQL Native Client};Server=%s;Database=%s;Uid=%s;Pwd=%s",
				sServer, sDB, sUserName, sPassword);

        // When only the native connection fails, m_oDBConnection stays open and set, yet the
        // method still returns false.
        boolean bConnected = Connect(strConnection);

        if(bConnected)
        	System.out.println("Connessione al DB riuscita!");
        else
        	System.out.println("Connessione al DB NON riuscita!");
        
        return bConnected;
    }

    /**
     * Callers must have connected first, or this throws NullPointerException. The order is: JDBC
     * connection closed, then the native one, then the reference cleared.
     */
    public static void disconnect()
    {
        m_oDBConnection.CloseConnection();
        Disconnect();
        m_oDBConnection = null;
    }

    /**
     * Restituisce tutti i sensori della classe specificata
     * @param classe classe dei sensori richiesti
     * @return l'array di ID dei sensori presenti
     * @throws SQLException
     */
    public static Vector<Integer> getAllSensors(SensorClass classe) throws SQLException
    {
        // Same class rule as in the attribute queries: cIDTipoSensore/10000 must equal the class
        // number. For example, 20107/10000 = 2.
        String sql = String.format("SELECT cID FROM tAnagSensori WHERE (cIDTipoSensore/10000)=%d ", classe.getSensorClass() );
        Vector<Integer> vct = new Vector<Integer>();

        // Every query method needs a successful connect first, because m_oDBConnection is null
        // otherwise.
        try (Statement stm = m_oDBConnection.GetConnection().createStatement())
        {
            ResultSet aRs = stm.executeQuery(sql);

            while(aRs.next())
            {
                vct.add(aRs.getInt(1));
            }
        }

        return vct;
    }

    //-------------- FUNZIONI EXTRA PER EFFETTUARE CONVERSIONI DI TIPO DI BASE ------------------
    public static String[] Conv_FromIntegerToString(Vector<Integer> vct)
    {
        int iLength = vct.size();
        String[] ret = new String[iLength];
        for(int i=0; i<iLength; i++)
            ret[i] = String.valueOf(vct.get(i));
        return ret;
    }

    /**
     * A null element becomes the string "null" rather than throwing.
     */
    public static String[] Conv_FromIntegerToString(Integer[] arr)
    {
        int iLength = arr.length;
        String[] ret = new String[iLength];
        for(int i=0; i<iLength; i++)
            ret[i] = String.valueOf(arr[i]);
        return ret;
    }

    /**
     * Every element must be an Integer, or the cast throws ClassCastException. A null element
     * becomes the string "null".
     */
    public static String[] Conv_FromIntegerToString(Object[] arr)
    {
        int iLength = arr.length;
        String[] ret = new String[iLength];
        for(int i=0; i<iLength; i++)
            ret[i] = String.valueOf((Integer)arr[i]);
        return ret;
    }


    /**
     * A string that is not a decimal integer, or a null element, throws NumberFormatException and
     * no partial result is returned.
     */
    public static Vector<Integer> Conv_FromStringToInteger(String[] arr)
    {
        int iLength = arr.length;
        Vector<Integer> ret = new Vector<Integer>();
        for(int i=0; i<iLength; i++)
            ret.add(Integer.parseInt(arr[i]));
        return ret;
    }

    /**
     * Both ends are included, and the array length is (iTo-iFrom)/iStep + 1. For example, a span
     * of 3600 with step 900 gives 5 entries. A span of 1000 with step 900 gives 2 entries, and the
     * last one stops short of sTo. iStep must be positive; zero throws ArithmeticException, which
     * is not caught here.
     */
    public static String[] GetTimeStrings(String sFrom, String sTo, int iStep)
    {
        String[] ret = null;
        try
        {
            int iFrom = new ExpDate(sFrom).GetTime();
            int iTo = new ExpDate(sTo).GetTime();
            // A reversed range is thrown as ExpException so it goes down the same path as
            // unparsable dates.
            if(iTo < iFrom) throw new ExpException("To<From");
            ret = new String[(iTo-iFrom)/iStep + 1];
            int i=0;
            for( ; iFrom<=iTo; iFrom+=iStep, i++)
                ret[i] = new ExpDate(iFrom).toString();
        }
        catch(ExpException e)
        {
            // On bad parameters, callers get a one-element array holding this message text instead
            // of an exception.
            ret = new String[1];
            ret[0] = "Problemi con parametri";
        }

        return ret;
    }

    /**
     * Permette di avere in un colpo solo tantissime info sui sensori passati
     * @param vctSensori lista di sensori dei quali richiedere gli attributi
     * @return vettore di SensorAttr
     * @see SensorAttr
     * @throws SQLException
     */
    public static Vector<SensorAttr> getSensorsAttributes(Vector<Integer> vctSensori) throws SQLException
    {
        int iSize = vctSensori.size();

        Vector<SensorAttr> aRet = new Vector<SensorAttr>();

        // One query is run per ID. IDs with no matching row are skipped, so the result can be
        // shorter than the input, and its positions need not line up with vctSensori.
        for(int i=0; i<iSize; i++)
        {
            // The trailing column comments count from 0, while ResultSet indexes count from 1. So
            // column "0" is read with getInt(1) and column "18" with getString(19).
            String sql = String.format("SELECT " +
                    "tAnagSensori.cFornitore," +    //0
                    "tAnagSensori.cDescrC," +
                    "tAnagSensori.cDescrB," +
                    "tAnagSensori.cDescrA," +
                    "tAnagCentraline.cName," +
                    "tAnagCentraline.cAlt," +
                    "tAnagCentraline.cLon," +
                    "tAnagCentraline.cLat," +
                    "tAnagSensori.cID ," +      //8
                    "tAnagSensori.cIDTipoSensore ," +
                    "tAnagTipoSensori.cUnMis," +
                    "tAnagTipoSensori.cDecimals," +
                    "tAnagTipoSensori.cValMin," +
                    "tAnagTipoSensori.cValMax," +
                    "tAnagTipoSensori.cPrecision ," +   //14
                    "tAnagTipoSensori.cDescrClass ," +
                    "tAnagTipoSensori.cDescrA ," +
                    "tAnagTipoSensori.cDescrB ," +
                    "tAnagTipoSensori.cDescrC " +  //18
                    "FROM (tAnagSensori JOIN tAnagCentraline ON tAnagSensori.cIDCentralina=tAnagCentraline.cID) LEFT JOIN tAnagTipoSensori ON tAnagTipoSensori.cID = tAnagSensori.cIDTipoSensore " +
                    "WHERE " +
                    "tAnagSensori.cID = %d "
                    ,vctSensori.get(i).intValue() );

            try (Statement stm = m_oDBConnection.GetConnection().createStatement())
            {
                ResultSet aRs = stm.executeQuery(sql);

                // Type columns come from a LEFT JOIN. A sensor whose type has no row in
                // tAnagTipoSensori still appears, but its type fields read as 0 from getInt and null
                // from getString. A sensor whose station is missing is dropped by the inner join.
                if(aRs.next())
                {
                    SensorAttr attr = new SensorAttr();
                    attr.iFornitore = aRs.getInt(1);
                    attr.sDescC_Centralina = aRs.getString(2);
                    attr.sDescB_Centralina = aRs.getString(3);
                    attr.sDescA_Centralina = aRs.getString(4);
                    attr.sNomeCentralina = aRs.getString(5);
                    attr.iAltitudine = aRs.getInt(6);
                    attr.fLon = aRs.getFloat(7);
                    attr.fLat = aRs.getFloat(8);
                    attr.iIDSensore = aRs.getInt(9);
                    // The class is the type ID divided by 10000 with integer division. For example,
                    // type 30512 gives class 3.
                    attr.classe = SensorClass.FromClass(aRs.getInt(10)/10000);
                    attr.sUnMis = aRs.getString(11);
                    attr.iDecimals = aRs.getInt(12);
                    attr.iValMin = aRs.getInt(13);
                    attr.iValMax = aRs.getInt(14);
                    attr.iPrecision = aRs.getInt(15);
                    attr.sDescClasse_TipoSensore  = aRs.getString(16);
                    attr.sDescA_TipoSensore = aRs.getString(17);
                    attr.sDescB_TipoSensore = aRs.getString(18);
                    attr.sDescC_TipoSensore  = aRs.getString(19);

                    aRet.add(attr);
                }
            }
        }

        return aRet;
    }

    /**
     * Permette di avere in un colpo solo tantissime info sui sensori della centralina passata
     * @param sNome nome della centralina
     * @return vettore di SensorAttr
     * @see SensorAttr
     * @throws SQLException
     */
    public static Vector<SensorAttr> getSensorsAttributes(String sNome) throws SQLException
    {
        Vector<SensorAttr> aRet = new Vector<SensorAttr>();
            // sNome is bound as a LIKE pattern, so % and _ in it act as wildcards. Sensors of
            // every station that matches are returned together.
            String sql = "SELECT " +
                    "tAnagSensori.cFornitore," +    //0
                    "tAnagSensori.cDescrC," +
                    "tAnagSensori.cDescrB," +
                    "tAnagSensori.cDescrA," +
                    "tAnagCentraline.cName," +
                    "tAnagCentraline.cAlt," +
                    "tAnagCentraline.cLon," +
                    "tAnagCentraline.cLat," +
                    "tAnagSensori.cID ," +      //8
                    "tAnagSensori.cIDTipoSensore ," +
                    "tAnagTipoSensori.cUnMis," +
                    "tAnagTipoSensori.cDecimals," +
                    "tAnagTipoSensori.cValMin," +
                    "tAnagTipoSensori.cValMax," +
                    "tAnagTipoSensori.cPrecision ," +   //14
                    "tAnagTipoSensori.cDescrClass ," +
                    "tAnagTipoSensori.cDescrA ," +
                    "tAnagTipoSensori.cDescrB ," +
                    "tAnagTipoSensori.cDescrC " +  //18
                    "FROM (tAnagSensori JOIN tAnagCentraline ON tAnagSensori.cIDCentralina=tAnagCentraline.cID) LEFT JOIN tAnagTipoSensori ON tAnagTipoSensori.cID = tAnagSensori.cIDTipoSensore " +
                    "WHERE " +
                    "tAnagCentraline.cName LIKE ?";

            try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql))
            {
                stm.setString(1, sNome);
                ResultSet aRs = stm.executeQuery();

                while(aRs.next())
                {
                    SensorAttr attr = new SensorAttr();
                    attr.iFornitore = aRs.getInt(1);
                    attr.sDescC_Centralina = aRs.getString(2);
                    attr.sDescB_Centralina = aRs.getString(3);
                    attr.sDescA_Centralina = aRs.getString(4);
                    attr.sNomeCentralina = aRs.getString(5);
                    attr.iAltitudine = aRs.getInt(6);
                    attr.fLon = aRs.getFloat(7);
                    attr.fLat = aRs.getFloat(8);
                    attr.iIDSensore = aRs.getInt(9);
                    attr.classe = SensorClass.FromClass(aRs.getInt(10)/10000);
                    attr.sUnMis = aRs.getString(11);
                    attr.iDecimals = aRs.getInt(12);
                    attr.iValMin = aRs.getInt(13);
                    attr.iValMax = aRs.getInt(14);
                    attr.iPrecision = aRs.getInt(15);
                    attr.sDescClasse_TipoSensore  = aRs.getString(16);
                    attr.sDescA_TipoSensore = aRs.getString(17);
                    attr.sDescB_TipoSensore = aRs.getString(18);
                    attr.sDescC_TipoSensore  = aRs.getString(19);

                    aRet.add(attr);
                }
            }

        return aRet;
    }

    //stereotipi


    /**
     * Restituisce la lista completa di stereogrupi utilizzabili
     * @return vettore di stringhe contenenti il testo del tag
     * @throws SQLException
     */
    public static Vector<String> getListStereotipiCentraline() throws SQLException
    {
        // DISTINCT returns each stereotype once, even when many groupings share it.
        String sql = String.format("SELECT DISTINCT cStereotipo FROM tRaggruppamentoCentraline");
        Vector<String> vct = new Vector<String>();

        try (Statement stm = m_oDBConnection.GetConnection().createStatement())
        {
            ResultSet aRs = stm.executeQuery(sql);

            while(aRs.next())
            {
                vct.add(aRs.getString(1));
            }
        }

        return vct;
    }

    /**
     * Restituisce la lista completa di stereogrupi utilizzabili
     * @return vettore di stringhe contenenti il testo del tag
     * @throws SQLException
     */
    public static Vector<String> getListStereotipiSensori() throws SQLException
    {
        String sql = String.format("SELECT DISTINCT cStereotipo FROM tRaggruppamentoSensori");
        Vector<String> vct = new Vector<String>();

        try (Statement stm = m_oDBConnection.GetConnection().createStatement())
        {
            ResultSet aRs = stm.executeQuery(sql);

            while(aRs.next())
            {
                vct.add(aRs.getString(1));
            }
        }

        return vct;
    }

    /**
     * Ottiene tutti i possibili raggruppamenti di centraline di un certo stereotipo
     * @param sStereotipo stereotipo dato
     * @return vettore di stringhe con i nomi dei raggruppamenti
     * @throws SQLException
     */
    public static Vector<String> getListRaggruppamentiCentralineByType(String sStereotipo) throws SQLException
    {
        // Both columns are selected, but only cNome is read into the result.
        String sql = "SELECT  cNome,cTabella FROM tRaggruppamentoCentraline WHERE cStereotipo=? ";
        Vector<String> vct = new Vector<String>();

        try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql))
        {
            stm.setString(1, sStereotipo);
            ResultSet aRs = stm.executeQuery();

            while(aRs.next())
            {
                vct.add(aRs.getString(1));
            }
        }

        return vct;
    }

    /**
     * Ottiene tutti i possibili raggruppamenti di sensori di un certo stereotipo
     * @param sStereotipo stereotipo dato
     * @return vettore di stringhe con i nomi dei raggruppamenti
     * @throws SQLException
     */
    public static Vector<String> getListRaggruppamentiSensoriByType(String sStereotipo) throws SQLException
    {
        String sql = "SELECT  cNome,cTabella FROM tRaggruppamentoSensori WHERE cStereotipo=? ";
        Vector<String> vct = new Vector<String>();

        try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql))
        {
            stm.setString(1, sStereotipo);
            ResultSet aRs = stm.executeQuery();

            while(aRs.next())
            {
                vct.add(aRs.getString(1));
            }
        }

        return vct;
    }
//---------- STEREOTIPI CENTRALINE ----------

    /**
     * Restituisce l'array degli ID delle centraline di un certo stereotipo
     * @param sStereotipo stereotipo considerato
     * @param sNome nome del raggruppamento del dato stereotipo
     * @return vettore di interi (ID delle centraline)
     * @throws SQLException
     */
    public static Vector<Integer> getCentralineInStereotipo(String sStereotipo, String sNome) throws SQLException
    {
        // Only the first matching group row is used. Its cTabella names the table whose first
        // column holds the station IDs. An empty vector means no such group exists.
        String sql = "SELECT cTabella FROM tRaggruppamentoCentraline WHERE cStereotipo=? AND cNome=?";

        try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql))
        {
            stm.setString(1, sStereotipo);
            stm.setString(2, sNome);
            ResultSet aRs = stm.executeQuery();

            if(aRs.next())
            {
                String sTabella = aRs.getString(1);
                return getIDFromTable(sTabella);
            }
        }

        return new Vector<Integer>();
    }

    /**
     * Permette di tirare su la lista di tutti i sensori legati a un certo stereotipo (usando come riferimento le centraline)
     * @param sStereotipo stereotipo considerato
     * @param sNome nome del raggruppamento del dato stereotipo
     * @param classe classe di sensori richiesta
     * @return vettore di <b>int</b> rappresentanti ID di sensori
     * @throws SQLException
     */
    public static Vector<Integer> getSensoriInStereotipoCentraline(String sStereotipo, String sNome, SensorClass classe) throws SQLException
    {
        String sql = "SELECT cTabella FROM tRaggruppamentoCentraline WHERE cStereotipo=? AND cNome=?";
        Vector<Integer> vctRet = new Vector<Integer>();

        try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql))
        {
            stm.setString(1, sStereotipo);
            stm.setString(2, sNome);
            ResultSet aRs = stm.executeQuery();

            if(aRs.next())
            {
                String sTabella = aRs.getString(1);
                // Sensors are appended station by station in the order the table returns them. A
                // station listed twice contributes its sensors twice.
                Vector<Integer> vctCentraline = getIDFromTable(sTabella);
                for (Integer ID : vctCentraline)
                    vctRet.addAll(getSensoriByCentralina(ID,classe));

                return vctRet;
            }
        }

        return new Vector<Integer>();
    }

//-----------STEREOTIPI SENSORI-------------

    /**
     * Restituisce l'array degli ID dei SENSORI di un certo stereotipo
     * @param sStereotipo stereotipo considerato
     * @param sNome nome del raggruppamento del dato stereotipo
     * @return vettore di interi (ID dei sensori)
     * @throws SQLException
     */
    public static Vector<Integer> getSensoriInStereotipo(String sStereotipo, String sNome) throws SQLException
    {
        String sql = "SELECT cTabella FROM tRaggruppamentoSensori WHERE cStereotipo=? AND cNome=?";

        try (PreparedStatement stm = m_oDBConnection.GetConnection().prepareStatement(sql))
        {
            stm.setString(1, sStereotipo);
            stm.setString(2, sNome);
            ResultSet aRs = stm.executeQuery();

            if(aRs.next())
            {
                String sTabella = aRs.getString(1);
                return getIDFromTable(sTabella);
            }
        }

        return new Vector<Integer>();
    }

    //--------- GEORIFERIMENTAZIONE ----------

    /**
     * Ottiene la lista degli ID di tutte le centraline di una data finestra geografica
     * @param window finestra geografica nella quale cercare le centraline
     * @return vettore di interi
     * @throws SQLException
     */
    public static Vector<Integer> getCentralineByGeoWindow(GeoWindow window) throws SQLException
    {
        StringBuilder sb = new StringBuilder();
        // Locale.US forces '.' as the decimal separator in %f. In a locale that uses ',' the
        // numbers would not be valid SQL literals. BETWEEN is inclusive on both bounds, and a
        // window whose bottom exceeds its top, or whose left exceeds its right, matches no rows.
        Formatter formatter = new Formatter(sb, Locale.US);
        formatter.format(
                "SELECT cID FROM tAnagCentraline WHERE (cLat BETWEEN %f and %f) AND (cLon BETWEEN %f AND %f)",
                window.getLatitudeBottom(),window.getLatitudeTop(),window.getLongitudeLeft(),window.getLongitudeRight());

        String sql = sb.toString();

        Vector<Integer> vct = new Vector<Integer>();

        try (Statement stm = m_oDBConnection.GetConnection().createStatement())
        {
            ResultSet aRs = stm.executeQuery(sql);

            while(aRs.next())
            {
                vct.add(aRs.getInt(1));
            }
        }

        return vct;
    }

    /**
     * Ottiene la lista dei sensori di una data finestra geografica
     * @param window finestra geografica nella quale cercare le centraline
     * @param classe classe dei sensori richiesti
     * @return vettore di interi
     * @throws SQLException
     */
    public static Vector<Integer> getSensoriByGeoWindow(GeoWindow window,SensorClass classe) throws SQLException
    {
        StringBuilder sb = new StringBuilder();
        // The same Locale.US rule applies here for the %f coordinates. The class test uses the
        // same integer division as elsewhere.
        Formatter formatter = new Formatter(sb, Locale.US);
        formatter.format(
                "SELECT " +
                        "tAnagSensori.cID " +
                        "FROM tAnagSensori JOIN tAnagCentraline ON tAnagSensori.cIDCentralina = tAnagCentraline.cID " +
                        "WHERE" +
                         "\ttAnagSensori.cIDTipoSensore/10000=%d AND \t\t(cLat BETWEEN  %f and %f ) AND (cLon BETWEEN  %f AND %f )",
                        classe.getSensorClass(),window.getLatitudeBottom(),window.getLatitudeTop(),window.getLongitudeLeft(),window.getLongitudeRight());

        String sql = sb.toString();

        Vector<Integer> vct = new Vector<Integer>();

        try (Statement stm = m_oDBConnection.GetConnection().createStatement())
        {
            ResultSet aRs = stm.executeQuery(sql);

            while(aRs.next())
            {
                vct.add(aRs.getInt(1));
            }
        }

        return vct;
    }

    //-------- MISCELLANIA/UTILITY -------------

    /**
     * Ottiene la lista dei sensori di una data centralina
     * @param iCentrID ID della centralina
     * @param classe classe dei sensori richiesti
     * @return vettore di interi
     * @throws SQLException
     */
    public static Vector<Integer> getSensoriByCentralina(int iCentrID,SensorClass classe) throws SQLException
    {
        String sql = String.format("SELECT cID FROM tAnagSensori WHERE (cIDTipoSensore/10000)=%d AND cIDCentralina = %d ", classe.getSensorClass(), iCentrID );
        Vector<Integer> vct = new Vector<Integer>();

        try (Statement stm = m_oDBConnection.GetConnection().createStatement())
        {
            ResultSet aRs = stm.executeQuery(sql);

            while(aRs.next())
            {
                vct.add(aRs.getInt(1));
            }
        }

        return vct;
    }

    /**
     * Ottiene la lista dei sensori di una data centralina
     * @param vCentrID ID delle centraline
     * @param classe classe dei sensori richiesti
     * @return vettore di interi
     * @throws SQLException
     */
    public static Vector<Integer> getSensoriByCentralina(Vector<Integer> vCentrID,SensorClass classe) throws SQLException
    {
        Vector<Integer> vct = new Vector<Integer>();

        // Results are concatenated in the order of vCentrID. An empty input gives an empty vector
        // without touching the database.
        for (Integer IDCentr : vCentrID)
            vct.addAll(getSensoriByCentralina(IDCentr, classe));

        return vct;
    }

    //-----------SEZIONE ACCESSO AI DATI--------------

    /**
     * Ottiene i dati (RAW) di una lista di sensori
     * @param vctIDSens lista di sensori dei quali si vogliono ottenere i dati
     * @param dtFrom data iniziale da considerare
     * @param dtTo data finale da considerare
     * @param iStep passo temporale secondo il quale aggiungere i dati
     * @return array di data float, coposto da [dato][sensore]
     * @throws Exception
     */
    public static float[][] GetSensorData_Raw(Vector<Integer> vctIDSens, String dtFrom, String dtTo, int iStep) throws Exception
    {
        // The Integer elements are unboxed into a plain array for the native call, so a null
        // element throws NullPointerException here.
        int iSize = vctIDSens.size();
        int[] IDSens = new int[iSize];

        for(int i=0; i<iSize; i++)
            IDSens[i] = vctIDSens.get(i);

        return GetSensorData_Raw(IDSens, dtFrom, dtTo, iStep);
    }

    //-----------METODI NATIVI------------------------

    public static native float[][] GetSensorData_Raw(int[] IDSens, String dtFrom, String dtTo, int iStep) throws Exception;
    private static native boolean Connect(String sConnection);
    private static native boolean Disconnect();
    private static native float[] getSensorData_raw(int iSensor,String dtFrom,String dtTo,int iStep) throws Exception;

    //-----------METODI PRIVATI-----------------------

    private static Vector<Integer> getIDFromTable(String sName) throws SQLException
    {
        // The table name is concatenated rather than bound, since JDBC parameters cannot stand for
        // table names. The name comes from the cTabella column of the grouping tables.
        String sql = "SELECT * FROM " + sName;
        Vector<Integer> vct = new Vector<Integer>();

        try (Statement stm = m_oDBConnection.GetConnection().createStatement())
        {
            ResultSet aRs = stm.executeQuery(sql);

            while(aRs.next())
            {
                // Only the first column is read, so with SELECT * the ID column must come first in
                // every referenced table.
                vct.add(aRs.getInt(1));
            }
        }

        return vct;
    }

}
