/*
 * Tests of map layer popups and view graphs. Each test runs its steps in a GUI process on its own
 * thread and checks the GUICommand objects that reach the shell as ViewManagerCommand messages.
 * Run starts the process, and the steps push their results, or any Throwable, into m_aoResults,
 * which Result reads back as values or test failures. Command renders each command as text, Expect
 * compares a sequence of them, and Graph collects the axes and series of one graph up to its
 * Redraw. The local Shell answers system-time requests with the fixed hour NOW. The tests drive
 * the popups by typing clicks and selections into the shell and then expect the resulting
 * commands.
 */
package Experience.Lib.API.GUI;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Bin.Experience.MessageRouter.MessageRouter;
import Experience.Corba.Services.TimeSeries.Threshold;
import Experience.Corba.StructuresDefinition.SensorAnag;
import Experience.Data.ExpDate;
import Experience.Data.Sensors.SensorData;
import Experience.Data.TimeSeries.TimeSerieData;
import Experience.Lib.API.ErrorSeverity;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.GUI.Commander.GUICommand;
import Experience.Lib.API.GUI.Commander.Graph.Axis.AxisOrientations;
import Experience.Lib.API.GUI.Commander.Graph.CartesianAxis;
import Experience.Lib.API.GUI.Commander.Graph.DrawerType;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserie;
import Experience.Lib.API.GUI.Commander.Graph.SerDataserieValue;
import Experience.Lib.API.GUI.Commander.Map.FormDynamicLayerPopup;
import Experience.Lib.API.GUI.Commander.Map.FormStaticLayerPopUp;
import Experience.Lib.API.GUI.Commander.Map.MapDynamicLayer;
import Experience.Lib.API.GUI.Commander.Map.MapStaticLayer;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.GenericSensorViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.SensorsViews.TermometroViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.TimeSeriesViews.GenericTimeSerieViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.TimeSeriesViews.MaximumTimeSerieViewHandlerGraph;
import Experience.Lib.API.GUI.ViewsHandlers.TimeSeriesViews.ProbabilisticTimeSerieViewHandlerGraph;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageWithInt;
import Experience.Lib.Messages.Message.ExpMessageWithSerializable;
import Experience.Lib.Suppliers.Data.DescriptiveObject;
import Experience.Lib.Suppliers.Data.IMapDataDescriptor;
import Experience.Lib.Suppliers.Data.IMapDataSupplierHandler;
import Experience.Lib.Suppliers.Data.IStaticDataSupplierHandler;
import Experience.Lib.Suppliers.Data.Maps.MeteoModelsRepresentativeDataSupplier;
import Experience.Lib.Suppliers.Data.Maps.SensorMapDataSupplier;
import Experience.Lib.TimeSeries.TimeSeries;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.DoubleStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Popup di scelta degli strati della mappa e grafici delle viste, in un processo GUI collegato al
 * router e alla shell stand-in: si verifica cio' che riceve il View Manager.
 */
class ViewJobsTest
{
	/** Ora di sistema data dalla shell */
	static final int NOW = 1700000000 / 3600 * 3600;

	MessageRouter m_oRouter;
	String m_sRouter;
	Shell m_oShell;
	Thread m_oProc;
	/**
	 * Written by the process thread and read by the test thread. A Throwable placed here turns
	 * into a test failure in Result.
	 */
	LinkedBlockingQueue<Object> m_aoResults = new LinkedBlockingQueue<Object>();
	/**
	 * Kept so tests can inspect the raw arguments of the command that Command just rendered.
	 */
	GUICommand m_oLast;

	/** Shell con l'ora di sistema fissata */
	static class Shell extends ProcessJobsTest.Shell
	{
		Shell(String sRouter) throws Exception
		{
			super(sRouter);
		}

		@Override
		protected void Process(ExpMessage oMsg)
		{
			// Time requests are answered with NOW and do not reach the parent's processing. They
			// are still queued, so a test can wait for the request itself.
			if (oMsg.GetId() == ExpMessageId.RequestSystemTime.GetId())
			{
				Send(new ExpMessageWithInt(ExpMessageId.SystemTime.GetId(), m_oMyRef, oMsg.GetFrom(), NOW));
				m_aoReceived.add(oMsg);
			}
			else
				super.Process(oMsg);
		}
	}

