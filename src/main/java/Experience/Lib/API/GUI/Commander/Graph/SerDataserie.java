/*
 * Holds one graph series and its drawing settings, and is sent whole as an argument of the
 * AddSerie command, so it and every point it holds must be serializable. The three AddValue
 * overloads all end in the last one, which appends to a Vector, so points keep the order of the
 * calls.
 */
package Experience.Lib.API.GUI.Commander.Graph;

import Experience.Lib.API.GUI.ColorData;

import java.io.Serializable;
import java.util.Vector;

/**
 * Serie di un grafico: colore, assi x e y (per identificativo), testo della legenda e del cursore,
 * decimali mostrati, spessore delle linee e punti nell'ordine in cui sono aggiunti
 */
public class SerDataserie implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Public and set directly by callers; GenericSensorViewHandlerGraph assigns it right after
	 * construction.
	 */
	public int m_iLinesWidth = 1;

	private ColorData m_oColor;
	/**
	 * Both axis ids are values of Axis.getId(), e.g. oTimeAxis.getId() in
	 * GenericSensorViewHandlerGraph.
	 */
	private int m_iXAxisId;
	private int m_iYAxisId;
	private String m_sInfo = null;
	private byte m_bPrecision = 0;
	private boolean m_bCursorTracking = false;
	private Vector<SerDataserieValue> m_voValues = new Vector<SerDataserieValue>();

	public SerDataserie(ColorData oColor, int iXAxisId, int iYAxisId)
	{
		m_oColor = oColor;
		m_iXAxisId = iXAxisId;
		m_iYAxisId = iYAxisId;
	}

	public void AddValue(double dX, double dY)
	{
		AddValue(new SerDataserieValue(dX, dY));
	}

	public void AddValue(double dX, double dY, String sInfo)
	{
		SerDataserieValue oValue = new SerDataserieValue(dX, dY);
		oValue.setInfo(sInfo);
		AddValue(oValue);
	}

	public void AddValue(SerDataserieValue oValue)
	{
		m_voValues.add(oValue);
	}

	/**
	 * Returns the field itself rather than a copy, so a caller's changes alter this series before
	 * it is sent.
	 */
	public Vector<SerDataserieValue> GetValues()
	{
		return m_voValues;
	}

	public ColorData getColor()
	{
		return m_oColor;
	}

	public int getXAxisId()
	{
		return m_iXAxisId;
	}

	public int getYAxisId()
	{
		return m_iYAxisId;
	}

	public String getInfo()
	{
		return m_sInfo;
	}

	public void setInfo(String sInfo)
	{
		m_sInfo = sInfo;
	}

	public byte getPrecision()
	{
		return m_bPrecision;
	}

	public void setPrecision(byte bPrecision)
	{
		m_bPrecision = bPrecision;
	}

	public boolean isCursorTrackingEnabled()
	{
		return m_bCursorTracking;
	}

	public void setCursorTrackingEnabled(boolean bEnabled)
	{
		m_bCursorTracking = bEnabled;
	}
}
