/*
 * Builds a confidence band view for an ensemble of discharge simulations. For each time step
 * inside the window it takes the lowest and highest value across all discharge hydrograms and
 * fills the band between them, then adds one point per hydrogram at its peak. The inherited
 * ShowView sequence, threshold lines and now line are reused. The axis setup drops the rain axis,
 * and the data step is replaced, so observations and non-discharge hydrograms are not drawn.
 * CanHandle accepts the data only when it has at least two discharge hydrograms.
 */
package Experience.Lib.API.GUI.ViewsHandlers.TimeSeriesViews;

import Experience.Data.ExpDate;
import Experience.Lib.API.GUI.ColorData;
import Experience.Lib.API.GUI.Commander.Graph.Axis;
import Experience.Lib.API.GUI.Commander.Graph.CartesianAxis;
import Experience.Lib.API.GUI.Commander.Graph.DrawerType;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserie;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserieValue;
import Experience.Lib.AppManCommander;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.TimeSeries.TimeSeries;

import java.util.Vector;

/**
 *
 * @ClassName Maximum Time Serie View Handler Graph It can be used for draw the min/max band and the maxima of all the simulations of a Time Serie, with thresholds and now time.
 *
 */


public class MaximumTimeSerieViewHandlerGraph extends GenericTimeSerieViewHandlerGraph{
    
    /**
     * Counts discharge hydrograms and returns true as soon as the second is found; with no data,
     * or with zero or one such hydrogram, it returns false.
     */
    public boolean CanHandle()
    {
        if(m_oTimeSerieData == null || m_oTimeSerieData.GetTimeSeries() == null)
        {
            return false;
        }
        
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
        return "Fasce conf.";
    }
    
    /**
     * Same time and flow axes as the parent, without the rain axis, which this view's series never
     * reference.
     */
    protected void AddAxis() throws ExpException
    {
        m_oSouthAxis     = new CartesianAxis(Axis.AxisOrientations.SouthWest,GRAPH_MIN_VALUE_SOUTH_AXIS, GRAPH_MAX_VALUE_SOUTH_AXIS,3,"[h]"); 
        m_oSouthAxis.setDecimalCount(0);    
        m_oGraph.addAxis(m_oSouthAxis);
        
        float fMax = Math.max(2 * m_oTimeSerieData.GetMaxThr(), 100);    // [ m^3/s ]    
        m_oWestSouthAxis = new CartesianAxis(Axis.AxisOrientations.WestSouth, 0, fMax, (fMax >= 2000 ? 1000 : 100), "[m^3/s]");   
        m_oWestSouthAxis.setDecimalCount(0);
        m_oGraph.addAxis(m_oWestSouthAxis);
    }        
    
