package Experience.NativeInterfaces.Grib;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * The constructor opens the file and calls Fill, which is expected to populate m_oLevels with
 * level and date pairs.
 */
public abstract class ModelGrib   {
	

	protected int m_iHandle ;
	protected ExpDate m_oDtRun ;
	protected float [] m_afData ;
	/**
	 * Key = Livello 
	 * Value = Lista delle date di ogni livello
	 */
	protected HashMap <Integer,Vector <ExpDate>> m_oLevels = new HashMap<Integer, Vector <ExpDate>>() ; 
	
	public ModelGrib (String sFileName , ExpDate oRunDate ) throws ExpException {
		m_oDtRun   = oRunDate ;
		// These abstract calls run before any subclass field initializers, so values set here by a
		// subclass could be overwritten by them. m_oLevels is already created, so Fill can fill
		// it.
		m_iHandle =  OpenVariable ( sFileName ) ;
		try {
			Fill ( m_iHandle ) ;
		} catch ( ExpException e ) {
			// Senza oggetto nessuno chiuderebbe il file: lo chiudo qui
			CloseVariable ( m_iHandle ) ;
			throw e ;
		}

	}
	
	/**
	 * Chiude il file aperto
	 */
	public void Close () throws ExpException {
		CloseVariable ( m_iHandle ) ;
	}
	
	public Vector <Integer> GetLevels () {
		// This is a copy, and its order follows the HashMap, so it is unspecified.
		return new Vector <Integer> ( m_oLevels.keySet () ) ; 
	}
	
	public Vector <ExpDate> GetTimeLine ( int iLevel ) throws ExpException {
		Vector<ExpDate> aoTimeLine = m_oLevels.get ( iLevel ) ;
		if ( aoTimeLine == null )
			throw new ExpException ( "Livello non presente: " + iLevel ) ;
		// Sorts the stored list in place and returns it rather than a copy, so caller changes
		// affect the index.
		Collections.sort ( aoTimeLine ) ; 	// Ordina i dati per data
		return aoTimeLine ;
	}
	
	public float [] GetData ( int iLevel , ExpDate oDate ) throws ExpException {
		int iHours = GetHours ( iLevel , oDate ) ;
		// The returned value is whatever m_afData holds after FillData for this level and hour.
		FillData ( m_iHandle , iLevel , iHours ) ;
		return m_afData ;
	}

	/**
	 * Verifica che la data di riferimento stia in timeline e ritorna l'intervallo di ore di distacco dal runDate
	 */
	protected int GetHours (int iLevel, ExpDate oDate) throws ExpException {
		Vector<ExpDate> aoDates = GetTimeLine ( iLevel ) ;
		// The date must exactly equal an entry in the timeline.
		if ( ! aoDates.contains( oDate ))
			throw new ExpException("Istante di riferimento non presente nella timeline: "+oDate) ;
		
		// Integer division truncates. For example, 5400 seconds gives 1 hour.
		return oDate.GetSecondsFrom ( m_oDtRun )/3600 ;
	}
	public abstract ModelGrid GetGrid (int iLevel , ExpDate oDate) throws ExpException ;
	

	
	
	abstract int OpenVariable ( String sFileName ) throws ExpException ;

	
	abstract void Fill ( int iHandle ) throws ExpException ;

	abstract void FillData ( int iHandle , int iLevel , int iHours ) throws ExpException ;


	abstract int CloseVariable ( int iHandle ) throws ExpException ;

}
