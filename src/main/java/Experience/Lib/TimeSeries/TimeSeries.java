package Experience.Lib.TimeSeries;

import Experience.Lib.Exceptions.ExpException;

import java.util.Vector;

/**
 * Insieme di idrogrammi di un bacino, di una procedura e di uno scenario per una data di
 * riferimento: ogni idrogramma ha un tipo, una descrizione e un valore per ogni passo da inizio a
 * fine (tempi in secondi dal 1970). La forma testo (toString, TimeSeries(String)) ha una riga
 * CHIAVE=valore per campo:
 * <pre>
 * NOME=bacino
 * PROCEDURA=procedura
 * SCENARIO=scenario
 * DATAREF=data di riferimento
 * INIZIO=primo istante
 * FINE=ultimo istante
 * PASSO=passo
 * TIMESTAMP=istante di produzione
 * BOOKMARK=istante;descrizione                 (zero o piu')
 * IDROGRAMMA=tipo;valore valore ...;descrizione (uno per idrogramma)
 * </pre>
 */
public class TimeSeries
{
	/**
	 * Tipo di idrogramma: MCxSEC portata (m3/s), MM pioggia (mm).
	 */
	public enum HYDROG_TYPE
	{
		MCxSEC(0), MM(1);

		private int m_iCode;

		HYDROG_TYPE(int iCode)
		{
			m_iCode = iCode;
		}

		// null se il codice non corrisponde a nessun tipo
		public static HYDROG_TYPE fromInt(int iCode)
		{
			for (HYDROG_TYPE e : values())
				if (e.m_iCode == iCode)
					return e;
			return null;
		}
	}

	/**
	 * Istante notevole della serie (es. l'inizio della previsione) con la sua descrizione.
	 */
	public static class Bookmark
	{
		private int m_iTimet;
		private String m_sDescription;

		public Bookmark(int iTimet, String sDescription)
		{
			m_iTimet = iTimet;
			m_sDescription = sDescription;
		}

		public int getTimet()
		{
			return m_iTimet;
		}

		public String getDescription()
		{
			return m_sDescription;
		}
	}

	String m_sName;
	String m_sNomeProcedura;
	String m_sScenario;
	int m_iDateRef = -1;
	private int m_iBeginTime;
	private int m_iEndTime;
	private int m_iStep;
	private int m_iTimestamp;
	private int m_iTimestampInsertion;
	private String[] m_asDescriptions = new String[0];
	private HYDROG_TYPE[] m_aeTypes = new HYDROG_TYPE[0];
	private float[][] m_afValues = new float[0][];
	private Vector<Bookmark> m_voBookmarks = new Vector<Bookmark>();

	public TimeSeries()
	{
	}

	/**
	 * Costruisce la serie dalla sua forma testo.
	 */
	public TimeSeries(String sSerialized) throws ExpException
	{
		FromString(sSerialized);
	}

	/**
	 * afValues[idrogramma][passo]; asDescriptions e aeTypes uno per idrogramma.
	 */
	public void Set(String sName, String sNomeProcedura, String sScenario, int iDateRef, int iBeginTime, int iEndTime,
			int iStep, int iTimestamp, String[] asDescriptions, HYDROG_TYPE[] aeTypes, float[][] afValues)
	{
		m_sName = sName;
		m_sNomeProcedura = sNomeProcedura;
		m_sScenario = sScenario;
		m_iDateRef = iDateRef;
		m_iBeginTime = iBeginTime;
		m_iEndTime = iEndTime;
		m_iStep = iStep;
		m_iTimestamp = iTimestamp;
		m_asDescriptions = asDescriptions;
		m_aeTypes = aeTypes;
		m_afValues = afValues;
	}

	/**
	 * Valida se ha nome, procedura e scenario, un passo positivo e almeno un idrogramma, ognuno
	 * con tipo, descrizione e un valore per ogni passo da inizio a fine.
	 */
	public boolean IsValid()
	{
		if (m_sName == null || m_sNomeProcedura == null || m_sScenario == null || m_iStep <= 0 || m_iEndTime < m_iBeginTime)
			return false;
		if (m_afValues == null || m_afValues.length == 0 || m_aeTypes == null || m_aeTypes.length != m_afValues.length
				|| m_asDescriptions == null || m_asDescriptions.length != m_afValues.length)
			return false;
		for (int i = 0; i < m_afValues.length; i++)
		{
			if (m_aeTypes[i] == null || m_asDescriptions[i] == null || m_afValues[i] == null
					|| m_afValues[i].length != (m_iEndTime - m_iBeginTime) / m_iStep + 1)
				return false;
		}
		return true;
	}

