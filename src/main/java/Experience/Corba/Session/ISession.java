package Experience.Corba.Session;

/**
 * Sessione di Experience dell'utente collegato, rilasciata dal sistema di autenticazione
 * (CAuths.GetSession). Le applicazioni la conservano e la passano alle proprie form.
 */
public interface ISession
{
}
