/*
 * Raises threshold-exceedance events from rain-gauge stations by comparing recent rainfall sums
 * with per-station thresholds fetched for each return period. DoMonitor first connects, lazily, to
 * a station service and to the LSPP service. It then loads every rain-gauge station's hourly
 * series over a window sized to the longest cumulation. Next it walks the return periods from
 * largest to smallest, summing the latest values for each cumulation length and testing each sum
 * against the matching threshold. A station that raises an event is excluded from smaller return
 * periods.
 */
package Experience.Lib.Services.EventMonitors.Sensors;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.LSPP.ILSPPOperations;
import Experience.Corba.Services.StationService.IStationServiceOperations;
import Experience.Corba.StructuresDefinition.EventProperties;
import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Data.ExpDate;
import Experience.Lib.API.CMediatore;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Lib.Util.O;

import java.util.Arrays;
import java.util.Vector;

public class LSPPEventMonitor extends GenericSensorEventMonitor {

    /**
     * Both servants are looked up on the first DoMonitor call and reused afterwards; a failed
     * lookup leaves the field null, so the next call tries again.
     */
    private IStationServiceOperations m_oStationServant = null;
    private ILSPPOperations m_oLSPPServant = null;

    public LSPPEventMonitor() {
        super(SensorClass.PLUVIOMETRO);
    }

    /**
     * Resolves the connection string registered as StationSupplier through CMediatore and keeps
     * the component only if it implements the station operations; a missing string or another type
     * throws ExpException, which DoMonitor catches.
     */
    private void ConnectToStationService() throws ExpException {
        String sIOR = CMediatore.GetServiceConnectionString("StationSupplier");
        if (sIOR == null) {
            throw new ExpException("Impossibile ottenere la stringa di connessione al servente delle stazioni");
        }
        IExpService oService = CMediatore.GetComponent(sIOR);
        if (oService instanceof IStationServiceOperations) {
            this.m_oStationServant = (IStationServiceOperations) oService;
        } else {
            throw new ExpException("Servente delle stazioni non ricosciuto");
        }
    }

    private void ConnectToLSPPService() throws ExpException {
        String sIOR = CMediatore.GetServiceConnectionString("LSPP");
        if (sIOR == null) {
            throw new ExpException("Impossibile ottenere la stringa di connessione al servente delle linee segnalatrici");
        }
        IExpService oService = CMediatore.GetComponent(sIOR);
        if (oService instanceof ILSPPOperations) {
            this.m_oLSPPServant = (ILSPPOperations) oService;
        } else {
            throw new ExpException("Servente delle linee segnalatrici non ricosciuto");
        }
    }

