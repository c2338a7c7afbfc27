package Experience.Lib;

import Experience.Data.ExpDate;

/**
 * Riceve le date della movie a ogni tick.
 */
public interface IMovieListener
{
	public void MovieTick(ExpDate oDate);
}
