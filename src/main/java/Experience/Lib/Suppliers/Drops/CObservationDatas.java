package Experience.Lib.Suppliers.Drops;

import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Data.ExpDate;

import java.util.Vector;

/**
 * Osservazioni di un insieme di stazioni: m_adObservations[i][t] e' il valore della stazione
 * m_aoDataStation.get(i) all'istante m_aoReferenceTimes.get(t).
 */
public class CObservationDatas
{
	public Vector<StationAnag> m_aoDataStation = null;
	public double[][] m_adObservations = null;
	public Vector<ExpDate> m_aoReferenceTimes = null;

	public CObservationDatas()
	{
	}
}
