/*
 * Contract for looking up station and sensor registry records. It has two implementations here:
 * StationAnagSupplier, which asks a remote station service, and
 * StationAnagSupplierWhithoutServant, which queries MySQL directly.
 */
package Experience.Lib.Suppliers.Data;

import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;

import java.util.Vector;

/**
 * Interfaccia del supplier di anagrafiche dei sensori
 */
public interface IStationAnagSupplier
{
	Vector<StationAnag> GetStations(GeoWindow oWin, SensorClass eClass, String sRaggr) throws ExpException;
	/**
	 * Fills the passed StationAnag in place, and callers set m_iStationId beforehand.
	 */
	void FillStationAnag(StationAnag oDataStation) throws ExpException;
	Vector<SensorAnag> GetSensorList(int iStationId) throws ExpException;
	void FillStationAnagByName(StationAnag oDataStation) throws ExpException;
	String GetStationShapeFile(String sShareSubDir, int[] sensorClasses, String sRaggr) throws ExpException;
	SupplierAnag[] GetSupplierList() throws ExpException;
}
