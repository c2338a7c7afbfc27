/*
 * Builds a line graph of one sensor's readings and sends it to the graph control: the background
 * color, a time axis in hours ending at 0, a value axis, one series and then a Redraw. Subclasses
 * overwrite the protected fields in their constructors, because ShowView reads them only when it
 * runs. If SetSensorData has not supplied data, only the background is sent.
 */
package Experience.Lib.API.GUI.ViewsHandlers.SensorsViews;

import Experience.Data.ExpDate;
import Experience.Data.Sensors.SensorData;
import Experience.Lib.API.GUI.ColorData;
import Experience.Lib.API.GUI.Commander.Graph.Axis;
import Experience.Lib.API.GUI.Commander.Graph.CartesianAxis;
import Experience.Lib.API.GUI.Commander.Graph.DrawerType;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserie;
import Experience.Lib.API.GUI.ViewsHandlers.ViewHandlerGraph;
import Experience.Lib.Exceptions.ExpException;

/**
 * Grafico dei dati di un sensore: tempo in ore rispetto alla fine dell'osservazione, valori sull'asse
 * a sinistra. Le sottoclassi impostano nel costruttore scala, etichetta e stile della serie; i campi
 * vengono letti in ShowView.
 */
public class GenericSensorViewHandlerGraph extends ViewHandlerGraph implements ISensorView
{
	protected double GRAPH_MAX_VALUE_DATA_AXIS = 100.0;
	protected double GRAPH_MIN_VALUE_DATA_AXIS = 0.0;
	protected double GRAPH_STEP_DATA_AXIS = 10.0;
	protected String DATA_AXIS_LABEL = "";
	protected String VALUES_SERIE_INFO = "v";
	protected int VALUES_SERIE_LINE_WIDTH = 1;
	protected ColorData VALUES_SERIE_LINE_COLOR = new ColorData(0,0,255);

	/**
	 * Tick step of the time axis, in hours.
	 */
	protected int GRAPH_STEP_TIME_AXIS = 3;
	protected ColorData GRAPH_BACKGROUND_COLOR = new ColorData(255,255,255);

	protected SensorData m_oSensorData = null;

	public void SetSensorData(SensorData oData)
	{
		m_oSensorData = oData;
	}

	/**
	 * I valori sono distribuiti uniformemente dall'inizio alla fine dell'osservazione; quelli
	 * indefiniti o mancanti non vengono disegnati. Senza dati il grafico ha solo lo sfondo.
	 */
	public void ShowView() throws ExpException
	{
		m_oGraph.SetBackGroundColor(GRAPH_BACKGROUND_COLOR.getRed(), GRAPH_BACKGROUND_COLOR.getGreen(), GRAPH_BACKGROUND_COLOR.getBlue());
		if(m_oSensorData == null || m_oSensorData.getData() == null)
			return;

		float[] afData = m_oSensorData.getData();
		int iBegin = m_oSensorData.getObservationStartDate().GetTime();
		int iEnd = m_oSensorData.getObservationEndDate().GetTime();

		// GetTime counts seconds, so the axis runs from minus the observation length in hours up
		// to 0. For example, a start 10800 s before the end gives -3.0 to 0 with ticks every 3.
		CartesianAxis oTimeAxis = new CartesianAxis(Axis.AxisOrientations.SouthWest, (iBegin - iEnd)/3600.0, 0, GRAPH_STEP_TIME_AXIS, "[h]");
		oTimeAxis.setDecimalCount(0);
		m_oGraph.addAxis(oTimeAxis);
		CartesianAxis oDataAxis = new CartesianAxis(Axis.AxisOrientations.WestSouth, GRAPH_MIN_VALUE_DATA_AXIS, GRAPH_MAX_VALUE_DATA_AXIS, GRAPH_STEP_DATA_AXIS, DATA_AXIS_LABEL);
		oDataAxis.setDecimalCount(1);
		m_oGraph.addAxis(oDataAxis);

		SerDataserie oSerie = new SerDataserie(VALUES_SERIE_LINE_COLOR, oTimeAxis.getId(), oDataAxis.getId());
		oSerie.m_iLinesWidth = VALUES_SERIE_LINE_WIDTH;
		oSerie.setInfo(VALUES_SERIE_INFO);
		oSerie.setPrecision((byte)1);
		oSerie.setCursorTrackingEnabled(true);

		// One ExpDate is reused for every point; only its time is changed before it is formatted
		// into the cursor text.
		ExpDate oDt = new ExpDate(iBegin);
		for(int k = 0; k < afData.length; ++k)
		{
			// A reading equal to either marker value is skipped. The other points keep their
			// times, because spacing is based on the index k and not on a count of drawn points.
			if(afData[k] == m_oSensorData.getUndefValue() || afData[k] == m_oSensorData.getNoDataValue())
				continue;
			// Reading k sits at k/(n-1) of the span, so the first reading falls on the start and
			// the last on the end. The long cast keeps span*k from overflowing int. For example, a
			// span of 10800 s with 4 readings puts k=2 at begin+7200, so x=-1.0. A single reading
			// goes to the end, which avoids dividing by zero.
			int iTime = (afData.length == 1) ? iEnd : iBegin + (int)((long)(iEnd - iBegin) * k / (afData.length - 1));
			oDt.SetTime(iTime);
			oSerie.AddValue((iTime - iEnd)/3600.0, afData[k], VALUES_SERIE_INFO + "(t=" + oDt.toString() + " UTC) =");
		}
		// The axes are sent first, then the series that names their ids, and Redraw comes last;
		// each call only sends a command.
		m_oGraph.addSerie(oSerie, DrawerType.LinearDrawer);
		m_oGraph.Redraw();
	}
}
