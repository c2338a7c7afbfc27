package Experience.Corba.Services.MeteoModels;

/**
 * Riferimento al servizio dei modelli meteorologici.
 */
public interface IMeteoModels extends IMeteoModelsOperations, Experience.Corba.ExpService.IExpDataServant, org.omg.CORBA.portable.IDLEntity
{
} // interface IMeteoModels
