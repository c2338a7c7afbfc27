package Experience.Lib.API.GUI.ShellApplication;

import Experience.Lib.Util.O;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/*
 * Frame showing a loading progress bar; the dependent components are disabled while it is shown
 */
public class LoadingStatePopup extends JFrame 
{
	/**
	 * Holds the bar at a fixed preferred size, set in Show, with the text label below it.
	 */
	private JProgressBar m_oProgressBar = new JProgressBar();
	private JLabel m_oLabel = new JLabel();

	// components, that has be disabled when the loading state (progress) is active on this frame. If null is passed, no components are disabled
	private Component[] m_aoDependents; 
	
	// Thread running the last task launched through Invoke
	private static Thread m_oThread = null;

	// Costruttore
	public LoadingStatePopup(Component[] aoDependents) 
	{
		m_aoDependents = aoDependents;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_oProgressBar, BorderLayout.CENTER);
		getContentPane().add(m_oLabel, BorderLayout.SOUTH);
	}

	// Shows the loading frame
	public void Show(int iNumStep, String sText)
	{
		O.log("Mostro popup di caricamento");
		m_oProgressBar.setMinimum(0);
		m_oProgressBar.setValue(0);
		m_oProgressBar.setMaximum(iNumStep);
		m_oProgressBar.setPreferredSize(new Dimension(400, 50));
		setTitle(sText);
		m_oLabel.setText(sText);
		pack();
		
		// Dependents are disabled before the frame appears, and only Close re-enables them.
		setDependentsEnabled(false);
		setVisible(true);
	}
	
	// Enables/disables the dependent components
	private void setDependentsEnabled(boolean bEn)
	{
		if(m_aoDependents != null)
		{
			for(Component o : m_aoDependents)
				o.setEnabled(bEn);
		}
	}
	
	// Close the loading frame
	public void Close()
	{
		O.log("Nascondo popup di caricamento");
		setDependentsEnabled(true);
		setVisible(false);
	}
	
	// Do one step on loading frame with the specified text
	public void Step(final String sText)
	{
		if(isVisible())
		{
			// The update is posted to the Swing event thread. A step requested while the frame is
			// hidden is dropped, because visibility is checked before posting.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					int iValue = m_oProgressBar.getValue();
					
					// Steps beyond iNumStep wrap around instead of sticking at full. For example,
					// with maximum 3 and value 3, the next step shows 1.
					if(iValue >= m_oProgressBar.getMaximum())
						iValue = m_oProgressBar.getMinimum();
					
					m_oProgressBar.setValue(++iValue);
					
					if(sText != null)
						m_oLabel.setText(sText);
				}
			});
		}
	}
	
	/***************************
	 * STATIC
	 ***************************/
	// Run the specified task in the thread loading task 
	public static void Invoke(Runnable oTask)
	{
		try
		{
			// Tasks run one at a time: the caller blocks until the previous task ends. If that
			// wait is interrupted, the new task is not started.
			if(m_oThread != null && m_oThread.isAlive())
			{
				O.log("Attendo terminazione popup precedente");
				m_oThread.join();
				m_oThread = null;
			}
			
			// Start a new thread for managing the loading popup
			m_oThread = new Thread(oTask);
			m_oThread.start();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