	@BeforeEach
	void Start() throws Exception
	{
		m_oRouter = new MessageRouter(0);
		m_sRouter = "localhost:" + m_oRouter.GetPort();
		Thread oThread = new Thread(m_oRouter::Run);
		oThread.setDaemon(true);
		oThread.start();
		// The shell connects before any test's process starts, so it is there to take the View
		// Manager role.
		m_oShell = new Shell(m_sRouter);
	}

	@AfterEach
	void Stop() throws Exception
	{
		// Waits up to 5 s for the process thread to end before closing the shell and then the
		// router it was using.
		m_oProc.join(5000);
		m_oShell.Close();
		m_oRouter.Close();
	}

	/** Esegue i passi in un processo GUI; risultati ed errori vanno in m_aoResults */
	void Run(ProcessJobsTest.Steps oSteps)
	{
		// Any Throwable, including a failed assertion inside the steps, is queued and not thrown,
		// so the test thread reports it through Result.
		ProcessJobsTest.GuiProcess oProc = new ProcessJobsTest.GuiProcess(oApp ->
		{
			try
			{
				oSteps.Run(oApp);
			}
			catch (Throwable e)
			{
				m_aoResults.add(e);
			}
		});
		// ExpMain runs on its own thread because the steps block in dialogs. Meanwhile the test
		// thread must read commands and type into the shell.
		m_oProc = new Thread(() -> oProc.ExpMain(new String[] { "-MR", m_sRouter }));
		m_oProc.start();
	}

	Object Result() throws Exception
	{
		// Each result must arrive within 10 s.
		Object oResult = m_aoResults.poll(10, TimeUnit.SECONDS);
		assertNotNull(oResult, "nessun risultato dal processo");
		if (oResult instanceof Throwable)
			fail((Throwable)oResult);
		return oResult;
	}

	/** Prossimo comando al View Manager come "controllo.comando argomenti" (senza GUI, assi e serie) */
	String Command() throws Exception
	{
		m_oLast = (GUICommand)((ExpMessageWithSerializable)m_oShell.Next(ExpMessageId.ViewManagerCommand)).GetSerializable();
		// The control name is a prefix only when there is one. Control "LstToAdd", command
		// "AddItem" and argument "fiumi" give "LstToAdd.AddItem fiumi".
		String sText = (m_oLast.GetControl() == null ? "" : m_oLast.GetControl() + ".") + m_oLast.GetCommand();
		for (Serializable oArg : m_oLast.GetArgs())
			if (!m_oLast.GetCommand().equals("ShowPopup") && !(oArg instanceof CartesianAxis) && !(oArg instanceof SerDataserie))
				sText += " " + (oArg instanceof String[] ? Arrays.toString((String[])oArg) : oArg);
		return sText;
	}

	void Expect(String... asCommands) throws Exception
	{
		// Each string is matched against the next command in order. Commands after the last
		// expected one stay queued for later checks.
		for (String s : asCommands)
			assertEquals(s, Command());
	}

	/**
	 * Errors are collected, not shown, so each test can assert that none happened.
	 */
	static IFormPopUpContainer Container(ExpGUIApplication oApp, Vector<ExpException> aoErrors)
	{
		return new IFormPopUpContainer()
		{
			public ExpGUIApplication GetApplication()
			{
				return oApp;
			}

			public void ManageError(ExpException oEx, ErrorSeverity eSeverity)
			{
				aoErrors.add(oEx);
			}
		};
	}

