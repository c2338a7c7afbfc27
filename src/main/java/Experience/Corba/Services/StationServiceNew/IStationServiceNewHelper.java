package Experience.Corba.Services.StationServiceNew;

/**
 * Repository id di IStationServiceNew e conversione di un riferimento generico nel client stub.
 */
abstract public class IStationServiceNewHelper
{
	private static String _id = "IDL:Experience/Corba/Services/StationServiceNew/IStationServiceNew:1.0";

	public static String id()
	{
		return _id;
	}

	/**
	 * Restituisce lo stub che condivide il delegate del riferimento; BAD_PARAM se l'oggetto non
	 * implementa l'interfaccia.
	 */
	public static IStationServiceNew narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
			return null;
		else if (obj instanceof IStationServiceNew)
			return (IStationServiceNew) obj;
		else if (!obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		else
		{
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
			_IStationServiceNewStub stub = new _IStationServiceNewStub();
			stub._set_delegate(delegate);
			return stub;
		}
	}
}
