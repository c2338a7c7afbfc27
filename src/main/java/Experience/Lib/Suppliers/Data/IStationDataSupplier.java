package Experience.Lib.Suppliers.Data;

import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Data.ExpDate;
import Experience.Data.GeoRef.GeoWindow;
import Experience.Lib.Exceptions.ExpException;

import org.omg.CORBA.IntHolder;

/**
 * Interfaccia per il supplier che fornisce i dati osservati
 */
public interface IStationDataSupplier
{
	/**
	 * Restituisce il vettore contenente i dati osservati di un dato sensore
	 * @param oSensor anagrafica del sensore
	 * @param dtStart data di inizio del periodo
	 * @param dtEnd data di fine del periodo
	 * @return vettore dei dati osservati
	 */
	public float[] GetSensorData(SensorAnag oSensor, ExpDate dtStart, ExpDate dtEnd) throws ExpException;
	/**
	 * Restituisce il valore da utilizzare come indefinito
	 * @return valore indefinito
	 */
	public float GetUndefValue() throws ExpException;
	/**
	 * Restituisce il valore da utilizzare come no data
	 * @return valore di no data
	 */
	public float GetNoDataValue() throws ExpException;
	
	/**
	 * oWidth and oHeight are CORBA out-parameters. The caller reads the grid size from their value
	 * fields after the call, since the flat float array carries no shape. Dates are strings here,
	 * unlike GetSensorData.
	 */
	public float[] GetRainmap(GeoWindow oWin, float fLatStep, float fLonStep, String sStartDate, String sEndDate, int iDtStep, float fRadius,
			IntHolder oWidth, IntHolder oHeight, int iSensorClass, String sRaggr) throws ExpException;
}
