package Experience.Lib.Messages.Message;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;

/**
 * Tick della movie: la data corrente della movie in secondi (ExpDate).
 */
public class ExpMessageForMovieTick extends ExpMessageWithInt
{
	private static final long serialVersionUID = 1L;

	public ExpMessageForMovieTick(int iId, ExpApplicationRef oFrom, ExpApplicationRef oTo, int iTime)
	{
		super(iId, oFrom, oTo, iTime);
	}
}
