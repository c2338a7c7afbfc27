package Experience.Corba.Services.LSPP;

/**
 * Riferimento al servizio delle linee segnalatrici di possibilita' pluviometrica.
 */
public interface ILSPP extends ILSPPOperations, Experience.Corba.ExpService.IExpService, org.omg.CORBA.portable.IDLEntity
{
} // interface ILSPP
