package Experience.Corba.StructuresDefinition;

/**
 * Contenitore per i parametri out e inout di tipo StationAnag.
 */
public final class StationAnagHolder
{
	public StationAnag value = null;

	public StationAnagHolder()
	{
	}

	public StationAnagHolder(StationAnag initialValue)
	{
		value = initialValue;
	}
}
