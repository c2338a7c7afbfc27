package Experience.Lib.API.GUI.Commander.Map.Events;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Evento grafico di un controllo inviato dal View Manager.
 * Forma serializzata: int id dell'evento, nome del controllo (int lunghezza + byte UTF-8),
 * poi i dati del sottotipo.
 */
public class ExpEvent
{
	protected int m_iEventId;
	protected String m_sControlName;

	public ExpEvent(int iEventId, String sControlName)
	{
		m_iEventId = iEventId;
		m_sControlName = sControlName;
	}

	public int getEventId()
	{
		return m_iEventId;
	}

	public String GetControlName()
	{
		return m_sControlName;
	}

	public static ExpEvent Deserialize(ByteBuffer oBuffer)
	{
		int iEventId = oBuffer.getInt();
		String sControlName = ReadString(oBuffer);
		if (iEventId == EventId.ItemSelected.GetId())
			return new EItemSelected(sControlName, oBuffer.getInt());
		return new ExpEvent(iEventId, sControlName);
	}

	protected static String ReadString(ByteBuffer oBuffer)
	{
		byte[] abName = new byte[oBuffer.getInt()];
		oBuffer.get(abName);
		return new String(abName, StandardCharsets.UTF_8);
	}
}
