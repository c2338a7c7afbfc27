package Experience.Corba.StructuresDefinition;

/**
 * Proprieta' di un evento (struct IDL): tipo (es. "Threshold"), sorgente (es. "Sensor"), monitor
 * che l'ha generato, dati propri del tipo di evento codificati in una stringa e descrizione.
 */
public final class EventProperties implements org.omg.CORBA.portable.IDLEntity
{
	public String m_eventType = null;
	public String m_source = null;
	public String m_monitorName = null;
	public String m_eventData = null;
	public String m_description = null;

	public EventProperties()
	{
	}

	public EventProperties(String _m_eventType, String _m_source, String _m_monitorName, String _m_eventData, String _m_description)
	{
		m_eventType = _m_eventType;
		m_source = _m_source;
		m_monitorName = _m_monitorName;
		m_eventData = _m_eventData;
		m_description = _m_description;
	}
}
