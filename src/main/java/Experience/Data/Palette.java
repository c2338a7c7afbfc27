package Experience.Data;

import Experience.Lib.Exceptions.ExpException;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Vector;

/**
 * Classe che rappresenta una palette generica di colori usata per
 *  creare elementi grafici
 */
public class Palette 
{
	/**
	 * Vector di Float che indica i confini delle classi di valori utilizzate 
	 * per la valorizzazione dell'immagine
	 */
	private Vector<Float> m_levels	= new Vector<Float>();
	
	/**
	 * Array di colori utilizzati per rappresentare le diverse classi di valori
	 */
	private Vector<Color> m_colors 	= new Vector<Color>();
	
	/**
	 * Label delle diverse classi
	 */
	private Vector<String> m_labels	= new Vector<String>();	

	/**
	 * Costruttore
	 * @param sFileName indica il file da cui leggere la palette
	 * @throws ExpException in caso di errore
	 */
	public Palette(String sFileName) throws ExpException
	{
		// A null name is rejected here, before any file access.
		if(sFileName == null)
        	throw new ExpException("nome del file della palette nullo");
	
		ReadData(sFileName);
	}
	
	/**
	 * Costruttore
	 */
	public Palette() 
	{
	}

    /**
     * Aggiunge una entry alla tabella colore
     * 
     * @param fLevel
     *            livello massimo della sezione a cui si applica il colore
     * @param oColor
     *            colore della sezione
     * @param sLegend
     *            stringa che identifica la sezione
     */
    public void AddEntry(float fLevel, Color oColor, String sLegend)
    {
        // The three vectors stay parallel, so index i of levels, colors and labels describes the
        // same class. Levels must be added in ascending order, because GetPaletteIndex returns the
        // first level not below the value.
        m_levels.add(fLevel);
        m_colors.add(oColor);
        m_labels.add(sLegend);
    }

	/**
	 * Applica all'array di livelli le palette generando un array di indici in 
	 * relazione alle diverse classi.
	 * 
	 * @param afSource
	 * @return l'array di indici alle classi 
	 */
	public byte[] Apply(float[] afSource)
	{
		if(afSource == null)
		{
			throw new IllegalArgumentException(
				"CRainPalette.Apply: afSource == null");
		}
		
		// Each index is narrowed to a byte, so a palette of more than 128 classes gives negative
		// values for the upper indices unless they are read as unsigned.
		byte[] abIndeces = new byte[afSource.length];

		for(int i = 0; i < abIndeces.length; i++)
		{
			abIndeces[i] = (byte) GetPaletteIndex(afSource[i]);
		}

		return abIndeces;		
	}
	
	/**
	 * Applica all'array di livelli le palette generando un array di indici in 
	 * relazione alle diverse classi. Inoltre esegue il flipping in verticale.
	 * 
	 * @param afSource
	 * @return l'array di indici alle classi 
	 */
	public byte[] ApplyFlippingVerticaly(float[] afSource, int iNumCols, 
			int iNumRows)
	{
		if(afSource == null)
		{
			throw new IllegalArgumentException(
				"CRainPalette.Apply: afSource == null");
		}
		
		byte[] abIndeces = new byte[afSource.length];

		for(int i = 0; i < abIndeces.length; i++)
		{
			// Source row r is written to row iNumRows-1-r, and the column is unchanged. With 3
			// columns and 2 rows, i=0 goes to 3 and i=4 goes to 1. Requires iNumCols > 0 and
			// afSource.length == iNumCols*iNumRows.
			int iIdx = 
				(iNumRows - 1 - (i / iNumCols)) * iNumCols + (i % iNumCols);
			
			abIndeces[iIdx] = (byte) GetPaletteIndex(afSource[i]);
		}

		return abIndeces;		
	}	
	
	/**
	 * Restituisce l'indice della prima classe il cui livello non e' inferiore
	 * a quello passato, oppure l'ultima classe.
	 * 
	 * @param fLevel il livello da convertire
	 * 
	 * @return l'indice della classe nella palette
	 */
	public int GetPaletteIndex(float fLevel) 
	{
		// Levels are inclusive upper bounds. With levels 1, 5 and 10, the value 3 gives 1, 5 gives
		// 1 and 12 gives 2. NaN matches no level and gets the last class, and an empty palette
		// returns -1.
		for(int i = 0; i < m_levels.size(); i++) 
		{
			float f = m_levels.get(i);
			
			if(fLevel <= f)
			{
				return i;
			}
		}
		
		return m_levels.size() - 1;
	}
	
	
	/**
	 * Restituisce il colore della classe i-esima considerando l'array m_colors
	 * 
	 * @param i indica la classe di cui restituire il colore.
	 * 
	 * @return il colore della classe i-esima
	 * @throws IllegalArgumentException in caso di errore.
	 */
	public Color GetColorAt(int i) throws IllegalArgumentException
	{
		if(i >= 0 && i < m_colors.size())
		{
			return m_colors.get(i);
		}

		throw new IllegalArgumentException(
			"Palette.GetColorAt: l'indice passato sfora l'array m_colors: " 
						+ i);
	}

