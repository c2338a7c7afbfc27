// STAND-IN del servizio CORBA MeteoModels (servente di ServicesStandIn).
package Experience.Stubs.Services;

import Experience.Corba.Services.MeteoModels.IMeteoModelsPOA;
import Experience.Corba.Services.MeteoModels.MapData;
import Experience.Corba.StructuresDefinition.CSorgenteHandle;
import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;
import Experience.Lib.Services.MeteoModels.ModelGridType;
import Experience.Lib.Suppliers.Palette.PaletteSupplier;
import Experience.Lib.Util.BitmapCreator;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_IMPLEMENT;

/**
 * Stand-in del servizio MeteoModels (IMeteoModels) sui file di una cartella di stubs/data
 * (modelli.txt, variabili.txt, campi.txt). Il dato rappresentativo di un campo e' un'immagine PNG
 * (con world file) scritta con BitmapCreator e la palette della variabile nella cartella
 * m_oOutDir, di cui restituisce il percorso. Le operazioni che il progetto non chiama lanciano
 * NO_IMPLEMENT.
 */
public class MeteoModelsServant extends IMeteoModelsPOA
{
	private static class Model
	{
		int[] m_aiProbabilities;
		float[] m_afLon, m_afLat;
		int m_iDimX, m_iDimY;
	}

	private static class Variable
	{
		String m_sDescription, m_sPaletteId, m_sShowMode;
		LinkedHashMap<Integer, String> m_asLevels = new LinkedHashMap<Integer, String>();
	}

	private HashMap<String, Model> m_aoModels = new HashMap<String, Model>();
	// chiave "modello;variabile"
	private HashMap<String, Variable> m_aoVariables = new HashMap<String, Variable>();
	// chiave "modello;run;variabile;livello", poi istante -> valori
	private TreeMap<String, TreeMap<Integer, float[]>> m_aoFields = new TreeMap<String, TreeMap<Integer, float[]>>();
	private File m_oOutDir;

	public MeteoModelsServant(File oDir, File oOutDir) throws IOException, ExpException
	{
		m_oOutDir = oOutDir;
		for (String[] as : StationData.ReadFile(new File(oDir, "modelli.txt")))
		{
			Model oModel = new Model();
			oModel.m_aiProbabilities = Ints(as[2]);
			float[] af = Floats(as[3]);
			oModel.m_afLon = new float[] {af[0], af[2]};
			oModel.m_afLat = new float[] {af[1], af[3]};
			oModel.m_iDimX = (int) af[4];
			oModel.m_iDimY = (int) af[5];
			m_aoModels.put(as[0], oModel);
		}
		for (String[] as : StationData.ReadFile(new File(oDir, "variabili.txt")))
		{
			Variable oVariable = new Variable();
			oVariable.m_sDescription = as[2];
			oVariable.m_sPaletteId = as[3].equals("-") ? null : as[3];
			oVariable.m_sShowMode = as[4];
			for (String sLevel : as[5].split(","))
				oVariable.m_asLevels.put(Integer.parseInt(sLevel.split("=")[0]), sLevel.split("=", 2)[1]);
			m_aoVariables.put(as[0] + ";" + as[1], oVariable);
		}
		for (String[] as : StationData.ReadFile(new File(oDir, "campi.txt")))
		{
			String sKey = as[0] + ";" + new ExpDate(as[1]).GetTime() + ";" + as[2] + ";" + as[3];
			m_aoFields.computeIfAbsent(sKey, k -> new TreeMap<Integer, float[]>()).put(new ExpDate(as[4]).GetTime(), Floats(as[5]));
		}
	}

	private static float[] Floats(String s)
	{
		String[] as = s.trim().split(" +");
		float[] af = new float[as.length];
		for (int i = 0; i < as.length; i++)
			af[i] = Float.parseFloat(as[i]);
		return af;
	}

	private static int[] Ints(String s)
	{
		float[] af = Floats(s);
		int[] ai = new int[af.length];
		for (int i = 0; i < af.length; i++)
			ai[i] = (int) af[i];
		return ai;
	}

