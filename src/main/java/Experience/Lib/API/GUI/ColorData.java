/*
 * Carries an RGB colour as three ints read through getters; being Serializable with a fixed
 * serialVersionUID, it can travel inside serialized messages.
 */
package Experience.Lib.API.GUI;

import java.io.Serializable;

/**
 * Colore RGB (componenti 0..255) inviato al View Manager
 */
public class ColorData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_iRed;
	private int m_iGreen;
	private int m_iBlue;

	public ColorData(int iRed, int iGreen, int iBlue)
	{
		m_iRed = iRed;
		m_iGreen = iGreen;
		m_iBlue = iBlue;
	}

	public int getRed()
	{
		return m_iRed;
	}

	public int getGreen()
	{
		return m_iGreen;
	}

	public int getBlue()
	{
		return m_iBlue;
	}
}
