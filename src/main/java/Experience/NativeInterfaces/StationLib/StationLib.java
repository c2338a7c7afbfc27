/*
 * Wraps a native station-data library: each public wrapper clears the error code, calls a private
 * native method, then throws an ExpException if the native side reported an error. Results come
 * back through the public AddStation, AddSensor, AddValue, AddValue_arr and SetError callbacks,
 * which fill the fields the wrappers read once the native call returns. Every wrapper clears and
 * refills the same fields, so an instance serves one call at a time. GetMap, GetMapIrr and the
 * record methods are public natives with no error check around them.
 */
package Experience.NativeInterfaces.StationLib;

import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.Exceptions.ExpException;

import java.util.Vector;

import org.omg.CORBA.IntHolder;

public class StationLib {

    /**
     * Target vectors for AddValue_arr, one per slot of the value array; it holds the caller's
     * array only while the multi-station GetSensorData runs and is null otherwise.
     */
    private Vector<Float> m_afValues_arr[]=null;
    /**
     * Receives AddValue values; during the single-station GetSensorData it is the caller's own
     * vector, otherwise a private empty one.
     */
    private Vector<Float> m_afValues = new Vector<Float>();
    /**
     * Dates added together with values by AddValue and AddValue_arr, so element k pairs with
     * element k of each value vector.
     */
    private Vector<Integer> m_aiDates = new Vector<Integer>();
    /**
     * Filled by AddStation; the station wrappers clear it before each native call and read it
     * afterwards.
     */
    private Vector<StationAnag> m_aoStationAnag = new Vector<StationAnag>();

    private Vector<SensorAnag> m_aoSensorAnag = new Vector<SensorAnag>();

    /**
     * Zero means no error; SetError sets it non-zero and EraseError resets it to zero at the start
     * of each wrapped call.
     */
    private int m_iErrorCode = 0;
    /**
     * EraseError does not clear this, but CheckError shows it only when the code is non-zero, and
     * SetError always sets it together with the code.
     */
    private String m_sErrorMessage = "";

    public void ImportaFile(String sFileName)
            throws Experience.Lib.Exceptions.ExpException {
        // Clearing first keeps an error left from an earlier call from making this one throw.
        EraseError();
        ImportaDati(sFileName);
        // Throws with code and message if the native import reported an error through SetError.
        CheckError();
    }

    public void FillStationAnag(StationAnag oStation)
            throws Experience.Lib.Exceptions.ExpException {
        EraseError();
        // Clearing stops stations from an earlier call being taken as this call's result.
        m_aoStationAnag.removeAllElements();
        GetStationData(oStation.m_iStationId);
        CheckError();
        // The native call ended with no error code but added no record for this id, so this is
        // reported as a missing record rather than a library error.
        if (m_aoStationAnag.size() < 1) {
            throw new Experience.Lib.Exceptions.ExpException(
                    "Impossibile ottenere l'anagrafica per la stazione di codice " +
                    oStation.m_iStationId);
        } else {
            // If the native side added several records, only the first is used.
            StationAnag oResult = m_aoStationAnag.firstElement();

            // Copies into the caller's object in place; m_iStationId stays as the caller set it.
            oStation.m_fLat = oResult.m_fLat;
            oStation.m_fLon = oResult.m_fLon;
            oStation.m_iAltitude = oResult.m_iAltitude;
            // Impongo che sia diverso da null nel caso di parametri stringenti
            // ---------------------------------------------------------------
            oStation.m_sCity = oResult.m_sCity == null ? "_" : oResult.m_sCity;
            oStation.m_sCode = oResult.m_sCode == null ? "_" : oResult.m_sCode;
            oStation.m_sDistrict = oResult.m_sDistrict == null ? "_" :
                                   oResult.m_sDistrict;
            // The name is overwritten here from the record, unlike FillStationAnagByName, which
            // keeps the name it searched by.
            oStation.m_sName = oResult.m_sName == null ? "_" : oResult.m_sName;
            oStation.m_sNation = oResult.m_sNation == null ? "_" :
                                 oResult.m_sNation;
            oStation.m_sRegion = oResult.m_sRegion == null ? "_" :
                                 oResult.m_sRegion;
            // ---------------------------------------------------------------
        }
    }

