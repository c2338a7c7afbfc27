package Experience.Lib.Suppliers.Data;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;

import java.util.Vector;

/**
 * Descrive i layer dinamici di una sorgente di mappe: date di riferimento, variabili, probabilita',
 * livelli, istanti, palette e modo di visualizzazione.
 */
public interface IMapDataDescriptor {

	// Come si disegna il layer: immagine colorata, isolinee o aree con i contorni
	public enum ShowMode {
		Filled,
		Contour,
		FilledAndContour
	}

	public Vector<DescriptiveObject<ExpDate>> GetReferenceDateFor(String sModel, ExpDate oNow) throws ExpException;

	public Vector<DescriptiveObject<String>> GetVariablesFor(String sModel, ExpDate oDtRun) throws ExpException;

	public Vector<DescriptiveObject<Float>> GetProbabilitiesFor(String sModel, ExpDate oDtRun, String sVariable) throws ExpException;

	public Vector<DescriptiveObject<Float>> GetLevelsFor(String sModel, ExpDate oDtRun, String sVariable, float fProb) throws ExpException;

	public Vector<ExpDate> GetTimeLineFor(String sModel, ExpDate oDtRun, String sVariable, float fProb, float fLevel) throws ExpException;

	public String GetPaletteId(String sModel, String sVariable) throws ExpException;

	public ShowMode GetShowMode(String sModel, String sVariable) throws ExpException;
}
