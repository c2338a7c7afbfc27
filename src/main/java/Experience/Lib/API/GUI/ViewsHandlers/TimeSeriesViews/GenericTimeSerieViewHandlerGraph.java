/*
 * Draws a hydrological time series against hours measured from the current system time: observed
 * flows, simulated hydrographs, bookmarks, threshold lines and a vertical now line.
 * SetTimeSerieData must supply data first. ShowView then sets the background and, only when data
 * is present, calls AddAxis, AddTimeSeriesDataSeries, AddThresholdsDataSerie and AddNowDataSerie
 * in that order before one redraw. AddAxis stores the axes in fields that every later step reads
 * for ids and value ranges. Subclasses override these steps to build other views from the same
 * data.
 */
package Experience.Lib.API.GUI.ViewsHandlers.TimeSeriesViews;

import Experience.Corba.Services.TimeSeries.Threshold;
import Experience.Data.ExpDate;
import Experience.Data.TimeSeries.TimeSerieData;
import Experience.Lib.API.GUI.ColorData;
import Experience.Lib.API.GUI.Commander.Graph.Axis;
import Experience.Lib.API.GUI.Commander.Graph.CartesianAxis;
import Experience.Lib.API.GUI.Commander.Graph.DrawerType;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserie;
import Experience.Lib.API.GUI.ViewsHandlers.ViewHandlerGraph;
import Experience.Lib.AppManCommander;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.TimeSeries.TimeSeries;

import java.util.Arrays;
import java.util.Vector;

/**
 *
 * @ClassName Generic Time Serie View Handler Graph It can be used for draw a generic Time Serie that contain values, threshhold, now time and observed values.
 *
 */


public class GenericTimeSerieViewHandlerGraph extends ViewHandlerGraph implements ITimeSerieView {
    
    /**
     * MAX_RAIN_VALUE is the top of the east-north axis used by non-discharge hydrograms. The two
     * south bounds set the visible window, -24 to 76 hours from now, and also filter which
     * simulated steps get plotted.
     */
    protected int MAX_RAIN_VALUE = 20;
    /**
     * Hour offset where the now line is drawn and where the newest observation is placed.
     */
    protected int GRAPH_NOW_VALUE_TIME_AXIS = 0;
    protected int GRAPH_MIN_VALUE_SOUTH_AXIS = -24;
    protected int GRAPH_MAX_VALUE_SOUTH_AXIS = 76;
    protected ColorData GRAPH_BACKGROUND_COLOR = new ColorData(255,255,255);
    
    /**
     * Stays null until SetTimeSerieData is called; while it is null, ShowView paints only the
     * background.
     */
    protected TimeSerieData m_oTimeSerieData = null;
    
    /**
     * Filled by AddAxis; the data steps read their ids and value ranges, so those steps cannot run
     * before it.
     */
    protected CartesianAxis m_oSouthAxis = null, m_oWestSouthAxis = null, m_oEastNorthAxis = null; 
    
    /**
     * Null is rejected with IllegalArgumentException and the previous data is kept, so once set
     * the field never returns to null through this method.
     */
    public void SetTimeSerieData(TimeSerieData oData)
    {
        if(oData != null)
        {
            m_oTimeSerieData = oData;
        }
        else
        {
            throw new IllegalArgumentException("SetTimeSerieData: parametro non valido oData == null");
        }
    }
    
    public void ShowView() throws ExpException
    {
        m_oGraph.SetBackGroundColor(GRAPH_BACKGROUND_COLOR.getRed(), GRAPH_BACKGROUND_COLOR.getGreen(), GRAPH_BACKGROUND_COLOR.getBlue());
        
        if(m_oTimeSerieData == null)
        {
            return;
        }
        
        // Axes come first because every series needs their ids, and all series are added before
        // the single Redraw.
        AddAxis();
        AddTimeSeriesDataSeries();        
        AddThresholdsDataSerie();    
        AddNowDataSerie();
        m_oGraph.Redraw();
    }
    
