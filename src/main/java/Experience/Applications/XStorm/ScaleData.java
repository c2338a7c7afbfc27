package Experience.Applications.XStorm;

/**
 * Dati di una scala della mappa di XStorm: gli strati che la scala supporta.
 */
public class ScaleData
{
	/**
	 * @return true se il nome dello strato e' nella lista degli strati supportati
	 */
	public static boolean IsLayerInList(String sLayer, String[] asLayers)
	{
		for (String s : asLayers)
			if (s.equals(sLayer))
				return true;
		return false;
	}
}
