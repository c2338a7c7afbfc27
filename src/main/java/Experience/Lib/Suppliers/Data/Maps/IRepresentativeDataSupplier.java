package Experience.Lib.Suppliers.Data.Maps;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Data.IMapDataDescriptor;

/**
 * Fornitore dei dati rappresentativi (immagine o shapefile) di uno strato dinamico della mappa.
 */
public interface IRepresentativeDataSupplier extends IMapDataDescriptor
{
	// Restituisce il percorso del file con la rappresentazione del dato
	String GetRepresentativeData(String sModel, ExpDate oDtRun, String sVariable, int iLevel, ExpDate oDtRef) throws ExpException;
}
