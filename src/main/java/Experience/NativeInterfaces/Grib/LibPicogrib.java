/*
 * Abstract base for GRIB readers backed by the native LAMI library, which is loaded when the class
 * initializes. AddItem builds the per-level timeline of forecast dates in the inherited m_oLevels
 * map. The class exposes the native open, fill, read and close calls plus a static SplitGrib, and
 * subclasses supply GetGrid.
 */
package Experience.NativeInterfaces.Grib;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;

import java.util.Vector;

public abstract class LibPicogrib extends ModelGrib   {
	
	static {
		System.loadLibrary("LAMI");
	}

	
	protected float [] m_afLon  ;
	protected float [] m_afLat  ;
	
	protected int m_iDimX ;
	protected int m_iDimY ;
	

	
	public LibPicogrib (String sFileName , ExpDate oRunDate ) throws ExpException {
		super ( sFileName , oRunDate ) ;
	}

	
	/** 
	 * Aggiunge un campo indicizzato per data e livello;
	 */
	private void AddItem ( int iLevel , int iHour ) {
		// indicizza i dati per data/livello
		Vector<ExpDate> aoTimeline = m_oLevels.get ( iLevel ) ;
		if ( aoTimeline == null ){
			aoTimeline = new Vector<ExpDate> () ;    
			m_oLevels.put ( iLevel , aoTimeline ) ; // Aggiunge la lista a cui far corrispondere tutti i dati di quel livello
		}
		// Hour 12 gives a date 43200 after the run time; a repeated level and hour adds no second
		// entry.
		ExpDate oDate = new ExpDate ( m_oDtRun.GetTime () + iHour * 3600 ) ;
		if ( !aoTimeline.contains ( oDate ) ){
			aoTimeline.addElement ( oDate ) ;
		}
	}




	protected native void FillGrid ( int iHandle , int iLevel , int iHours ) throws ExpException ;
	
	protected native int OpenVariable ( String sFileName ) throws ExpException ;
	
	protected native void Fill ( int iHandle ) throws ExpException ;
	
	protected native void FillData ( int iHandle , int iLevel , int iHours ) throws ExpException ;

	protected native int CloseVariable ( int iHandle ) throws ExpException ;
	
	/**
	 * This call is static, unlike the other natives, so it runs without an open handle.
	 */
	public static native int SplitGrib ( String sInputFile , String sOutputFile )  ;

	
	@Override
	public abstract ModelGrid GetGrid (int iLevel , ExpDate oDate) throws ExpException ;
	
	
}
