/*
 * Sends movie and system requests to one application-manager reference and tracks movie time from
 * its replies. The constructor adds two listeners to the owner application: movie ticks update the
 * current movie date and notify movie listeners, and system-time replies store the time and
 * release a static semaphore. Added or removed movie extremes are merged and sent as a
 * registration the first time and as a modification after that. The manager reference is static,
 * so each new instance replaces the one the static methods use.
 */
package Experience.Lib;

import Experience.Corba.StructuresDefinition.ExpApplicationRef;
import Experience.Corba.StructuresDefinition.MovieExtremes;
import Experience.Data.ExpDate;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.ExpMessageListener;
import Experience.Lib.API.GUI.Commander.MovieRegistrationSerializable;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.API.Registry.CRegistryAttribute;
import Experience.Lib.API.Registry.CRegistryKey;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessage;
import Experience.Lib.Messages.Message.ExpMessageForMovieTick;
import Experience.Lib.Messages.Message.ExpMessageForShowText;
import Experience.Lib.Messages.Message.ExpMessageWithApplicationRef;
import Experience.Lib.Messages.Message.ExpMessageWithInt;
import Experience.Lib.Messages.Message.ExpMessageWithSerializable;
import Experience.Lib.Messages.Message.ExpMessageWithString;
import Experience.Lib.Util.O;

