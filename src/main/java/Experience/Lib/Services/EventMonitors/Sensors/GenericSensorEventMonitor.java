package Experience.Lib.Services.EventMonitors.Sensors;

import Experience.Corba.StructuresDefinition.EventProperties;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Data.ExpDate;
import Experience.Lib.EventHandlers.SensorEventHandlerData;
import Experience.Lib.Services.StationService.SensorClass;

import java.util.Vector;

/**
 * Base dei monitor dei sensori di una classe: gli eventi che generano sono di tipo "Threshold" con
 * sorgente "Sensor", quelli che SensorEventHandler mostra.
 */
public abstract class GenericSensorEventMonitor
{
	// Classe dei sensori controllati
	protected SensorClass m_eSensorClass;

	public GenericSensorEventMonitor(SensorClass eSensorClass)
	{
		m_eSensorClass = eSensorClass;
	}

	/**
	 * Controlla i sensori fra le due date e restituisce gli eventi trovati
	 */
	public abstract Vector<EventProperties> DoMonitor(ExpDate oDt1, ExpDate oDt2);

	/**
	 * Imposta il monitor dalla sua configurazione XML
	 */
	public abstract boolean SetSettings(String sXML);

	/**
	 * Proprieta' dell'evento di superamento della soglia sulla stazione: il valore e' aggregato su
	 * iHours ore, nei dati dell'evento l'aggregazione e' in secondi.
	 */
	protected EventProperties BuildEventProperties(StationAnag oStation, int iHours, float fValue, float fThreshold, ExpDate oDtRef, String sMonitorName)
	{
		String sData = SensorEventHandlerData.Encode(m_eSensorClass, oStation.m_iStationId, oDtRef, fValue, iHours * 3600, fThreshold);
		return new EventProperties("Threshold", "Sensor", sMonitorName, sData, "");
	}
}
