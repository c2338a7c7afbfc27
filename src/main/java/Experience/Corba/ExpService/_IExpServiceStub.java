package Experience.Corba.ExpService;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Base dei client stub dei servizi Experience. Ogni operazione scrive gli argomenti e legge la
 * risposta nello stesso ordine in cui lo skeleton (POA) del servizio li legge e li scrive.
 */
public abstract class _IExpServiceStub extends ObjectImpl implements IExpService
{
	/**
	 * Scrive gli argomenti in e inout della richiesta.
	 */
	protected interface Arguments
	{
		void Write(OutputStream out);
	}

	/**
	 * Legge dalla risposta il risultato e poi i valori out/inout.
	 */
	protected interface Reply<T>
	{
		T Read(InputStream in);
	}

	/**
	 * Invia la richiesta e legge la risposta; una RemarshalException ripete la richiesta.
	 */
	protected <T> T Call(String sOperation, Arguments oArgs, Reply<T> oReply)
	{
		while (true)
		{
			InputStream in = null;
			try
			{
				OutputStream out = _request(sOperation, true);
				oArgs.Write(out);
				in = _invoke(out);
				return oReply.Read(in);
			}
			catch (ApplicationException ex)
			{
				// le interfacce non dichiarano eccezioni utente
				throw new MARSHAL(ex.getId());
			}
			catch (RemarshalException ex)
			{
				// si ripete la richiesta
			}
			finally
			{
				_releaseReply(in);
			}
		}
	}
} // class _IExpServiceStub
