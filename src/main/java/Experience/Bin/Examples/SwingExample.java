/*
 * A SwingApplication whose application area shows the last state requested by the View Manager and
 * whose toolbar runs a sample load. Each lifecycle callback maps its flag to a label text and
 * passes it to SetState, which posts the change to the Swing event thread, so a callback on any
 * thread only queues the update. The load button hands Load(3) to LoadingStatePopup.Invoke, and
 * Load drives the inherited m_oLoadingStatePopup through Show, one Step per pass and Close.
 */
package Experience.Bin.Examples;

import Experience.Lib.API.GUI.ShellApplication.LoadingStatePopup;
import Experience.Lib.API.GUI.ShellApplication.SwingApplication;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Esempio di SwingApplication: l'area applicazione mostra l'ultimo stato chiesto dal View Manager,
 * l'area comandi ha un pulsante che esegue un caricamento con il popup di caricamento.
 * Avvio: ./run Experience.Bin.Examples.SwingExample -MR host:porta -REG "host:porta|utente|password"
 */
public class SwingExample extends SwingApplication
{
	private JLabel m_oLblState = new JLabel("Avviata");

	@Override
	public Component GetApplicationPanel()
	{
		JPanel oPanel = new JPanel(new BorderLayout());
		oPanel.add(new JLabel("Esempio di applicazione Swing"), BorderLayout.NORTH);
		oPanel.add(m_oLblState, BorderLayout.CENTER);
		return oPanel;
	}

	@Override
	public Component GetToolbarPanel()
	{
		JPanel oPanel = new JPanel();
		JButton oBtnLoad = new JButton("Carica");
		oBtnLoad.addActionListener(e -> LoadingStatePopup.Invoke(() -> Load(3)));
		oPanel.add(oBtnLoad);
		return oPanel;
	}

	/**
	 * Caricamento di esempio in iNumSteps passi, mostrato dal popup di caricamento
	 */
	private void Load(int iNumSteps)
	{
		// Show gets the step count so that each of the Step calls advances the popup; at 500 ms
		// per step, three steps take about 1.5 s.
		m_oLoadingStatePopup.Show(iNumSteps, "Caricamento");
		try
		{
			for (int i = 1; i <= iNumSteps; i++)
			{
				Thread.sleep(500);
				m_oLoadingStatePopup.Step("Passo " + i + " di " + iNumSteps);
			}
		}
		catch (InterruptedException e)
		{
		}
		// Reached after the loop or after an interrupt, so the popup is closed either way.
		m_oLoadingStatePopup.Close();
	}

	public String GetState()
	{
		return m_oLblState.getText();
	}

	private void SetState(String sState)
	{
		SwingUtilities.invokeLater(() -> m_oLblState.setText(sState));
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
		super.SetActive(bActive);
		SetState(bActive ? "Attiva" : "Non attiva");
	}

	@Override
	protected void SetIconified(boolean bIconified)
	{
		super.SetIconified(bIconified);
		SetState(bIconified ? "Iconizzata" : "Ripristinata");
	}

	public static void main(String[] args)
	{
		new SwingExample().ExpMain(args);
		// Ends the process as soon as ExpMain returns, whatever threads are still alive.
		System.exit(0);
	}
}
