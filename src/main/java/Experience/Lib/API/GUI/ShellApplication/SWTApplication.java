/*
 * SWT version of the windowed shell. WindowMain builds a main shell that it never opens and gives
 * it two bordered child shells, the toolbar and then the application, each filled through a
 * subclass hook and placed at its rectangle. It then reports initialization with value 1, calls
 * OnApplicationStarted and runs the SWT event loop until the application shell is disposed. The
 * state methods may be called from other threads, so each queues its work onto the display thread
 * with asyncExec. They use m_oDisplay, which only WindowMain sets, so it must run first.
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

import java.awt.Point;
import java.awt.Rectangle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class SWTApplication extends WindowApplication
{
	private Shell m_oToolbarShell;
	private Shell m_oApplicationShell;
	private Display m_oDisplay;
	private Shell m_oMainShell;
	
	@Override
	protected final void WindowMain(Rectangle oApplicationRect, 
			Rectangle oToolbarRect) throws ExpException
	{
		m_oDisplay = Display.getDefault();
		// SWT.NONE gives a shell with no trim; it only parents the two visible shells.
		m_oMainShell = new Shell(m_oDisplay, SWT.NONE);
		
		// Imposto la prima shell (Area comandi)
		m_oToolbarShell = new Shell (m_oMainShell, SWT.BORDER);
		m_oToolbarShell.setLayout(new FillLayout());
		
		// A null panel is only logged, unlike the Swing version, and the default GetToolbarPanel
		// returns null, so the toolbar shell stays empty unless overridden.
		Composite oToolbarComp = GetToolbarPanel(m_oToolbarShell);
		if(oToolbarComp == null)
			O.log("Area comandi non impostata!!!");
		
		m_oToolbarShell.setBounds(oToolbarRect.x, oToolbarRect.y, oToolbarRect.width, oToolbarRect.height);
		m_oToolbarShell.open();
		
		// Imposto la seconda shell (Area applicazione)
		m_oApplicationShell = new Shell(m_oMainShell, SWT.BORDER);
		m_oApplicationShell.setLayout(new FillLayout());

		Composite oApplicationComp = GetApplicationPanel(m_oApplicationShell);
		if(oApplicationComp == null)
			O.log("Area applicazione non impostata!!!");

		O.log("Posizione e dimensione Shell Applicazione: " + oApplicationRect.toString());
		
		m_oApplicationShell.setBounds(oApplicationRect.x, 
			oApplicationRect.y, oApplicationRect.width, oApplicationRect.height);
		
		m_oApplicationShell.open();
		
		// Invio il messaggio di applicazione inizializzata
		ExpApplication.SendMessage(new ExpMessageWithInt(
				ExpMessageId.ApplicationInitialized.GetId(),
				CProcesses.MyRef,
				ExpGUIApplication.getApplicationManagerRef(),
				1));
		
		// Genero l'evento di avviamento applicazione (da implementare nella 
		//  classe che estende questa)
		OnApplicationStarted();
		
		// Loop per lo SWT
		while (!m_oApplicationShell.isDisposed ())
		{
			// readAndDispatch returns false when nothing is pending; sleep then blocks until an
			// event or an asyncExec wakes the display, so the loop does not spin.
			if (!m_oDisplay.readAndDispatch ())
				m_oDisplay.sleep ();
		}
		
		// Only disposing the application shell ends the loop; closing the toolbar shell alone
		// leaves it running.
		m_oDisplay.dispose ();
	}

	@Override
	protected final void SetEnabled(boolean bEnabled)
	{
		final boolean bEnabledCopy = bEnabled;
		// asyncExec returns at once, so the change happens later on the display thread; the final
		// copy lets the Runnable capture the argument.
		m_oDisplay.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				// A null cursor restores the default. Both shells show the wait cursor while
				// disabled, the display's own, which is not allocated at each call.
				Cursor oCursor = bEnabledCopy ? null : 
				 m_oDisplay.getSystemCursor(SWT.CURSOR_WAIT);
				
				if(m_oApplicationShell != null)
				{
					m_oApplicationShell.setEnabled(bEnabledCopy);
					m_oApplicationShell.setCursor(oCursor);
				}
				
				if(m_oToolbarShell != null)
				{
					m_oToolbarShell.setEnabled(bEnabledCopy);
					m_oToolbarShell.setCursor(oCursor);
				}
			}
		});
	}

	@Override
	protected final void SetVisible(boolean bVisible)
	{
		final boolean bVisibleCopy = bVisible;
		m_oDisplay.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				if(m_oToolbarShell != null)
				{
					m_oToolbarShell.setVisible(bVisibleCopy);
					
					// Each shell shown is also forced active, the toolbar first and the
					// application after it.
					if(bVisibleCopy)
						m_oToolbarShell.forceActive();
				}
				
				if(m_oApplicationShell != null)
				{
					m_oApplicationShell.setVisible(bVisibleCopy);
					
					if(bVisibleCopy)
						m_oApplicationShell.forceActive();
				}
			}
		});
	}

	/**
	 * Not an override of the base class; it activates both shells in the same order as SetVisible.
	 */
	protected final void Activate()
	{
		m_oDisplay.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				if(m_oToolbarShell != null)
					m_oToolbarShell.forceActive();
				
				if(m_oApplicationShell != null)
					m_oApplicationShell.forceActive();
			}
		});
	}

	@Override
	protected final void Move(final ViewName eView, final Point oPoint)
	{
		m_oDisplay.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				// Only the two known view names move a shell; any other name is ignored.
				switch (eView)
				{
				case Application:
					if(m_oApplicationShell != null)
						m_oApplicationShell.setLocation(oPoint.x, oPoint.y);
					break;
					
				case ApplicationCommand:
					if(m_oToolbarShell != null)
						m_oToolbarShell.setLocation(oPoint.x, oPoint.y);
					break;

				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Returns null by default, which WindowMain just logs.
	 */
	protected Composite GetToolbarPanel(Shell oShell)
	{
		return null;
	}
	
	/**
	 * The shell has a FillLayout, so the composite built inside it fills the whole application
	 * area.
	 */
	protected abstract Composite GetApplicationPanel(Shell oShell);
}