	/**
	 * Forma testo della serie; null se la serie non e' valida.
	 */
	@Override
	public String toString()
	{
		if (!IsValid())
			return null;
		StringBuilder sb = new StringBuilder();
		sb.append("NOME=").append(m_sName).append('\n');
		sb.append("PROCEDURA=").append(m_sNomeProcedura).append('\n');
		sb.append("SCENARIO=").append(m_sScenario).append('\n');
		sb.append("DATAREF=").append(m_iDateRef).append('\n');
		sb.append("INIZIO=").append(m_iBeginTime).append('\n');
		sb.append("FINE=").append(m_iEndTime).append('\n');
		sb.append("PASSO=").append(m_iStep).append('\n');
		sb.append("TIMESTAMP=").append(m_iTimestamp).append('\n');
		for (Bookmark oBookmark : m_voBookmarks)
			sb.append("BOOKMARK=").append(oBookmark.getTimet()).append(';').append(oBookmark.getDescription()).append('\n');
		for (int i = 0; i < m_afValues.length; i++)
		{
			sb.append("IDROGRAMMA=").append(m_aeTypes[i].name()).append(';');
			for (int k = 0; k < m_afValues[i].length; k++)
				sb.append(k > 0 ? " " : "").append(m_afValues[i][k]);
			sb.append(';').append(m_asDescriptions[i]).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Legge la forma testo; una riga sconosciuta o un valore errato danno ExpException.
	 */
	void FromString(String sSerialized) throws ExpException
	{
		if (sSerialized == null)
			throw new ExpException("Serie temporale nulla");
		Vector<String> vsDescriptions = new Vector<String>();
		Vector<HYDROG_TYPE> veTypes = new Vector<HYDROG_TYPE>();
		Vector<float[]> vafValues = new Vector<float[]>();
		m_voBookmarks = new Vector<Bookmark>();
		for (String sLine : sSerialized.split("\n"))
		{
			if (sLine.isEmpty())
				continue;
			int iEq = sLine.indexOf('=');
			String sKey = iEq < 0 ? sLine : sLine.substring(0, iEq);
			String sValue = iEq < 0 ? "" : sLine.substring(iEq + 1);
			try
			{
				switch (sKey)
				{
					case "NOME": m_sName = sValue; break;
					case "PROCEDURA": m_sNomeProcedura = sValue; break;
					case "SCENARIO": m_sScenario = sValue; break;
					case "DATAREF": m_iDateRef = Integer.parseInt(sValue); break;
					case "INIZIO": m_iBeginTime = Integer.parseInt(sValue); break;
					case "FINE": m_iEndTime = Integer.parseInt(sValue); break;
					case "PASSO": m_iStep = Integer.parseInt(sValue); break;
					case "TIMESTAMP": m_iTimestamp = Integer.parseInt(sValue); break;
					case "BOOKMARK":
					{
						String[] as = sValue.split(";", 2);
						m_voBookmarks.add(new Bookmark(Integer.parseInt(as[0]), as.length > 1 ? as[1] : ""));
						break;
					}
					case "IDROGRAMMA":
					{
						String[] as = sValue.split(";", 3);
						String[] asValues = as[1].trim().isEmpty() ? new String[0] : as[1].trim().split(" +");
						float[] af = new float[asValues.length];
						for (int k = 0; k < af.length; k++)
							af[k] = Float.parseFloat(asValues[k]);
						veTypes.add(HYDROG_TYPE.valueOf(as[0]));
						vafValues.add(af);
						vsDescriptions.add(as[2]);
						break;
					}
					default:
						throw new ExpException("Riga non valida nella serie temporale: " + sLine);
				}
			}
			catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e)
			{
				throw new ExpException("Valore non valido nella serie temporale: " + sLine);
			}
		}
		m_asDescriptions = vsDescriptions.toArray(new String[0]);
		m_aeTypes = veTypes.toArray(new HYDROG_TYPE[0]);
		m_afValues = vafValues.toArray(new float[0][]);
	}

	public String GetName()
	{
		return m_sName;
	}

	public String GetNomeProcedura()
	{
		return m_sNomeProcedura;
	}

	public String GetScenario()
	{
		return m_sScenario;
	}

	public int GetDateRef()
	{
		return m_iDateRef;
	}

	public int GetBeginTime()
	{
		return m_iBeginTime;
	}

	public int GetStep()
	{
		return m_iStep;
	}

	public void SetTimestamp(int iTimestamp)
	{
		m_iTimestamp = iTimestamp;
	}

	public void SetTimestampInsertion(int iTimestampInsertion)
	{
		m_iTimestampInsertion = iTimestampInsertion;
	}

	public int GetNumHydrograms()
	{
		return m_afValues.length;
	}

	// Numero di passi di ogni idrogramma
	public int GetNumDati()
	{
		return m_afValues.length == 0 ? 0 : m_afValues[0].length;
	}

	public HYDROG_TYPE GetType(int iHydro)
	{
		return m_aeTypes[iHydro];
	}

	public float GetDataAt(int iHydro, int iStep)
	{
		return m_afValues[iHydro][iStep];
	}

	public float[] GetRawDataCopy(int iHydro)
	{
		return m_afValues[iHydro].clone();
	}

	public Vector<Bookmark> GetBookmarks()
	{
		return m_voBookmarks;
	}
}
