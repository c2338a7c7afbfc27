package Experience.Lib.Suppliers.Data.Maps;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Data.IMapDataDescriptor;

/**
 * Sorgente di layer dinamici che produce anche il file del layer.
 */
public interface IRepresentativeDataSupplier extends IMapDataDescriptor {

	// Costruisce il layer e ne restituisce il percorso
	public String GetRepresentativeData(String sModel, ExpDate oDtRun, String sVariable, int iLevel, ExpDate oDt2) throws ExpException;
}
