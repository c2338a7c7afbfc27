package Experience.Lib.API.ExpFormsApplication;

import Experience.Corba.Session.ISession;
import Experience.Lib.API.GUI.Commander.ControlCommander;
import Experience.Lib.API.GUI.Commander.ViewManagerCommander;
import Experience.Lib.API.GUI.View;
import Experience.Lib.AppManCommander;
import Experience.Lib.Exceptions.ExpException;

import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Form principale di un'applicazione: la sua GUI (XML) e' visualizzata dal View Manager nella vista
 * di riferimento; per ogni controllo della GUI con un tag noto crea il Commander associato.
 * Le classi derivate usano i Commander (GetCommander) in InitializeComponents.
 */
public class ExpMainForm
{
	protected AppManCommander m_oAMCommander;
	protected ViewManagerCommander m_oViewCommander;
	protected ISession m_oSession;
	protected ExpFormsApplication m_oApplication;

	/** GUI della form */
	protected String m_sGui;

	/** Vista in cui e' visualizzata la form */
	protected View m_oReferenceView;

	/** Commander dei controlli della GUI, per nome del controllo */
	protected Hashtable<String, ControlCommander> m_aoCommanders = new Hashtable<String, ControlCommander>();

	public void setGui(String sGui)
	{
		m_sGui = sGui;
	}

	public void SetReferenceView(View oView)
	{
		m_oReferenceView = oView;
	}

	/**
	 * Crea un Commander per ogni controllo (elemento con attributo name) dei tag noti all'applicazione
	 */
	public void InstantiateComponents() throws ExpException
	{
		Document oDoc;
		try
		{
			oDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(m_sGui)));
		}
		catch (Exception e)
		{
			throw new ExpException("GUI della form non valida: " + e.getMessage());
		}
		for (String sTag : m_oApplication.GetTagListForGUIParser())
		{
			NodeList aoNodes = oDoc.getElementsByTagName(sTag);
			for (int i = 0; i < aoNodes.getLength(); i++)
			{
				String sName = ((Element)aoNodes.item(i)).getAttribute("name");
				if (sName.length() == 0)
					continue;
				ControlCommander oCommander = m_oApplication.GetCommanderFor(sTag, sName, m_oReferenceView);
				if (oCommander != null)
					m_aoCommanders.put(sName, oCommander);
			}
		}
	}

	/**
	 * Commander del controllo con il nome dato (null se la GUI non lo contiene)
	 */
	public ControlCommander GetCommander(String sControlName)
	{
		return m_aoCommanders.get(sControlName);
	}

	/**
	 * Da ridefinire per inizializzare i controlli (listener, contenuti) attraverso i Commander
	 */
	public void InitializeComponents() throws ExpException
	{
	}

	/**
	 * Richiamata quando l'applicazione ha informato l'Application Manager dell'avvenuta inizializzazione
	 */
	public void OnApplicationStarted()
	{
	}

	/**
	 * Richiamata alla chiusura dell'applicazione
	 */
	public void OnExitExperience()
	{
	}
}
