/*
 * Maps the numeric sensor class codes passed to and from the station suppliers to named constants
 * with short labels. FromClass scans values() in order and falls back to UNKNOWN for any code not
 * listed.
 */
package Experience.Lib.Services.StationService;

public enum SensorClass
{
	UNKNOWN(-1, ""),
	PLUVIOMETRO           (2, "PLUV"),
	IDROMETRO             (3, "IDR"),
	NIVOMETRO             (4, "NIV"),
	TERMOMETRO            (5, "TERM"),
	IGROMETRO             (9, "IGR"),
	DIREZIONEVENTO        (10, "DIR.VEN"),
	ANEMOMETRO            (11, "ANEM"),
	BAROMETRO             (12, "BAR"),
	RADIOMETRO            (13, "RAD"),
	;

	private int		m_iClass;
	private String	m_sShortName;

	SensorClass(int iClass, String sShortName)
	{
		m_iClass = iClass;
		m_sShortName = sShortName;
	}

	public int getSensorClass()
	{ return m_iClass; }

	public String getSensorShortName()
	{ return m_sShortName; }

	/**
	 * Example: FromClass(5) gives TERMOMETRO, while FromClass(6) gives UNKNOWN because no constant
	 * carries 6.
	 */
	public static SensorClass FromClass(int iClass)
	{
		for (SensorClass e : values())
			if (e.getSensorClass() == iClass)
				return e;

		return UNKNOWN;
	}
}
