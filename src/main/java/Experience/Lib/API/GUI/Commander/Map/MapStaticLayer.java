/*
 * A plain holder for one static map layer's name, description, data source, supplier class, legend
 * and colors. There is no constructor or validation, so every field is null until its setter is
 * called.
 */
package Experience.Lib.API.GUI.Commander.Map;

import Experience.Lib.API.GUI.ColorData;

/**
 * Strato statico della mappa: nome, descrizione, sorgente dei dati, classe del fornitore, legenda
 * e colori di riempimento e di linea
 */
public class MapStaticLayer
{
	private String m_sName;
	private String m_sDescr;
	private String m_sData;
	private String m_sSupplier;
	private String m_sLegend;
	/**
	 * Both colors are stored by reference exactly as passed to SetFillColor and SetLineColor.
	 */
	private ColorData m_oFillColor;
	private ColorData m_oLineColor;

	public String getName()
	{
		return m_sName;
	}

	public void setName(String sName)
	{
		m_sName = sName;
	}

	public String getDescr()
	{
		return m_sDescr;
	}

	public void setDescr(String sDescr)
	{
		m_sDescr = sDescr;
	}

	public String getData()
	{
		return m_sData;
	}

	public void setData(String sData)
	{
		m_sData = sData;
	}

	public String getSupplier()
	{
		return m_sSupplier;
	}

	public void setSupplier(String sSupplier)
	{
		m_sSupplier = sSupplier;
	}

	public String getLegend()
	{
		return m_sLegend;
	}

	public void setLegend(String sLegend)
	{
		m_sLegend = sLegend;
	}

	public ColorData GetFillColor()
	{
		return m_oFillColor;
	}

	public void SetFillColor(ColorData oColor)
	{
		m_oFillColor = oColor;
	}

	public ColorData GetLineColor()
	{
		return m_oLineColor;
	}

	public void SetLineColor(ColorData oColor)
	{
		m_oLineColor = oColor;
	}
}
