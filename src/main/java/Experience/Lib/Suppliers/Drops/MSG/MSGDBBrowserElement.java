package Experience.Lib.Suppliers.Drops.MSG;

/**
 * Canale disponibile nell'archivio MSG: data (yyyyMMddHHmm) e identificativo del canale.
 */
public class MSGDBBrowserElement {

	private String m_sDate;
	private String m_sChannelID;

	public MSGDBBrowserElement(String date, String channelID) {
		m_sDate = date;
		m_sChannelID = channelID;
	}

	public String GetDate() {
		return m_sDate;
	}

	public String GetChannelID() {
		return m_sChannelID;
	}
}
