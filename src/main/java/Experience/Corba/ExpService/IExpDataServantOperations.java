package Experience.Corba.ExpService;

import Experience.Corba.StructuresDefinition.CSorgenteHandle;

/**
 * Operazioni dei serventi di dati: date disponibili, serializzazione, archiviazione e cancellazione.
 */
public interface IExpDataServantOperations extends IExpServiceOperations
{
	int[] GetReferenceDates(String sType, int iDtBegin, int iDtEnd);

	int GetSerializationSize(String sType, int iDtRef);

	CSorgenteHandle GetSerialization(String sType, int iDtRef);

	int Archive(CSorgenteHandle oSource);

	int Delete(String sType, int iDtRef);
} // interface IExpDataServantOperations
