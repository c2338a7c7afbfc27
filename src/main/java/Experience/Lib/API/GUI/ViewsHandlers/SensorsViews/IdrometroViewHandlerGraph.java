/*
 * Configures the inherited graph fields for water level: a 0 to 10 metre axis in 1 metre steps,
 * and a series "h" drawn 2 wide in colour 0,128,128.
 */
package Experience.Lib.API.GUI.ViewsHandlers.SensorsViews;

import Experience.Lib.API.GUI.ColorData;

/**
 * Grafico dei dati di un idrometro: livello in metri
 */
public class IdrometroViewHandlerGraph extends GenericSensorViewHandlerGraph
{
	/**
	 * These assignments run after the superclass constructor, so they override any values it set
	 * for the same fields.
	 */
	public IdrometroViewHandlerGraph()
	{
		GRAPH_MAX_VALUE_DATA_AXIS = 10.0;
		GRAPH_MIN_VALUE_DATA_AXIS = 0.0;
		GRAPH_STEP_DATA_AXIS = 1.0;
		DATA_AXIS_LABEL = "[m]";
		VALUES_SERIE_INFO = "h";
		VALUES_SERIE_LINE_WIDTH = 2;
		VALUES_SERIE_LINE_COLOR = new ColorData(0,128,128);
	}
}
