package Experience.Data;

import Experience.Corba.StructuresDefinition.CAttribute;
import Experience.Lib.CDataSection;
import Experience.Lib.CInfoSection;
import Experience.Lib.CSection;
import Experience.Lib.CSorgente;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.Codes4CDataSections;
import Experience.Lib.Util.Converter;

import java.nio.ByteBuffer;

/**
 * Row-major float matrix: element (col, row) is stored at row * cols + col. It is persisted like
 * CByteMatrix, except that each element takes 4 bytes after the 4-byte column count.
 */
public class CFloatMatrix extends CDataElement {
	public static final String THE_TYPE = "float_matrix";

	private int m_iCols; // Numero di colonne
	private float[] m_matrix; // Matrice

	public CFloatMatrix(String name, String referenceValue) {
		super(name, referenceValue, THE_TYPE);
	}

	public CFloatMatrix() {
		super(null, null, THE_TYPE);
	}

	@Override
	public void FromSorgente(CSorgente oCSorgente) throws ExpException {
		if (oCSorgente == null)
			throw new IllegalArgumentException("CFloatMatrix.FromSorgente: oCSorgente == null");

		// Name, Type and Value must be the first three info sections, in that order. They
		// overwrite the constructor's values, and Type is not compared with THE_TYPE.
		CInfoSection oCInfoSection = oCSorgente.NextInfoSection();
		if (!oCInfoSection.GetInfoName().equals("Name"))
			throw new IllegalArgumentException("CFloatMatrix.FromSorgente: oCInfoSection.GetInfoName() != 'Name'");
		m_name = oCInfoSection.GetInfoValue();

		oCInfoSection = oCSorgente.NextInfoSection();
		if (!oCInfoSection.GetInfoName().equals("Type"))
			throw new IllegalArgumentException("CFloatMatrix.FromSorgente: oCInfoSection.GetInfoName() != 'Type'");
		m_type = oCInfoSection.GetInfoValue();

		oCInfoSection = oCSorgente.NextInfoSection();
		if (!oCInfoSection.GetInfoName().equals("Value"))
			throw new IllegalArgumentException("CFloatMatrix.FromSorgente: oCInfoSection.GetInfoName() != 'Value'");
		m_referenceValue = oCInfoSection.GetInfoValue();

		CSection oCSection;
		// Info sections after Value are added as attributes until the first other section.
		// m_attributes is not cleared first.
		for (;;) {
			oCSection = oCSorgente.NextSection();
			if (oCSection instanceof CInfoSection) {
				CInfoSection oTmpInfoSection = (CInfoSection) oCSection;
				CAttribute oCAttribute = new CAttribute(oTmpInfoSection.GetInfoName(), oTmpInfoSection.GetInfoValue());
				m_attributes.Add(oCAttribute);
			} else
				break;
		}
		// The terminating section must be a data section with the float-matrix GUID. A byte-matrix
		// section is rejected here.
		if (oCSection instanceof CDataSection) {
			CDataSection oTmpDataSection = (CDataSection) oCSection;
			if (oTmpDataSection.m_GUID.m_lLeastSig != Codes4CDataSections.CGUID_CFloatMatrix.m_lLeastSig)
				throw new IllegalArgumentException(
						"CFloatMatrix.FromSorgente: oTmpDataSection.m_GUID.m_lLeastSig, valore non corretto");
			if (oTmpDataSection.m_GUID.m_lMostSig != Codes4CDataSections.CGUID_CFloatMatrix.m_lMostSig)
				throw new IllegalArgumentException(
						"CFloatMatrix.FromSorgente: oTmpDataSection.m_GUID.m_lMostSig, valore non corretto");
			// Also sets m_iCols from the buffer header.
			m_matrix = ConvertToFloatArray(oTmpDataSection.GetBuffer());
		} else
			throw new IllegalArgumentException("CByteMatrix.FromSorgente: NextSection non \u00ef\u00bf\u00bd ne Info ne Data");
	}

	@Override
	public void ToSorgente(CSorgente oCSorgente) throws ExpException {
		if (oCSorgente == null)
			throw new IllegalArgumentException("CByteMatrix.ToSorgente: oCSorgente == null");

		// Same section order as FromSorgente reads.
		CInfoSection oCInfoSection = new CInfoSection("Name", GetName());
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection = new CInfoSection("Type", GetType());
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection = new CInfoSection("Value", GetReferenceValue());
		oCSorgente.AddSection(oCInfoSection);

		for (int i = 0; i < GetAttributes().GetAttributes().size(); i++) {
			CAttribute oCAttribute = GetAttributes().GetAttributes().get(i);
			oCInfoSection = new CInfoSection(oCAttribute.m_name, oCAttribute.m_value);
			oCSorgente.AddSection(oCInfoSection);
		}

		CDataSection oCDataSection = new CDataSection(Codes4CDataSections.CGUID_CFloatMatrix,
				ConvertToByteArray(m_matrix));
		oCSorgente.AddSection(oCDataSection);
	}

