package Experience.Lib.API.GUI.ViewsHandlers.SensorsViews;

import Experience.Lib.API.GUI.ColorData;

/**
 * Grafico dei dati di un pluviometro: pioggia oraria in mm
 */
public class PluvioLSPPViewHandlerGraph extends GenericSensorViewHandlerGraph
{
	public PluvioLSPPViewHandlerGraph()
	{
		GRAPH_MAX_VALUE_DATA_AXIS = 50.0;
		GRAPH_MIN_VALUE_DATA_AXIS = 0.0;
		GRAPH_STEP_DATA_AXIS = 5.0;
		DATA_AXIS_LABEL = "[mm]";
		VALUES_SERIE_INFO = "P";
		VALUES_SERIE_LINE_WIDTH = 2;
		VALUES_SERIE_LINE_COLOR = new ColorData(0,0,255);
	}
}
