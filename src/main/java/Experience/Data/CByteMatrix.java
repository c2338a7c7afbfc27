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
import java.util.Arrays;

/**
 * Row-major byte matrix: element (col, row) is stored at row * cols + col. It is persisted as info
 * sections Name, Type and Value, then one info section per attribute, then a single data section.
 * That data section holds 4 bytes of column count followed by the raw elements.
 */
public class CByteMatrix extends CDataElement
{
	public static final String THE_TYPE = "byte_matrix";
    
    private byte[]	m_matrix;                   // Matrice
    private int                 m_iCols;			// Numero di colonne

    public CByteMatrix(String name, String referenceValue){
        super(name, referenceValue, THE_TYPE);
    }
    
    public CByteMatrix() {
        super(null, null, THE_TYPE);
    }

    // Definizione della dimensione della matrice
    // Redimensiono la matrice in base ai parametri passati in ingresso
    public void SetDimension(int cols, int rows) throws IllegalArgumentException
    {
        // Only zero is rejected. A negative product makes the allocation throw
        // NegativeArraySizeException, and a product beyond int range wraps before allocation.
        if (cols == 0)
            throw new IllegalArgumentException("CByteMatrix.SetDimension: cols == 0");
        if (rows == 0)
            throw new IllegalArgumentException("CByteMatrix.SetDimension: rows == 0");
        
        m_iCols = cols;
        m_matrix = new byte[cols * rows];
    }

    // Restituisce il numero di righe
    public int GetRows() throws IllegalArgumentException
    {
        if (m_matrix == null)
            throw new IllegalArgumentException("CByteMatrix.GetRows: m_matrix == null");
        // Integer division. For example, 12 elements with 4 columns gives 3 rows. A length that is
        // not a multiple of the column count drops the partial last row.
        return m_matrix.length / m_iCols;
    }

    // Restituisce il numero di colonne
    public int GetColumns() throws IllegalArgumentException
    {
        if (m_matrix == null)
            throw new IllegalArgumentException("CByteMatrix.GetColumns: m_matrix == null");
        return m_iCols;
    }
    
    
    
    /***********************************************************************/
    /*******                  FromSorgente / ToSorgente                *****/
    /***********************************************************************/
    @Override
    public void FromSorgente(CSorgente oCSorgente) throws IllegalArgumentException, ExpException
    {
        if (oCSorgente == null)
            throw new IllegalArgumentException("CByteMatrix.FromSorgente: oCSorgente == null");
        
        // The first three info sections must be Name, Type and Value in that order, otherwise
        // IllegalArgumentException is thrown. The values replace whatever the constructor set, and
        // Type is not compared with THE_TYPE.
        CInfoSection oCInfoSection = oCSorgente.NextInfoSection();
        if (!oCInfoSection.GetInfoName().equals("Name"))
            throw new IllegalArgumentException("CByteMatrix.FromSorgente: oCInfoSection.GetInfoName() != 'Name'");
        m_name = oCInfoSection.GetInfoValue();

        oCInfoSection = oCSorgente.NextInfoSection();
        if (!oCInfoSection.GetInfoName().equals("Type"))
            throw new IllegalArgumentException("CByteMatrix.FromSorgente: oCInfoSection.GetInfoName() != 'Type'");
        m_type = oCInfoSection.GetInfoValue();

        oCInfoSection = oCSorgente.NextInfoSection();
        if (!oCInfoSection.GetInfoName().equals("Value"))
            throw new IllegalArgumentException("CByteMatrix.FromSorgente: oCInfoSection.GetInfoName() != 'Value'");
        m_referenceValue = oCInfoSection.GetInfoValue();

        CSection oCSection;
        // Every info section after Value becomes an attribute, until the first section of another
        // kind. m_attributes is not cleared first, so reading into the same object twice adds the
        // attributes again.
        for (;;)
        {
            oCSection = oCSorgente.NextSection();
            if (oCSection instanceof CInfoSection)
            {
                CInfoSection oTmpInfoSection = (CInfoSection) oCSection;
                CAttribute oCAttribute = new CAttribute(oTmpInfoSection.GetInfoName(), oTmpInfoSection.GetInfoValue());
                m_attributes.Add(oCAttribute);
            }
            else
                break;
        }
        // The section ending the attribute run must be a data section tagged with the byte-matrix
        // GUID. Both halves of the GUID are compared.
        if (oCSection instanceof CDataSection)
        {
            CDataSection oTmpDataSection = (CDataSection) oCSection;
            if (oTmpDataSection.m_GUID.m_lLeastSig != Codes4CDataSections.CGUID_CByteMatrix.m_lLeastSig)
                throw new IllegalArgumentException("CByteMatrix.FromSorgente: oTmpDataSection.m_GUID.m_lLeastSig, valore non corretto");
            if (oTmpDataSection.m_GUID.m_lMostSig != Codes4CDataSections.CGUID_CByteMatrix.m_lMostSig)
                throw new IllegalArgumentException("CByteMatrix.FromSorgente: oTmpDataSection.m_GUID.m_lMostSig, valore non corretto");
            // Also sets m_iCols from the buffer header, so the dimensions come entirely from the
            // stream.
            m_matrix = ConvertFromByteArray(oTmpDataSection.GetBuffer());
        }
        else
            throw new IllegalArgumentException("CByteMatrix.FromSorgente: NextSection non \u00ef\u00bf\u00bd ne Info ne Data");		
    }

