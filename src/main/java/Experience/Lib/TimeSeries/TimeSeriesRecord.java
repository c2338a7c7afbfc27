package Experience.Lib.TimeSeries;

/**
 * Una versione registrata di una serie temporale, come la tiene l'archivio di TimeSeriesSupplier
 * (GetRecordData, RestoreRecordData).
 */
public class TimeSeriesRecord
{
	public String Nome, NomeProcedura, Scenario, Gateway, Serialized;
	public int dateRef, timestamp, timestampInsertion;

	public TimeSeriesRecord()
	{
	}
}
