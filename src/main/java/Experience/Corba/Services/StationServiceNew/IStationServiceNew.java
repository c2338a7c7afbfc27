package Experience.Corba.Services.StationServiceNew;

/**
 * Riferimento al servizio delle stazioni per sorgente dati.
 */
public interface IStationServiceNew extends IStationServiceNewOperations, Experience.Corba.ExpService.IExpDataServant, org.omg.CORBA.portable.IDLEntity
{
} // interface IStationServiceNew