	@Test
	void StaticLayerChooserMovesLayersOnClicksAndReturnsThemOnConfirm() throws Exception
	{
		IStaticDataSupplierHandler oHandler = new IStaticDataSupplierHandler()
		{
			public Iterable<DescriptiveObject<String>> GetMapDataNames()
			{
				return List.of(new DescriptiveObject<String>("Fiumi", "fiumi"), new DescriptiveObject<String>("Comuni", "comuni"),
					new DescriptiveObject<String>("Strade", "strade"));
			}

			public String GetSourceFor(String sName)
			{
				return "shp/" + sName + ".shp";
			}

			public String GetSupplierClassNameFor(String sName)
			{
				return "ShapeSupplier";
			}

			public String GetLegendFor(String sName)
			{
				return "Legenda " + sName;
			}

			public ColorData GetFillColorFor(String sName)
			{
				return new ColorData(0, 0, 255);
			}

			public ColorData GetLineColorFor(String sName)
			{
				return new ColorData(0, 0, 0);
			}
		};
		Vector<ExpException> aoErrors = new Vector<ExpException>();
		Run(oApp ->
		{
			FormStaticLayerPopUp oPopup = new FormStaticLayerPopUp(oHandler, Container(oApp, aoErrors));
			// Only "fiumi" and "strade" of the handler's three names are supported, so the first
			// popup lists just those two.
			oPopup.setSupportedLayersList(new String[] { "fiumi", "strade" });
			m_aoResults.add(oPopup.ShowDialog());
			// The first selection is queued as a copy, so it stays as it was while the second
			// dialog runs.
			m_aoResults.add(new Vector<MapStaticLayer>(oPopup.getSelectedLayers()));
			m_aoResults.add(oPopup.ShowDialog());
			m_aoResults.add(oPopup.getSelectedLayers());
		});

		// Il popup mostra solo gli strati supportati
		assertEquals("ShowPopup", Command());
		// The popup's GUI text must define the list named LstToAdd.
		assertTrue(((String)m_oLast.GetArgs()[0]).contains("name=\"LstToAdd\""));
		Expect("LstToAdd.AddItem fiumi", "LstToAdd.AddItem strade");
		// Aggiunto due volte, elencato una volta; poi tutti (senza ripetere strade), poi tolto il primo
		m_oShell.Type("select LstToAdd 1");
		m_oShell.Type("click BtnAdd");
		Expect("LstToAdd.GetSelectedIndices", "LstAdded.AddItem strade");
		m_oShell.Type("click BtnAdd");
		Expect("LstToAdd.GetSelectedIndices");
		m_oShell.Type("click BtnAddAll");
		// Add all adds only "fiumi", because "strade" is already in the list.
		Expect("LstAdded.AddItem fiumi");
		m_oShell.Type("select LstAdded 0");
		m_oShell.Type("click BtnRemove");
		// LstAdded holds "strade" then "fiumi", so removing index 0 leaves only "fiumi".
		Expect("LstAdded.GetSelectedIndices", "LstAdded.RemoveItem 0");
		m_oShell.Type("click BtnOk");
		Expect("ClosePopup");
		assertEquals(true, Result());
		Vector<?> aoLayers = (Vector<?>)Result();
		assertEquals(1, aoLayers.size());
		MapStaticLayer oLayer = (MapStaticLayer)aoLayers.get(0);
		// Each field of the returned layer comes from the handler for "fiumi": description,
		// source, supplier, legend and the blue part of the fill colour.
		assertEquals(List.of("fiumi", "Fiumi", "shp/fiumi.shp", "ShapeSupplier", "Legenda fiumi", 255),
			List.of(oLayer.getName(), oLayer.getDescr(), oLayer.getData(), oLayer.getSupplier(), oLayer.getLegend(), oLayer.GetFillColor().getBlue()));

		// Alla riapertura il filtro non c'e' piu'; annullando non resta nessuno strato scelto
		assertEquals("ShowPopup", Command());
		Expect("LstToAdd.AddItem fiumi", "LstToAdd.AddItem comuni", "LstToAdd.AddItem strade");
		m_oShell.Type("click BtnAddAll");
		Expect("LstAdded.AddItem fiumi", "LstAdded.AddItem comuni", "LstAdded.AddItem strade");
		m_oShell.Type("click BtnCancel");
		Expect("ClosePopup");
		assertEquals(false, Result());
		assertTrue(((Vector<?>)Result()).isEmpty());
		assertTrue(aoErrors.isEmpty());
	}