    // Ottiene l'anagrafica della stazione data la sua descrizione,
    // compreso l'id della stazione.
    public void FillStationAnagByName(StationAnag oStation) throws
            ExpException {
        EraseError();
        m_aoStationAnag.removeAllElements();
        // Looks the station up by oStation.m_sName; that name is not copied back below, so the
        // caller keeps the string it passed.
        GetStationDataByName(oStation.m_sName);
        CheckError();
        if (m_aoStationAnag.size() < 1) {
            throw new ExpException(
                    "Impossibile ottenere l'anagrafica per la stazione di codice " +
                    oStation.m_iStationId);
        } else {
            StationAnag oResult = m_aoStationAnag.firstElement();

            // The id is what this lookup exists to find, so it is copied along with the
            // coordinates.
            oStation.m_iStationId = oResult.m_iStationId;
            oStation.m_fLat = oResult.m_fLat;
            oStation.m_fLon = oResult.m_fLon;
            oStation.m_iAltitude = oResult.m_iAltitude;
            // Impongo che sia diverso da null nel caso di parametri stringenti
            // ---------------------------------------------------------------
            oStation.m_sCity = oResult.m_sCity == null ? "_" : oResult.m_sCity;
            oStation.m_sCode = oResult.m_sCode == null ? "_" : oResult.m_sCode;
            oStation.m_sDistrict = oResult.m_sDistrict == null ? "_" : oResult.m_sDistrict;
            oStation.m_sNation = oResult.m_sNation == null ? "_" : oResult.m_sNation;
            oStation.m_sRegion = oResult.m_sRegion == null ? "_" : oResult.m_sRegion;
            // ---------------------------------------------------------------
        }
    }

    public SensorAnag[] GetSensors(int[] aiStationId) throws
            Experience.Lib.Exceptions.ExpException {
        EraseError();
        m_aoSensorAnag.removeAllElements();
        GetSensorList(aiStationId);
        CheckError();
        // The array is sized exactly to the list so toArray fills it in place; an empty result
        // gives a zero-length array, not an exception.
        SensorAnag[] aoRet = new SensorAnag[m_aoSensorAnag.size()];
        m_aoSensorAnag.toArray(aoRet);
        return aoRet;
    }

    /*
    Ottiene le stazioni dei fornitori e delle classi di sensore indicati
    per il raggruppamento dato
     */
    public StationAnag[] GetAllStations(int[] aiSupplier, int[] aiSensorClass,
                                        String sRaggr) throws
            Experience.Lib.Exceptions.ExpException {
        EraseError();
        m_aoStationAnag.removeAllElements();
        // The native side adds one StationAnag per match through AddStation, and the returned
        // array keeps that order.
        GetStations(aiSupplier, aiSensorClass, sRaggr);
        CheckError();
        StationAnag aoRet[] = new StationAnag[m_aoStationAnag.size()];
        m_aoStationAnag.toArray(aoRet);
        return aoRet;
    }

    /*
    Ottiene le stazioni dei fornitori e delle classi di sensore indicati
    per il raggruppamento dato, comprese nel rettangolo definito dalle
    coordinate estreme
     */
    public StationAnag[] GetAllStations(float fLonLeft, float fLatBottom,
                                        float fLonRight, float fLatTop,
                                        int[] aiSupplier, int[] aiSensorClass,
                                        String sRaggr) throws
            Experience.Lib.Exceptions.ExpException {
        EraseError();
        m_aoStationAnag.removeAllElements();
        // Same as the other overload but also passes the four bounding coordinates to the native
        // query.
        GetStations(fLonLeft, fLatBottom, fLonRight, fLatTop, aiSupplier,
                    aiSensorClass, sRaggr);
        CheckError();
        StationAnag aoRet[] = new StationAnag[m_aoStationAnag.size()];
        m_aoStationAnag.toArray(aoRet);
        return aoRet;
    }

    public void GetSensorData(int iSensorClass, int iStationId, String sDt1,
                              String sDt2, int iStep, Vector<Float> afValues,
                              Vector<Integer> aiDates) throws
            Experience.Lib.Exceptions.ExpException {
        EraseError();
        // Both vectors are required because AddValue writes into them directly.
        if (afValues != null && aiDates != null) {
            // Pointing the fields at the caller's vectors lets the AddValue callbacks fill them
            // without a copy; clearing them first leaves only this call's values.
            m_afValues = afValues;
            m_aiDates = aiDates;
            m_afValues.removeAllElements();
            m_aiDates.removeAllElements();
            GetSensorData(iSensorClass, iStationId, sDt1, sDt2, iStep);
            // The caller's vectors are detached before CheckError, so later AddValue calls cannot
            // change them even when this call throws; values added before an error stay in them.
            m_afValues = new Vector<Float>();
            m_aiDates = new Vector<Integer>();
            CheckError();
        } else {
            throw new ExpException("Dati nulli");
        }
    }

    public void GetSensorData(int iSensorClass, int[] iStationId, String sDt1,
              String sDt2, int iStep, Vector<Float> afValues[], Vector<Integer> aiDates) throws
    Experience.Lib.Exceptions.ExpException {
      EraseError();
      // Each element of afValues must also be non-null, since every one is cleared below.
      if (afValues != null && aiDates != null) {
        m_afValues_arr = afValues;
        m_aiDates = aiDates;
        m_aiDates.removeAllElements();
        for (int i = 0; i<m_afValues_arr.length;i++){
          m_afValues_arr[i].removeAllElements();
        }
        // Each AddValue_arr callback appends one date, plus one value to each of the first n
        // vectors, where n is the length of the float array it receives.
        GetSensorData_arr(iSensorClass, iStationId, sDt1, sDt2, iStep);
        // Both fields are left null afterwards, not replaced with fresh vectors as in the
        // single-station overload.
        m_afValues_arr = null;
        m_aiDates = null;
        CheckError();
      } else {
        throw new ExpException("Dati nulli");
      }
    }

