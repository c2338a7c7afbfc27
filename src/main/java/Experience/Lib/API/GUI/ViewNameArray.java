package Experience.Lib.API.GUI;

import java.io.Serializable;

/**
 * Viste assegnate a un'applicazione, come restituite dal View Manager.
 */
public class ViewNameArray implements Serializable
{
	private static final long serialVersionUID = 1L;

	private View[] m_aoViews;

	public ViewNameArray(View[] aoViews)
	{
		m_aoViews = aoViews;
	}

	/**
	 * Vista con l'identificativo dato (ViewName.GetId()), null se non c'e'
	 */
	public View Find(int iId)
	{
		for (View oView : m_aoViews)
			if (oView.getId() == iId)
				return oView;
		return null;
	}
}
