package Experience.Lib.Suppliers.Data;

import Experience.Lib.Exceptions.ExpException;

/**
 * Fornisce gli strati dinamici della mappa: nomi (con descrizione) e, per nome, il descrittore dei
 * suoi dati
 */
public interface IMapDataSupplierHandler
{
	Iterable<DescriptiveObject<String>> GetMapDataNames() throws ExpException;

	IMapDataDescriptor GetDescriptorFor(String sName) throws ExpException;
}
