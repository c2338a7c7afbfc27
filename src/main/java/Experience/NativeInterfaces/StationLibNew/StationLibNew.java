/*
 * Same callback pattern as StationLib, but every query goes to a chosen data source:
 * OpenDataSource turns a source's path into an integer handle wrapped in a DataSourceHandle, and
 * each query passes that integer to a private native method. The native side delivers results
 * through the public AddStation, AddSensor, AddValue, AddValue_arr and SetError callbacks into
 * shared fields. The wrappers clear those fields and the error code before the call and read them
 * after it. CloseDataSource hands the integer back to the native side, while GetMap, GetMapIrr and
 * the value-marker natives skip the error check.
 */
package Experience.NativeInterfaces.StationLibNew;

import Experience.Corba.StructuresDefinition.DataSource;
import Experience.Corba.StructuresDefinition.DataSourceHandle;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.Exceptions.ExpException;

import java.util.Vector;

import org.omg.CORBA.IntHolder;

public class StationLibNew {

  /**
   * Holds the caller's value vectors only during the multi-station GetSensorData; null otherwise.
   */
  private Vector<Float> m_afValues_arr[] = null;
  /**
   * AddValue target: the caller's vector during single-station GetSensorData, a private one
   * otherwise.
   */
  private Vector<Float> m_afValues = new Vector<Float>();
  /**
   * Dates paired index by index with the values in the value vectors.
   */
  private Vector<Integer> m_aiDates = new Vector<Integer>();
  /**
   * Callback buffers, cleared before each query and read after it.
   */
  private Vector<StationAnag> m_aoStationAnag = new Vector<StationAnag>();
  private Vector<SensorAnag> m_aoSensorAnag = new Vector<SensorAnag>();

  /**
   * Non-zero after SetError; reset by EraseError at the start of each wrapped query.
   */
  private int m_iErrorCode = 0;
  private String m_sErrorMessage = "";

  public void AddValue(float fValue, int iDate) {
    m_afValues.add(fValue);
    m_aiDates.add(iDate);
  }

  /**
   * Appends fValue[i] to vector i and one date; fValue must not be longer than the target array.
   * Example: {4.0, 5.0} with date 12 adds 4.0 to vector 0, 5.0 to vector 1 and 12 to the dates.
   */
  public void AddValue_arr(float fValue[], int iDate) {
    for (int i = 0; i < fValue.length; i++) {
      m_afValues_arr[i].add(fValue[i]);
    }
    m_aiDates.add(iDate);
  }

  /**
   * Callback: stores one station record for the station queries to return.
   */
  public void AddStation(String sName, String sCode, String sCity, String sDistrict, String sRegion, String sNation, float fLat, float fLon, int iAltitude, int iStationId) {
    StationAnag oAnag = new StationAnag(sName, sCode, sCity, sDistrict,
            sRegion, sNation, fLat, fLon,
            iAltitude, iStationId);
    m_aoStationAnag.add(oAnag);
  }

  public void AddSensor(int iClass, int iStationId, String sDescription,
          String sMeasureUnit) {
    SensorAnag oAnag = new SensorAnag(iClass, iStationId, sDescription,
            sMeasureUnit);
    m_aoSensorAnag.add(oAnag);
  }

  /**
   * A non-zero code makes the running wrapper throw at CheckError; the message is used only then.
   */
  public void SetError(int iCode, String sMessage) {
    m_iErrorCode = iCode;
    m_sErrorMessage = sMessage;
  }

  private void EraseError() {
    m_iErrorCode = 0;
  }

  /**
   * SetError(2, "y") leads to the message "Errore dalla libreria: 2 --> y".
   */
  private void CheckError() throws Experience.Lib.Exceptions.ExpException {
    if (m_iErrorCode != 0) {
      throw new Experience.Lib.Exceptions.ExpException(
              "Errore dalla libreria: " + m_iErrorCode + " --> "
              + m_sErrorMessage);
    }
  }

  /**
   * The native side returns this list directly, with no error check.
   */
  public native DataSource[] GetAvailableDataSource();

  /**
   * Only data.m_sPath is passed; the integer the native side returns is wrapped as is, without
   * checking its value.
   */
  public DataSourceHandle OpenDataSource(DataSource data)
  {
    int iHandle = this.OpenDataSource(data.m_sPath);
    return new DataSourceHandle(iHandle);
  }

  public int CloseDataSource(DataSourceHandle handle)
  {
    // Returns the native result unchanged.
    return this.CloseDataSource(handle.m_iHandle);
  }

