package Experience.Lib.API.GUI.Commander.Map.Events;

/**
 * Selezione di un elemento di una lista: dopo il nome del controllo segue l'indice (int)
 */
public class EItemSelected extends ExpEvent
{
	private int m_iItemIdx;

	public EItemSelected(String sControlName, int iItemIdx)
	{
		super(EventId.ItemSelected.GetId(), sControlName);
		m_iItemIdx = iItemIdx;
	}

	public int GetItemIdx()
	{
		return m_iItemIdx;
	}
}
