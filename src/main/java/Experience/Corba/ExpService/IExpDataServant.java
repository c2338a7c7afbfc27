package Experience.Corba.ExpService;

/**
 * Riferimento a un servente di dati.
 */
public interface IExpDataServant extends IExpDataServantOperations, IExpService, org.omg.CORBA.portable.IDLEntity
{
} // interface IExpDataServant