    @Override
    public Vector<EventProperties> DoMonitor(ExpDate oDt1, ExpDate oDt2) {
        Vector<EventProperties> oEvents = new Vector<EventProperties>();
        try {
            O.log("Inizio Monitoraggio");
            if (m_oStationServant == null) {
                ConnectToStationService();
            }

            if (m_oLSPPServant == null) {
                ConnectToLSPPService();
            }

            // Sorting aiTR lets the loop below walk it from largest to smallest, while aiH keeps
            // its order because its index also selects the second dimension of each station's
            // threshold row.
            int[] aiTR = m_oLSPPServant.GetTR();
            int[] aiH = m_oLSPPServant.GetCumH();
            Arrays.sort(aiTR);
            int iMaxH = 0;
            for (int iH : aiH) {
                if (iH > iMaxH) {
                    iMaxH = iH;
                }
            }

            ExpDate oDtEnd = oDt2;
            // The window reaches back by the longest cumulation: with a largest aiH of 24 it
            // starts 24 * 3600 = 86400 GetTime units before oDt2, enough for every sum below.
            ExpDate oDtBegin = new ExpDate(oDtEnd.GetTime() - (iMaxH * 3600));

            O.log("Ottendo dati stazioni");
            StationAnag[] aoStationAnag = m_oStationServant.GetStations(new int[0], new int[]{SensorClass.PLUVIOMETRO.getSensorClass()}, "");
            float[] afLon = new float[aoStationAnag.length];
            float[] afLat = new float[aoStationAnag.length];
            SensorAnag[] aoSensor = new SensorAnag[aoStationAnag.length];
            float[][] aafSensorValue = new float[aoStationAnag.length][];
            FloatArrayHolder oValues = new FloatArrayHolder();
            LongArrayHolder oDates = new LongArrayHolder();

            // Entry i of afLat, afLon, aoSensor and aafSensorValue belongs to aoStationAnag[i];
            // only the station's first rain-gauge sensor is read, and a station without one keeps
            // null entries, which the check loop skips.
            for (int i = 0; i < afLat.length; i++) {
                afLat[i] = aoStationAnag[i].m_fLat;
                afLon[i] = aoStationAnag[i].m_fLon;

                SensorAnag[] aoAllSensor = m_oStationServant.GetSensorList(new int[]{aoStationAnag[i].m_iStationId});
                for (SensorAnag oSensor : aoAllSensor) {
                    if (oSensor.m_iClass != SensorClass.PLUVIOMETRO.getSensorClass()) {
                        continue;
                    }
                    aoSensor[i] = oSensor;
                    // A fresh holder per station keeps each aafSensorValue entry its own array
                    // rather than one shared by later stations.
                    oValues = new FloatArrayHolder();
                    m_oStationServant.GetSensorData(oSensor.m_iClass, oSensor.m_iStationId, oDtBegin.GetString(), oDtEnd.GetString(), 3600, oValues, oDates);
                    aafSensorValue[i] = oValues.value;
                    break;
                }
            }
            float fUndef = m_oStationServant.GetUndefValue();
            float fNoData = m_oStationServant.GetNoDataValue();
            O.log("Dati stazioni ottenuti");
            // Return periods are checked from the largest down; a station is skipped once it has raised an event
            Vector<Integer> aiDoneSensor = new Vector<Integer>();
            // aiDoneSensor is checked before the cumulation loop, so a station raises events only
            // for the largest return period it exceeds, but within that period each exceeded
            // cumulation adds its own event.
            for (int i = (aiTR.length - 1); i >= 0; i--) {
                O.log("Ottengo soglie per Kt=" + aiTR[i]);
                // aafLSPP[station][k] is the threshold for aiH[k] at that station's coordinates; a
                // value of 0 or less counts as no threshold and never raises an event.
                float[][] aafLSPP = m_oLSPPServant.GetLSBulk(afLon, afLat, aiTR[i]);
                O.log("Verifico sensori per Kt=" + aiTR[i]);
                for (int iSensor = 0; iSensor < aoSensor.length; iSensor++) {
                    if (aafSensorValue[iSensor] == null) {
                        continue;
                    }
                    if (aiDoneSensor.contains(aoSensor[iSensor].m_iStationId)) {
                        continue;
                    }
                    for (int iHIdx = 0; iHIdx < aiH.length; iHIdx++) {
                        // Sum the last aiH[iHIdx] hourly values, skipping undefined and missing ones
                        float fCum = 0;
                        // Values are taken backwards from the array end: with values {2, undef, 5,
                        // 4} and aiH 3 the sum is 4 + 5 = 9, and a count longer than the array
                        // just sums what exists.
                        for (int j = 0; j < aiH[iHIdx]; j++) {
                            if (aafSensorValue[iSensor].length - 1 - j < 0) {
                                continue;
                            }
                            if (aafSensorValue[iSensor][aafSensorValue[iSensor].length - 1 - j] == fUndef || aafSensorValue[iSensor][aafSensorValue[iSensor].length - 1 - j] == fNoData) {
                                continue;
                            }
                            fCum += aafSensorValue[iSensor][aafSensorValue[iSensor].length - 1 - j];
                        }
                        if (aafLSPP[iSensor][iHIdx] > 0 && fCum >= aafLSPP[iSensor][iHIdx]) {
                            EventProperties oEvent = BuildEventProperties(aoStationAnag[iSensor], aiH[iHIdx], fCum, aafLSPP[iSensor][iHIdx], oDtEnd, "LSPPEventMonitor");
                            oEvent.m_description = "Superata la soglia. Tempo di ritorno " + aiTR[i] + " anni. Cumlata " + aiH[iHIdx] + "h. Stazione: " + aoStationAnag[iSensor].m_sName;
                            oEvents.add(oEvent);
                            aiDoneSensor.add(aoSensor[iSensor].m_iStationId);
                        }
                    }
                }
            }
        } catch (ExpException e) {
            // Any ExpException, such as a failed connection, is only logged, so the caller
            // receives the events built up to that point, possibly none.
            O.log(e);
        }
        return oEvents;
    }

    @Override
    public boolean SetSettings(String sXML) {
        // Accepts any settings text without reading it.
        return true;
    }
}