	private static int[] ToArray(TreeSet<Integer> ai)
	{
		return ai.stream().mapToInt(Integer::intValue).toArray();
	}

	private Variable GetVariable(String sModel, String sVariable)
	{
		Variable oVariable = m_aoVariables.get(sModel + ";" + sVariable);
		if (oVariable == null)
			throw new BAD_PARAM("Variabile sconosciuta: " + sModel + " " + sVariable);
		return oVariable;
	}

	/**
	 * Le chiavi dei campi del modello (e del run, della variabile) divise nelle loro parti.
	 */
	private Vector<String[]> FieldKeys(String sModel, Integer iDtRun, String sVariable)
	{
		Vector<String[]> aas = new Vector<String[]>();
		for (String sKey : m_aoFields.keySet())
		{
			String[] as = sKey.split(";");
			if (as[0].equals(sModel) && (iDtRun == null || as[1].equals(iDtRun.toString())) && (sVariable == null || as[2].equals(sVariable)))
				aas.add(as);
		}
		return aas;
	}

	private float[] GetField(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		TreeMap<Integer, float[]> aoTimes = m_aoFields.get(sModel + ";" + iDtRun + ";" + sVariable + ";" + iLevel);
		return aoTimes == null ? null : aoTimes.get(iDtRef);
	}

	public int[] GetRuns(String sModel, int iDt1, int iDt2)
	{
		TreeSet<Integer> ai = new TreeSet<Integer>();
		for (String[] as : FieldKeys(sModel, null, null))
			if (Integer.parseInt(as[1]) >= iDt1 && Integer.parseInt(as[1]) <= iDt2)
				ai.add(Integer.parseInt(as[1]));
		return ToArray(ai);
	}

	public int[] GetReferenceDates(String sType, int iDtBegin, int iDtEnd)
	{
		return GetRuns(sType, iDtBegin, iDtEnd);
	}

	public int[] GetProbabilities(String sModel, int iDtRun, String sVariable)
	{
		Model oModel = m_aoModels.get(sModel);
		return oModel == null ? new int[0] : oModel.m_aiProbabilities;
	}

	public String[] GetVariables(String sModel, int iDtRun)
	{
		TreeSet<String> as = new TreeSet<String>();
		for (String[] asKey : FieldKeys(sModel, iDtRun, null))
			as.add(asKey[2]);
		return as.toArray(new String[0]);
	}

	public String[] GetVariablesWithRepresentative(String sModel, int iDtRun)
	{
		return Arrays.stream(GetVariables(sModel, iDtRun)).filter(s -> GetVariable(sModel, s).m_sPaletteId != null).toArray(String[]::new);
	}

	public int[] GetLevels(String sModel, int iDtRun, String sVariable)
	{
		TreeSet<Integer> ai = new TreeSet<Integer>();
		for (String[] as : FieldKeys(sModel, iDtRun, sVariable))
			ai.add(Integer.parseInt(as[3]));
		return ToArray(ai);
	}

	public int[] GetLevelsWithRepresentative(String sModel, int iDtRun, String sVariable)
	{
		return GetVariable(sModel, sVariable).m_sPaletteId == null ? new int[0] : GetLevels(sModel, iDtRun, sVariable);
	}

	public int[] GetTimeLine(String sModel, int iDtRun, String sVariable, int iLevel)
	{
		TreeMap<Integer, float[]> aoTimes = m_aoFields.get(sModel + ";" + iDtRun + ";" + sVariable + ";" + iLevel);
		return aoTimes == null ? new int[0] : ToArray(new TreeSet<Integer>(aoTimes.keySet()));
	}

	/**
	 * Il campo sulla griglia del modello (righe da sud); un campo che non c'e' da' una mappa vuota.
	 */
	public MapData GetNativeData(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		float[] afField = GetField(sModel, iDtRun, sVariable, iLevel, iDtRef);
		if (afField == null)
			return new MapData(new float[0], 0, 0);
		Model oModel = m_aoModels.get(sModel);
		return new MapData(afField.clone(), oModel.m_iDimX, oModel.m_iDimY);
	}

