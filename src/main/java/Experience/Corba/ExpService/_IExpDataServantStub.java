/*
 * Implements the five data-servant operations on top of the inherited Call: each argument lambda
 * writes the parameters in declaration order, the type as a string and dates as CORBA longs, and
 * the reply lambda decodes the single result. Subclass stubs inherit these methods and add their
 * own operations.
 */
package Experience.Corba.ExpService;

import Experience.Corba.StructuresDefinition.CSorgenteHandle;
import Experience.Corba.StructuresDefinition.CSorgenteHandleHelper;
import Experience.Corba.StructuresDefinition.LongArrayHelper;

/**
 * Base dei client stub dei serventi di dati: le operazioni ereditate da IExpDataServant.
 */
public abstract class _IExpDataServantStub extends _IExpServiceStub implements IExpDataServant
{
	public int[] GetReferenceDates(String sType, int iDtBegin, int iDtEnd)
	{
		return Call("GetReferenceDates", out -> {
			out.write_string(sType);
			out.write_long(iDtBegin);
			out.write_long(iDtEnd);
		}, in -> LongArrayHelper.read(in));
	}

	public int GetSerializationSize(String sType, int iDtRef)
	{
		return Call("GetSerializationSize", out -> {
			out.write_string(sType);
			out.write_long(iDtRef);
		}, in -> in.read_long());
	}

	public CSorgenteHandle GetSerialization(String sType, int iDtRef)
	{
		return Call("GetSerialization", out -> {
			out.write_string(sType);
			out.write_long(iDtRef);
		}, in -> CSorgenteHandleHelper.read(in));
	}

	public int Archive(CSorgenteHandle oSource)
	{
		// The source handle is the only argument, encoded by CSorgenteHandleHelper; the server's
		// int result is returned as is.
		return Call("Archive", out -> CSorgenteHandleHelper.write(out, oSource), in -> in.read_long());
	}

	public int Delete(String sType, int iDtRef)
	{
		return Call("Delete", out -> {
			out.write_string(sType);
			out.write_long(iDtRef);
		}, in -> in.read_long());
	}
} // class _IExpDataServantStub
