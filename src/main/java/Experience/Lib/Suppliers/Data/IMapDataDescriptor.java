package Experience.Lib.Suppliers.Data;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;

import java.util.Vector;

/**
 * Descrive i dati di uno strato dinamico della mappa: date di riferimento, variabili,
 * probabilita', livelli, istanti, palette e modo di visualizzazione.
 */
public interface IMapDataDescriptor
{
	// Modo di visualizzazione di uno strato
	public enum ShowMode
	{
		Filled,
		Contour,
		FilledAndContour
	}

	Vector<DescriptiveObject<ExpDate>> GetReferenceDateFor(String sName, ExpDate oNow) throws ExpException;

	Vector<DescriptiveObject<String>> GetVariablesFor(String sName, ExpDate oDtRun) throws ExpException;

	Vector<DescriptiveObject<Float>> GetProbabilitiesFor(String sName, ExpDate oDtRun, String sVariable) throws ExpException;

	Vector<DescriptiveObject<Float>> GetLevelsFor(String sName, ExpDate oDtRun, String sVariable, float fProb) throws ExpException;

	Vector<ExpDate> GetTimeLineFor(String sName, ExpDate oDtRun, String sVariable, float fProb, float fLevel) throws ExpException;

	String GetPaletteId(String sName, String sVariable) throws ExpException;

	ShowMode GetShowMode(String sName, String sVariable) throws ExpException;
}
