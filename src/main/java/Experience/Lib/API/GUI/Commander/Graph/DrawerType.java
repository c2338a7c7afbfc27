package Experience.Lib.API.GUI.Commander.Graph;

/**
 * Modo di disegnare una serie: spezzata, istogramma, punti, area tra la curva e l'asse
 */
public enum DrawerType
{
	LinearDrawer,
	HistogramDrawer,
	PointDrawer,
	IntegralDrawer
}
