package Experience.Lib.API.GUI.Commander.Graph;

import Experience.Lib.API.GUI.Commander.ControlCommander;
import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;

/**
 * Commander di un grafico: colore di sfondo, assi e serie inviati al View Manager, che li disegna
 * nell'ordine ricevuto (una serie successiva copre le precedenti) a ogni Redraw
 */
public class GraphCommander extends ControlCommander
{
	public GraphCommander(String sControlName, View oView, ExpGUIApplication oApplication)
	{
		super(sControlName, oView, oApplication);
	}

	public void SetBackGroundColor(int iRed, int iGreen, int iBlue) throws ExpException
	{
		SendCommand("SetBackGroundColor", iRed, iGreen, iBlue);
	}

	public void addAxis(Axis oAxis) throws ExpException
	{
		SendCommand("AddAxis", oAxis);
	}

	public void addSerie(SerDataserie oSerie, DrawerType eDrawer) throws ExpException
	{
		SendCommand("AddSerie", oSerie, eDrawer);
	}

	/**
	 * Il cursore mostra il valore dei punti delle serie che lo abilitano
	 */
	public void SetCursorTrackingEnabled(boolean bEnabled) throws ExpException
	{
		SendCommand("SetCursorTrackingEnabled", bEnabled);
	}

	public void Redraw() throws ExpException
	{
		SendCommand("Redraw");
	}
}
