package Experience.Data.GeoRef;

import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.O;

import java.util.StringTokenizer;

/**
 * La classe GeoWindow e' utilizzata per la specificazione di una finestra 
 * geografica delimitata da longitudini e latitudini.
 */
public class GeoWindow 
{
	/**
	 * Costruttore di default.
	 */
	public GeoWindow() {}
	
	/**
	 * Costruttore monoparametrico. Funge implicitamente da 
	 * convertitore <code>String</code> -> <code>GeoWindow</code>.
	 * 
	 * @param sString {@link String} passata al costruttore per la creazione di
	 * un {@link GeoWindow}.
	 * 
	 * @throws ExpException
	 * 
	 * @category Constructor
	 */
	public GeoWindow(String sString) throws ExpException
	{
		// A null string makes StringTokenizer throw NullPointerException rather than ExpException.
		fromString(sString);
	}

	//	Costruttore
	public GeoWindow(float longitudeLeft, float latitudeBottom, 
		float longitudeRight, float latitudeTop)
	{
		// Field initializers run before this body, so the defaults (7, 43, 9, 45) apply only to
		// the no-argument constructor. Nothing checks that left is below right or that bottom is
		// below top.
		m_fLongitudeLeft = longitudeLeft;
		
		m_fLatitudeBottom = latitudeBottom;
		
		m_fLongitudeRight = longitudeRight;
		
		m_fLatitudeTop = latitudeTop;
	}
	
	/**
	 * Estremo superiore intervallo latitudine.
	 */
	private float m_fLatitudeTop = 45;
	
	/**
	 * Estremo inferiore intervallo longitudine.
	 */
	private float m_fLongitudeLeft = 7;
	
	/**
	 * Estremo inferiore intervallo latitudine.
	 */
	private float m_fLatitudeBottom = 43;
	
	/**
	 * Estremo superiore intervallo longitudine.
	 */
	private float m_fLongitudeRight = 9;
	
	/**
	 * Stringa che identifica il separatore utilizzato per l'esportazione e
	 * l'importazione in formato stringa. 
	 */
	private static final String STRING_SEPARATOR = "#";	
	
	/**
	 * Converte l'oggetto in formato {@link String}
	 * 
	 * @return la stringa che rappresenta questo oggetto
	 * 
	 * @category GetData
	 */		
	@Override
	public String toString()
	{
		String sString = new String();
				
		// The order is left, bottom, right, top, the same order fromString reads. The defaults
		// give "7.0#43.0#9.0#45.0".
		sString = m_fLongitudeLeft + STRING_SEPARATOR + m_fLatitudeBottom +
				STRING_SEPARATOR + m_fLongitudeRight + STRING_SEPARATOR + 
					m_fLatitudeTop;		
			
		return sString;
	}
	
	/**
	 * Configura l'oggetto in base alla stringa passata in input.
	 * 
	 * @param sString la stringa da cui ricavare le coordinate
	 * 
	 * @throws ExpException in caso di errore
	 * 
	 * @category SetData
	 */		
	private void fromString(String sString) throws ExpException
	{	
		StringTokenizer oTokenizer = new StringTokenizer(sString, 
			STRING_SEPARATOR);

		// StringTokenizer skips empty tokens, so "7##43#9#45" still counts as four.
		if(oTokenizer.countTokens() != 4)
		{
			throw new ExpException("Impossibile ottenere le " +
				"coordinate dalla stringa " + sString);
		}
		
		try
		{
			// If a token fails to parse, the fields assigned before it keep their new values.
			m_fLongitudeLeft = Float.parseFloat(oTokenizer.nextToken());
			m_fLatitudeBottom = Float.parseFloat(oTokenizer.nextToken());
			m_fLongitudeRight = Float.parseFloat(oTokenizer.nextToken());
			m_fLatitudeTop = Float.parseFloat(oTokenizer.nextToken());
		} 
		catch (Exception e) 
		{
			O.log(e);
			
			throw new ExpException("Formato numerico non valido!");
		}
	}

	
	
	//	Get
	public float getLatitudeBottom()
	{
		return m_fLatitudeBottom;
	}

	//	Set
	public void setLatitudeBottom(float latitudeBottom)
	{
		m_fLatitudeBottom = latitudeBottom;
	}

	//	Get
	public float getLatitudeTop()
	{
		return m_fLatitudeTop;
	}

	//	Set
	public void setLatitudeTop(float latitudeTop)
	{
		m_fLatitudeTop = latitudeTop;
	}

	//	Get
	public float getLongitudeRight()
	{
		return m_fLongitudeRight;
	}

	//	Set
	public void setLongitudeRight(float longitudeRight)
	{
		m_fLongitudeRight = longitudeRight;
	}
	
	//	Get
	public float getLongitudeLeft()
	{
		return m_fLongitudeLeft;
	}
	
	//	Set
	public void setLongitudeLeft(float longitudeLeft)
	{
		m_fLongitudeLeft = longitudeLeft;
	}
}
