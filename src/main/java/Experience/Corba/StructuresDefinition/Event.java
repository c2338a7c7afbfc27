package Experience.Corba.StructuresDefinition;

/**
 * Evento generato da un monitor (struct IDL): le sue proprieta'.
 */
public final class Event implements org.omg.CORBA.portable.IDLEntity
{
	public EventProperties m_eventProperties = null;

	public Event()
	{
	}

	public Event(EventProperties _m_eventProperties)
	{
		m_eventProperties = _m_eventProperties;
	}
}
