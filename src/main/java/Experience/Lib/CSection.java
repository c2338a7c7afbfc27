package Experience.Lib;

/**
 * Sezione di una CSorgente: informativa (CInfoSection) o dati (CDataSection).
 */
public abstract class CSection
{
}
