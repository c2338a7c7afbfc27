/*
 * Client-side proxy for the time-series service: each method passes Call the operation name, a
 * lambda that writes its arguments and a lambda that reads the reply. A series travels as a single
 * string in both directions: Insert sends one and GetByKey returns one. Keys travel through
 * TimeSeriesPrimaryKeyHelper.
 */
package Experience.Corba.Services.TimeSeries;

import Experience.Corba.ExpService._IExpServiceStub;

/**
 * Client stub di ITimeSeries.
 */
public class _ITimeSeriesStub extends _IExpServiceStub implements ITimeSeries
{
	/**
	 * Only these two ids are listed, so unlike the station stub this one does not claim the
	 * IExpDataServant id.
	 */
	private static String[] __ids = {
		"IDL:Experience/Corba/Services/TimeSeries/ITimeSeries:1.0",
		"IDL:Experience/Corba/ExpService/IExpService:1.0" };

	public String[] _ids()
	{
		return (String[]) __ids.clone();
	}

	public TimeSeriesPrimaryKey Insert(String sSerializedTimeSeries, String sGateway)
	{
		return Call("Insert", out -> {
			out.write_string(sSerializedTimeSeries);
			out.write_string(sGateway);
		}, in -> TimeSeriesPrimaryKeyHelper.read(in));
	}

	public Threshold[] GetThresholds(String sBasin, String sSection)
	{
		return Call("GetThresholds", out -> {
			out.write_string(sBasin);
			out.write_string(sSection);
		}, in -> ThresholdArrayHelper.read(in));
	}

	public TimeSeriesPrimaryKey[] Query(String sName, String sProcedure, String sScenario, int iDateRefFrom, int iDateRefTo)
	{
		return Call("Query", out -> {
			out.write_string(sName);
			out.write_string(sProcedure);
			out.write_string(sScenario);
			out.write_long(iDateRefFrom);
			out.write_long(iDateRefTo);
		}, in -> TimeSeriesPrimaryKeyArrayHelper.read(in));
	}

	public String GetByKey(TimeSeriesPrimaryKey oKey)
	{
		return Call("GetByKey", out -> TimeSeriesPrimaryKeyHelper.write(out, oKey), in -> in.read_string());
	}
} // class _ITimeSeriesStub
