/*
 * Reads LAMI meteorological model data from a MeteoModels service that the constructor looks up by
 * IOR through CMediatore. LoadVariable stores a run date and a variable. GetLevels, GetDates and
 * GetImageAt then query the service with those stored values, and GetImageAt records the grid size
 * that GetDimX and GetDimY report. Every query returns null when the service was not obtained or
 * when it throws ExpException. GetVariables fills in a missing run date itself by picking a run
 * from the last 24 hours.
 */
package Experience.Lib.Suppliers.Drops.AcroFourSuppliers;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.MeteoModels.IMeteoModelsOperations;
import Experience.Corba.Services.MeteoModels.MapData;
import Experience.Data.ExpDate;
import Experience.Lib.API.CMediatore;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.O;

public class LAMISupplier extends CDropsAcroFourSupplier
{
	/**
	 * Run date string; it stays empty until LoadVariable or GetVariables sets it, and each query
	 * parses it into an ExpDate.
	 */
	String				m_sDateRun = "";
	String				m_sVariable = "";
	/**
	 * Column and row counts of the last image returned by GetImageAt; both are 0 before any
	 * successful fetch.
	 */
	int					m_iX, m_iY;
	/**
	 * Stays null if the IOR or the component lookup fails, and every query checks it first.
	 */
	IMeteoModelsOperations	m_oMeteoModelsService = null;
	String				m_sModelName = "LAMI";
	
	public LAMISupplier()
	{
		Log("LAMISupplier Versione AcroFour");
		String sIOR = GetServiceIOR("MeteoModels");
		if(sIOR != null)
		{
			IExpService oService = CMediatore.GetComponent(sIOR);
			// A component that does not implement IMeteoModelsOperations is ignored without a log
			// line, so the service stays null.
			if(oService instanceof IMeteoModelsOperations)
			{
				Log("Ottenuto il servizio MeteoModel");
				m_oMeteoModelsService = (IMeteoModelsOperations) oService;
			}
		}
		else
			Log("Impossibile ottenere l'IOR del METEOMODELS_SERVICE");
	}
	
	/**
	 * Only records the values for later queries; nothing is checked, and the result is always
	 * true.
	 */
	public boolean LoadVariable(String sDtRun, String sVar)
	{
		m_sDateRun = sDtRun;
		m_sVariable = sVar;
		Log("Mi salvo data run = " + sDtRun + " Variabili " + sVar);
		return true;
	}
	public ExpDate[] GetReferenceDates(String sDtFrom, String sDtTo)
	{
		ExpDate[]	aoRetDates = null;
		if(m_oMeteoModelsService == null)
			return aoRetDates;
		try
		{
			ExpDate dtFrom	= new ExpDate(sDtFrom);
			ExpDate dtTo	= new ExpDate(sDtTo);
			
			// The service returns dates as int times, and each one is wrapped back into an
			// ExpDate.
			int[] aiDates	= m_oMeteoModelsService.GetReferenceDates("LAMI", dtFrom.GetTime(), dtTo.GetTime());
			aoRetDates	= new ExpDate[aiDates.length];
			for(int iDates = 0 ; iDates < aiDates.length ; iDates++)
			{
				aoRetDates[iDates]	= new ExpDate(aiDates[iDates]);
			}
			return aoRetDates;
		}
		catch(ExpException e)
		{
			e.printStackTrace();
		}
		return aoRetDates;
	}
	public float[] GetImageAt(int iLevel, String sDate)
	{
		if(m_oMeteoModelsService == null)
			return null;
		try
		{
			ExpDate dtDateRun	= new ExpDate(m_sDateRun);
			ExpDate dtDateRef	= new ExpDate(sDate);
			
			MapData oMapData	= m_oMeteoModelsService.GetNativeData(m_sModelName, dtDateRun.GetTime(), m_sVariable, iLevel, dtDateRef.GetTime());
			// The size is stored before the buffer is returned, so GetDimX and GetDimY describe
			// this image; on an exception they keep the previous values.
			m_iX				= oMapData.m_iNumCols;
			m_iY				= oMapData.m_iNumRows;
			return oMapData.m_afImg;
		}
		catch(ExpException  e)
		{
			O.log("Eccezione in GetImageAt: " + e.toString());
			return null;
		}
	}
	public int[] GetLevels()
	{
		if(m_oMeteoModelsService == null)
			return null;
		try
		{
			ExpDate dtDateRun	= new ExpDate(m_sDateRun);
			Log("GetLevels: Cerco i livelli per " + m_sModelName + " Run " + dtDateRun.toString() + " Variabile " + m_sVariable);
			int[] aiLevels		= m_oMeteoModelsService.GetLevels(m_sModelName, dtDateRun.GetTime(), m_sVariable);
			if(aiLevels == null)
			{
				Log("I livelli sono null");
			}
			else
				Log("Trovati " + aiLevels.length + " livelli");
			return aiLevels;
		}
		catch(ExpException  e)
		{
			O.log("Eccezione in GetLevels: " + e.toString());
			return null;
		}
	}
	public String[] GetDates()
	{
		if(m_oMeteoModelsService == null)
			return null;
		try
		{
			ExpDate dtDateRun	= new ExpDate(m_sDateRun);
			// Only the first level is used to ask for the timeline; with no levels, or a null
			// timeline, the method returns null.
			int aiLevels[]		= GetLevels();
			if((aiLevels != null) && (aiLevels.length > 0))
			{
				int[] aiDates 	= m_oMeteoModelsService.GetTimeLine(m_sModelName, dtDateRun.GetTime(), m_sVariable, aiLevels[0]);
				String[] asDates	= null;
				if(aiDates != null)
				{
					asDates			= new String[aiDates.length];
					for(int iDates = 0 ; iDates < aiDates.length ; iDates++)
					{
						ExpDate oDate	= new ExpDate(aiDates[iDates]);
						asDates[iDates]	= oDate.GetString();
					}
					return asDates;
				}
			}
		}
		catch(ExpException  e)
		{
			O.log("Eccezione in GetDates: " + e.toString());
		}
		return null;
	}
	/**
	 * Meaningful only after a successful GetImageAt.
	 */
	public int GetDimX()
	{
		return m_iX;
	}
	public int GetDimY()
	{
		return m_iY;
	}
	public String[] GetVariables()
	{
		if(m_oMeteoModelsService == null)
			return null;
		try
		{
			if(m_sDateRun.equals(""))
			{
				int iNow = ExpDate.Now().GetTime();
				// This is a window of 86400 time units: with iNow = 1000000 the runs are searched
				// from 913600 to 1000000.
				int iYesterDay = iNow - (3600 * 24);
				int[] aiDates = m_oMeteoModelsService.GetRuns(m_sModelName, iYesterDay, iNow);
				if(aiDates != null && aiDates.length > 0)
				{
					// The first run returned is taken; if none is found, m_sDateRun stays empty.
					ExpDate dtRun = new ExpDate(aiDates[0]);
					m_sDateRun	= dtRun.GetString();
				}
			}
			ExpDate dtDateRun	= new ExpDate(m_sDateRun);
			return m_oMeteoModelsService.GetVariables(m_sModelName, dtDateRun.GetTime());
		}
		catch(ExpException  e)
		{
			O.log("Eccezione in GetVariables: " + e.toString());
			return null;
		}
	}
}
