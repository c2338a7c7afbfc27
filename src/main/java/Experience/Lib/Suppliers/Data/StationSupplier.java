/*
 * Wraps the StationSupplier remote service for station lookups, station details and sensor series.
 * The constructor never throws. If the resolved component is not an IStationServiceOperations, the
 * field stays null. After that, the list lookups return null, while the detail, data and marker
 * methods throw through ChkService. The calls share no state other than the service reference, so
 * they can be made in any order.
 */
package Experience.Lib.Suppliers.Data;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.StationService.IStationServiceOperations;
import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.StationAnagHolder;
import Experience.Data.ExpDate;
import Experience.Lib.API.CMediatore;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;

public class StationSupplier {
    /**
     * Set only in the constructor; a null here means the service was unavailable at construction,
     * and no later call tries to connect again.
     */
    private IStationServiceOperations m_oStationService = null;

    public StationSupplier() {
        String sIOR = CMediatore.GetServiceConnectionString("StationSupplier");
        IExpService oService = CMediatore.GetComponent(sIOR);

        if (oService instanceof IStationServiceOperations) {
            m_oStationService = (IStationServiceOperations) oService;
        }
    }

    // Without the service these lists are null.
    public SensorAnag[] GetSensorList(int[] iStationId) {
        if (m_oStationService == null) {
            return null;
        }
        return m_oStationService.GetSensorList(iStationId);
    }

    public StationAnag[] GetStations(int iStationSupplier, SensorClass eClass) {
        if (m_oStationService == null) {
            return null;
        }
        // The single supplier and sensor class are wrapped into one-element arrays, and the last
        // argument is sent as an empty string.
        return m_oStationService.GetStations(new int[] {iStationSupplier}, new int[] {eClass.getSensorClass()}, "");
    }

    public StationAnag[] GetStationsByGeoWin(float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, int iStationSupplier, SensorClass eClass) {
        if (m_oStationService == null) {
            return null;
        }
        return m_oStationService.GetStationsByGeoWin(fLonLeft, fLatBottom, fLonRight, fLatTop, new int[] {iStationSupplier}, new int[] {eClass.getSensorClass()}, "");
    }

    /**
     * Only the station id is set in the template; the service fills the rest. Returns null unless
     * FillDataStation returns 0 (success).
     */
    public StationAnag GetStationAnag(int iStationId) throws ExpException {
        StationAnag oDataStation;
        StationAnagHolder oDataHolder;

        ChkService();

        oDataStation = new StationAnag("", "", "", "", "", "", 0, 0, 0, iStationId);
        oDataHolder = new StationAnagHolder(oDataStation);
        if (m_oStationService.FillDataStation(oDataHolder) == 0) {
            return oDataHolder.value;
        } else {
            return null;
        }
    }

    public boolean GetSensorData(SensorClass eClass, int sensorId, ExpDate oDt1, ExpDate oDt2, int iStep, float[] afValues, ExpDate[] aoDates) throws ExpException {
        FloatArrayHolder oValues;
        LongArrayHolder oDates;
        ChkService();
        oValues = new FloatArrayHolder();
        oDates = new LongArrayHolder();

        // A result other than 0 means no data and yields false, not an exception.
        if (m_oStationService.GetSensorData(eClass.getSensorClass(), sensorId, oDt1.GetString(), oDt2.GetString(), iStep, oValues, oDates) == 0) {
            // Both caller arrays must hold at least as many entries as the service returned, and
            // both are checked before any copying. An undersized array therefore leaves both
            // untouched: 24 values into a 10-slot afValues throws. Slots beyond the returned count
            // keep their old contents, and the count itself is not reported.
            if (afValues.length < oValues.value.length) {
                throw new ExpException("Dimensione dell'array dei valori insufficiente");
            }
            if (aoDates.length < oDates.value.length) {
                throw new ExpException("Dimensione dell'array delle date insufficiente");
            }
            for (int i = 0; i < oValues.value.length; i++) {
                afValues[i] = oValues.value[i];
                // Each long timestamp becomes an ExpDate at the same index as its value.
                aoDates[i] = new ExpDate(oDates.value[i]);
            }
        } else {
            return false;
        }
        return true;
    }

    public float GetUndefValue() throws ExpException {
        ChkService();
        return m_oStationService.GetUndefValue();
    }

    public float GetNoDataValue() throws ExpException {
        ChkService();
        return m_oStationService.GetNoDataValue();
    }

    /**
     * The shared guard for the methods that do not return null; it turns an absent service into an
     * ExpException.
     */
    private void ChkService() throws ExpException {
        if (m_oStationService == null) {
            throw new ExpException("Connessione al servizio StationSupplier Non riuscita");
        }
    }


}
