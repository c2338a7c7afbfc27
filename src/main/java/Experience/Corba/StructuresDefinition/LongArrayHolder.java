package Experience.Corba.StructuresDefinition;

/**
 * Contenitore per i parametri out e inout di tipo LongArray.
 */
public final class LongArrayHolder
{
	public int[] value = null;

	public LongArrayHolder()
	{
	}

	public LongArrayHolder(int[] initialValue)
	{
		value = initialValue;
	}
}