	/**
	 * Scrive l'immagine del campo (nord in alto) e il suo world file; restituisce il percorso
	 * dell'immagine, stringa vuota se il campo o la palette non ci sono.
	 */
	public String GetRepresentativeData(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		float[] afField = GetField(sModel, iDtRun, sVariable, iLevel, iDtRef);
		String sPaletteId = GetVariable(sModel, sVariable).m_sPaletteId;
		if (afField == null || sPaletteId == null)
			return "";
		Model oModel = m_aoModels.get(sModel);
		float[] afImage = new float[afField.length];
		for (int iRow = 0; iRow < oModel.m_iDimY; iRow++)
			System.arraycopy(afField, iRow * oModel.m_iDimX, afImage, (oModel.m_iDimY - 1 - iRow) * oModel.m_iDimX, oModel.m_iDimX);
		try
		{
			m_oOutDir.mkdirs();
			String sName = sModel + "_" + new ExpDate(iDtRun).GetString() + "_" + sVariable + "_" + iLevel + "_" + new ExpDate(iDtRef).GetString() + "." + BitmapCreator.PNG_FILE_EXTENSION;
			File oFile = new File(m_oOutDir, sName);
			BitmapCreator oCreator = new BitmapCreator(afImage, oModel.m_iDimX, oModel.m_iDimY);
			oCreator.BuildImage(new PaletteSupplier().BuildPalette(sPaletteId, String.valueOf(iLevel)), oFile.getPath(), BitmapCreator.PNG_FILE_EXTENSION);
			oCreator.BuildWorldFile(new ModelGrid(ModelGridType.Regular, oModel.m_afLon, oModel.m_afLat, oModel.m_iDimX, oModel.m_iDimY), oFile.getPath() + BitmapCreator.WORLDFILE_FILE_EXTENSION_POSTFIX);
			return oFile.getAbsolutePath();
		}
		catch (ExpException e)
		{
			System.out.println("MeteoModels: " + e.getMessage());
			return "";
		}
	}

	public String GetVariableDescription(String sModel, String sVariable)
	{
		return GetVariable(sModel, sVariable).m_sDescription;
	}

	public String GetLevelDescription(String sModel, int iLevel, String sVariable)
	{
		String sDescription = GetVariable(sModel, sVariable).m_asLevels.get(iLevel);
		return sDescription == null ? String.valueOf(iLevel) : sDescription;
	}

	public String GetPaletteId(String sModel, String sVariable)
	{
		String sPaletteId = GetVariable(sModel, sVariable).m_sPaletteId;
		return sPaletteId == null ? "" : sPaletteId;
	}

	public String GetShowMode(String sModel, String sVariable)
	{
		return GetVariable(sModel, sVariable).m_sShowMode;
	}

	public String[] GetModels()
	{
		throw new NO_IMPLEMENT();
	}

	public boolean IsDeterministic(String sModel)
	{
		throw new NO_IMPLEMENT();
	}

	public int[] GetProbabilitiesWithRepresentative(String sModel, int iDtRun, String sVariable)
	{
		throw new NO_IMPLEMENT();
	}

	public String GetModelDescription(String sModel)
	{
		throw new NO_IMPLEMENT();
	}

	public int GetGridType(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		throw new NO_IMPLEMENT();
	}

	public float[] GetGridLon(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		throw new NO_IMPLEMENT();
	}

	public float[] GetGridLat(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		throw new NO_IMPLEMENT();
	}

	public float[] GetTimeSerie(String sModel, int iDtRun, String sVariable, int iLevel, float fLon, float fLat)
	{
		throw new NO_IMPLEMENT();
	}

	public int GetSerializationSize(String sType, int iDtRef)
	{
		throw new NO_IMPLEMENT();
	}

	public CSorgenteHandle GetSerialization(String sType, int iDtRef)
	{
		throw new NO_IMPLEMENT();
	}

	public int Archive(CSorgenteHandle oSource)
	{
		throw new NO_IMPLEMENT();
	}

	public int Delete(String sType, int iDtRef)
	{
		throw new NO_IMPLEMENT();
	}
}
