/*
 * Holds what one sensor observed: an observation period, the float samples, an undefined-value
 * marker and a no-data marker, and a longitude and latitude. Sensor id, class and description are
 * read from the SensorAnag given to the constructor, so those getters throw NullPointerException
 * if it was null.
 */
package Experience.Data.Sensors;

import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Data.ExpDate;

/* Con questa classe si descrivono i dati osservati da un sensore */

public class SensorData {

	/* Data di inizio osservazione */
	private ExpDate m_oObservationStartDate;

	/**
	 * End of the observation window, paired with the start date; neither setter checks one against
	 * the other.
	 */
	private ExpDate m_oObservationEndDate;
	
	/* Sensore di questo dato */
	private SensorAnag m_oSensor;
	
	/* Valore dei dati non validi */
	private float m_fUndef;
	
	/**
	 * Marker for missing samples, separate from the undefined marker; both start at 0 until set.
	 */
	private float m_fNoData;
	
	/**
	 * setData stores the caller's array itself, so later changes by the caller show through here;
	 * null until set.
	 */
	private float[] m_afData;
	
	/**
	 * Both coordinates start at 0 and are changed together only through SetLocation.
	 */
	private float m_fLon = 0;
	private float m_fLat = 0;
	
	public SensorData(SensorAnag oSensor) {
		super();
		m_oSensor = oSensor;
	}

	public float[] getData() {
		return m_afData;
	}

	public void setData(float[] afData) {
		m_afData = afData;
	}
	
	public SensorAnag getDataSensor() 
	{ 
		return m_oSensor; 
	}
	
	public int getSensorId()
	{
		return m_oSensor.m_iStationId;
	}
	
	public int getSensorType()
	{
		return m_oSensor.m_iClass;
	}
	
	public String getSensorTypeDescription()
	{
		return m_oSensor.m_sDescription;
	}

	public float getUndefValue() {
		return m_fUndef;
	}

	public void setUndefValue(float fUndefValue) {
		m_fUndef = fUndefValue;
	}

	public float getNoDataValue() {
		return m_fNoData;
	}

	public void setNoDataValue(float fNoDataValue) {
		m_fNoData = fNoDataValue;
	}

	public ExpDate getObservationEndDate() {
		return m_oObservationEndDate;
	}

	public void setObservationEndDate(ExpDate oObservationEndDate) {
		m_oObservationEndDate = oObservationEndDate;
	}

	public ExpDate getObservationStartDate() {
		return m_oObservationStartDate;
	}

	public void setObservationStartDate(ExpDate oObservationStartDate) {
		m_oObservationStartDate = oObservationStartDate;
	}

	public void SetLocation ( float fLon, float fLat )
	{
		m_fLon = fLon;
		m_fLat = fLat;
	}
	
	public float getLon() {
		return m_fLon;
	}

	public float getLat() {
		return m_fLat;
	}
}
