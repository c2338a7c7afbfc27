/*
 * The constructor splits the event string into six typed fields, and Encode writes typed values
 * back in that same order, so one format serves both directions. Any wrong field count or
 * unparsable number becomes ExpException.
 */
package Experience.Lib.EventHandlers;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;

/**
 * Dati di un evento di soglia di un sensore, come li codifica
 * GenericSensorEventMonitor.BuildEventProperties:
 * "classe;stazione;data di riferimento (yyyyMMddHHmm);valore;aggregazione (secondi);soglia".
 */
public class SensorEventHandlerData
{
	private SensorClass m_eSensorClass;
	private int m_iStationId;
	private ExpDate m_oDtRef;
	private float m_fValue;
	private int m_iAggregationSeconds;
	private float m_fThreshold;

	public SensorEventHandlerData(String sEventData) throws ExpException
	{
		// Null counts as zero fields and fails the check below. split drops trailing empty fields,
		// so "1;2;3;4;5;" has five fields and is rejected.
		String[] asData = sEventData == null ? new String[0] : sEventData.split(";");
		if (asData.length != 6)
			throw new ExpException("Dati dell'evento del sensore non validi: " + sEventData);
		try
		{
			m_eSensorClass = SensorClass.FromClass(Integer.parseInt(asData[0]));
			m_iStationId = Integer.parseInt(asData[1]);
			m_oDtRef = new ExpDate(asData[2]);
			m_fValue = Float.parseFloat(asData[3]);
			m_iAggregationSeconds = Integer.parseInt(asData[4]);
			m_fThreshold = Float.parseFloat(asData[5]);
		}
		catch (NumberFormatException e)
		{
			// Bad numbers surface as ExpException carrying the whole input, like a wrong field
			// count.
			throw new ExpException("Dati dell'evento del sensore non validi: " + sEventData);
		}
	}

	/**
	 * Codifica i dati di un evento nella forma letta dal costruttore
	 */
	public static String Encode(SensorClass eSensorClass, int iStationId, ExpDate oDtRef, float fValue, int iAggregationSeconds, float fThreshold)
	{
		// Floats use Java's default text form: a value of 12.5 and a threshold of 10 encode as
		// "12.5" and "10.0", which Float.parseFloat reads back unchanged.
		return eSensorClass.getSensorClass() + ";" + iStationId + ";" + oDtRef.GetString() + ";" + fValue + ";" + iAggregationSeconds + ";" + fThreshold;
	}

	public SensorClass GetSensorClass()
	{
		return m_eSensorClass;
	}

	public int GetStationId()
	{
		return m_iStationId;
	}

	public ExpDate GetDtRef()
	{
		return m_oDtRef;
	}

	public float GetValue()
	{
		return m_fValue;
	}

	public int GetAggregationSeconds()
	{
		return m_iAggregationSeconds;
	}

	public float GetThreshold()
	{
		return m_fThreshold;
	}
}
