/*
 * One x,y point of a series. The cursor text stays null unless setInfo is called, and the point is
 * serialized inside its SerDataserie when the series is sent.
 */
package Experience.Lib.API.GUI.Commander.Graph;

import java.io.Serializable;

/**
 * Punto di una serie, con l'eventuale testo mostrato dal cursore
 */
public class SerDataserieValue implements Serializable
{
	private static final long serialVersionUID = 1L;

	private double m_dX;
	private double m_dY;
	private String m_sInfo = null;

	public SerDataserieValue(double dX, double dY)
	{
		m_dX = dX;
		m_dY = dY;
	}

	public double GetX()
	{
		return m_dX;
	}

	public double GetY()
	{
		return m_dY;
	}

	public String getInfo()
	{
		return m_sInfo;
	}

	public void setX(double dX)
	{
		m_dX = dX;
	}

	public void setY(double dY)
	{
		m_dY = dY;
	}

	public void setInfo(String sInfo)
	{
		m_sInfo = sInfo;
	}
}
