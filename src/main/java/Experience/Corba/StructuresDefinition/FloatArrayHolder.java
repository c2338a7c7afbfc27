package Experience.Corba.StructuresDefinition;

/**
 * Contenitore per i parametri out e inout di tipo FloatArray.
 */
public final class FloatArrayHolder
{
	public float[] value = null;

	public FloatArrayHolder()
	{
	}

	public FloatArrayHolder(float[] initialValue)
	{
		value = initialValue;
	}
}
