package Experience.Corba.ExpService;

/**
 * Operazioni comuni a tutti i servizi Experience (nessuna).
 */
public interface IExpServiceOperations
{
} // interface IExpServiceOperations
