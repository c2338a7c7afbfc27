package Experience.Corba.Services.StationService;

/**
 * Riferimento al servizio delle stazioni.
 */
public interface IStationService extends IStationServiceOperations, Experience.Corba.ExpService.IExpDataServant, org.omg.CORBA.portable.IDLEntity
{
} // interface IStationService