    protected void AddTimeSeriesDataSeries() throws ExpException
    {
        int iT = 0;
        // Current system time in seconds; every plotted x value in this method is an hour offset
        // from it.
        int iNow = AppManCommander.GetCurrentSystemTime().GetTime();
        
        float[] afQ = m_oTimeSerieData.getObservation();
        if(afQ != null)
        {
            SerDataserie oUndefSerie = new SerDataserie(new ColorData(180,180,180), m_oSouthAxis.getId(), m_oWestSouthAxis.getId());
            SerDataserie oSerie      = new SerDataserie(new ColorData(0,255,0), m_oSouthAxis.getId(), m_oWestSouthAxis.getId());
            oSerie.m_iLinesWidth     = 2;
            oSerie.setInfo("Q(oss) =");
            oSerie.setPrecision((byte)1);
            oSerie.setCursorTrackingEnabled(true);
            
            ExpDate oDt = new ExpDate(iNow);
            iT = GRAPH_NOW_VALUE_TIME_AXIS;
            
            // observations run backwards from now, one per hour
            for(int i = afQ.length - 1; i >= 0; --i, --iT)
            {
                // A defined value goes on the green line and adds a grey bar at the axis minimum.
                // An undefined value adds no line point and a grey bar reaching the axis maximum,
                // so gaps show as grey columns. With three values, the last lands at x = 0 and the
                // others at -1 and -2.
                if( afQ[i] != m_oTimeSerieData.getUndefValue() )
                {
                    // With the now offset at 0, iT = -2 labels the value with the hour two hours
                    // before now.
                    oDt.SetTime(iNow + iT*3600);
                    oDt.SetMinutesZero();
                    oSerie.AddValue(iT, afQ[i] , "Q(t="+oDt.toString()+" UTC) =" );
                    oUndefSerie.AddValue(iT, m_oWestSouthAxis.m_dMinValue);
                }
                else
                {
                    oUndefSerie.AddValue(iT, m_oWestSouthAxis.m_dMaxValue);
                }
            }
            
            m_oGraph.addSerie(oSerie, DrawerType.LinearDrawer);
            m_oGraph.addSerie(oUndefSerie, DrawerType.HistogramDrawer);
        }    
        
        // Simulated series are plotted independently of the observations; each block is skipped
        // when its source is null.
        TimeSeries oTimeSeries = m_oTimeSerieData.GetTimeSeries();
        if(oTimeSeries != null)
        {
            final int MIN_GREEN = 0, MIN_BLUE = 0;
            final int MAX_BLUE = 255, MAX_GREEN = 255;
            int iBlue = MAX_BLUE, iGreen = MAX_GREEN; 

            double dDelta = 0;
            ColorData oColor = null;
            String sSerieInfo = null, sValueInfo = null;
            DrawerType eDrawer = null;
            int iValAxis, iTime;
            boolean bIsDschgTimeSerie = false;
            
            for(int j = 0; j < oTimeSeries.GetNumHydrograms(); ++j)
            {
                // The subtraction accumulates over the loop, giving green values of 255, 245, 225,
                // 195 and so on. At j = 7 green would reach -25, so it resets to 255, and for a
                // discharge series blue drops by 10.
                iGreen -= 10*j;
                bIsDschgTimeSerie = (oTimeSeries.GetType(j) == TimeSeries.HYDROG_TYPE.MCxSEC);
                
                if(iGreen < MIN_GREEN) 
                {
                    iGreen = MAX_GREEN;
                    
                    if(bIsDschgTimeSerie)
                    {
                        iBlue -= 10;
                        if(iBlue < MIN_BLUE) iBlue = MAX_BLUE;
                    }
                }
                
                // Discharge hydrograms (MCxSEC) become lines on the flow axis; every other type
                // becomes a histogram on the mm/h axis.
                if(bIsDschgTimeSerie)
                {
                    oColor = new ColorData(0,iGreen,iBlue);
                    sSerieInfo = "Q =";
                    sValueInfo = "Q(t=";
                    eDrawer = DrawerType.LinearDrawer;
                    iValAxis = m_oWestSouthAxis.getId();
                }
                else
                {
                    oColor = new ColorData(0,iGreen,0);
                    sSerieInfo = "i =";
                    sValueInfo = "i(t="; 
                    eDrawer = DrawerType.HistogramDrawer;
                    iValAxis = m_oEastNorthAxis.getId();
                }
                
                iTime = oTimeSeries.GetBeginTime();
                
                ExpDate oDt          = new ExpDate(iTime);
                SerDataserie oSerie = new SerDataserie(oColor, m_oSouthAxis.getId(), iValAxis);        
                oSerie.m_iLinesWidth = 2;
                oSerie.setInfo(sSerieInfo);
                oSerie.setPrecision((byte)1);
                
                for(int k = 0; k < oTimeSeries.GetNumDati(); ++k, iTime+= oTimeSeries.GetStep())
                {
                    // Step time converted to hours from now. A step 7200 seconds after now gives
                    // 2.0, inside the window, while one 30 hours before now gives -30 and is
                    // skipped.
                    dDelta = (iTime - iNow)/3600.0;
                    if(dDelta >= GRAPH_MIN_VALUE_SOUTH_AXIS && dDelta <= GRAPH_MAX_VALUE_SOUTH_AXIS)
                    {                
                        oDt.SetTime(iTime);                
                        oSerie.AddValue(dDelta, oTimeSeries.GetDataAt(j,k), sValueInfo + oDt.toString() +" UTC) =");
                    } 
                }
                m_oGraph.addSerie(oSerie, eDrawer);
            }

            // Each bookmark becomes a vertical blue line across the full flow axis at its hour
            // offset, labelled with its time and description.
            Vector<TimeSeries.Bookmark> voBookmarks = oTimeSeries.GetBookmarks();
            if(!voBookmarks.isEmpty())
            {
                for(TimeSeries.Bookmark oBookmark : voBookmarks)
                {
                    double dTick                = (oBookmark.getTimet() - iNow)/(3600.0);
                    SerDataserie oSerie = new SerDataserie(new ColorData(0, 0, 255), m_oSouthAxis.getId(), m_oWestSouthAxis.getId());
                    oSerie.m_iLinesWidth = 2;
                    oSerie.AddValue(dTick, m_oWestSouthAxis.m_dMinValue);
                    oSerie.AddValue(dTick, m_oWestSouthAxis.m_dMaxValue);
                    oSerie.setInfo("T0("+ (new ExpDate(oBookmark.getTimet())).toString() +" UTC - "+ oBookmark.getDescription() +") =");
                    m_oGraph.addSerie(oSerie, DrawerType.LinearDrawer);
                }
            }
        }
    }    

    
    /**
     * Thresholds are drawn in ascending order as horizontal lines across the whole time window.
     * The first is labelled as alert in colour (255,200,0), and the second as alarm in
     * (255,100,0).
     */
    protected void AddThresholdsDataSerie() throws ExpException
    {
        int iGreen = 200;
        SerDataserie oSerie = null;
        float[] afThresholds = SortThresholdsByValue();
                
        for(int i = 0; i < afThresholds.length; ++i, iGreen-=100)
        {
            oSerie = new SerDataserie(new ColorData(255,iGreen,0), m_oSouthAxis.getId(), m_oWestSouthAxis.getId());
            oSerie.setInfo( (i == 0 ? "Q(allerta) =" : "Q(ALLARME) =") );            
            oSerie.AddValue(GRAPH_MIN_VALUE_SOUTH_AXIS, afThresholds[i]);
            oSerie.AddValue(GRAPH_MAX_VALUE_SOUTH_AXIS, afThresholds[i]);
            m_oGraph.addSerie(oSerie, DrawerType.LinearDrawer);
        }        
    }

