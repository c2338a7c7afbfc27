package Experience.NativeInterfaces.StationLibNew;

/**
 * I valori di un giorno di un sensore, come li tiene l'archivio della libreria delle stazioni
 * (GetRecordData, RestoreRecordData): m_afValues[i] e' il valore dell'ora m_iDate + i*3600.
 */
public class StationlibNewRecord
{
	public int m_iStationId, m_iSensorClass, m_iDate;
	public float[] m_afValues;

	public StationlibNewRecord()
	{
	}
}