import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class AppManCommander {
	/**
	 * Display modes passed as iMode to DisplayMessage.
	 */
	public static final int MSG_INFO = 1;
	public static final int MSG_WARNING = 2;
	public static final int MSG_ERROR = 3;
	
	private Vector<MovieExtremes> m_oExVector = new Vector<MovieExtremes>();
	private Vector<IMovieListener> m_aoListener = new Vector<IMovieListener>();
	/**
	 * Static: the last constructed instance sets it, and GetCurrentSystemTime and DisplayMessage
	 * send to it.
	 */
	public static ExpApplicationRef m_oAMRef;
	private ExpDate m_oCurrentMovieDate = null;
	/**
	 * Released only on the first tick, so GetCurrentMovieTime can wait for that tick.
	 */
	private Semaphore oSetExtremesSemaphore = new Semaphore(0);
	/**
	 * Picks registration or modification in ApplyMovieExtremes; set by RegisterOnMovie, cleared by
	 * DeRegisterFromMovie.
	 */
	private boolean m_bRegistered = false;

	/**
	 * Starts with no permits; each system-time reply adds one, and the semaphore is replaced after
	 * every wait.
	 */
	private static Semaphore m_oCurrentSystemTimeSemaphore = new Semaphore(0);
	private static ExpDate m_oCurrentSystemTime = null;

	public AppManCommander(ExpApplicationRef oAMRef, ExpApplication oOwnerApp) {
		m_oAMRef = oAMRef;

		oOwnerApp.AddListener(new ExpMessageListener(ExpMessageId.MovieTick
				.GetId()) {

			@Override
			public void ProcMsg(ExpMessage msg) {
				if (msg instanceof ExpMessageForMovieTick) {
					ExpMessageForMovieTick oMsgTick = (ExpMessageForMovieTick) msg;
					O.log("Ricevuto movie tick");

					int iTime = oMsgTick.getInt();
					// Only the change from no date to a first date releases a permit; later ticks
					// just replace the date.
					if (m_oCurrentMovieDate == null) {
						m_oCurrentMovieDate = new ExpDate(iTime);
						O.log("Rilascio il semaforo oSetExtremesSemaphore");
						oSetExtremesSemaphore.release();
					} else
						m_oCurrentMovieDate = new ExpDate(iTime);

					O.log("Data movie: " + m_oCurrentMovieDate);

					// Listeners are called in the order they were added, each with the new date.
					for (IMovieListener oListener : m_aoListener)
						oListener.MovieTick(m_oCurrentMovieDate);

				}
			}
		});

		oOwnerApp.AddListener(new ExpMessageListener(ExpMessageId.SystemTime
				.GetId(), m_oAMRef) {
			@Override
			public void ProcMsg(ExpMessage msg) {
				if (msg instanceof ExpMessageWithInt) {
					ExpMessageWithInt oMsgInt = (ExpMessageWithInt) msg;
					m_oCurrentSystemTime = new ExpDate(oMsgInt.getInt());
					m_oCurrentSystemTimeSemaphore.release();
				}
			}
		});
	}

	private void SetMovieExtremes() throws ExpException {
		// CALCOLARE GLI ESTREMI
		MovieExtremes oExtremes = new MovieExtremes();
		// The first entry seen while the running result is still empty seeds a copy of its begin,
		// end and step; later entries are merged in with AddExtremes. With an empty vector the
		// empty MovieExtremes is applied as is.
		for (MovieExtremes oEx : m_oExVector) {
			if (MovieExtremesTools.IsEmpty(oExtremes))
				oExtremes = new MovieExtremes(oEx.m_beginTime, oEx.m_endTime,
						oEx.m_step);
			else
				MovieExtremesTools.AddExtremes(oEx, oExtremes);
		}
		ApplyMovieExtremes(oExtremes);
	}

	/**
	 * Clearing still sends, so the manager gets an empty range, or a registration with it if none
	 * was made yet.
	 */
	public void ClearMovieExtremes() throws ExpException {
		m_oExVector.clear();
		SetMovieExtremes();
	}

	private void ApplyMovieExtremes(MovieExtremes oExtremes)
			throws ExpException {
		if (m_bRegistered)
			ModifyMovieRegistration(oExtremes);
		else
			RegisterOnMovie(oExtremes);
	}

	private void RegisterOnMovie(MovieExtremes oExtremes)
			throws ExpException {

		MovieRegistrationSerializable oMovieReg = new MovieRegistrationSerializable(
				CProcesses.MyRef, oExtremes);

		ExpMessageWithSerializable oMsg = new ExpMessageWithSerializable(
				ExpMessageId.MovieRegistration.GetId(), CProcesses.MyRef,
				m_oAMRef, oMovieReg);
		ExpApplication.SendMessage(oMsg);
		// The flag is set only after a successful send; if SendMessage throws it stays false and
		// the next change registers again.
		m_bRegistered = true;
	}

	public void DeRegisterFromMovie() throws ExpException {
		ExpMessageWithApplicationRef oMsg = new ExpMessageWithApplicationRef(
				ExpMessageId.MovieDeRegistration.GetId(), CProcesses.MyRef,
				m_oAMRef, CProcesses.MyRef);
		ExpApplication.SendMessage(oMsg);
		// After deregistration the next extremes change sends a new registration.
		m_bRegistered = false;
	}

	private void ModifyMovieRegistration(MovieExtremes oExtremes)
			throws ExpException {
		if (oExtremes == null)
			throw new ExpException(
					"ERRORE DI PROGRAMAZIONE: oExtremes == null in ModifyMovieRegistration");
		MovieRegistrationSerializable oMovieReg = new MovieRegistrationSerializable(
				CProcesses.MyRef, oExtremes);
		ExpMessageWithSerializable oMsg = new ExpMessageWithSerializable(
				ExpMessageId.ModifyMovieRegistration.GetId(),
				CProcesses.MyRef, m_oAMRef, oMovieReg);
		ExpApplication.SendMessage(oMsg);
	}

	public void StopMovie() throws ExpException {
		ExpMessageWithApplicationRef oMsg = new ExpMessageWithApplicationRef(
				ExpMessageId.StopMovie.GetId(), CProcesses.MyRef, m_oAMRef,
				CProcesses.MyRef);
		ExpApplication.SendMessage(oMsg);
	}

	public void SubtractMovieExtremes(MovieExtremes oExtremes)
			throws ExpException {
		// Only the first entry equal by AreEquals is removed; the break also avoids a
		// ConcurrentModificationException from the for-each after removing. With no match the
		// vector is unchanged, yet the extremes are still resent.
		for (MovieExtremes oEx : m_oExVector)
			if (MovieExtremesTools.AreEquals(oEx, oExtremes)) {
				m_oExVector.remove(oEx);
				break;
			}
		SetMovieExtremes();
	}

	public void AddMovieExtremes(MovieExtremes oExtremes) throws ExpException {
		m_oExVector.add(oExtremes);
		SetMovieExtremes();
	}

	public ExpDate GetCurrentMovieTime() throws ExpException {
		// Waits up to 5 seconds for the first tick; a timeout or interruption is not reported
		// here, and the second null check turns both into ExpException.
		if (m_oCurrentMovieDate == null)
			try {
				O.log("Richiedo il semaforo oSetExtremesSemaphore");
				oSetExtremesSemaphore.tryAcquire(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}

		if (m_oCurrentMovieDate == null)
			throw new ExpException(
					"Data della movie non ancora impostata o movie non definita");

		return m_oCurrentMovieDate;
	}

	public void AddMovieListener(IMovieListener oListener) {
		m_aoListener.add(oListener);
	}

	public void DoActionOnMovie(String sAction) throws ExpException {
		ExpMessage oMsg = new ExpMessageWithString(
				ExpMessageId.DoActionOnMovie.GetId(), CProcesses.MyRef,
				m_oAMRef, sAction);
		ExpApplication.SendMessage(oMsg);
	}

	public void Close() throws ExpException {
		ExpMessage oMsg = new ExpMessage(ExpMessageId.Exit.GetId(),
				CProcesses.MyRef, m_oAMRef);
		ExpApplication.SendMessage(oMsg);
	}

	public static ExpDate GetCurrentSystemTime() throws ExpException {
		// richiedo la data di sistema
		ExpApplication.SendMessage(new ExpMessage(ExpMessageId.RequestSystemTime.GetId(),
				CProcesses.MyRef, m_oAMRef));

		// attendo la risposta
		try {
			// A request with no reply within 5 seconds throws, even when an earlier reply is held
			// in m_oCurrentSystemTime.
			boolean bReplied = m_oCurrentSystemTimeSemaphore.tryAcquire(5, TimeUnit.SECONDS);
			// Replacing the semaphore drops any permits left by extra replies, so they cannot
			// answer the next request.
			m_oCurrentSystemTimeSemaphore = new Semaphore(0);
			if (!bReplied)
				throw new ExpException("Data di sistema non pervenuta");
			return new ExpDate(m_oCurrentSystemTime);
		} catch (InterruptedException e) {
			throw new ExpException(e.getMessage());
		}
	}

	public static boolean IsRealTime() throws ExpException {
		// controllo se è tempo reale tramite la data di sistema; il controllo
		// viene fatto in un range di "1 ora in secondi"
		if (Math.abs(ExpDate.Now().GetTime() - GetCurrentSystemTime().GetTime()) < 3600)
			return true;
		return false;
	}

	public static void DisplayMessage(int iMode, String sText) {
		try {
			ExpMessageForShowText oMsgST;
			oMsgST = new ExpMessageForShowText(
					ExpMessageId.DisplayMessage.GetId(), CProcesses.MyRef, m_oAMRef, iMode, sText);
			ExpApplication.SendMessage(oMsgST);
		} catch (ExpException oEx) {
			O.log("Impossibile visualizzare messaggio: " + sText, oEx);
		}
	}
	public static String GetLocalInstallationName()
	{
		try
		{
			// Reads the "localInstallation" attribute of the installations root key.
			CRegistryKey oKey = CRegistry.GetInstallationsRootKey();
			CRegistryAttribute oAttribute = oKey.GetAttribute("localInstallation");
			return oAttribute.m_value;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Fallback installation name used when the registry lookup fails (also a key not
			// opened or without the attribute).
			return "CFS_ACROTEC";
		}
	}
}