    /**
     * Vertical red line at the now offset, running from the flow axis minimum to its maximum.
     */
    protected void AddNowDataSerie() throws ExpException
    {
        SerDataserie oSerie    = new SerDataserie(new ColorData(255,0,0), m_oSouthAxis.getId(), m_oWestSouthAxis.getId()); 
        oSerie.m_iLinesWidth   = 2;  
        oSerie.AddValue(GRAPH_NOW_VALUE_TIME_AXIS, m_oWestSouthAxis.m_dMinValue);
        oSerie.AddValue(GRAPH_NOW_VALUE_TIME_AXIS, m_oWestSouthAxis.m_dMaxValue);
        m_oGraph.addSerie(oSerie, DrawerType.LinearDrawer);
    }
        
    protected void AddAxis() throws ExpException
    {
        m_oSouthAxis     = new CartesianAxis(Axis.AxisOrientations.SouthWest,GRAPH_MIN_VALUE_SOUTH_AXIS, GRAPH_MAX_VALUE_SOUTH_AXIS,3,"[h]"); 
        m_oSouthAxis.setDecimalCount(0);    
        m_oGraph.addAxis(m_oSouthAxis);
            
        // The flow axis top is twice the largest threshold but at least 100. A largest threshold
        // of 300 gives 0 to 600 with ticks every 100, and 1500 gives 0 to 3000 with ticks every
        // 1000.
        float fMax = Math.max(2 * m_oTimeSerieData.GetMaxThr(), 100);    // [ m^3/s ]    
       
        m_oWestSouthAxis = new CartesianAxis(Axis.AxisOrientations.WestSouth, 0, fMax, (fMax >= 2000 ? 1000 : 100), "[m^3/s]");   
        m_oWestSouthAxis.setDecimalCount(0);
        m_oGraph.addAxis(m_oWestSouthAxis);
        
        m_oEastNorthAxis = new CartesianAxis(Axis.AxisOrientations.EastNorth, 0, MAX_RAIN_VALUE , 10, "[mm/h]");
        m_oEastNorthAxis.setDecimalCount(0);
        // Only the rain axis has a reversed scale; the time and flow axes keep the normal
        // direction.
        m_oEastNorthAxis.SetReverseScale(true);
        m_oGraph.addAxis(m_oEastNorthAxis);        
    }
        
    /**
     * Copies the threshold values and sorts them ascending, so index 0 holds the lowest threshold
     * whatever order GetThrs returns.
     */
    protected float[] SortThresholdsByValue()
    {    
        Threshold[] thresholds = m_oTimeSerieData.GetThrs();
        float[] afThresholds = new float[thresholds.length];
        for (int i = 0; i < thresholds.length; i++) {
            afThresholds[i] = thresholds[i].fValue;
        }
        Arrays.sort(afThresholds);
        return afThresholds;
    }
}
