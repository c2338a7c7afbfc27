package Experience.Corba.Services.TimeSeries;

/**
 * Riferimento al servizio delle serie temporali.
 */
public interface ITimeSeries extends ITimeSeriesOperations, Experience.Corba.ExpService.IExpService, org.omg.CORBA.portable.IDLEntity
{
} // interface ITimeSeries
