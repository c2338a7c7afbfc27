// STAND-IN: archivio delle stazioni dei serventi di ServicesStandIn.
package Experience.Stubs.Services;

import Experience.Corba.StructuresDefinition.FloatArrayHolder;
import Experience.Corba.StructuresDefinition.LongArrayHolder;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Corba.StructuresDefinition.StationAnag;
import Experience.Corba.StructuresDefinition.StationAnagHolder;
import Experience.Corba.StructuresDefinition.SupplierAnag;
import Experience.Data.ExpDate;
import Experience.Lib.API.CProcesses;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;

import com.esri.mo2.file.shp.ShapefileWriter;
import com.esri.mo2.map.mem.MemoryFeatureClass;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;
import java.util.Vector;

import org.omg.CORBA.IntHolder;

/**
 * Stand-in: archivio delle stazioni letto dai file di una cartella di stubs/data (stazioni.txt,
 * sensori.txt, valori.txt) e le interrogazioni dei servizi delle stazioni su quei dati.
 * Codici di ritorno di FillDataStation e GetSensorData: 0 riuscita, -1 stazione o sensore non
 * trovato (come il codice di errore di StationLib, 0 = nessun errore).
 */
public class StationData
{
	public static final float NODATA_VALUE = -9999f;
	public static final float UNDEF_VALUE = -9998f;
	public static final int OK = 0;
	public static final int ERROR = -1;

	private Vector<StationAnag> m_aoStations = new Vector<StationAnag>();
	private HashMap<Integer, Integer> m_aiSupplier = new HashMap<Integer, Integer>();
	private HashMap<Integer, String> m_asRaggr = new HashMap<Integer, String>();
	private Vector<SensorAnag> m_aoSensors = new Vector<SensorAnag>();
	// valori orari: chiave "stazione;classe", poi data in secondi -> valore
	private HashMap<String, HashMap<Integer, Float>> m_aoValues = new HashMap<String, HashMap<Integer, Float>>();

	public StationData(File oDir) throws IOException, ExpException
	{
		for (String[] as : ReadFile(new File(oDir, "stazioni.txt")))
		{
			int iId = Integer.parseInt(as[0]);
			m_aoStations.add(new StationAnag(as[1], as[2], as[3], as[4], as[5], as[6], Float.parseFloat(as[7]), Float.parseFloat(as[8]), Integer.parseInt(as[9]), iId));
			m_aiSupplier.put(iId, Integer.parseInt(as[10]));
			m_asRaggr.put(iId, as[11]);
		}
		for (String[] as : ReadFile(new File(oDir, "sensori.txt")))
			m_aoSensors.add(new SensorAnag(Integer.parseInt(as[1]), Integer.parseInt(as[0]), as[2], as[3]));
		for (String[] as : ReadFile(new File(oDir, "valori.txt")))
		{
			HashMap<Integer, Float> aoSerie = m_aoValues.computeIfAbsent(as[0] + ";" + as[1], k -> new HashMap<Integer, Float>());
			int iTime = new ExpDate(as[2]).GetTime();
			for (String sValue : as[3].trim().split(" +"))
			{
				if (!sValue.equals("-"))
					aoSerie.put(iTime, Float.parseFloat(sValue));
				iTime += 3600;
			}
		}
	}

	static Vector<String[]> ReadFile(File oFile) throws IOException
	{
		Vector<String[]> aoRows = new Vector<String[]>();
		for (String sLine : Files.readAllLines(oFile.toPath()))
			if (!sLine.isBlank() && !sLine.startsWith("#"))
				aoRows.add(sLine.split(";"));
		return aoRows;
	}

	private static StationAnag Copy(StationAnag o)
	{
		return new StationAnag(o.m_sName, o.m_sCode, o.m_sCity, o.m_sDistrict, o.m_sRegion, o.m_sNation, o.m_fLat, o.m_fLon, o.m_iAltitude, o.m_iStationId);
	}

	private static boolean Contains(int[] ai, int i)
	{
		for (int iLoop : ai)
			if (iLoop == i)
				return true;
		return false;
	}