	@Test
	void DynamicLayerChooserWalksTheCascadeAndReturnsLayerAndTimeline() throws Exception
	{
		// I descrittori del progetto; quello dei sensori risponde senza il servizio, l'ora viene dalla shell
		IMapDataSupplierHandler oHandler = new IMapDataSupplierHandler()
		{
			public Iterable<DescriptiveObject<String>> GetMapDataNames()
			{
				return List.of(new DescriptiveObject<String>("Sensori", "Sensori"), new DescriptiveObject<String>("Modello LAMI", "LAMI"));
			}

			public IMapDataDescriptor GetDescriptorFor(String sName)
			{
				// "LAMI" gets the meteo model descriptor, and any other name gets the sensor
				// descriptor.
				return sName.equals("LAMI") ? new MeteoModelsRepresentativeDataSupplier() : new SensorMapDataSupplier();
			}
		};
		Vector<ExpException> aoErrors = new Vector<ExpException>();
		Run(oApp ->
		{
			// The popup is given NOW as its reference date.
			FormDynamicLayerPopup oPopup = new FormDynamicLayerPopup(oHandler, Container(oApp, aoErrors), new ExpDate(NOW));
			m_aoResults.add(oPopup.ShowDialog());
			m_aoResults.add(oPopup.getDynamicLayer());
			m_aoResults.add(oPopup.GetTimeline());
		});

		assertEquals("ShowPopup", Command());
		// All five combos are disabled before the names are loaded and only CBName is enabled
		// again.
		Expect("CBName.Disable", "CBDate.Disable", "CBVariable.Disable", "CBProbability.Disable", "CBLevel.Disable",
			"CBName.RemoveAllItems", "CBName.SetItems [Sensori, Modello LAMI]", "CBName.Enable");
		m_oShell.Type("select CBName 0");
		Expect("CBDate.RemoveAllItems", "CBVariable.Disable", "CBProbability.Disable", "CBLevel.Disable", "CBDate.Enable",
			"CBDate.RemoveAllItems", "CBDate.SetItems [Ultime 3 ore, Ultime 6 ore, Ultime 12 ore, Ultime 24 ore, Ultime 48 ore, Ultime 72 ore, Ultime 96 ore]");
		m_oShell.Type("select CBDate 0");
		Expect("CBProbability.Disable", "CBLevel.Disable", "CBVariable.RemoveAllItems", "CBVariable.Enable", "CBVariable.RemoveAllItems",
			"CBVariable.SetItems [PLUVIOMETRO, TERMOMETRO, BAROMETRO, NIVOMETRO]");
		// Una sola probabilita': scelta da sola, la cascata prosegue fino ai livelli
		m_oShell.Type("select CBVariable 0");
		Expect("CBLevel.Disable", "CBProbability.RemoveAllItems", "CBProbability.Enable", "CBProbability.RemoveAllItems", "CBProbability.SetItems [100%]",
			"CBProbability.SelectItem 0", "CBLevel.RemoveAllItems", "CBLevel.Enable", "CBLevel.RemoveAllItems",
			"CBLevel.SetItems [Cumulata 1 h, Cumulata 3 h, Cumulata 6 h, Cumulata 12 h, Cumulata 24 h, Cumulata 48 h, Cumulata 72 h, Cumulata 96 h]");
		// la linea del tempo chiede l'ora alla shell
		m_oShell.Type("select CBLevel 1");
		// Waits until the process has asked the shell for the time, so the timeline is built from
		// NOW.
		m_oShell.Next(ExpMessageId.RequestSystemTime);
		m_oShell.Type("click BtnOk");
		Expect("ClosePopup");

		assertEquals(true, Result());
		MapDynamicLayer oLayer = (MapDynamicLayer)Result();
		// For "Ultime 3 ore", getDtRef holds 3 * 3600. The legend joins name, variable, period and
		// level.
		assertEquals(List.of("Sensori", 3 * 3600, "PLUVIOMETRO", 100f, 3f, SensorMapDataSupplier.class.getName(), "Rain", IMapDataDescriptor.ShowMode.Filled,
			"Sensori - PLUVIOMETRO - Ultime 3 ore - Cumulata 3 h"), List.of(oLayer.getName(), oLayer.getDtRef().GetTime(), oLayer.getVariable(),
			oLayer.getProb(), oLayer.getLevel(), oLayer.getSupplierClass(), oLayer.getPaletteId(), oLayer.getAllowedShowingMode(), oLayer.getLegend()));
		// le ultime 3 ore fino all'ora della shell
		assertEquals(List.of(new ExpDate(NOW - 7200), new ExpDate(NOW - 3600), new ExpDate(NOW)), Result());
		assertTrue(aoErrors.isEmpty());
	}

