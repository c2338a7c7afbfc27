package Experience.Lib.Suppliers.Data;

import Experience.Lib.Services.StationService.SensorClass;

/**
 * Tipi di sensore della tabella tasn (colonna cDescrA), con la classe e l'unita' di misura
 */
public enum SensorType
{
	UNKNOWN("", SensorClass.UNKNOWN, ""),
	PRECIPITAZIONE("P", SensorClass.PLUVIOMETRO, "mm"),
	IDROMETRIA("I", SensorClass.IDROMETRO, "m"),
	;

	private String		m_sCode;
	private SensorClass	m_eClass;
	private String		m_sMeasure;

	SensorType(String sCode, SensorClass eClass, String sMeasure)
	{
		m_sCode = sCode;
		m_eClass = eClass;
		m_sMeasure = sMeasure;
	}

	public int getSensorClass()
	{ return m_eClass.getSensorClass(); }

	public String getMeasure()
	{ return m_sMeasure; }

	/**
	 * Tipo dal codice di cDescrA; UNKNOWN per un codice che non si conosce
	 */
	public static SensorType FromString(String sCode)
	{
		for (SensorType e : values())
			if (e != UNKNOWN && e.m_sCode.equals(sCode))
				return e;

		return UNKNOWN;
	}
}
