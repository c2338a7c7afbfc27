package Experience.Bin.Examples;

import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.ExpMessageListener;
import Experience.Lib.API.GUI.ShellApplication.SWTApplication;
import Experience.Lib.Messages.Message.ExpMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Esempio di SWTApplication: l'area applicazione mostra l'ultimo stato chiesto dal View Manager.
 * Attivazione e iconizzazione, lasciate alle classi derivate, portano in primo piano e riducono a
 * icona le due finestre; Exit dell'Application Manager chiude l'applicazione.
 * Avvio: ./run Experience.Bin.Examples.SWTExample -MR host:porta -REG "host:porta|utente|password"
 */
public class SWTExample extends SWTApplication
{
	private Shell m_oApplicationShell;
	private Shell m_oToolbarShell;
	private Label m_oLblState;

	public SWTExample()
	{
		// La chiusura della finestra applicazione termina il ciclo degli eventi SWT
		AddListener(new ExpMessageListener(ExpMessageId.Exit.GetId())
		{
			public void ProcMsg(ExpMessage msg)
			{
				if (m_oApplicationShell != null && !m_oApplicationShell.isDisposed())
					m_oApplicationShell.getDisplay().asyncExec(() -> m_oApplicationShell.dispose());
			}
		});
	}

	@Override
	protected Composite GetApplicationPanel(Shell oShell)
	{
		m_oApplicationShell = oShell;
		Composite oPanel = new Composite(oShell, SWT.NONE);
		oPanel.setLayout(new FillLayout(SWT.VERTICAL));
		new Label(oPanel, SWT.NONE).setText("Esempio di applicazione SWT");
		m_oLblState = new Label(oPanel, SWT.NONE);
		m_oLblState.setText("Avviata");
		return oPanel;
	}

	@Override
	protected Composite GetToolbarPanel(Shell oShell)
	{
		m_oToolbarShell = oShell;
		Composite oPanel = new Composite(oShell, SWT.NONE);
		oPanel.setLayout(new FillLayout());
		new Label(oPanel, SWT.NONE).setText("Area comandi");
		return oPanel;
	}

	public Shell GetApplicationShell()
	{
		return m_oApplicationShell;
	}

	public Shell GetToolbarShell()
	{
		return m_oToolbarShell;
	}

	/**
	 * Stato mostrato (da leggere nel thread di SWT)
	 */
	public String GetState()
	{
		return m_oLblState.getText();
	}

	private void SetState(String sState)
	{
		m_oApplicationShell.getDisplay().asyncExec(() -> m_oLblState.setText(sState));
	}

	@Override
	protected void OnSetVisible(boolean bVisible)
	{
		SetState(bVisible ? "Visibile" : "Nascosta");
	}

	@Override
	protected void OnSetEnabled(boolean bEnabled)
	{
		SetState(bEnabled ? "Abilitata" : "Disabilitata");
	}

	@Override
	protected void OnTimeReset()
	{
		SetState("Reset dell'ora");
	}

	@Override
	protected void SetActive(boolean bActive)
	{
		if (bActive)
			Activate();
		SetState(bActive ? "Attiva" : "Non attiva");
	}

	@Override
	protected void SetIconified(boolean bIconified)
	{
		m_oApplicationShell.getDisplay().asyncExec(() ->
		{
			m_oToolbarShell.setMinimized(bIconified);
			m_oApplicationShell.setMinimized(bIconified);
			m_oLblState.setText(bIconified ? "Iconizzata" : "Ripristinata");
		});
	}

	public static void main(String[] args)
	{
		new SWTExample().ExpMain(args);
	}
}