	/** Assi e serie del prossimo grafico, fino al Redraw */
	Vector<Object> Graph(String sBackground) throws Exception
	{
		// Each graph begins with its background colour, as "r g b".
		Expect("grfGraph.SetBackGroundColor " + sBackground);
		Vector<Object> aoItems = new Vector<Object>();
		String sCommand;
		while (!(sCommand = Command()).equals("grfGraph.Redraw"))
		{
			// Every command up to Redraw adds its first argument. AddSerie also adds its second,
			// the drawer type, so a series takes two entries.
			aoItems.add(m_oLast.GetArgs()[0]);
			if (sCommand.startsWith("grfGraph.AddSerie"))
				aoItems.add(m_oLast.GetArgs()[1]);
		}
		return aoItems;
	}

	static void AssertAxis(Object oAxis, AxisOrientations eOrientation, double dMin, double dMax, double dStep, String sLabel)
	{
		CartesianAxis o = (CartesianAxis)oAxis;
		// Orientation, range, step and label are compared together as one list, with the range
		// read from the axis fields.
		assertEquals(List.of(eOrientation, dMin, dMax, dStep, sLabel), List.of(o.getOrientation(), o.m_dMinValue, o.m_dMaxValue, o.getStep(), o.getLabel()));
	}

	static void AssertSerie(Object oSerie, String sInfo, int iPoints, double dX0, double dY0, double dXn, double dYn)
	{
		SerDataserie o = (SerDataserie)oSerie;
		Vector<SerDataserieValue> aoValues = o.GetValues();
		assertEquals(sInfo, o.getInfo());
		assertEquals(iPoints, aoValues.size());
		// Only the first and last points are checked, within 1e-3.
		assertArrayEquals(new double[] { dX0, dY0, dXn, dYn }, new double[] { aoValues.firstElement().GetX(), aoValues.firstElement().GetY(),
			aoValues.lastElement().GetX(), aoValues.lastElement().GetY() }, 1e-3);
	}

	/** Serie di 111 valori orari da 30 h prima di NOW: portate k, 200-k e 0, pioggia 5 mm; due bookmark */
	static TimeSeries Hydrograms() throws Exception
	{
		// 111 hourly steps from NOW - 30 h to NOW + 80 h. The bookmarks lie at NOW - 6 h and at
		// NOW.
		StringBuilder sb = new StringBuilder("NOME=Entella\nPROCEDURA=DROPS\nSCENARIO=base\nDATAREF=" + NOW + "\nINIZIO=" + (NOW - 30 * 3600)
			+ "\nFINE=" + (NOW + 80 * 3600) + "\nPASSO=3600\nTIMESTAMP=" + NOW + "\nBOOKMARK=" + (NOW - 6 * 3600) + ";Inizio previsione\nBOOKMARK=" + NOW + ";Ultima\n");
		String[] asTypes = { "MCxSEC", "MCxSEC", "MM", "MCxSEC" };
		for (int j = 0; j < asTypes.length; j++)
		{
			sb.append("IDROGRAMMA=" + asTypes[j] + ";");
			// At step k the values are k, 200 - k, 5 and 0. At NOW, k = 30, which gives 30, 170, 5
			// and 0.
			for (int k = 0; k <= 110; k++)
				sb.append(k > 0 ? " " : "").append(j == 0 ? k : j == 1 ? 200 - k : j == 2 ? 5 : 0);
			sb.append(";Idrogramma " + j + "\n");
		}
		return new TimeSeries(sb.toString());
	}

	static String Dt(int iHours)
	{
		// An hour offset from NOW as ExpDate text, used to build the expected series labels.
		return new ExpDate(NOW + iHours * 3600).toString();
	}

