package Experience.Corba.ExpService;

/**
 * Riferimento generico a un servizio Experience, restituito da CMediatore.GetComponent.
 */
public interface IExpService extends IExpServiceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface IExpService
