package Experience.Lib.Services.MeteoModels;

/**
 * Tipo di griglia di un modello: regolare (estremi) o irregolare (lat/lon per punto).
 */
public enum ModelGridType
{
	Regular,
	Irregular;

	public static ModelGridType FromOrdinal(int iOrdinal)
	{
		return values()[iOrdinal];
	}
}