    /**
     * Reads the library's undefined-value marker, wrapped in the same error clearing and checking
     * as the other wrappers.
     */
    public float GetUndef() throws
            Experience.Lib.Exceptions.ExpException{
        EraseError();
        float fRet = GetUndefValue();
        CheckError();
        return fRet;
    }
    
    public float GetNoData() throws
            Experience.Lib.Exceptions.ExpException{
        EraseError();
        float fRet = GetNoDataValue();
        CheckError();
        return fRet;
    }
    
    /**
     * These private natives are reached only through the wrappers above, which clear the error
     * code before each call and check it afterwards.
     */
    private native float GetNoDataValue();
    private native float GetUndefValue();
    private native void ImportaDati(String sFileName);
    private native void GetStationData(int iStationId);
    private native void GetStationDataByName(String sName);
    private native void GetSensorList(int[] aiStationId);
    private native void GetStations(float fLonLeft, float fLatBottom,
                                    float fLonRight, float fLatTop,
                                    int[] aiSupplier, int[] aiSensorClass,
                                    String sRaggr);
    private native void GetStations(int[] aiSupplier, int[] aiSensorClass,
                                    String sRaggr);
    private native void GetSensorData(int iSensorClass, int iStationId,
                                      String sDt1, String sDt2, int iStep);
    private native void GetSensorData_arr(int iSensorClass, int iStationId_arr[],
                                      String sDt1, String sDt2, int iStep);



    /**
     * Public natives called directly: nothing here clears or checks the error code around them, so
     * a SetError during these calls does not become an exception.
     */
    public native float[] GetMap(GeoWindow pGeoWindow, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr);

    public native float[] GetMapIrr(float[] afLon, float[] afLat, int iDimx, int iDimy, String pDtBegin, String pDtEnd, float pRadius, int iSensorClass, String sRaggr);

    /**
     * Callback for single-series data: appends a value and its date to whatever vectors the fields
     * point at.
     */
    public void AddValue(float fValue, int iDate) {
        m_afValues.add(fValue);
        m_aiDates.add(iDate);
    }

    /**
     * Example: with three target vectors, fValue {1.5, 2.0, 0.3} and date 7, vector 0 gets 1.5,
     * vector 1 gets 2.0, vector 2 gets 0.3 and the date list gets 7, so all lists grow together;
     * fValue must not be longer than the target array.
     */
    public void AddValue_arr(float fValue[], int iDate) {
      for (int i= 0; i<fValue.length;i++){
        m_afValues_arr[i].add(fValue[i]);
      }
      m_aiDates.add(iDate);
    }

    /**
     * Callback: builds a StationAnag from the arguments and appends it for the station wrappers to
     * read.
     */
    public void AddStation(String sName, String sCode, String sCity,
                           String sDistrict, String sRegion, String sNation,
                           float fLat, float fLon, int iAltitude,
                           int iStationId) {
        StationAnag oAnag = new StationAnag(sName, sCode, sCity, sDistrict,
                                            sRegion, sNation, fLat, fLon,
                                            iAltitude, iStationId);
        m_aoStationAnag.add(oAnag);
    }

    /**
     * Callback: appends a SensorAnag for GetSensors to return.
     */
    public void AddSensor(int iClass, int iStationId, String sDescription,
                          String sMeasureUnit) {
        SensorAnag oAnag = new SensorAnag(iClass, iStationId, sDescription,
                                          sMeasureUnit);
        m_aoSensorAnag.add(oAnag);
    }

    /**
     * Callback through which the native side reports failure; any non-zero code makes the running
     * wrapper's CheckError throw.
     */
    public void SetError(int iCode, String sMessage) {
        m_iErrorCode = iCode;
        m_sErrorMessage = sMessage;
    }

    private void EraseError() {
        m_iErrorCode = 0;
    }

    /**
     * Example: after SetError(3, "x") the exception message is "Errore dalla libreria: 3 --> x".
     */
    private void CheckError() throws Experience.Lib.Exceptions.ExpException {
        if (m_iErrorCode != 0) {
            throw new Experience.Lib.Exceptions.ExpException(
                    "Errore dalla libreria: " + m_iErrorCode + " --> " +
                    m_sErrorMessage);
        }
    }

    /**
     * More public natives that return their results directly, with no error check.
     */
    public native SupplierAnag[] GetSupplierList();
    public native String[] GetRaggruppamentiList();
    public native int[] GetReferenceDatesBetween(int iDateBegin, int iDateEnd);
    public native StationlibRecord[] GetRecordData(int iDate);
    public native int RestoreRecordData(StationlibRecord[] aoRecords);
}
