/*
 * Sets up the inherited sensor graph for temperature readings. The data axis runs from -10 to 50
 * in steps of 5 and is labelled in degrees Celsius, and the series is a red line two units wide
 * tagged "t".
 */
package Experience.Lib.API.GUI.ViewsHandlers.SensorsViews;

import Experience.Lib.API.GUI.ColorData;

/**
 *
 * @ClassName Graph view handler for thermometer readings, in degrees Celsius.
 *
 */


public class TermometroViewHandlerGraph extends GenericSensorViewHandlerGraph{
    
    public TermometroViewHandlerGraph()
    {
        GRAPH_MAX_VALUE_DATA_AXIS = 50.0;
        GRAPH_MIN_VALUE_DATA_AXIS = -10.0;
        GRAPH_STEP_DATA_AXIS = 5.0;
        DATA_AXIS_LABEL = "[°C]";
        VALUES_SERIE_INFO = "t";
        VALUES_SERIE_LINE_WIDTH = 2;
        VALUES_SERIE_LINE_COLOR = new ColorData(255,0,0);
    }
}
