package Experience.Lib.API.GUI.Commander.Graph;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asse di un grafico: identificativo (a cui si riferiscono le serie), posizione ed etichetta
 */
public abstract class Axis implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Posizione dell'asse: lato del grafico e lato da cui parte la scala
	 * (SouthWest = asse x in basso, WestSouth = asse y a sinistra, EastNorth = asse y a destra)
	 */
	public enum AxisOrientations
	{
		SouthWest,
		WestSouth,
		EastNorth
	}

	private static AtomicInteger m_iLastId = new AtomicInteger(0);

	private int m_iId;
	private AxisOrientations m_eOrientation;
	private String m_sLabel;

	protected Axis(AxisOrientations eOrientation, String sLabel)
	{
		m_iId = m_iLastId.incrementAndGet();
		m_eOrientation = eOrientation;
		m_sLabel = sLabel;
	}

	public int getId()
	{
		return m_iId;
	}

	public AxisOrientations getOrientation()
	{
		return m_eOrientation;
	}

	public String getLabel()
	{
		return m_sLabel;
	}
}
