package Experience.Corba.Services.MeteoModels;

/**
 * Griglia di valori di un modello (struct IDL): immagine per righe, colonne e righe.
 */
public final class MapData implements org.omg.CORBA.portable.IDLEntity
{
	public float m_afImg[] = null;
	public int m_iNumCols = (int) 0;
	public int m_iNumRows = (int) 0;

	public MapData()
	{
	}

	public MapData(float[] _m_afImg, int _m_iNumCols, int _m_iNumRows)
	{
		m_afImg = _m_afImg;
		m_iNumCols = _m_iNumCols;
		m_iNumRows = _m_iNumRows;
	}
}
