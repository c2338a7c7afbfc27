/*
 * Plain data record for one section, with text labels, float coordinates and area, numeric values,
 * a threshold array with its names, a numeric ID and an operative flag. Implementing IDLEntity
 * lets it travel through CORBA, and SectionAnagHelper marshals its fields in the order they are
 * declared here.
 */
package Experience.Corba.StructuresDefinition;

public final class SectionAnag implements org.omg.CORBA.portable.IDLEntity {
	public String m_sName = null;
	public String m_sProcedure = null;
	public String m_sBasinName = null;
	public float m_fLon = (float) 0.0;
	public float m_fLat = (float) 0.0;
	public float m_fArea = (float) 0.0;
	public int m_iT = 0;
	public float m_fMeanCN = (float) 0.0;
	public float m_fN = (float) 0.0;
	public float m_afThr[] = null;
	public String m_asThrNames[] = null;
	public int m_iNumericID = 0;
	public boolean m_bOperative = false;

	public SectionAnag() {
	}

	// constructor
	public SectionAnag(String _m_sName, String _m_sProcedure, String _m_sBasinName, float _m_fLon, float _m_fLat,
			float _m_fArea, int _m_iT, float _m_fMeanCN, float _m_fN, float _m_afThr[], String _m_asThrNames[],
			int _m_iNumericID, boolean _m_bOperative) {
		// Arrays are stored by reference, so later changes to the caller's arrays show through
		// this record.
		m_sName = _m_sName;
		m_sProcedure = _m_sProcedure;
		m_sBasinName = _m_sBasinName;
		m_fLon = _m_fLon;
		m_fLat = _m_fLat;
		m_fArea = _m_fArea;
		m_iT = _m_iT;
		m_fMeanCN = _m_fMeanCN;
		m_fN = _m_fN;
		m_afThr = _m_afThr;
		m_asThrNames = _m_asThrNames;
		m_iNumericID = _m_iNumericID;
		m_bOperative = _m_bOperative;
	}
}
