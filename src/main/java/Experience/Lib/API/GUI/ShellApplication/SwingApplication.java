/*
 * Swing version of the windowed shell. WindowMain sets the system look and feel and builds two
 * undecorated, non-focusable JDialogs with a raised bevel border, for the application and the
 * toolbar, throwing ExpException if either panel is null. It sizes them, creates the shared
 * LoadingStatePopup, reports initialization with value 1 and calls OnApplicationStarted. Then it
 * shows the dialogs and blocks in WaitExperience. The dialogs and popup are public static fields,
 * and the state methods act on them directly on the calling thread, skipping any that are still
 * null.
 */
package Experience.Lib.API.GUI.ShellApplication;

import Experience.Lib.API.CProcesses;
import Experience.Lib.API.ExpApplication;
import Experience.Lib.API.ExpMessageId;
import Experience.Lib.API.GUI.ExpGUIApplication;
import Experience.Lib.API.GUI.ViewName;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Messages.Message.ExpMessageWithInt;
import Experience.Lib.Util.O;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public abstract class SwingApplication extends WindowApplication
{
	/**
	 * Static, so a second WindowMain in the same JVM replaces these references.
	 */
	public static JDialog m_oApplicationWin;
	public static JDialog m_oToolbarWin;
	/**
	 * Stays null until WindowMain runs, so callers must wait for startup before using it.
	 */
	public static LoadingStatePopup m_oLoadingStatePopup = null; 

	// Cambia lo stato della finestra
	@Override
	protected void SetActive(boolean bActive)
	{
		// Before WindowMain has created both dialogs there is nothing to bring forward or back.
		if(m_oApplicationWin == null || m_oToolbarWin == null)
			return;
		if(bActive)
		{
			m_oApplicationWin.toFront();
			m_oToolbarWin.toFront();
		}
		else
		{
			m_oApplicationWin.toBack();
			m_oToolbarWin.toBack();
		}
	}

	@Override
	protected void SetIconified(boolean bIconified)
	{
		O.log("STATO ICONIZZAZIONE: " + bIconified);
		// Iconifying only hides both dialogs and deiconifying shows them again; no minimized state
		// is kept.
		SetVisible(!bIconified);
	}

	@Override
	protected final void Move(ViewName eView, Point oPoint)
	{
		switch (eView)
		{
		case Application:
			if(m_oApplicationWin != null)
				m_oApplicationWin.setLocation(oPoint);
			break;
			
		case ApplicationCommand:
			if(m_oToolbarWin != null)
				m_oToolbarWin.setLocation(oPoint);
			break;

		default:
			break;
		}
	}

	@Override
	protected void SetEnabled(boolean bEnabled)
	{
		// The wait cursor marks the dialogs as disabled, and the default cursor restores the
		// normal pointer.
		Cursor oCursor = bEnabled ? Cursor.getDefaultCursor() : 
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		
		if(m_oApplicationWin != null)
		{
			m_oApplicationWin.setEnabled(bEnabled);
			m_oApplicationWin.setCursor(oCursor);
		}
		
		if(m_oToolbarWin != null)
		{
			m_oToolbarWin.setEnabled(bEnabled);
			m_oToolbarWin.setCursor(oCursor);
		}		
	}

	@Override
	protected void SetVisible(boolean bVisible)
	{
		if(m_oApplicationWin != null)
			m_oApplicationWin.setVisible(bVisible);
		
		if(m_oToolbarWin != null)
			m_oToolbarWin.setVisible(bVisible);
	}
	
	
	// Inizializzo il Look&Feel del sistema
	private void initLookAndFeel()
	{
		try
		{
			// On failure this is only logged; the default look and feel stays and startup goes on.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} 
		catch (Exception ex)
		{
			O.log("Impossibile impostare l'aspetto di sistema dell'applicazione");
			O.log(ex);
		}
	}

	@Override
	protected void WindowMain(Rectangle oApplicationRect, 
			Rectangle oToolbarRect) throws ExpException
	{
		// Imposto il Look & Feel
		initLookAndFeel();
		
		// Inizializzo l'applicazione
		// Inizializzo la prima finestra (area applicazione)
		Border oBorder = new BevelBorder(BevelBorder.RAISED);
		
		// Both dialogs share one Border instance and are non-focusable.
		m_oApplicationWin = new JDialog();
		m_oApplicationWin.setUndecorated(true);
		m_oApplicationWin.getRootPane().setBorder(oBorder);
		m_oApplicationWin.setFocusable(false);

		// Checked before the toolbar dialog exists, so a null panel stops startup here;
		// ExpGUIMain's catch then reports initialization with -1.
		Component oApplicationPanel = GetApplicationPanel();
		if(oApplicationPanel == null)
			throw new ExpException("Pannello della vista applicazione non impostato");
		
		m_oApplicationWin.add(oApplicationPanel, BorderLayout.CENTER);
		
		// Inizializzo la seconda finestra (di comandi) associate alla vista
		m_oToolbarWin = new JDialog();
		m_oToolbarWin.setUndecorated(true);
		m_oToolbarWin.getRootPane().setBorder(oBorder);
		m_oToolbarWin.setFocusable(false);
		
		Component oToolbarPanel = GetToolbarPanel();
		if(oToolbarPanel == null)
			throw new ExpException("Pannello della vista comandi non impostato");
		
		m_oToolbarWin.add(oToolbarPanel, BorderLayout.CENTER);

		// Bounds are set before the popup is created and before anything is shown.
		m_oApplicationWin.setBounds(oApplicationRect);
		m_oToolbarWin.setBounds(oToolbarRect);

		// With both dialogs as dependents, Show disables them and Close enables them again.
		m_oLoadingStatePopup = new LoadingStatePopup(
				new Component[] { m_oApplicationWin, m_oToolbarWin });
		
		// Invio il messaggio di applicazione inizializzata
		ExpApplication.SendMessage(new ExpMessageWithInt(
				ExpMessageId.ApplicationInitialized.GetId(),
				CProcesses.MyRef,
				ExpGUIApplication.getApplicationManagerRef(),
				1));
		
		// Runs while the dialogs are still hidden, so a subclass can finish setup before they
		// appear.
		OnApplicationStarted();

		// Rendo visibili le finestre
		m_oApplicationWin.setVisible(true);
		m_oToolbarWin.setVisible(true);
		
		// This repeats the origin already given by setBounds, now after the dialogs are shown.
		m_oApplicationWin.setLocation(oApplicationRect.x, oApplicationRect.y);
		m_oToolbarWin.setLocation(oToolbarRect.x, oToolbarRect.y);
		
		// Linea di attesa
		WaitExperience();

		// Reached only when WaitExperience returns.
		O.log("ESCO");
	}
	
	// Returns the panel of the application view
	public abstract Component GetApplicationPanel() throws ExpException;

	// Overrides to set a custom panel of the toolbar
	public Component GetToolbarPanel() throws ExpException
	{
		// An empty panel by default, so the null check in WindowMain passes when no toolbar is
		// supplied.
		return new JPanel();
	}
}
