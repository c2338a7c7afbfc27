/*
 * Client stub for the meteorological models service. It extends the data-servant stub, so the five
 * archive operations are inherited, and it adds the model catalogue, grid and time-series queries,
 * each a single Call that writes its arguments and decodes one result. Many calls identify data by
 * the same keys in a fixed order (model name, run date, variable, level, reference date) and send
 * only the prefix or subset they need. That order must match the server skeleton exactly.
 */
package Experience.Corba.Services.MeteoModels;

import Experience.Corba.ExpService._IExpDataServantStub;
import Experience.Corba.StructuresDefinition.FloatArrayHelper;
import Experience.Corba.StructuresDefinition.LongArrayHelper;
import Experience.Corba.StructuresDefinition.StringArrayHelper;

/**
 * Client stub di IMeteoModels: argomenti e risposte nell'ordine di IMeteoModelsPOA.
 */
public class _IMeteoModelsStub extends _IExpDataServantStub implements IMeteoModels
{
	/**
	 * Three repository ids, from this interface down to IExpService, because the interface also
	 * inherits IExpDataServant; _ids hands out a clone.
	 */
	private static String[] __ids = {
		"IDL:Experience/Corba/Services/MeteoModels/IMeteoModels:1.0",
		"IDL:Experience/Corba/ExpService/IExpDataServant:1.0",
		"IDL:Experience/Corba/ExpService/IExpService:1.0" };

	public String[] _ids()
	{
		return (String[]) __ids.clone();
	}

	public String[] GetModels()
	{
		return Call("GetModels", out -> {}, in -> StringArrayHelper.read(in));
	}

	/**
	 * The model goes first, then the two bounding dates; the reply is decoded as an int array.
	 */
	public int[] GetRuns(String sModel, int iDt1, int iDt2)
	{
		return Call("GetRuns", out -> {
			out.write_string(sModel);
			out.write_long(iDt1);
			out.write_long(iDt2);
		}, in -> LongArrayHelper.read(in));
	}

	public boolean IsDeterministic(String sModel)
	{
		// A single string argument and a CORBA boolean reply.
		return Call("IsDeterministic", out -> out.write_string(sModel), in -> in.read_boolean());
	}

	public int[] GetProbabilities(String sModel, int iDtRun, String sVariable)
	{
		return Call("GetProbabilities", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
		}, in -> LongArrayHelper.read(in));
	}

	/**
	 * Same request and reply encoding as GetProbabilities; only the operation name differs.
	 */
	public int[] GetProbabilitiesWithRepresentative(String sModel, int iDtRun, String sVariable)
	{
		return Call("GetProbabilitiesWithRepresentative", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
		}, in -> LongArrayHelper.read(in));
	}

	public String[] GetVariables(String sModel, int iDtRun)
	{
		return Call("GetVariables", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
		}, in -> StringArrayHelper.read(in));
	}

	public String[] GetVariablesWithRepresentative(String sModel, int iDtRun)
	{
		return Call("GetVariablesWithRepresentative", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
		}, in -> StringArrayHelper.read(in));
	}

	public int[] GetLevels(String sModel, int iDtRun, String sVariable)
	{
		return Call("GetLevels", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
		}, in -> LongArrayHelper.read(in));
	}

	/**
	 * Same encoding as GetLevels; only the operation name changes.
	 */
	public int[] GetLevelsWithRepresentative(String sModel, int iDtRun, String sVariable)
	{
		return Call("GetLevelsWithRepresentative", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
		}, in -> LongArrayHelper.read(in));
	}

	public int[] GetTimeLine(String sModel, int iDtRun, String sVariable, int iLevel)
	{
		return Call("GetTimeLine", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
			out.write_long(iLevel);
		}, in -> LongArrayHelper.read(in));
	}

	/**
	 * The reply is a MapData struct decoded by MapDataHelper, holding the flat value array and its
	 * column and row counts.
	 */
	public MapData GetNativeData(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		return Call("GetNativeData", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
			out.write_long(iLevel);
			out.write_long(iDtRef);
		}, in -> MapDataHelper.read(in));
	}

	/**
	 * Same five keys as GetNativeData, but the answer is a single string.
	 */
	public String GetRepresentativeData(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		return Call("GetRepresentativeData", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
			out.write_long(iLevel);
			out.write_long(iDtRef);
		}, in -> in.read_string());
	}

	public String GetModelDescription(String sModel)
	{
		return Call("GetModelDescription", out -> out.write_string(sModel), in -> in.read_string());
	}

	public String GetVariableDescription(String sModel, String sVariable)
	{
		return Call("GetVariableDescription", out -> {
			out.write_string(sModel);
			out.write_string(sVariable);
		}, in -> in.read_string());
	}

	/**
	 * Here the level is written before the variable, the reverse of GetLevels and GetTimeLine;
	 * reordering these writes would desynchronise the request from the server.
	 */
	public String GetLevelDescription(String sModel, int iLevel, String sVariable)
	{
		return Call("GetLevelDescription", out -> {
			out.write_string(sModel);
			out.write_long(iLevel);
			out.write_string(sVariable);
		}, in -> in.read_string());
	}

	public String GetPaletteId(String sModel, String sVariable)
	{
		return Call("GetPaletteId", out -> {
			out.write_string(sModel);
			out.write_string(sVariable);
		}, in -> in.read_string());
	}

	public String GetShowMode(String sModel, String sVariable)
	{
		return Call("GetShowMode", out -> {
			out.write_string(sModel);
			out.write_string(sVariable);
		}, in -> in.read_string());
	}

	/**
	 * GetGridType, GetGridLon and GetGridLat share the five-key request of GetNativeData; only the
	 * decoded result differs, an int here and a float array for each coordinate call.
	 */
	public int GetGridType(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		return Call("GetGridType", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
			out.write_long(iLevel);
			out.write_long(iDtRef);
		}, in -> in.read_long());
	}

	public float[] GetGridLon(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		return Call("GetGridLon", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
			out.write_long(iLevel);
			out.write_long(iDtRef);
		}, in -> FloatArrayHelper.read(in));
	}

	public float[] GetGridLat(String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef)
	{
		return Call("GetGridLat", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
			out.write_long(iLevel);
			out.write_long(iDtRef);
		}, in -> FloatArrayHelper.read(in));
	}

	/**
	 * The point is given as longitude then latitude floats in place of a reference date, and the
	 * reply is one float array.
	 */
	public float[] GetTimeSerie(String sModel, int iDtRun, String sVariable, int iLevel, float fLon, float fLat)
	{
		return Call("GetTimeSerie", out -> {
			out.write_string(sModel);
			out.write_long(iDtRun);
			out.write_string(sVariable);
			out.write_long(iLevel);
			out.write_float(fLon);
			out.write_float(fLat);
		}, in -> FloatArrayHelper.read(in));
	}

} // class _IMeteoModelsStub
