package Experience.Lib.API.ExpFormsApplication;

/**
 * Barra degli strumenti: una form visualizzata nella vista comandi dell'applicazione
 */
public class ExpToolbar extends ExpMainForm
{
}
