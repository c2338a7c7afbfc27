/*
 * Wraps a native library that stores and fetches serialized time series, each keyed by name,
 * procedure, scenario and reference date. Insert checks the series, turns it into text with
 * toString and hands it to native _Insert. On failure it returns a marker key whose Scenario holds
 * the reason. Both Get overloads route through GetLastAt to native _GetLastAt, passing a timestamp
 * cutoff. __FillTimeSeriesObject rebuilds a TimeSeries from stored text plus its timestamps.
 */
package Experience.NativeInterfaces.TimeSeriesSupplier;

import Experience.Corba.Services.TimeSeries.TimeSeriesPrimaryKey;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.TimeSeries.TimeSeries;
import Experience.Lib.TimeSeries.TimeSeriesASCIIReader;
import Experience.Lib.TimeSeries.TimeSeriesRecord;

public class TimeSeriesSupplier
{
	static { System.loadLibrary ("TimeSeriesSupplier"); }

	public static class TimeSeries_PrimaryKey
	{
		public String Nome, NomeProcedura, Scenario;
		public int dateRef;
		protected int timestamp;

		TimeSeries_PrimaryKey()
		{
			Nome = NomeProcedura = Scenario = null;
			dateRef = -1;	// Dummy Values
			// Integer.MAX_VALUE is the same cutoff the plain Get overload passes, so Get on such a
			// key applies no timestamp limit.
			timestamp = Integer.MAX_VALUE;
		}
		public TimeSeries_PrimaryKey(TimeSeriesPrimaryKey oKey) {
			Nome = oKey.Nome;
			NomeProcedura = oKey.NomeProcedura;
			Scenario = oKey.Scenario;
			dateRef = oKey.dateRef;
			timestamp = oKey.timestamp;
		}
		TimeSeries_PrimaryKey(String sNome,String sNomeProcedura,String sScenario,int dateRef) {
			this.timestamp = Integer.MAX_VALUE;
			this.Nome = sNome;
			this.NomeProcedura = sNomeProcedura;
			this.Scenario = sScenario;
			this.dateRef = dateRef;
		}

		public int GetTimestamp() {
			return timestamp;
		}

		// the reason is kept in the Scenario field
		public static TimeSeries_PrimaryKey GetInvalidObj(String sReason) {
			// The "#" name and procedure are what IsValid checks for; dateRef is set to 0.
			return new TimeSeries_PrimaryKey("#",  "#", sReason, 0);
		}
		public boolean IsValid() {
			// A key is invalid only when both fields are "#". Nome must be non-null, so a key from
			// the no-argument constructor throws here.
			return !Nome.equals("#") || !NomeProcedura.equals("#");
		}
	};
	public TimeSeries_PrimaryKey Insert(TimeSeries _Hg, String sGateway)
	{
		if (!_Hg.IsValid())
			return TimeSeries_PrimaryKey.GetInvalidObj("Parametro Invalido");

		String _Serialized = _Hg.toString();
		if (_Serialized == null)
			return TimeSeries_PrimaryKey.GetInvalidObj("Problemi serializzando TimeSeries su stringa");

		int ret = _Insert(_Hg.GetDateRef(), _Hg.GetName(), _Hg.GetNomeProcedura(), _Hg.GetScenario(), sGateway, _Serialized);
		// Any non-zero code from the native insert is treated as failure.
		if (ret == 0)	// success
			return new TimeSeries_PrimaryKey(_Hg.GetName(), _Hg.GetNomeProcedura(), _Hg.GetScenario(), _Hg.GetDateRef());

		return TimeSeries_PrimaryKey.GetInvalidObj("Inserimento nel DB Timeseries fallito");
	}

	public TimeSeries Get(TimeSeries_PrimaryKey pPara) {
		return GetLastAt(pPara.dateRef, pPara.Nome, pPara.NomeProcedura, pPara.Scenario, pPara.timestamp);
	}

	public TimeSeries Get(int dateRef, String NomeBacino, String NomeProcedura, String Scenario) {
		return GetLastAt(dateRef, NomeBacino, NomeProcedura, Scenario, Integer.MAX_VALUE);
	}

	public TimeSeries GetLastAt(int dateRef, String NomeBacino, String NomeProcedura, String Scenario, int at_t)
	{
		return _GetLastAt(dateRef, NomeBacino, NomeProcedura, Scenario, at_t);
	}

	public native TimeSeries_PrimaryKey[] Query(String NomeBacino, String NomeProcedura, String Scenario, int dateRefFrom, int dateRefTo);
	public native int GetLatestDateRefAvailable(String NomeBacino, String NomeProcedura, String Scenario);

	private native int _Insert(int dateRef, String NomeBacino, String NomeProcedura, String Scenario, String Gateway, String SerializedTS);
	private native TimeSeries _GetLastAt(int dateRef, String NomeBacino, String NomeProcedura, String Scenario, int t);

	private TimeSeries __FillTimeSeriesObject(String pNome, String pNomeProcedura, String pNomeScenario, String pSerialized, int _dateRef, int _timestamp, int _timestampInsertion)
	{
		String[] arrNome 			= {pNome};
		String[] arrNomeProcedura	= {pNomeProcedura};
		String[] arrNomeScenario	= {pNomeScenario};
		// One-element arrays act as out-parameters that loadFromString fills in.
		TimeSeries[] arrHydro 	= {new TimeSeries()};

		try {
			TimeSeriesASCIIReader.loadFromString(pSerialized, arrNome, arrNomeProcedura, arrNomeScenario, _dateRef, arrHydro);
		} catch (ExpException e) {
			e.printStackTrace();
			// A parse failure prints the stack trace and yields null instead of throwing.
			return null;
		}

		// Both timestamps come from the arguments, not from the serialized text.
		arrHydro[0].SetTimestamp(_timestamp);
		arrHydro[0].SetTimestampInsertion(_timestampInsertion);
		return arrHydro[0];
	}
	public native int[] GetReferenceDatesBetween(int dateRefFrom, int dateRefTo);

	public native TimeSeriesRecord[] GetRecordData(int dateRef);
	public native int RestoreRecordData(TimeSeriesRecord[] recs);

}
