package Experience.Lib.Suppliers.Drops.V3_5;

import Experience.Lib.Suppliers.Drops.EObservationType;

/**	
* Enumeration delle classi di sensori
**/
public enum SensorClass{
	/**
	 * Classe sconosciuta
	 */
	UNKNOWN(-1),
	/**
	 * Pluviometro
	 */
	PLUVIOMETRO(2),
	/**
	 * Idrometro
	 */
	IDROMETRO(3),
	/**
	 * Nivometro
	 */
	NIVOMETRO(4),
	/**
	 * Termometro
	 */
	TERMOMETRO(5),
	/**
	 * Igrometro
	 */
	IGROMETRO(9),
	/**
	 * Sensore di direzione del vento
	 */
	DIREZIONEVENTO(10),
	/**
	 * Anemometro
	 */
	ANEMOMETRO(11),
	/**
	 * Barometro
	 */
	BAROMETRO(12),
	/**
	 * Sensore di radiazione
	 */
	RADIOMETRO(13),
	/**
	 * Sensore del livello delle acque in un bacino di raccolta
	 */
	INVASO	(1001),
	/**
	 * Sensore fisico e potenza del salto idraulico per produzione elettrica
	 */
	TURBINATA (1002)
	;
			
	/**
	 * Matches the integer part of cIDTipoSensore / 10000 in the database.
	 */
	private int m_iClass;
	
	private SensorClass(int iClass){
		m_iClass = iClass;
	}
	
	public int getSensorClass(){ return m_iClass;}
	/**
	 * Metodo che dato un intero ritorna l'enumerazione a esso corrispondente
	 */
	public static SensorClass FromClass(int iClass){
		// Linear scan. Any unlisted code, including 0 from a type ID below 10000, yields UNKNOWN.
		for(SensorClass e:SensorClass.values())
			if(e.getSensorClass() == iClass)
				return e;
		
		return UNKNOWN;
	}
	
	/**
	 * Metodo che dato un SensorClass ritorna l'EObservationType a esso corrispondente
	 */
	public EObservationType ToEObservationType(){
		// The default also covers UNKNOWN (-1), so an unknown class is reported as Pluviometer. A
		// new constant needs its own case here to map elsewhere.
		EObservationType eType = EObservationType.Pluviometer;
		switch(m_iClass){
			case 2: eType = EObservationType.Pluviometer; break;
			case 3: eType = EObservationType.Hydrometer; break;
			case 4: eType = EObservationType.Snowgauge; break;
			case 5: eType = EObservationType.Thermometer; break;
			case 9: eType = EObservationType.Hygrometer; break;
			case 10: eType = EObservationType.WindDirection; break;
			case 11: eType = EObservationType.WindSensor; break;
			case 12: eType = EObservationType.Barometer; break;
			case 13: eType = EObservationType.RadiationSensor; break;
			case 1001: eType = EObservationType.StorageLevel; break;
			case 1002: eType = EObservationType.WaterWheel; break;
			default : break;
			
		}
		return eType;
	}
}
