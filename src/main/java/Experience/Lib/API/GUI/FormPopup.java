package Experience.Lib.API.GUI;

import Experience.Lib.API.GUI.Commander.ButtonCommander;
import Experience.Lib.API.GUI.Commander.ControlEventListener;
import Experience.Lib.API.GUI.Commander.Map.Events.EventId;
import Experience.Lib.API.GUI.Commander.Map.Events.ExpEvent;
import Experience.Lib.API.GUI.Commander.ViewManagerCommander;
import Experience.Lib.Exceptions.ExpException;

import java.util.concurrent.Semaphore;

/**
 * Form mostrato dal View Manager in una finestra di popup. La GUI e' la risorsa NomeClasse.xml
 * accanto alla classe; oltre ai controlli del form contiene i pulsanti BtnOk e BtnCancel, che
 * chiudono il popup confermando o annullando.
 */
public abstract class FormPopup
{
	public static final String BTN_OK = "BtnOk";
	public static final String BTN_CANCEL = "BtnCancel";

	protected IFormPopUpContainer m_oContainer;
	/** true se il popup e' stato chiuso con BtnOk */
	protected boolean m_bDialogResult = false;

	private String m_sGUI;
	private Semaphore m_oClosed = new Semaphore(0);

	public FormPopup(IFormPopUpContainer oContainer) throws ExpException
	{
		m_oContainer = oContainer;
		m_sGUI = ExpGUIApplication.ReadGUI(getClass());
	}

	/** Crea i commander dei controlli e ne registra i listener (a ogni apertura) */
	protected abstract void InitComponents();

	/** Riempie i controlli, dopo che il popup e' stato mostrato */
	protected abstract void InitializeForm() throws ExpException;

	/** Alla chiusura: rimuove i listener; m_bDialogResult dice se l'utente ha confermato */
	protected abstract void OnExit();

	protected abstract void OnSetTag(Object oTag);

	public void SetTag(Object oTag)
	{
		OnSetTag(oTag);
	}

	/**
	 * Mostra il popup e attende che l'utente lo chiuda con BtnOk o BtnCancel
	 * @return true se l'utente ha confermato
	 */
	public boolean ShowDialog() throws ExpException
	{
		ExpGUIApplication oApp = m_oContainer.GetApplication();
		ViewManagerCommander oViewManager = new ViewManagerCommander(oApp);
		ButtonCommander oBtnOk = new ButtonCommander(BTN_OK, View.Undefined, oApp);
		ButtonCommander oBtnCancel = new ButtonCommander(BTN_CANCEL, View.Undefined, oApp);

		m_bDialogResult = false;
		m_oClosed.drainPermits();
		InitComponents();
		oBtnOk.AddListenerOnEvent(new ControlEventListener(EventId.MouseClicked.GetId())
		{
			public void DoEvent(ExpEvent e)
			{
				m_bDialogResult = true;
				m_oClosed.release();
			}
		});
		oBtnCancel.AddListenerOnEvent(new ControlEventListener(EventId.MouseClicked.GetId())
		{
			public void DoEvent(ExpEvent e)
			{
				m_oClosed.release();
			}
		});
		try
		{
			if (!oViewManager.ShowPopup(m_sGUI))
				throw new ExpException("Il View Manager non ha mostrato il popup");
			InitializeForm();
			m_oClosed.acquire();
		}
		catch (InterruptedException e)
		{
			throw new ExpException("Attesa della chiusura del popup interrotta");
		}
		finally
		{
			oBtnOk.RemoveAllListenersOnEvents();
			oBtnCancel.RemoveAllListenersOnEvents();
			OnExit();
			oViewManager.ClosePopup();
		}
		return m_bDialogResult;
	}
}
