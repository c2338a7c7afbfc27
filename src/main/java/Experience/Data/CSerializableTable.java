package Experience.Data;

import java.util.Vector;

/**
 * Tabelle (serie e matrici) contenute in un CDataElement.
 */
public class CSerializableTable extends Vector<Object>
{
	private static final long serialVersionUID = 1L;
}
