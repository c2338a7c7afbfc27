package Experience.Corba.Services.TimeSeries;

/**
 * Chiave di una serie temporale (struct IDL): bacino, procedura, scenario, data di riferimento e
 * istante della versione.
 */
public final class TimeSeriesPrimaryKey implements org.omg.CORBA.portable.IDLEntity
{
	public String Nome = null;
	public String NomeProcedura = null;
	public String Scenario = null;
	public int dateRef = (int) 0;
	public int timestamp = (int) 0;

	public TimeSeriesPrimaryKey()
	{
	}

	public TimeSeriesPrimaryKey(String _Nome, String _NomeProcedura, String _Scenario, int _dateRef, int _timestamp)
	{
		Nome = _Nome;
		NomeProcedura = _NomeProcedura;
		Scenario = _Scenario;
		dateRef = _dateRef;
		timestamp = _timestamp;
	}
}