	public int FillDataStation(StationAnagHolder oDataStation, boolean bByName)
	{
		for (StationAnag oStation : m_aoStations)
			if (bByName ? oStation.m_sName.equalsIgnoreCase(oDataStation.value.m_sName) : oStation.m_iStationId == oDataStation.value.m_iStationId)
			{
				oDataStation.value = Copy(oStation);
				return OK;
			}
		return ERROR;
	}

	public SupplierAnag[] GetSupplierList()
	{
		Vector<SupplierAnag> aoRet = new Vector<SupplierAnag>();
		for (int iSupplier : new TreeSet<Integer>(m_aiSupplier.values()))
			aoRet.add(new SupplierAnag(iSupplier));
		return aoRet.toArray(new SupplierAnag[0]);
	}

	public SensorAnag[] GetSensorList(int[] aiStationId)
	{
		Vector<SensorAnag> aoRet = new Vector<SensorAnag>();
		for (int iStationId : aiStationId)
			for (SensorAnag o : m_aoSensors)
				if (o.m_iStationId == iStationId)
					aoRet.add(new SensorAnag(o.m_iClass, o.m_iStationId, o.m_sDescription, o.m_sMeasureUnit));
		return aoRet.toArray(new SensorAnag[0]);
	}

	/**
	 * Stazioni dei fornitori, con un sensore delle classi e del raggruppamento dati (lista o
	 * stringa vuota: nessun filtro), dentro la finestra afWin (lonL, latB, lonR, latT) se non e' null.
	 */
	public StationAnag[] GetStations(float[] afWin, int[] aiSupplier, int[] aiSensorClass, String sRaggr)
	{
		Vector<StationAnag> aoRet = new Vector<StationAnag>();
		for (StationAnag o : m_aoStations)
		{
			if (afWin != null && (o.m_fLon < afWin[0] || o.m_fLat < afWin[1] || o.m_fLon > afWin[2] || o.m_fLat > afWin[3]))
				continue;
			if (aiSupplier.length > 0 && !Contains(aiSupplier, m_aiSupplier.get(o.m_iStationId)))
				continue;
			if (sRaggr != null && sRaggr.length() > 0 && !sRaggr.equalsIgnoreCase(m_asRaggr.get(o.m_iStationId)))
				continue;
			boolean bClass = aiSensorClass.length == 0;
			for (SensorAnag oSensor : m_aoSensors)
				bClass |= oSensor.m_iStationId == o.m_iStationId && Contains(aiSensorClass, oSensor.m_iClass);
			if (bClass)
				aoRet.add(Copy(o));
		}
		return aoRet.toArray(new StationAnag[0]);
	}

	/**
	 * Shapefile di punti delle stazioni di GetStations (campi ID, CODICE, NOME) nella sottocartella
	 * sShareSubDir della cartella condivisa; il nome e' relativo a questa, come quello dei layer di
	 * SensorMapDataSupplier (sShareSubDir/<nome>.shp), vuoto se il file non si scrive.
	 */
	public String GetStationShapeFile(String sShareSubDir, int[] aiSupplier, int[] aiSensorClass, String sRaggr)
	{
		MemoryFeatureClass oFC = new MemoryFeatureClass("Stazioni", MemoryFeatureClass.POINT, new String[] {"ID", "CODICE", "NOME"});
		for (StationAnag o : GetStations(null, aiSupplier, aiSensorClass, sRaggr))
			oFC.addFeature(new Vector<double[]>(List.of(new double[] {o.m_fLon, o.m_fLat})), o.m_iStationId, o.m_sCode, o.m_sName);
		String sName = UUID.randomUUID().toString();
		File oDir = new File(CProcesses.SharedDir, sShareSubDir);
		try
		{
			oDir.mkdirs();
			ShapefileWriter.writeFeatureClass(oFC, oDir.getPath(), sName);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return "";
		}
		return sShareSubDir + "/" + sName + ".shp";
	}