	/**
	 * Converte un array float in un array di bytes. Prima di scrivere i dati
	 * della matrice, scrive il numero di colonne. I float sono convertiti
	 * cumulativamente, ovvero, ogni float viene convertito in 4 byte e
	 * scritto di seguito al numero di colonne, mantenendo l'ordine di scrittura
	 * della matrice.
	 * 
	 * @param afFloat
	 * @return
	 */
	private byte[] ConvertToByteArray(float[] afFloat) {
		// alloco lo spazio per la matrice
		byte[] abBytes = new byte[afFloat.length * 4 + 4];

		// converto il numero di colonne in bytes e le aggiungo al buffer
		for (int i = 0; i < 4; i++) {
			// The buffer is 4 + 4 * n bytes. For example, a 2 x 3 matrix has 6 floats and gives 28
			// bytes, with the column count in bytes 0 to 3.
			byte abColNum[] = Converter.IntToBytes(m_iCols);
			abBytes[i] = abColNum[i];
		}

		// converto i dati e li aggiungo al buffer
		for (int i = 0; i < afFloat.length; i++) {
			// Float i fills bytes (i + 1) * 4 through (i + 1) * 4 + 3. For example, float 0 goes
			// in bytes 4 to 7 and float 5 in bytes 24 to 27.
			byte[] abTmp = Converter.FloatToBytes(afFloat[i]);

			// aggiungo al buffer i byte ottenuti dalla conversione del float
			abBytes[(i + 1) * 4] = abTmp[0];
			abBytes[(i + 1) * 4 + 1] = abTmp[1];
			abBytes[(i + 1) * 4 + 2] = abTmp[2];
			abBytes[(i + 1) * 4 + 3] = abTmp[3];
		}
		return abBytes;
	}

	/**
	 * Dato un array di bytes, da cui scarta il numero di colonne
	 * convertendolo in un int e gettando i primi 4 byte del buffer, ne
	 * restituisce il resto sotto forma di array di float.
	 * 
	 * @param abBytes
	 * @return una array di float convertito dal buffer di bytes fornito in
	 *         input.
	 */
	private float[] ConvertToFloatArray(byte[] abBytes) {
		// init
		int iArrayDimension = abBytes.length / 4 - 1;
		// Element count is length / 4 - 1. For example, 28 bytes give 6 floats. A buffer under 4
		// bytes throws, and exactly 4 bytes gives an empty matrix.
		if (iArrayDimension < 0)
			throw new IllegalArgumentException("CFloatMatrix.ConvertToFloatArray: iArrayDimension < 0");

		// converto i byte iniziali in numero colonne
		ByteBuffer oBBTmp = ByteBuffer.wrap(abBytes, 0, 4);
		m_iCols = Converter.BytesToInt(oBBTmp.array());

		// salvo l'array dei bytes in un array di float, nella quale ogni
		// float occupa 4 byte nell'array di bytes
		float[] afFloat = new float[iArrayDimension];

		// bisogna fare in modo di scartare i bytes relativi al numero di
		// colonne e restituire il resto, di conseguenza parto da 4
		for (int i = 4; i < abBytes.length; i++) {
			byte abTmp[] = new byte[4];
			// i is advanced inside the body as well as by the loop header, so each pass consumes
			// one 4-byte group. i is left on the group's last byte.
			abTmp[0] = abBytes[i++];
			abTmp[1] = abBytes[i++];
			abTmp[2] = abBytes[i++];
			abTmp[3] = abBytes[i];

			// Since i is on the last byte of its group, i / 4 - 1 is the element index. For
			// example, bytes 4 to 7 leave i = 7 and give index 0, and bytes 8 to 11 give index 1.
			afFloat[i / 4 - 1] = Converter.BytesToFloat(abTmp);
		}
		return afFloat;
	}

	// Nessun elemento da scrivere in tabella
	@Override
	public void GetTable(CSerializableTable table) {
	}

	// Definizione della dimensione della matrice
	// Redimensiono la matrice in base ai parametri passati in ingresso
	public void SetDimension(int cols, int rows) throws IllegalArgumentException {
		// Only zero is rejected. A negative or int-overflowing product reaches the allocation.
		if (cols == 0)
			throw new IllegalArgumentException("CFloatMatrix.SetDimension: cols == 0");
		if (rows == 0)
			throw new IllegalArgumentException("CFloatMatrix.SetDimension: rows == 0");

		m_iCols = cols;
		m_matrix = new float[cols * rows];
	}

	// Restituisce il numero di righe
	public int GetRows() throws IllegalArgumentException {
		if (m_matrix == null)
			throw new IllegalArgumentException("CFloatMatrix.GetRows: m_matrix == null");
		// Integer division. For example, 12 floats with 3 columns gives 4 rows.
		return m_matrix.length / m_iCols;
	}

	// Restituisce il numero di colonne
	public int GetColumns() throws IllegalArgumentException {
		if (m_matrix == null)
			throw new IllegalArgumentException("CFloatMatrix.GetColumns: m_matrix == null");
		return m_iCols;
	}

	public float GetAt(int col, int row) throws IllegalArgumentException {
		if (m_matrix == null)
			throw new IllegalArgumentException("CFloatMatrix.GetAt: m_matrix == null");
		// Indexes are checked before use, so an out-of-range cell throws IllegalArgumentException
		// instead of reading a neighbouring row.
		if (col >= GetColumns() || col < 0)
			throw new IllegalArgumentException("CFloatMatrix.GetAt: col fuori indice");
		if (row >= GetRows() || row < 0)
			throw new IllegalArgumentException("CFloatMatrix.GetAt: row fuori indice");
		return m_matrix[row * GetColumns() + col];
	}

	public void SetAt(int col, int row, float value) throws IllegalArgumentException {
		if (m_matrix == null)
			throw new IllegalArgumentException("CFloatMatrix.SetAt: m_matrix == null");
		if (col >= GetColumns() || col < 0)
			throw new IllegalArgumentException("CFloatMatrix.SetAt: col fuori indice");
		if (row >= GetRows() || row < 0)
			throw new IllegalArgumentException("CFloatMatrix.SetAt: row fuori indice");
		m_matrix[row * GetColumns() + col] = value;
	}

}
