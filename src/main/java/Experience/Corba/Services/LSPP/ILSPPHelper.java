package Experience.Corba.Services.LSPP;

/**
 * Repository id di ILSPP e conversione di un riferimento generico nel client stub.
 */
abstract public class ILSPPHelper
{
	private static String _id = "IDL:Experience/Corba/Services/LSPP/ILSPP:1.0";

	public static String id()
	{
		return _id;
	}

	/**
	 * Restituisce lo stub che condivide il delegate del riferimento; BAD_PARAM se l'oggetto non
	 * implementa l'interfaccia.
	 */
	public static ILSPP narrow(org.omg.CORBA.Object obj)
	{
		if (obj == null)
			return null;
		else if (obj instanceof ILSPP)
			return (ILSPP) obj;
		else if (!obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		else
		{
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
			_ILSPPStub stub = new _ILSPPStub();
			stub._set_delegate(delegate);
			return stub;
		}
	}
}
