/*
 * Bundles a section's thresholds, an optional hydrogram time series, observed samples and an
 * undefined-value marker. One constructor fetches thresholds and series from a time-series
 * supplier for a reference date; the other takes them ready-made together with a procedure name.
 */
package Experience.Data.TimeSeries;

import Experience.Corba.Services.TimeSeries.ITimeSeriesOperations;
import Experience.Corba.Services.TimeSeries.Threshold;
import Experience.Corba.Services.TimeSeries.TimeSeriesPrimaryKey;
import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.TimeSeries.TimeSeries;

public class TimeSerieData
{
	private String m_sProcedure = null;
	private float [] m_afObs = null;
	
	private Threshold[] m_aoThrs = null;
	private TimeSeries m_oHydrogram = null;
	
	private float m_fUndefValue;
	
	/**
	 * The query spans the reference time to one second later; only the first key is used, and an
	 * empty result or a first key named "#" leaves the hydrogram null. The procedure name stays
	 * null with this constructor.
	 */
	public TimeSerieData( ITimeSeriesOperations oSupplier, String sBasinName, String sSectionName, ExpDate oDtRef ) throws ExpException
	{
		m_aoThrs = oSupplier.GetThresholds( sBasinName, sSectionName );
		TimeSeriesPrimaryKey [] vtskeys = oSupplier.Query( sSectionName, "-1", "-1", oDtRef.GetTime(), oDtRef.GetTime() + 1 );
		if( vtskeys.length > 0 && !"#".equals( vtskeys[0].Nome ) )
		{
			String sSerialedTimeSeries = oSupplier.GetByKey( vtskeys[0] );
			m_oHydrogram = new TimeSeries( sSerialedTimeSeries );
		}
		else
			m_oHydrogram = null;
	}

	public TimeSerieData( String sProcedure, Threshold [] atThrs, TimeSeries oHydrogram )
	{
		m_sProcedure = sProcedure;
		m_aoThrs = atThrs;
		m_oHydrogram = oHydrogram;
	}
	
	public float GetMaxThr()
	{
		// The maximum starts at 0, so with no thresholds or only negative ones the result is 0;
		// values 1.5 and 3.2 give 3.2. A null threshold array throws NullPointerException.
		float fMax = 0;
		for ( Threshold oThr : m_aoThrs )
		{
			if ( oThr.fValue > fMax )
				fMax = oThr.fValue;
		}
		return fMax;
	}
	
	public void setUndefValue( float fUndefValue )
	{
		m_fUndefValue = fUndefValue;
	}
	
	public float getUndefValue()
	{
		return m_fUndefValue;
	}
	
	public float [] getObservation()
	{
		return m_afObs;
	}
	
	public void setObservation( float [] afObs )
	{
		m_afObs = afObs;
	}
	
	public Threshold[] GetThrs()
	{
		return m_aoThrs;
	}

	public TimeSeries GetTimeSeries()
	{
		return m_oHydrogram;
	}
	
	public String getProcedureName()
	{
		return m_sProcedure;
	}

}
