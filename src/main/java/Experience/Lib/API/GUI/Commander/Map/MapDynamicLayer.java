/*
 * A plain holder for the settings of one dynamic map layer, with no constructor and no checks.
 * Each field stays null, or 0.0f for the floats, until its setter is called. Unlike the graph
 * types, it does not implement Serializable.
 */
package Experience.Lib.API.GUI.Commander.Map;

import Experience.Data.ExpDate;
import Experience.Lib.Suppliers.Data.IMapDataDescriptor;

/**
 * Strato dinamico della mappa: dato (nome), data di riferimento, variabile, probabilita' e livello
 * scelti, classe del fornitore, palette, modo di visualizzazione e legenda
 */
public class MapDynamicLayer
{
	private String m_sName;
	/**
	 * setDtRef stores the caller's ExpDate object itself, and ExpDate has SetTime, so later
	 * changes to that object show up here.
	 */
	private ExpDate m_oDtRef;
	private String m_sVariable;
	/**
	 * Stored exactly as given, like m_fLevel; no range is enforced.
	 */
	private float m_fProb;
	private float m_fLevel;
	private String m_sSupplierClass;
	private String m_sPaletteId;
	/**
	 * Typed by the ShowMode enum nested in IMapDataDescriptor.
	 */
	private IMapDataDescriptor.ShowMode m_eAllowedShowingMode;
	private String m_sLegend;

	public String getName()
	{
		return m_sName;
	}

	public void setName(String sName)
	{
		m_sName = sName;
	}

	public ExpDate getDtRef()
	{
		return m_oDtRef;
	}

	public void setDtRef(ExpDate oDtRef)
	{
		m_oDtRef = oDtRef;
	}

	public String getVariable()
	{
		return m_sVariable;
	}

	public void setVariable(String sVariable)
	{
		m_sVariable = sVariable;
	}

	public float getProb()
	{
		return m_fProb;
	}

	public void setProb(float fProb)
	{
		m_fProb = fProb;
	}

	public float getLevel()
	{
		return m_fLevel;
	}

	public void setLevel(float fLevel)
	{
		m_fLevel = fLevel;
	}

	public String getSupplierClass()
	{
		return m_sSupplierClass;
	}

	public void setSupplierClass(String sSupplierClass)
	{
		m_sSupplierClass = sSupplierClass;
	}

	public String getPaletteId()
	{
		return m_sPaletteId;
	}

	public void setPaletteId(String sPaletteId)
	{
		m_sPaletteId = sPaletteId;
	}

	public IMapDataDescriptor.ShowMode getAllowedShowingMode()
	{
		return m_eAllowedShowingMode;
	}

	public void setAllowedShowingMode(IMapDataDescriptor.ShowMode eMode)
	{
		m_eAllowedShowingMode = eMode;
	}

	public String getLegend()
	{
		return m_sLegend;
	}

	public void setLegend(String sLegend)
	{
		m_sLegend = sLegend;
	}
}