    @Override
    public void ToSorgente(CSorgente oCSorgente) throws IllegalArgumentException, IllegalStateException, ExpException
    {
        if (oCSorgente == null)
            throw new IllegalArgumentException("CByteMatrix.ToSorgente: oCSorgente == null");
        
        // Writes sections in the exact order FromSorgente expects to read them back.
        CInfoSection oCInfoSection = new CInfoSection("Name", GetName());
        oCSorgente.AddSection(oCInfoSection);
        
        oCInfoSection = new CInfoSection("Type", GetType());
        oCSorgente.AddSection(oCInfoSection);
    
        oCInfoSection = new CInfoSection("Value", GetReferenceValue());
        oCSorgente.AddSection(oCInfoSection);
    
        for (int i = 0; i < GetAttributes().GetAttributes().size(); i++)
        {
            CAttribute oCAttribute = GetAttributes().GetAttributes().get(i);
            oCInfoSection = new CInfoSection(oCAttribute.m_name, oCAttribute.m_value);
            oCSorgente.AddSection(oCInfoSection);
        }
        
        // m_matrix must already be set by SetDimension or FromSorgente, because ConvertToByteArray
        // reads its length.
        CDataSection oCDataSection = new CDataSection(Codes4CDataSections.CGUID_CByteMatrix, ConvertToByteArray(m_matrix));
        oCSorgente.AddSection(oCDataSection);
    }
    
    /**
     * Converte l'intera matrice in un buffer di bytes. Prima di scrivere i dati
     * della matrice, scrive il numero di colonne.
     * @param abBuffer
     * @return 
     */
    private byte[] ConvertToByteArray(byte[] abBuffer)
    {
        // alloco spazio per la matrice
        byte[] abBytes = new byte[abBuffer.length + 4];
        
        // converto il numero di colonne in bytes e le aggiungo al buffer
        for (int i = 0; i < 4; i++)
        {
            // The column count fills bytes 0 to 3 in Converter's byte order, which
            // ConvertFromByteArray reads back with BytesToInt. For example, a 2 x 3 matrix gives a
            // 10-byte buffer: 4 header bytes and 6 data bytes.
            byte abColNum[] = Converter.IntToBytes(m_iCols);
            abBytes[i] = abColNum[i];
        }
        
        // converto i dati della matrice in byte e, salvando il risultato in abBytes[i + 4]
        // è come se avessi appeso la prima conversione [m_iCols] ed avessi spazio disponibile
        // per aggiungere i dati della matrice appunto
        for (int i = 0; i < abBuffer.length; i++)
            abBytes[i + 4] = abBuffer[i];
                
        // restituisco la matrice convertita
        return abBytes;
    }

    /**
     * Converte un buffer di bytes in una matrice di byte. Prima di leggere i dati
     * della matrice, legge il numero di colonne.
     * @param abBytes
     * @return 
     */
    private byte[] ConvertFromByteArray(byte[] abBytes)
    {
        // init
        int iArrayDimension = abBytes.length / 4 - 1;
        // Only a buffer shorter than 4 bytes fails here, since 0 to 3 bytes gives 0 / 4 - 1 = -1.
        // A buffer of exactly 4 bytes yields an empty matrix.
        if (iArrayDimension < 0)
            throw new IllegalArgumentException("CByteMatrix.ConvertToFloatArray: iArrayDimension < 0");
        
        // converto i byte iniziali in numero colonne
        ByteBuffer oBBTmp = ByteBuffer.wrap(abBytes, 0, 4);
        m_iCols = Converter.BytesToInt(oBBTmp.array());

        // copio i bytes successivi a quelli del numero colonne nella matrice. Di questi
        // non devo preoccuparmi perchè essendo byte, nn necessitano conversione
        byte[] abMatrix = Arrays.copyOfRange(abBytes, 4, abBytes.length);

        // e restituisco il risultato
        return abMatrix;
    }
	
    // Nessun elemento da scrivere in tabella
    @Override
    public void GetTable(CSerializableTable table)
    {
	}
    
    public byte GetAt(int col, int row) throws IllegalArgumentException
    {
        if (m_matrix == null)
            throw new IllegalArgumentException("CByteMatrix.GetAt: m_matrix == null");
        // Both indexes are checked against the current dimensions, so an out-of-range cell throws
        // IllegalArgumentException rather than landing on another row's byte.
        if (col >= GetColumns() || col < 0)
            throw new IllegalArgumentException("CByteMatrix.GetAt: col fuori indice");
        if (row >= GetRows() || row < 0)
            throw new IllegalArgumentException("CByteMatrix.GetAt: row fuori indice");
        return m_matrix[row * GetColumns() + col];
    }

    public void SetAt(int col, int row, byte value) throws IllegalArgumentException
    {
        if (m_matrix == null)
            throw new IllegalArgumentException("CByteMatrix.SetAt: m_matrix == null");
        if (col >= GetColumns() || col < 0)
            throw new IllegalArgumentException("CByteMatrix.SetAt: col fuori indice");
        if (row >= GetRows() || row < 0)
            throw new IllegalArgumentException("CByteMatrix.SetAt: row fuori indice");
        // Same row-major index as GetAt. For example, with 4 columns, (1, 2) is element 9.
        m_matrix[row * GetColumns() + col] = value;
    }

}