	@Test
	void TimeSerieGraphsSendAxesAndSeriesComputedFromTheData() throws Exception
	{
		// The thresholds are 300 and 150. The observation -1 is marked undefined on the next line.
		TimeSerieData oData = new TimeSerieData("DROPS", new Threshold[] { new Threshold(300), new Threshold(150) }, Hydrograms());
		oData.setObservation(new float[] { 10, 11, -1, 13, 14 });
		oData.setUndefValue(-1);
		MaximumTimeSerieViewHandlerGraph oMax = new MaximumTimeSerieViewHandlerGraph(), oNoSeries = new MaximumTimeSerieViewHandlerGraph();
		ProbabilisticTimeSerieViewHandlerGraph oProb = new ProbabilisticTimeSerieViewHandlerGraph();
		Run(oApp ->
		{
			// One graph is shown per handler, in this order: generic, maximum, probabilistic.
			for (GenericTimeSerieViewHandlerGraph oHandler : new GenericTimeSerieViewHandlerGraph[] { new GenericTimeSerieViewHandlerGraph(), oMax, oProb })
			{
				oHandler.SetApplication(oApp);
				oHandler.SetTimeSerieData(oData);
				oHandler.ShowView();
			}
			// Senza idrogrammi (nessuna serie trovata dal fornitore) la vista non li gestisce
			oNoSeries.SetTimeSerieData(new TimeSerieData("DROPS", new Threshold[0], null));
			m_aoResults.add(List.of(oMax.CanHandle(), oProb.CanHandle(), oNoSeries.CanHandle()));
		});

		// Idrogramma: ore da NOW, portata fino al doppio della soglia massima, pioggia rovesciata
		Vector<Object> ao = Graph("255 255 255");
		assertEquals(25, ao.size());
		// The time axis runs from -24 to 76 hours around NOW in steps of 3.
		AssertAxis(ao.get(0), AxisOrientations.SouthWest, -24, 76, 3, "[h]");
		AssertAxis(ao.get(1), AxisOrientations.WestSouth, 0, 600, 100, "[m^3/s]");
		AssertAxis(ao.get(2), AxisOrientations.EastNorth, 0, 20, 10, "[mm/h]");
		assertTrue(((CartesianAxis)ao.get(2)).IsReverseScale());
		// osservazioni all'indietro da ora, senza l'indefinita che e' una barra grigia alta quanto l'asse
		AssertSerie(ao.get(3), "Q(oss) =", 4, 0, 14, -4, 10);
		assertEquals("Q(t=" + Dt(-3) + " UTC) =", ((SerDataserie)ao.get(3)).GetValues().get(2).getInfo());
		// Entry 5 is the undefined observation, drawn with its point 2 at the axis top, 600.
		assertEquals(600, ((SerDataserie)ao.get(5)).GetValues().get(2).GetY());
		assertEquals(List.of(DrawerType.LinearDrawer, DrawerType.HistogramDrawer), List.of(ao.get(4), ao.get(6)));
		// idrogrammi nella finestra -24..76 h: portate sull'asse ovest, pioggia a istogramma sull'asse est
		AssertSerie(ao.get(7), "Q =", 101, -24, 6, 76, 106);
		AssertSerie(ao.get(11), "i =", 101, -24, 5, 76, 5);
		assertEquals(List.of(((CartesianAxis)ao.get(2)).getId(), DrawerType.HistogramDrawer), List.of(((SerDataserie)ao.get(11)).getYAxisId(), ao.get(12)));
		// The first bookmark is a vertical line at -6 h spanning the axis.
		AssertSerie(ao.get(15), "T0(" + Dt(-6) + " UTC - Inizio previsione) =", 2, -6, 0, -6, 600);
		// Threshold lines span the whole window. 150 is labelled allerta and 300 ALLARME.
		AssertSerie(ao.get(19), "Q(allerta) =", 2, -24, 150, 76, 150);
		AssertSerie(ao.get(21), "Q(ALLARME) =", 2, -24, 300, 76, 300);
		// An unlabelled vertical line at hour 0 marks NOW.
		AssertSerie(ao.get(23), null, 2, 0, 0, 0, 600);

		// Fasce: massimo e minimo delle portate, il picco di ogni portata nella finestra, il primo bookmark
		ao = Graph("255 255 255");
		assertEquals(16, ao.size());
		// The upper band is the largest flow at each hour: max(6, 194, 0) = 194 at -24 h and
		// max(106, 94, 0) = 106 at 76 h. The lower band is the constant zero flow.
		AssertSerie(ao.get(2), null, 101, -24, 194, 76, 106);
		AssertSerie(ao.get(4), null, 101, -24, 0, 76, 0);
		assertEquals(List.of(DrawerType.IntegralDrawer, DrawerType.IntegralDrawer, DrawerType.PointDrawer), List.of(ao.get(3), ao.get(5), ao.get(7)));
		Vector<SerDataserieValue> aoPeaks = ((SerDataserie)ao.get(6)).GetValues();
		// Each flow's peak inside the window: 106 at 76 h, 194 at -24 h and 0 at the first point.
		assertArrayEquals(new double[] { 76, 106, -24, 194, -24, 0 }, aoPeaks.stream().flatMapToDouble(o -> DoubleStream.of(o.GetX(), o.GetY())).toArray());
		assertEquals("Q(t=" + Dt(-24) + " UTC) =", aoPeaks.get(2).getInfo());
		AssertSerie(ao.get(8), "T0(" + Dt(-6) + " UTC) =", 2, -6, 0, -6, 600);

		// Probabilita' di superamento dei massimi (0, 110, 200) con le soglie verticali, senza la linea di ora
		ao = Graph("204 255 204");
		// This graph has no time axis. Flow is on the horizontal axis and exceedance probability
		// in percent on the vertical one.
		assertEquals(8, ao.size());
		AssertAxis(ao.get(0), AxisOrientations.SouthWest, 0, 620, 100, "[m^3/s]");
		AssertAxis(ao.get(1), AxisOrientations.WestSouth, 0, 100, 10, "[%]");
		AssertSerie(ao.get(2), "Pr. superamento =", 3, 0, 75, 200, 25);
		assertEquals("Pr(Qmax > 110) =", ((SerDataserie)ao.get(2)).GetValues().get(1).getInfo());
		AssertSerie(ao.get(4), "Q(allerta) =", 2, 150, 0, 150, 100);
		// Only the handler given no hydrograms reports false.
		assertEquals(List.of(true, true, false), Result());
	}

