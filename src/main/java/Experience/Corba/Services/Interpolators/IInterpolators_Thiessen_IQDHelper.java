package Experience.Corba.Services.Interpolators;

/**
 * Repository id di IInterpolators_Thiessen_IQD e conversione di un riferimento generico nel client stub.
 */
abstract public class IInterpolators_Thiessen_IQDHelper
{
	private static String _id = "IDL:Experience/Corba/Services/Interpolators/IInterpolators_Thiessen_IQD:1.0";

	public static String id()
	{
		return _id;
	}

	/**
	 * Restituisce lo stub che condivide il delegate del riferimento; BAD_PARAM se l'oggetto non
	 * implementa l'interfaccia.
	 */
	public static IInterpolators_Thiessen_IQD narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
			return null;
		else if (obj instanceof IInterpolators_Thiessen_IQD)
			return (IInterpolators_Thiessen_IQD) obj;
		else if (!obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		else
		{
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
			_IInterpolators_Thiessen_IQDStub stub = new _IInterpolators_Thiessen_IQDStub();
			stub._set_delegate(delegate);
			return stub;
		}
	}
}
