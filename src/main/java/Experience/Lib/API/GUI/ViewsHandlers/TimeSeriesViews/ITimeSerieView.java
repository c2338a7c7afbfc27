package Experience.Lib.API.GUI.ViewsHandlers.TimeSeriesViews;

import Experience.Data.TimeSeries.TimeSerieData;

/**
 * Vista di una serie temporale di idrogrammi con le sue soglie e osservazioni
 */
public interface ITimeSerieView
{
	void SetTimeSerieData(TimeSerieData oData);
}