	@Test
	void SensorGraphsSendTheirAxesAndSeries() throws Exception
	{
		// 25 valori orari fino a NOW; due mancano (indefinito e dato assente)
		float[] afData = new float[25];
		for (int i = 0; i < afData.length; i++)
			afData[i] = 10 + i;
		// -9998 is set as undefined and -9999 as no data on the sensor below.
		afData[3] = -9998f;
		afData[24] = -9999f;
		// Le altre classi di sensori disegnano allo stesso modo, con altre costanti
		GenericSensorViewHandlerGraph oHandler = new TermometroViewHandlerGraph();
		Run(oApp ->
		{
			SensorData oData = new SensorData(new SensorAnag(5, 12, "Sensore", ""));
			oData.setUndefValue(-9998f);
			oData.setNoDataValue(-9999f);
			oData.setObservationStartDate(new ExpDate(NOW - 86400));
			oData.setObservationEndDate(new ExpDate(NOW));
			oData.setData(afData);
			oHandler.SetApplication(oApp);
			// The view is set before GetGUI, whose text is queued as the first result.
			oHandler.SetView(View.Undefined);
			m_aoResults.add(oHandler.GetGUI());
			oHandler.SetSensorData(oData);
			oHandler.setCursorTrackingEnabled(true);
			oHandler.ShowView();
		});

		assertTrue(((String)Result()).contains("name=\"grfGraph\""));
		// The cursor tracking setting reaches the View Manager before the graph commands.
		Expect("grfGraph.SetCursorTrackingEnabled true");
		Vector<Object> aoGraph = Graph("255 255 255");
		assertEquals(4, aoGraph.size());
		AssertAxis(aoGraph.get(0), AxisOrientations.SouthWest, -24, 0, 3, "[h]");
		AssertAxis(aoGraph.get(1), AxisOrientations.WestSouth, -10, 50, 5, "[°C]");
		// 23 of the 25 values. Index 3 and the last one, at hour 0, are missing, so the series
		// runs from (-24, 10) to (-1, 33).
		AssertSerie(aoGraph.get(2), "t", 23, -24, 10, -1, 33);
		assertEquals(((CartesianAxis)aoGraph.get(1)).getId(), ((SerDataserie)aoGraph.get(2)).getYAxisId());
		assertEquals("LinearDrawer", aoGraph.get(3).toString());
	}
}
