/*
 * Reads weather-model metadata and representative map data from a remote MeteoModels service and
 * turns its raw int and string results into ExpDate and DescriptiveObject vectors. The service
 * reference is static, so every instance shares it. The first public call on any instance that
 * finds it null runs ConnectToService, and later calls reuse the reference. Each public method
 * follows the same order: connect if needed, make one remote query, then wrap the result.
 */
package Experience.Lib.Suppliers.Data.Maps;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.MeteoModels.IMeteoModelsOperations;
import Experience.Data.ExpDate;
import Experience.Lib.API.CMediatore;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Data.DescriptiveObject;
import Experience.Lib.Suppliers.Data.IMapDataDescriptor;
import Experience.Lib.Util.O;

import java.util.Vector;

public class MeteoModelsRepresentativeDataSupplier implements IRepresentativeDataSupplier {
    private static IMeteoModelsOperations m_oMeteoModelService = null;

    /**
     * Keeps the component only if it implements IMeteoModelsOperations. A missing connection
     * string and a component of another type both end in the same ExpException, which leaves the
     * field null so the next call tries again.
     */
    private void ConnectToService() throws ExpException {
        String sIOR = CMediatore.GetServiceConnectionString("MeteoModels");
        if (sIOR != null) {
            IExpService oService = CMediatore.GetComponent(sIOR);
            if (oService instanceof IMeteoModelsOperations) {
                m_oMeteoModelService = (IMeteoModelsOperations) oService;
                O.log("CONNESSO AL SERVENTE DEI MODELLI METEO");
                return;
            }
        }
        throw new ExpException("Impossibile connettersi al servizio");
    }

    public Vector<ExpDate> GetTimeLineFor(String name, ExpDate date, String variable, float probability, float level) throws ExpException {
        if (m_oMeteoModelService == null) {
            ConnectToService();
        }
        // The level is cast to int, so a fractional level is truncated (850.7 becomes 850), and
        // the probability argument is not sent.
        int[] aiDate = m_oMeteoModelService.GetTimeLine(name, date.GetTime(), variable, (int) level);
        Vector<ExpDate> aoDates = new Vector<ExpDate>();
        for (int iDate : aiDate) {
            aoDates.add(new ExpDate(iDate));
        }
        return aoDates;
    }

    public Vector<DescriptiveObject<String>> GetVariablesFor(String name, ExpDate date) throws ExpException {
        if (m_oMeteoModelService == null) {
            ConnectToService();
        }
        String[] asVar = m_oMeteoModelService.GetVariablesWithRepresentative(name, date.GetTime());
        Vector<DescriptiveObject<String>> aoRet = new Vector<DescriptiveObject<String>>();
        for (String sVar : asVar) {
            // Each variable code costs one more remote call for its description, so n variables
            // take n+1 round trips.
            DescriptiveObject<String> o = new DescriptiveObject<String>(m_oMeteoModelService.GetVariableDescription(name, sVar), sVar);
            aoRet.add(o);
        }
        return aoRet;
    }

    public Vector<DescriptiveObject<Float>> GetLevelsFor(String sName, ExpDate oDtRun, String sVar, float fProb) throws ExpException {
        if (m_oMeteoModelService == null) {
            ConnectToService();
        }
        int[] aiLevel = m_oMeteoModelService.GetLevelsWithRepresentative(sName, oDtRun.GetTime(), sVar);
        Vector<DescriptiveObject<Float>> aoRet = new Vector<DescriptiveObject<Float>>();
        for (int iLevel : aiLevel) {
            // Levels arrive as ints and are widened to Float values, and each description comes
            // from a separate call per level; fProb is not used.
            DescriptiveObject<Float> o = new DescriptiveObject<Float>(Float.valueOf(iLevel));
            o.setDescription(m_oMeteoModelService.GetLevelDescription(sName, iLevel, sVar));
            aoRet.add(o);
        }
        return aoRet;
    }

    public Vector<DescriptiveObject<ExpDate>> GetReferenceDateFor(String sName, ExpDate oNow) throws ExpException {
        if (m_oMeteoModelService == null) {
            ConnectToService();
        }
        ExpDate oDt1 = new ExpDate(oNow);

        // Runs are searched in a window that ends at oNow and starts 4*24*3600 = 345600 seconds
        // (four days) earlier. The shift is applied to oDt1, the object built from oNow.
        oDt1.AddSeconds(-4 * 24 * 3600);

        int[] aiRuns = m_oMeteoModelService.GetRuns(sName, oDt1.GetTime(), oNow.GetTime());
        Vector<DescriptiveObject<ExpDate>> aoRuns = new Vector<DescriptiveObject<ExpDate>>();
        for (int iRun : aiRuns) {
            ExpDate oDtRef = new ExpDate(iRun);
            aoRuns.add(new DescriptiveObject<ExpDate>("Run del " + oDtRef, oDtRef));
        }
        return aoRuns;
    }

    public Vector<DescriptiveObject<Float>> GetProbabilitiesFor(String name, ExpDate date, String variable) throws ExpException {
        if (m_oMeteoModelService == null) {
            ConnectToService();
        }
        int[] aiProb = m_oMeteoModelService.GetProbabilities(name, date.GetTime(), variable);
        Vector<DescriptiveObject<Float>> aoRet = new Vector<DescriptiveObject<Float>>();
        for (int iProb : aiProb) {
            // An integer percentage supplies both the label and the value, so 25 gives the label
            // 25% and the value 25.0f.
            DescriptiveObject<Float> o = new DescriptiveObject<Float>(iProb + "%", Float.valueOf(iProb));
            aoRet.add(o);
        }
        return aoRet;
    }

    public String GetRepresentativeData(String sModel, ExpDate oDtRun, String sVariable, int iLevel, ExpDate oDtRef) throws ExpException {
        if (m_oMeteoModelService == null) {
            ConnectToService();
        }
        return m_oMeteoModelService.GetRepresentativeData(sModel, oDtRun.GetTime(), sVariable, iLevel, oDtRef.GetTime());
    }

    public String GetPaletteId(String sName, String sVariable) throws ExpException {
        if (m_oMeteoModelService == null) {
            ConnectToService();
        }
        return m_oMeteoModelService.GetPaletteId(sName, sVariable);
    }

    public IMapDataDescriptor.ShowMode GetShowMode(String sName, String sVar) throws ExpException {
        if (m_oMeteoModelService == null) {
            ConnectToService();
        }
        // The service string must match a ShowMode constant name exactly; otherwise Enum.valueOf
        // throws IllegalArgumentException rather than ExpException.
        return IMapDataDescriptor.ShowMode.valueOf(m_oMeteoModelService.GetShowMode(sName, sVar));
    }

}