  // Restituisce un array con un solo fornitore vuoto; l'handle non e' usato
  public SupplierAnag[] GetSupplierList(DataSourceHandle handle)
  {
    SupplierAnag oSupplierAnag = new SupplierAnag();
    SupplierAnag[] aoRet = new SupplierAnag[1];
    aoRet[0] = oSupplierAnag;
    return aoRet;
  }

  public StationAnag[] GetAllStations(DataSourceHandle hHandle, int[] aiSupplier, int[] aiSensorClass, String sRaggr)
    throws Experience.Lib.Exceptions.ExpException
  {
    // All four bounds are passed as -1.0 to the windowed overload, so the native side receives
    // that value in place of real coordinates.
    return GetAllStations(hHandle, (float)-1.0, (float)-1.0, (float)-1.0, (float)-1.0, aiSupplier, aiSensorClass, sRaggr);
  }

  public StationAnag[] GetAllStations(DataSourceHandle hHandle, float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, int[] aiSupplier, int[] aiSensorClass, String sRaggr)
    throws Experience.Lib.Exceptions.ExpException
  {
    EraseError();
    // Cleared so only stations added during this call are returned.
    m_aoStationAnag.removeAllElements();
    GetStations(hHandle.m_iHandle, fLonLeft, fLatBottom, fLonRight, fLatTop, aiSupplier, aiSensorClass, sRaggr);
    CheckError();
    // Exact-size array; no matches give an empty array.
    StationAnag aoRet[] = new StationAnag[m_aoStationAnag.size()];
    m_aoStationAnag.toArray(aoRet);
    return aoRet;
  }

  public void FillStationAnag(DataSourceHandle handle, StationAnag oStation) throws Experience.Lib.Exceptions.ExpException
  {
    EraseError();
    m_aoStationAnag.removeAllElements();
    // Looks up by id in the handle's data source; the caller's id is kept.
    GetStationData(handle.m_iHandle, oStation.m_iStationId);
    CheckError();
    // An empty result with no error code still throws, naming the requested id.
    if (m_aoStationAnag.size() < 1) {
      throw new Experience.Lib.Exceptions.ExpException(
              "Impossibile ottenere l'anagrafica per la stazione di codice "
              + oStation.m_iStationId);
    } else {
      // Only the first returned record is used.
      StationAnag oResult = m_aoStationAnag.firstElement();

      oStation.m_fLat = oResult.m_fLat;
      oStation.m_fLon = oResult.m_fLon;
      oStation.m_iAltitude = oResult.m_iAltitude;
      // Impongo che sia diverso da null nel caso di parametri stringenti
      // ---------------------------------------------------------------
      oStation.m_sCity = oResult.m_sCity == null ? "_" : oResult.m_sCity;
      oStation.m_sCode = oResult.m_sCode == null ? "_" : oResult.m_sCode;
      oStation.m_sDistrict = oResult.m_sDistrict == null ? "_"
              : oResult.m_sDistrict;
      // The name is overwritten from the record here; the by-name lookup below keeps the caller's
      // name.
      oStation.m_sName = oResult.m_sName == null ? "_" : oResult.m_sName;
      oStation.m_sNation = oResult.m_sNation == null ? "_" : oResult.m_sNation;
      oStation.m_sRegion = oResult.m_sRegion == null ? "_" : oResult.m_sRegion;
    }
  }

