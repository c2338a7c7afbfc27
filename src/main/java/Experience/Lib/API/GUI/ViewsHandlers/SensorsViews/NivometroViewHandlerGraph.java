package Experience.Lib.API.GUI.ViewsHandlers.SensorsViews;

import Experience.Lib.API.GUI.ColorData;

/**
 * Grafico dei dati di un nivometro: altezza della neve in cm
 */
public class NivometroViewHandlerGraph extends GenericSensorViewHandlerGraph
{
	public NivometroViewHandlerGraph()
	{
		GRAPH_MAX_VALUE_DATA_AXIS = 300.0;
		GRAPH_MIN_VALUE_DATA_AXIS = 0.0;
		GRAPH_STEP_DATA_AXIS = 25.0;
		DATA_AXIS_LABEL = "[cm]";
		VALUES_SERIE_INFO = "n";
		VALUES_SERIE_LINE_WIDTH = 2;
		VALUES_SERIE_LINE_COLOR = new ColorData(128,128,255);
	}
}
