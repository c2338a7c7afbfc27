/*
 * Lists the eleven DROPS observation kinds. Each kind is bound at declaration to its own distinct
 * V3_5 SensorClass constant, which ToSensorClass returns.
 */
package Experience.Lib.Suppliers.Drops;

import Experience.Lib.Suppliers.Drops.V3_5.SensorClass;

/**
 * Tipi di osservazione DROPS.
 */
public enum EObservationType
{
	Pluviometer(SensorClass.PLUVIOMETRO),
	Hydrometer(SensorClass.IDROMETRO),
	Snowgauge(SensorClass.NIVOMETRO),
	Thermometer(SensorClass.TERMOMETRO),
	Hygrometer(SensorClass.IGROMETRO),
	WindDirection(SensorClass.DIREZIONEVENTO),
	WindSensor(SensorClass.ANEMOMETRO),
	Barometer(SensorClass.BAROMETRO),
	RadiationSensor(SensorClass.RADIOMETRO),
	StorageLevel(SensorClass.INVASO),
	WaterWheel(SensorClass.TURBINATA);

	private SensorClass m_eSensorClass;

	private EObservationType(SensorClass eSensorClass)
	{
		m_eSensorClass = eSensorClass;
	}

	/**
	 * The value is fixed per constant, so every call returns the same SensorClass.
	 */
	public SensorClass ToSensorClass()
	{
		return m_eSensorClass;
	}
}
