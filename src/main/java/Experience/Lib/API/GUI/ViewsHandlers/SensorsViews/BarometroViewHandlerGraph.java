/*
 * Differs from the generic sensor graph only in its constructor, which sets the data axis to
 * 950–1050 hPa with a step of 10, the series label p, line width 2 and color (128,0,128).
 */
package Experience.Lib.API.GUI.ViewsHandlers.SensorsViews;

import Experience.Lib.API.GUI.ColorData;

/**
 * Grafico dei dati di un barometro: pressione in hPa
 */
public class BarometroViewHandlerGraph extends GenericSensorViewHandlerGraph
{
	public BarometroViewHandlerGraph()
	{
		GRAPH_MAX_VALUE_DATA_AXIS = 1050.0;
		GRAPH_MIN_VALUE_DATA_AXIS = 950.0;
		GRAPH_STEP_DATA_AXIS = 10.0;
		DATA_AXIS_LABEL = "[hPa]";
		VALUES_SERIE_INFO = "p";
		VALUES_SERIE_LINE_WIDTH = 2;
		VALUES_SERIE_LINE_COLOR = new ColorData(128,0,128);
	}
}