  // Ottiene l'anagrafica della stazione data la sua descrizione,
  // compreso l'id della stazione.
  public void FillStationAnagByName(DataSourceHandle handle, StationAnag oStation) throws
          ExpException
  {
    EraseError();
    m_aoStationAnag.removeAllElements();
    // The lookup key is the caller's m_sName, which is not copied back.
    GetStationDataByName(handle.m_iHandle, oStation.m_sName);
    CheckError();
    if (m_aoStationAnag.size() < 1) {
      throw new ExpException(
              "Impossibile ottenere l'anagrafica per la stazione di codice "
              + oStation.m_iStationId);
    } else {
      StationAnag oResult = m_aoStationAnag.firstElement();

      // Fills in the id found for the name.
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

  public SensorAnag[] GetSensors(DataSourceHandle handle, int[] aiStationId) throws
          Experience.Lib.Exceptions.ExpException
  {
    EraseError();
    m_aoSensorAnag.removeAllElements();
    // Each AddSensor callback appends one SensorAnag, and they are returned in that order as an
    // exact-size array.
    GetSensorList(handle.m_iHandle, aiStationId);
    CheckError();
    SensorAnag[] aoRet = new SensorAnag[m_aoSensorAnag.size()];
    m_aoSensorAnag.toArray(aoRet);
    return aoRet;
  }

  public void GetSensorData(DataSourceHandle handle, int iSensorClass, int iStationId, String sDt1,
          String sDt2, int iStep, Vector<Float> afValues,
          Vector<Integer> aiDates)
          throws Experience.Lib.Exceptions.ExpException
  {
    EraseError();
    if (afValues != null && aiDates != null) {
      // The fields point at the caller's vectors so AddValue fills them directly; clearing them
      // first leaves only this call's values.
      m_afValues = afValues;
      m_aiDates = aiDates;
      m_afValues.removeAllElements();
      m_aiDates.removeAllElements();
      GetSensorData(handle.m_iHandle, iSensorClass, iStationId, sDt1, sDt2, iStep);
      // Detached before CheckError, so on error the caller keeps the values that arrived before
      // it, and later callbacks cannot reach them.
      m_afValues = new Vector<Float>();
      m_aiDates = new Vector<Integer>();
      CheckError();
    } else {
      throw new ExpException("Dati nulli");
    }
  }

  public void GetSensorData(DataSourceHandle handle, int iSensorClass, int[] iStationId, String sDt1,
          String sDt2, int iStep, Vector<Float> afValues[],
          Vector<Integer> aiDates) throws Experience.Lib.Exceptions.ExpException
  {
    EraseError();
    // Every element of afValues must be non-null because each one is cleared.
    if (afValues != null && aiDates != null) {
      m_afValues_arr = afValues;
      m_aiDates = aiDates;
      m_aiDates.removeAllElements();
      for (int i = 0; i < m_afValues_arr.length; i++) {
        m_afValues_arr[i].removeAllElements();
      }
      // Each AddValue_arr callback appends slot i of its value array to vector i and one date to
      // the date list.
      GetSensorData_arr(handle.m_iHandle, iSensorClass, iStationId, sDt1, sDt2, iStep);
      // Both fields are left null after the call.
      m_afValues_arr = null;
      m_aiDates = null;
      CheckError();
    } else {
      throw new ExpException("Dati nulli");
    }
  }

  public float[] GetMap(DataSourceHandle handle, GeoWindow pGeoWindow, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr)
  {
    // Unwraps the handle and calls the native map builder; nothing clears or checks the error
    // code, so a SetError here does not become an exception.
    return GetMap(handle.m_iHandle, pGeoWindow, pLatstep, pLonStep, pDtBegin, pDtEnd, pRadius, iDimX, iDimY, iSensorClass, sRaggr);
  }

  /**
   * Unwraps the handle for the native call on the given longitude and latitude arrays, again with
   * no error check.
   */
  public float[] GetMapIrr(DataSourceHandle handle, float[] afLon, float[] afLat, int iDimx, int iDimy, String pDtBegin, String pDtEnd, float pRadius, int iSensorClass, String sRaggr)
  {
    return GetMapIrr(handle.m_iHandle, afLon, afLat, iDimx, iDimy, pDtBegin, pDtEnd, pRadius, iSensorClass, sRaggr);
  }

  private native float[] GetMap(int iHandle, GeoWindow pGeoWindow, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr);

  private native float[] GetMapIrr(int iHandle, float[] afLon, float[] afLat, int iDimx, int iDimy, String pDtBegin, String pDtEnd, float pRadius, int iSensorClass, String sRaggr);

  /**
   * Public natives for the library's value markers, with no error check.
   */
  public native float GetNoDataValue();

  public native float GetUndefValue();

  private native SupplierAnag[] GetSupplierList();

  private native void GetStations(int iHandle, float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, int[] aiSupplier, int[] aiSensorClass, String sRaggr);

  private native void GetStationData(int iHandle, int iStationId);

  private native void GetStationDataByName(int iHandle, String sName);

  private native void GetSensorList(int iHandle, int[] aiStationId);

  private native void GetSensorData(int iHandle, int iSensorClass, int iStationId, String sDt1, String sDt2, int iStep);

  private native void GetSensorData_arr(int iHandle, int iSensorClass, int iStationId_arr[], String sDt1, String sDt2, int iStep);

  /**
   * Handle management natives, reached through the DataSourceHandle wrappers above.
   */
  private native int OpenDataSource(String sPath);

  private native int CloseDataSource(int iHandle);

  /**
   * Record-level natives that return their results directly, with no error check.
   */
  public native int[] GetReferenceDatesBetween(int iDateBegin, int iDateEnd);

  public native StationlibNewRecord[] GetRecordData(int iDate);

  public native int RestoreRecordData(StationlibNewRecord[] aoRecords);
}
