package Experience.Lib.API.GUI.Commander.Graph;

/**
 * Asse cartesiano: scala da m_dMinValue a m_dMaxValue con tacche ogni m_dStep, numero di decimali
 * delle etichette, scala eventualmente rovesciata
 */
public class CartesianAxis extends Axis
{
	private static final long serialVersionUID = 1L;

	public double m_dMinValue;
	public double m_dMaxValue;
	private double m_dStep;
	private int m_iDecimalCount = 0;
	private boolean m_bReverseScale = false;

	public CartesianAxis(AxisOrientations eOrientation, double dMinValue, double dMaxValue, double dStep, String sLabel)
	{
		super(eOrientation, sLabel);
		m_dMinValue = dMinValue;
		m_dMaxValue = dMaxValue;
		m_dStep = dStep;
	}

	public double getStep()
	{
		return m_dStep;
	}

	public int getDecimalCount()
	{
		return m_iDecimalCount;
	}

	public void setDecimalCount(int iDecimalCount)
	{
		m_iDecimalCount = iDecimalCount;
	}

	public boolean IsReverseScale()
	{
		return m_bReverseScale;
	}

	public void SetReverseScale(boolean bReverseScale)
	{
		m_bReverseScale = bReverseScale;
	}
}
