package Experience.Corba.Services.TimeSeries;

/**
 * Repository id di ITimeSeries e conversione di un riferimento generico nel client stub.
 */
abstract public class ITimeSeriesHelper
{
	private static String _id = "IDL:Experience/Corba/Services/TimeSeries/ITimeSeries:1.0";

	public static String id()
	{
		return _id;
	}

	/**
	 * Restituisce lo stub che condivide il delegate del riferimento; BAD_PARAM se l'oggetto non
	 * implementa l'interfaccia.
	 */
	public static ITimeSeries narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
			return null;
		else if (obj instanceof ITimeSeries)
			return (ITimeSeries) obj;
		else if (!obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		else
		{
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
			_ITimeSeriesStub stub = new _ITimeSeriesStub();
			stub._set_delegate(delegate);
			return stub;
		}
	}
}
