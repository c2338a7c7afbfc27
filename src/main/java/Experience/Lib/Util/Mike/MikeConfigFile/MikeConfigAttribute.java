package Experience.Lib.Util.Mike.MikeConfigFile;

import java.util.Vector;

/**
 * Attributo di una sezione MIKE: nome e lista di proprieta'.
 */
public class MikeConfigAttribute
{
	String m_sName;
	Vector<Object> m_lstProperty = new Vector<Object>();
}
