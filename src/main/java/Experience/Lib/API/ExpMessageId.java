package Experience.Lib.API;

/**
 * Identificativi dei messaggi scambiati tra i processi attraverso il router.
 * Ogni gruppo ha il suo intervallo di valori, cosi' che se ne possano aggiungere.
 */
public enum ExpMessageId
{
	// Processi (1..)
	ProcessConnected(1),
	Exit(2),

	// Riferimenti a View Manager e Application Manager (10..)
	ViewManagerRef(10),
	ApplicationManagerRef(11),

	// Avvio di un'applicazione (20..)
	ApplicationInstantiated(20),
	ApplicationOKInitialize(21),
	ApplicationInitialized(22),

	// Comandi del View Manager alla finestra dell'applicazione (30..)
	ApplicationSetVisibility(30),
	ApplicationMoved(31),
	ApplicationSetEnabled(32),
	ApplicationActivate(33),
	ApplicationDeactivate(34),
	ApplicationIconify(35),
	ApplicationDeiconify(36),
	TimeReset(37),

	// View Manager: richieste, risposte ed eventi dei controlli (100..)
	ViewManagerException(100),
	EventRaised(101),
	// Comando o richiesta (GUICommand) al View Manager, per lui o per un controllo; risposta alla richiesta
	ViewManagerCommand(102),
	ViewManagerReply(103),

	// Application Manager (200..)
	DisplayMessage(200),
	RequestSystemTime(201),
	SystemTime(202),

	// Movie (300..)
	MovieRegistration(300),
	ModifyMovieRegistration(301),
	MovieDeRegistration(302),
	MovieTick(303),
	StopMovie(304),
	DoActionOnMovie(305);

	private int m_iId;

	private ExpMessageId(int iId)
	{
		m_iId = iId;
	}

	public int GetId()
	{
		return m_iId;
	}
}
