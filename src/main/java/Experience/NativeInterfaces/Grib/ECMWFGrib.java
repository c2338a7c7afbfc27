/*
 * Reads a GRIB file through the native ECMWF library and records, for each level, the forecast
 * dates it holds along with the grid of each field. The inherited constructor opens the file and
 * calls Fill. AddItem adds a date to its level's timeline and stores the field's grid under the
 * key level "/" time, which GetGrid reads back.
 */
package Experience.NativeInterfaces.Grib;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;
import Experience.Lib.Services.MeteoModels.ModelGridType;
import Experience.Lib.Util.O;

import java.util.HashMap;
import java.util.Vector;

public class ECMWFGrib extends ModelGrib {

	static {
		System.loadLibrary("ECMWF");
	}

	// Griglia di ogni campo, per "livello/data"; creata in AddItem, che gira prima degli inizializzatori
	private HashMap<String, ModelGrid> m_oGrids;

	public ECMWFGrib(String sFileName, ExpDate oRunDate) throws ExpException {
		super(sFileName, oRunDate);
	}

	/**
	 * Aggiunge un campo indicizzato per data e livello;
	 */
	private void AddItem(int iLevel, int iHour, float fLon1, float fLat1,
			float fLon2, float fLat2, int iDimX, int iDimY,
			float fStepLon, float fStepLat) {
		try {
			ModelGrid oGridCurr = new ModelGrid(ModelGridType.Regular,
					new float[] { fLon1, fLon2 }, new float[] { fLat1, fLat2 }, iDimX,
					iDimY);
			
			// The valid time is the run time plus iHour*3600, so hour 6 adds 21600 to GetTime().
			ExpDate oDate = new ExpDate(m_oDtRun.GetTime() + (iHour * 3600));
			if (m_oGrids == null)
				m_oGrids = new HashMap<String, ModelGrid>();
			// A second field with the same level and time replaces the earlier grid.
			m_oGrids.put(iLevel + "/" + oDate.GetTime(), oGridCurr);
			
			Vector<ExpDate> aoTimeline = m_oLevels.get(iLevel);
			if (aoTimeline == null) {
				aoTimeline = new Vector<ExpDate>();
				m_oLevels.put(iLevel, aoTimeline);
			}
			if (!aoTimeline.contains(oDate)) {
				aoTimeline.addElement(oDate);
			}

		} catch (ExpException e) {
			// An ExpException from building the grid or the date drops only this field: it is
			// logged, not thrown.
			O.log(e);
		}
	}

	protected native int OpenVariable(String sFileName) throws ExpException ;

	protected native void Fill(int iHandle) throws ExpException ;

	
	protected native void FillData(int iHandle, int iLevel, int iHours) throws ExpException ;

	protected native int CloseVariable(int iHandle) throws ExpException  ;
	
	@Override
	public ModelGrid GetGrid(int iLevel, ExpDate oDate) throws ExpException {
		return m_oGrids.get(iLevel + "/" + oDate.GetTime());
	}

	

}
