package Experience.Data;

import java.util.Vector;

/**
 * Serie di elementi di dati.
 */
public class CSerie extends Vector<CDataElement>
{
	private static final long serialVersionUID = 1L;
}
