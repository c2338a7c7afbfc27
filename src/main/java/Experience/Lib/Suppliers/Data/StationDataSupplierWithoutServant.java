/*
 * Reads hourly sensor series directly through the native NIRains reader instead of a remote
 * service, so it needs no connection or handle. GetSensorData creates a new reader on each call
 * and initialises it for one station and class over the date range. It then reads into an array
 * sized from that range. The single UNDEF_VALUE constant is reported both as the undefined value
 * and as the no-data value.
 */
package Experience.Lib.Suppliers.Data;

import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Data.ExpDate;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.Exceptions.ExpException;
import Experience.NativeInterfaces.Rains.NIRains;

import org.omg.CORBA.IntHolder;

public class StationDataSupplierWithoutServant implements IStationDataSupplier{
    private static final float UNDEF_VALUE = -9999.0f;

    public float[] GetSensorData(SensorAnag oSensor, ExpDate oBeginDate, ExpDate oEndDate) throws ExpException {
        NIRains oNIRains = new NIRains();
        int aiCodes[] = new int[1];
        aiCodes[0] = oSensor.m_iStationId;

        if (oNIRains.InitBulkCentraline(aiCodes, 1, oSensor.m_iClass, oBeginDate.GetString(), oEndDate.GetString()) < 0) {
            throw new ExpException("Impossibile inizializzare la lettura delle stazioni");
        }
        // Holds one slot per hour with both ends included: begin 00:00 and end 05:00 differ by
        // 18000 s, 18000/3600 = 5, and adding one gives 6 slots. Integer division drops any
        // partial trailing hour.
        int iDiffDt = (oEndDate.GetSecondsFrom(oBeginDate) / 3600) + 1;
        float[] afValues = new float[iDiffDt];
        byte[] abWeights = new byte[iDiffDt];

        int[] aiCount = new int[1];
        aiCount[0] = iDiffDt;

        // The undefined marker is passed in so the reader has a value to use for gaps; the weights
        // are read into abWeights but never returned.
        if (oNIRains.LeggiBulkCentraline(oSensor.m_iStationId, afValues, abWeights, aiCount, GetUndefValue()) < 0) {
            throw new ExpException("Impossibile leggere i dati del sensore " + oSensor.m_iStationId);
        }
        return afValues;
    }

    public float GetUndefValue() {
        return UNDEF_VALUE;
    }

    public float[] GetMap(GeoWindow window, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass) throws ExpException {
        return null;
    }

    public float GetNoDataValue() throws ExpException {
        return UNDEF_VALUE;
    }

    public float[] GetRainmap(GeoWindow window, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, int pDtStep, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr) throws ExpException {
        return null;
    }
}
