package Experience.Corba.Services.TimeSeries;

/**
 * Soglia di una sezione (struct IDL).
 */
public final class Threshold implements org.omg.CORBA.portable.IDLEntity
{
	public float fValue = (float) 0;

	public Threshold()
	{
	}

	public Threshold(float _fValue)
	{
		fValue = _fValue;
	}
}