	/**
	 * Valori del sensore (classe, stazione) dalla prima alla seconda data comprese, al passo in
	 * secondi; NODATA_VALUE dove manca il valore.
	 */
	public int GetSensorData(int iClass, int iStationId, String sDt1, String sDt2, int iStep, FloatArrayHolder afValues, LongArrayHolder aiDates)
	{
		afValues.value = new float[0];
		aiDates.value = new int[0];
		HashMap<Integer, Float> aoSerie = m_aoValues.get(iStationId + ";" + iClass);
		int iDt1, iDt2;
		try
		{
			iDt1 = new ExpDate(sDt1).GetTime();
			iDt2 = new ExpDate(sDt2).GetTime();
		}
		catch (ExpException ex)
		{
			return ERROR;
		}
		if (aoSerie == null || iStep <= 0 || iDt2 < iDt1)
			return ERROR;

		int iCount = (iDt2 - iDt1) / iStep + 1;
		afValues.value = new float[iCount];
		aiDates.value = new int[iCount];
		for (int i = 0; i < iCount; i++)
		{
			aiDates.value[i] = iDt1 + i * iStep;
			afValues.value[i] = aoSerie.getOrDefault(aiDates.value[i], NODATA_VALUE);
		}
		return OK;
	}

	/**
	 * Mappa della classe di sensori sulla griglia regolare da (lonL, latB) a (lonR, latT): round(ampiezza /
	 * passo) celle, ognuna col valore del suo centro (come le legge ModelGrid), per righe dalla riga
	 * sud. Il valore di ogni stazione e' la somma (pluviometri) o la media dei valori
	 * orari dopo pDtBegin fino a pDtEnd compreso; ogni cella ha la media delle stazioni entro pRadius
	 * gradi pesata con l'inverso del quadrato della distanza, UNDEF_VALUE se non ce ne sono.
	 */
	public float[] GetMap(float fLonLeft, float fLatBottom, float fLonRight, float fLatTop, float pLatstep, float pLonStep, String pDtBegin, String pDtEnd, float pRadius, IntHolder iDimX, IntHolder iDimY, int iSensorClass, String sRaggr)
	{
		iDimX.value = 0;
		iDimY.value = 0;
		int iDt1, iDt2;
		try
		{
			iDt1 = new ExpDate(pDtBegin).GetTime();
			iDt2 = new ExpDate(pDtEnd).GetTime();
		}
		catch (ExpException ex)
		{
			return new float[0];
		}
		if (pLonStep <= 0 || pLatstep <= 0 || fLonRight < fLonLeft || fLatTop < fLatBottom)
			return new float[0];

		// valore di ogni stazione sul periodo
		Vector<float[]> aoPoints = new Vector<float[]>();
		for (StationAnag o : GetStations(null, new int[] {}, new int[] {iSensorClass}, sRaggr))
		{
			HashMap<Integer, Float> aoSerie = m_aoValues.get(o.m_iStationId + ";" + iSensorClass);
			float fSum = 0;
			int iCount = 0;
			for (int iTime = iDt1 - Math.floorMod(iDt1, 3600) + 3600; aoSerie != null && iTime <= iDt2; iTime += 3600)
				if (aoSerie.containsKey(iTime))
				{
					fSum += aoSerie.get(iTime);
					iCount++;
				}
			if (iCount > 0)
				aoPoints.add(new float[] {o.m_fLon, o.m_fLat, iSensorClass == SensorClass.PLUVIOMETRO.getSensorClass() ? fSum : fSum / iCount});
		}

		iDimX.value = Math.round((fLonRight - fLonLeft) / pLonStep);
		iDimY.value = Math.round((fLatTop - fLatBottom) / pLatstep);
		float[] afMap = new float[iDimX.value * iDimY.value];
		for (int y = 0; y < iDimY.value; y++)
			for (int x = 0; x < iDimX.value; x++)
			{
				double dLon = fLonLeft + (x + 0.5) * pLonStep, dLat = fLatBottom + (y + 0.5) * pLatstep;
				double dWeights = 0, dSum = 0;
				for (float[] af : aoPoints)
				{
					double dDist2 = (af[0] - dLon) * (af[0] - dLon) + (af[1] - dLat) * (af[1] - dLat);
					if (dDist2 > pRadius * pRadius)
						continue;
					double dWeight = 1 / Math.max(dDist2, 1e-10);
					dWeights += dWeight;
					dSum += dWeight * af[2];
				}
				afMap[y * iDimX.value + x] = dWeights > 0 ? (float) (dSum / dWeights) : UNDEF_VALUE;
			}
		return afMap;
	}
}
