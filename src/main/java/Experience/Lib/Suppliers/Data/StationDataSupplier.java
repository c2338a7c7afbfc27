/*
 * Serves station sensor series and gridded rainfall maps from the remote StationSupplierNew
 * service, bound to one named data source. The constructor resolves the service, scans the
 * available data sources for a name that matches regardless of case, and opens that source. Every
 * later request reuses the handle it keeps. A failed lookup throws, so a constructed instance
 * holds both the service and an open handle. finalize closes the handle when the object is
 * collected, and the guards in each method report a missing service.
 */
package Experience.Lib.Suppliers.Data;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.StationServiceNew.IStationServiceNewOperations;
import Experience.Corba.StructuresDefinition.DataSource;
import Experience.Corba.StructuresDefinition.DataSourceHandle;
import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Data.ExpDate;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.API.CMediatore;
import Experience.Lib.Exceptions.ExpException;

import org.omg.CORBA.IntHolder;

public class StationDataSupplier implements IStationDataSupplier {

    private DataSourceHandle m_oDataSourceHandle;
    private IStationServiceNewOperations m_oStationService = null;

    public StationDataSupplier(String dataSourceName) throws ExpException {
        String sIOR = CMediatore.GetServiceConnectionString("StationSupplierNew");
        IExpService oService = CMediatore.GetComponent(sIOR);

        if (oService instanceof IStationServiceNewOperations) {
            m_oStationService = (IStationServiceNewOperations) oService;
            DataSource[] aoDataSource = m_oStationService.GetAvailableDataSource();
            for (DataSource source : aoDataSource) {
                // The first source whose name matches ignoring case is opened, and any later
                // source with the same name is never reached.
                if (source.m_sNome.equalsIgnoreCase(dataSourceName)) {
                    m_oDataSourceHandle = m_oStationService.OpenDataSource(source);
                    return;
                }
            }
            throw new ExpException("DataSource non disponibile: " + dataSourceName);
        }
        throw new ExpException("Impossibile ottenere il servizio: StationSupplierNew");
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs when the garbage collector reclaims the object and releases the data source held by
        // the service.
        m_oStationService.CloseDataSource(m_oDataSourceHandle);
        m_oDataSourceHandle = null;
        m_oStationService = null;
    }

    public float[] GetSensorData(SensorAnag oSensor, ExpDate oBeginDate, ExpDate oEndDate) throws ExpException {
        if (m_oStationService == null) {
            throw new ExpException("Impossibile connettersi al servente dei sensori");
        }
        FloatArrayHolder oValues = new FloatArrayHolder();
        LongArrayHolder oTimeline = new LongArrayHolder();
        // The step is fixed at 3600 seconds, one value per hour, and the dates are sent as
        // strings. The timeline filled into oTimeline is discarded, so callers get the values
        // without their timestamps.
        m_oStationService.GetSensorData(m_oDataSourceHandle, oSensor.m_iClass,
                oSensor.m_iStationId, oBeginDate.GetString(),
                oEndDate.GetString(), 3600, oValues, oTimeline);
        return oValues.value;
    }

    public float GetUndefValue() throws ExpException {
        if (m_oStationService == null) {
            throw new ExpException("Impossibile connettersi al servente dei sensori");
        }
        return m_oStationService.GetUndefValue();
    }

    public float GetNoDataValue() throws ExpException {
        if (m_oStationService == null) {
            throw new ExpException("Impossibile connettersi al servente dei sensori");
        }
        return m_oStationService.GetNoDataValue();
    }

    public float[] GetRainmap(GeoWindow window, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, int pDtStep, float pRadius, IntHolder dimX, IntHolder dimY, int iSensorClass, String sRaggr) throws ExpException {
        if (m_oStationService == null) {
            throw new ExpException("Impossibile connettersi al servente dei sensori");
        }
        IntHolder iDimX = new IntHolder();
        IntHolder iDimY = new IntHolder();
        // The window corners are passed as left longitude, bottom latitude, right longitude, top
        // latitude, and pDtStep is not forwarded. The grid sizes come back in local holders and
        // are then copied into the caller's holders.
        float[] fRet = m_oStationService.GetMap(m_oDataSourceHandle, window.getLongitudeLeft(),
                              window.getLatitudeBottom(), window.getLongitudeRight(),
                              window.getLatitudeTop(), pLatstep, pLonStep,
                              pDtBegin, pDtEnd, pRadius,
                              iDimX, iDimY, iSensorClass, sRaggr);
        dimX.value = iDimX.value;
        dimY.value = iDimY.value;
        return fRet;
    }
}
