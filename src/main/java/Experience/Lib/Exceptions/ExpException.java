/*
 * Checked application exception that carries only a message, with no wrapped cause.
 */
package Experience.Lib.Exceptions;

/**
 * Eccezione applicativa di Experience.
 */
public class ExpException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ExpException(String sMessage)
	{
		super(sMessage);
	}
}