    /**
     * Both band series are filled before being added, and the max series is added before the min
     * series.
     */
    @Override
    protected void AddTimeSeriesDataSeries() throws ExpException
    {
        int iNow = AppManCommander.GetCurrentSystemTime().GetTime();
        
        int iTime;
        double dDelta = 0;
        float[] afMinMax = null;

        TimeSeries oTimeSeries = m_oTimeSerieData.GetTimeSeries();
        if(oTimeSeries != null)
        {
            iTime                = oTimeSeries.GetBeginTime();            
            ExpDate oDt          = new ExpDate(iTime);
            SerDataserie oMaxSerie = new SerDataserie(new ColorData(0,200,220), m_oSouthAxis.getId(), m_oWestSouthAxis.getId());        
            SerDataserie oMinSerie = new SerDataserie(GRAPH_BACKGROUND_COLOR, m_oSouthAxis.getId(), m_oWestSouthAxis.getId());        
            
            for(int k = 0; k < oTimeSeries.GetNumDati(); ++k, iTime+= oTimeSeries.GetStep())
            {
                // Same hour offset as the parent, so only steps from -24 to 76 hours contribute to
                // the band.
                dDelta = (iTime - iNow)/3600.0;
                if(dDelta >= GRAPH_MIN_VALUE_SOUTH_AXIS && dDelta <= GRAPH_MAX_VALUE_SOUTH_AXIS)
                {                
                    oDt.SetTime(iTime);                
                    // Each call scans every hydrogram at step k and returns {min, max}.
                    afMinMax = GetMinAndMax(oTimeSeries, k);    
                    oMaxSerie.AddValue(dDelta, afMinMax[1], "Q(t="+oDt.toString()+" UTC) =");
                    oMinSerie.AddValue(dDelta, afMinMax[0], "Q(t="+oDt.toString()+" UTC) =" );
                } 
            }
            // the min serie is filled with the background color, leaving only the band between min and max visible
            m_oGraph.addSerie(oMaxSerie, DrawerType.IntegralDrawer);
            m_oGraph.addSerie(oMinSerie, DrawerType.IntegralDrawer);
                
            SerDataserie oPointsSerie  = new SerDataserie(new ColorData(0,0,255), m_oSouthAxis.getId(), m_oWestSouthAxis.getId());
            oPointsSerie.setInfo("Q =");
            oPointsSerie.setPrecision((byte)1);
            oPointsSerie.setCursorTrackingEnabled(true);
            
            // One point per discharge hydrogram, placed at the hour and value of its highest step
            // inside the window.
            for(int j = 0; j < oTimeSeries.GetNumHydrograms(); ++j)
            {
                if(oTimeSeries.GetType(j) == TimeSeries.HYDROG_TYPE.MCxSEC)
                {
                    oPointsSerie.AddValue(GetMaximumValue(oTimeSeries,j, iNow));
                }
            }
            
            m_oGraph.addSerie(oPointsSerie, DrawerType.PointDrawer);

            Vector<TimeSeries.Bookmark> voBookmarks = oTimeSeries.GetBookmarks();
            if(!voBookmarks.isEmpty())
            {
                // Only the first bookmark is drawn, and its label omits the description.
                TimeSeries.Bookmark oBookmark = voBookmarks.firstElement();

                double dTick = (oBookmark.getTimet() - iNow)/3600.0;
                SerDataserie oBookmarkSerie = new SerDataserie(new ColorData(0, 0, 255), m_oSouthAxis.getId(), m_oWestSouthAxis.getId());
                oBookmarkSerie.m_iLinesWidth = 2;
                oBookmarkSerie.AddValue(dTick, m_oWestSouthAxis.m_dMinValue);
                oBookmarkSerie.AddValue(dTick, m_oWestSouthAxis.m_dMaxValue);
                oBookmarkSerie.setInfo("T0("+ (new ExpDate(oBookmark.getTimet())).toString() +" UTC) =");
                m_oGraph.addSerie(oBookmarkSerie, DrawerType.LinearDrawer);
            }
        }
    }
    
    /**
     * Finds the peak of one hydrogram within the time window. The strict greater-than test keeps
     * the earliest of equal peaks. If no step falls inside the window, the value stays at x 0 and
     * y -Double.MAX_VALUE.
     */
    private SerDataserieValue GetMaximumValue(TimeSeries timeSerie, int index, int iNow)
    {
        double dVal = -Double.MAX_VALUE;
        double dDelta = 0;
        int iTime = timeSerie.GetBeginTime(); 
        ExpDate oDt = new ExpDate(iTime);
        SerDataserieValue oValue = new SerDataserieValue(0,dVal);

        for(int k = 0; k < timeSerie.GetNumDati(); ++k, iTime+= timeSerie.GetStep())
        {
            dDelta = (iTime - iNow)/3600.0;
            if(dDelta >= GRAPH_MIN_VALUE_SOUTH_AXIS && dDelta <= GRAPH_MAX_VALUE_SOUTH_AXIS)
            {                
                dVal = timeSerie.GetDataAt(index,k);
                        
                if(dVal > oValue.GetY())
                {
                    oDt.SetTime(iTime);
                    oValue.setX(dDelta);
                    oValue.setY(dVal);
                    oValue.setInfo("Q(t=" + oDt.toString() + " UTC) =");
                }
            } 
        } 
        
        return oValue;
    }

    /**
     * Min and max of step k over discharge hydrograms only. Values 120, 80 and 150 give {80, 150}.
     * With no discharge hydrogram the result is {Float.MAX_VALUE, -Float.MAX_VALUE}.
     */
    private float[] GetMinAndMax(TimeSeries timeSerie, int k)
    {
        float fMin = Float.MAX_VALUE;          
        float fMax = -Float.MAX_VALUE;

        for(int j = 0; j < timeSerie.GetNumHydrograms(); ++j)
        {
            if(timeSerie.GetType(j) == TimeSeries.HYDROG_TYPE.MCxSEC)
            {
                float fVal = timeSerie.GetDataAt(j,k);
                if(fVal < fMin){fMin = fVal;}
                if(fVal > fMax){fMax = fVal;}
            }
        }
        
        return new float[]{fMin,fMax};
    }
}