	/**
	 * Restituisce la legenda della colore della classe i-esima considerando 
	 * l'array m_labels
	 * 
	 * @param i indica la classe di colori di cui restituire la label
	 * 
	 * @return la label della classe i-esima
	 * @throws IllegalArgumentException in caso di errore.
	 */
	public String GetLabelAt(int i) throws IllegalArgumentException
	{
		if(i >= 0 && i < m_labels.size())
		{
			return m_labels.get(i);
		}

		throw new IllegalArgumentException(
			"Palette.GetLabelAt: l'indice passato sfora l'array m_labels");
	}

	/**
	 * Legge una palette da un file on-disk
	 * 
	 * @param filename file da cui caricare la palette
	 * 
	 * @throws ExpException in caso di errore
	 */
	private void ReadData(String filename) throws ExpException
	{
		String line = "";
		
		try (FileInputStream fis = new FileInputStream(filename))
		{
			InputStreamReader isr = 
				new InputStreamReader(fis);
			
			LineNumberReader lnr = 
				new LineNumberReader(isr);
		
			// Ogni riga: label livello rosso verde blu; termina a riga vuota
			while (true)
			{
				// Fields are split on whitespace: label, level, red, green, blue, with components
				// from 0 to 255. Leading spaces make the label empty and shift the other fields.
				// Reading stops at end of file or at the first empty line, and later lines are
				// ignored.
				line = lnr.readLine();
				
				if (line == null || line.length() == 0) break;
					
				String[] fields = line.split("\\s+");
				
				m_labels.add(fields[0]);
				
				m_levels.add(Float.parseFloat(fields[1]));

				int iRed = Integer.parseInt(fields[2]);
				
				int iGreen = Integer.parseInt(fields[3]);

				int iBlue = Integer.parseInt(fields[4]);
					
				Color oColor = new Color(iRed, iGreen, iBlue);										
				
				m_colors.add(oColor);
			}
		}
		catch(Exception e)
		{
			// A missing file, a short line, a bad number or an out-of-range component all surface
			// as ExpException, carrying only the cause's message.
			throw new ExpException(
				"Impossibile leggere il file della palette: " + 
					e.getMessage());
		}	
	}

	/**
	 * Restituisce l'array delle componenti rosse dei colori dei livelli
	 * 
	 * @return	l'array delle componenti rosse dei colori dei livelli
	 */
	public byte[] GetRedsPalette()
	{
		byte[] abReds = new byte[m_colors.size()];
		
		for(int i = 0; i < abReds.length; i++)
		{
			// Components above 127 turn negative as signed bytes, so 200 becomes -56. Reading them
			// back needs & 0xFF.
			abReds[i] = (byte) m_colors.get(i).getRed();
		}
		
		return abReds;
	}

	/**
	 * Restituisce l'array delle componenti verdi dei colori dei livelli
	 * 
	 * @return	l'array delle componenti verdi dei colori dei livelli
	 */
	public byte[] GetGreensPalette()
	{
		byte[] abGreen = new byte[m_colors.size()];
		
		for(int i = 0; i < abGreen.length; i++)
		{
			abGreen[i] = (byte) m_colors.get(i).getGreen();
		}
		
		return abGreen;
	}

	/**
	 * Restituisce l'array delle componenti blu dei colori dei livelli
	 * 
	 * @return	l'array delle componenti blu dei colori dei livelli
	 */
	public byte[] GetBluesPalette()
	{
		byte[] abBlue = new byte[m_colors.size()];
		
		for(int i = 0; i < abBlue.length; i++)
		{
			abBlue[i] = (byte) m_colors.get(i).getBlue();
		}
		
		return abBlue;
	}
	
	/**
	 * Restituisce il numero di colori utilizzati nella palette
	 * 
	 * @return il numero di colori utilizzati nella palette
	 */
	public int GetNumColors()
	{
		return m_colors.size();
	}
	
	/**
	 * Restituisce il numero di livelli utilizzati nella palette
	 * 
	 * @return il numero di livelli utilizzati nella palette
	 */
	public int GetNumLevels()
	{
		return m_levels.size();
	}	
	
	/**
	 * Restituisce il livello della classe i-esima
	 * 
	 * @return il livello della classe i-esima
	 */
	public float GetLevelAt(int i)
	{
		// An out-of-range i throws ArrayIndexOutOfBoundsException, not the
		// IllegalArgumentException used by GetColorAt and GetLabelAt.
		return m_levels.elementAt(i);
	}

	/**
	 * Restituisce il testo dell'unita' di misura da inserire come label delle 
	 * diverse classi di valori rappresentate.
	 * 
	 * @return il testo dell'unita' di misura. 
	 */
	public String GetMeasureUnit()
	{
		// This class always returns "UNK".
		return "UNK";
	}
}
