package Experience.Lib.Suppliers.Data;

import Experience.Lib.API.GUI.ColorData;
import Experience.Lib.Exceptions.ExpException;

/**
 * Fornisce gli strati statici della mappa: nomi (con descrizione) e, per nome, sorgente dei dati,
 * classe del fornitore, legenda e colori
 */
public interface IStaticDataSupplierHandler
{
	Iterable<DescriptiveObject<String>> GetMapDataNames() throws ExpException;

	String GetSourceFor(String sName) throws ExpException;

	String GetSupplierClassNameFor(String sName) throws ExpException;

	String GetLegendFor(String sName) throws ExpException;

	ColorData GetFillColorFor(String sName) throws ExpException;

	ColorData GetLineColorFor(String sName) throws ExpException;
}
