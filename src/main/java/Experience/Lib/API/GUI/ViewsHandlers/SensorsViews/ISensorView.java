package Experience.Lib.API.GUI.ViewsHandlers.SensorsViews;

import Experience.Data.Sensors.SensorData;

/**
 * Vista dei dati osservati da un sensore
 */
public interface ISensorView
{
	void SetSensorData(SensorData oData);
}
