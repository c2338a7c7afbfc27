package Experience.Lib.Messages.Message;

/**
 * Elaboratore dei messaggi ricevuti da un processo.
 */
public interface ExpListener
{
	public void ProcExpMessage(ExpMessage msg);
}
