package Experience.Lib.Util.SerializableTypes;

import java.io.Serializable;

/**
 * Vettore di interi serializzabile, scambiato con il View Manager (es. il rettangolo x, y, larghezza,
 * altezza di una vista o gli indici selezionati di una lista).
 */
public class SerIntArray implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int[] m_array;

	public SerIntArray(int[] aiArray)
	{
		m_array = aiArray;
	}
}
