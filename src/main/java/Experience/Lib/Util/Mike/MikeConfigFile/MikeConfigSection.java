package Experience.Lib.Util.Mike.MikeConfigFile;

import java.util.Vector;

/**
 * Sezione di un file di configurazione MIKE: attributi e sotto-sezioni.
 */
public class MikeConfigSection
{
	String m_sName;
	Vector<MikeConfigAttribute> m_lstAttr = new Vector<MikeConfigAttribute>();
	Vector<MikeConfigSection> m_lstSection = new Vector<MikeConfigSection>();
}
