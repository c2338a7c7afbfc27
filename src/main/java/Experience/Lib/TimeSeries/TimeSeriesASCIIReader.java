package Experience.Lib.TimeSeries;

import Experience.Lib.Exceptions.ExpException;

/**
 * Lettore della forma testo di TimeSeries.
 */
public class TimeSeriesASCIIReader
{
	/**
	 * Legge sSerialized in aoHydro[0] (creato se nullo). Nome, procedura, scenario e data di
	 * riferimento dati (non nulli) prevalgono su quelli del testo; gli elementi nulli dei vettori
	 * ricevono quelli letti.
	 */
	public static void loadFromString(String sSerialized, String[] asNome, String[] asNomeProcedura,
			String[] asScenario, int iDateRef, TimeSeries[] aoHydro) throws ExpException
	{
		if (aoHydro[0] == null)
			aoHydro[0] = new TimeSeries();
		TimeSeries oHydro = aoHydro[0];
		oHydro.FromString(sSerialized);
		if (asNome[0] != null)
			oHydro.m_sName = asNome[0];
		if (asNomeProcedura[0] != null)
			oHydro.m_sNomeProcedura = asNomeProcedura[0];
		if (asScenario[0] != null)
			oHydro.m_sScenario = asScenario[0];
		oHydro.m_iDateRef = iDateRef;
		asNome[0] = oHydro.m_sName;
		asNomeProcedura[0] = oHydro.m_sNomeProcedura;
		asScenario[0] = oHydro.m_sScenario;
	}
}
