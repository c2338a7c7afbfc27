/*
 * Plots an exceedance probability curve for the peak discharges of an ensemble of simulations.
 * Each discharge hydrogram contributes its maximum over all steps. The maxima are sorted and each
 * is plotted against the percentage given by its rank. Flow is on the horizontal axis and percent
 * on the vertical axis, thresholds become vertical lines, and the now line is left out. CanHandle
 * accepts only data with at least two discharge hydrograms.
 */
package Experience.Lib.API.GUI.ViewsHandlers.TimeSeriesViews;

import Experience.Lib.API.GUI.ColorData;
import Experience.Lib.API.GUI.Commander.Graph.Axis;
import Experience.Lib.API.GUI.Commander.Graph.CartesianAxis;
import Experience.Lib.API.GUI.Commander.Graph.DrawerType;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserie;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.TimeSeries.TimeSeries;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 *
 * @ClassName Probabilistic Time Serie View Handler Graph It can be used for draw a probability of exceedence of the maxima of all the simulations of a Time Serie.
 *
 */


public class ProbabilisticTimeSerieViewHandlerGraph extends GenericTimeSerieViewHandlerGraph {
    
    public ProbabilisticTimeSerieViewHandlerGraph()
    {
        // Assigned in the constructor, so the inherited ShowView paints this colour.
        GRAPH_BACKGROUND_COLOR = new ColorData(204,255,204);
    }
    
    public boolean CanHandle()
    {
        if(m_oTimeSerieData == null || m_oTimeSerieData.GetTimeSeries() == null) return false;
        
        int iNum = 0;    
        TimeSeries oTimeSeries = m_oTimeSerieData.GetTimeSeries();
        for(int i = 0; i < oTimeSeries.GetNumHydrograms(); ++i){    
            if(oTimeSeries.GetType(i) == TimeSeries.HYDROG_TYPE.MCxSEC){                
                if(++iNum > 1) return true;   
            }
        }
        return false;
    }
    
    public String GetDescription()
    {
        return "Prob. sup.";
    }
    
    @Override
    protected void AddAxis() throws ExpException
    {
        // Same flow maximum as the time views, twice the largest threshold but at least 100, here
        // placed on the horizontal axis with 20 added.
        float fMax = Math.max(2 * m_oTimeSerieData.GetMaxThr(), 100);    // [ m^3/s ]    
        m_oSouthAxis = new CartesianAxis(Axis.AxisOrientations.SouthWest,0, fMax + 20, 100, "[m^3/s]"); 
        m_oSouthAxis.setDecimalCount(0);    
        m_oGraph.addAxis(m_oSouthAxis);

        m_oWestSouthAxis = new CartesianAxis(Axis.AxisOrientations.WestSouth, 0, 100, 10, "[%]");   
        m_oWestSouthAxis.setDecimalCount(1);
        m_oGraph.addAxis(m_oWestSouthAxis);
    }
    
    @Override
    protected void AddThresholdsDataSerie() throws ExpException
    {
        int iGreen = 200;
        SerDataserie oSerie = null;
        float[] afThresholds = SortThresholdsByValue();
                
        for(int i = 0; i < afThresholds.length; ++i, iGreen-=100)
        {
            oSerie = new SerDataserie(new ColorData(255,iGreen,0), m_oSouthAxis.getId(), m_oWestSouthAxis.getId());
            oSerie.setInfo( (i == 0 ? "Q(allerta) =" : "Q(ALLARME) =") );            
            // Each threshold becomes a vertical line at its flow value, spanning 0% to 100%.
            oSerie.AddValue(afThresholds[i], m_oWestSouthAxis.m_dMinValue);
            oSerie.AddValue(afThresholds[i], m_oWestSouthAxis.m_dMaxValue);
            m_oGraph.addSerie(oSerie, DrawerType.LinearDrawer);
        }        
    }
    
    @Override
    protected void AddNowDataSerie() throws ExpException
    {
        //no now line in this view
    }
    
    @Override
    protected void AddTimeSeriesDataSeries() throws ExpException
    {
        TimeSeries oTimeSeries = m_oTimeSerieData.GetTimeSeries();
        if(oTimeSeries != null)
        {
            Vector<Float> voMax = GetMaximumValues(oTimeSeries); 
            SerDataserie oSerie = new SerDataserie(new ColorData(0,0,255), m_oSouthAxis.getId(), m_oWestSouthAxis.getId()); 
            oSerie.setInfo("Pr. superamento =");
            oSerie.setPrecision((byte)1);
            oSerie.setCursorTrackingEnabled(true);
            double dValue;
            
            // exceedance probability of the j-th smallest maximum: (n - j) / (n + 1)
            final float fNum = voMax.size(); 
            // With four maxima the points get 80%, 60%, 40% and 20%. Because the list is
            // ascending, the smallest maximum gets the highest probability.
            for(int j = 0; j < fNum; ++j)
            {
                dValue = voMax.elementAt(j).doubleValue();
                
                oSerie.AddValue(dValue, (fNum-j)/(fNum+1) * 100, "Pr(Qmax > "+ (int)dValue +") =" );
            }
            
            m_oGraph.addSerie(oSerie, DrawerType.PointDrawer);  
        }
    }
    
    /**
     * The peak is taken over all steps, not only those inside a time window. After sorting, the
     * element at GetNumDati() - 1 is taken, so each copied array must hold GetNumDati values for
     * that element to be the maximum.
     */
    private Vector<Float> GetMaximumValues(TimeSeries timeSerie)
    {
        float[] afValues = null;
        int iNumDati = timeSerie.GetNumDati();
        
        Vector<Float> voMax = new Vector<>();

        for(int i = 0; i < timeSerie.GetNumHydrograms(); ++i)
        {
            if(timeSerie.GetType(i) == TimeSeries.HYDROG_TYPE.MCxSEC)
            {
                afValues = timeSerie.GetRawDataCopy(i);                
                Arrays.sort(afValues);
                voMax.add(afValues[iNumDati - 1]);
            }
        }
        
        // The ascending order is what the rank formula in AddTimeSeriesDataSeries depends on.
        Collections.sort(voMax);
        return voMax;
    }
    
}
