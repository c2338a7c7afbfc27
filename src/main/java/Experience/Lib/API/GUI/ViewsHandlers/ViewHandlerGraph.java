/*
 * Adds a graph controller to a view handler and keeps it matched to the handler's current view and
 * application, rebuilding it whenever either setter runs; cursor tracking is forwarded to it.
 */
package Experience.Lib.API.GUI.ViewsHandlers;

import Experience.Lib.API.GUI.Commander.Graph.GraphCommander;
import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;

/**
 * Gestore di una vista con un grafico (controllo GRAPH_NAME della GUI ViewHandlerGraph.xml)
 */
public abstract class ViewHandlerGraph extends ViewHandler
{
	public static final String GRAPH_NAME = "grfGraph";

	/**
	 * Field initializers run after ViewHandler's, so this first controller gets View.Undefined and
	 * a null application; one bound to both exists only after SetView and SetApplication have both
	 * run.
	 */
	protected GraphCommander m_oGraph = new GraphCommander(GRAPH_NAME, m_oView, m_oApplication);

	public void SetApplication(ExpGUIApplication oApplication)
	{
		super.SetApplication(oApplication);
		// Rebuilt rather than updated, so the controller holds the new application together with
		// the view already set.
		m_oGraph = new GraphCommander(GRAPH_NAME, m_oView, m_oApplication);
	}

	public void SetView(View oView)
	{
		super.SetView(oView);
		m_oGraph = new GraphCommander(GRAPH_NAME, m_oView, m_oApplication);
	}

	public void setCursorTrackingEnabled(boolean bEnabled) throws ExpException
	{
		m_oGraph.SetCursorTrackingEnabled(bEnabled);
	}
}
