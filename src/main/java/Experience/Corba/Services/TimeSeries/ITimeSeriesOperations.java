package Experience.Corba.Services.TimeSeries;

/**
 * Operazioni del servizio delle serie temporali (idrogrammi): le serie viaggiano nella forma testo
 * di Experience.Lib.TimeSeries.TimeSeries.
 */
public interface ITimeSeriesOperations extends Experience.Corba.ExpService.IExpServiceOperations
{
	/**
	 * Archivia la serie; la chiave ha Nome e NomeProcedura "#" se l'inserimento non riesce.
	 */
	TimeSeriesPrimaryKey Insert(String sSerializedTimeSeries, String sGateway);

	Threshold[] GetThresholds(String sBasin, String sSection);

	/**
	 * Chiavi delle serie con data di riferimento da iDateRefFrom (compresa) a iDateRefTo (esclusa),
	 * dalla piu' recente; "-1" vale qualsiasi nome, procedura o scenario.
	 */
	TimeSeriesPrimaryKey[] Query(String sName, String sProcedure, String sScenario, int iDateRefFrom, int iDateRefTo);

	String GetByKey(TimeSeriesPrimaryKey oKey);
} // interface ITimeSeriesOperations
