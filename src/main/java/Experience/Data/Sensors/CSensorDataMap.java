/*
 * Holds a sensor map as an integer index matrix paired with a float value matrix, on top of the
 * name, reference value and type kept by the base element. FromSorgente and ToSorgente use the
 * same section sequence: Name, Type and Value info sections, then one info section per attribute,
 * then a data section tagged with the CSensorDataMap GUID. GetTable exposes the two matrices to a
 * serializable table, separately from that section stream.
 */
package Experience.Data.Sensors;

import Experience.Corba.StructuresDefinition.CAttribute;
import Experience.Data.CDataElement;
import Experience.Data.CFloatMatrix;
import Experience.Data.CIntMatrix;
import Experience.Data.CSerializableTable;
import Experience.Lib.CDataSection;
import Experience.Lib.CInfoSection;
import Experience.Lib.CSection;
import Experience.Lib.CSorgente;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.Codes4CDataSections;

public class CSensorDataMap extends CDataElement
{
	/**
	 * This constructor fixes the type to "mappa" and keeps the default empty index and value
	 * matrices.
	 */
	public CSensorDataMap ( String sName, String sReferenceValue )
	{
		super ( sName, sReferenceValue, "mappa"  );
	}

	// Indice dei sensori
	public CIntMatrix m_index = new CIntMatrix( "", "" );
	
	// Valori mappa
	public CFloatMatrix m_value = new CFloatMatrix( "", "" );
	
	/**
	 * The base constructor runs first; after it, a null index or a null value throws
	 * IllegalArgumentException, so both matrices are required here.
	 */
	public CSensorDataMap ( String sName, String sReferenceValue, String sType, CIntMatrix index, CFloatMatrix value )
	{
		super ( sName, sReferenceValue, sType  );
		if ( index == null )
			throw( new IllegalArgumentException( "CSensorDataMap.CSensorDataMap: index == null" ) );
		if ( value == null )
			throw( new IllegalArgumentException( "CSensorDataMap.CSensorDataMap: value == null" ) );
		m_index = index;
		m_value = value;
	}

	public float Find ( int lId )
	{
		return 0;
	}
	
	public void Add ( int lId, float fValue )
	{
	}
	
	@Override
	public void FromSorgente(CSorgente oCSorgente) throws ExpException 
	{
		if ( oCSorgente == null )
			throw( new IllegalArgumentException( "CSensorDataMap.FromSorgente: oCSorgente == null" ) );

		// The first three info sections must be Name, Type and Value in that order, as ToSorgente
		// writes them; any other name at any of these positions throws IllegalArgumentException.
		CInfoSection oCInfoSection = oCSorgente.NextInfoSection();
		if ( !oCInfoSection.GetInfoName().equals( "Name" ) )
			throw( new IllegalArgumentException( "CSensorDataMap.FromSorgente: oCInfoSection.GetInfoName() != 'Name'" ) );
		m_name = oCInfoSection.GetInfoValue();
		
		oCInfoSection = oCSorgente.NextInfoSection();
		if ( !oCInfoSection.GetInfoName().equals( "Type" ) )
			throw( new IllegalArgumentException( "CSensorDataMap.FromSorgente: oCInfoSection.GetInfoName() != 'Type'" ) );
		m_type = oCInfoSection.GetInfoValue();
		
		oCInfoSection = oCSorgente.NextInfoSection();
		if ( !oCInfoSection.GetInfoName().equals( "Value" ) )
			throw( new IllegalArgumentException( "CSensorDataMap.FromSorgente: oCInfoSection.GetInfoName() != 'Value'" ) );
		m_referenceValue = oCInfoSection.GetInfoValue();
		
		CSection oCSection;
		// Every info section after Value becomes an attribute, in stream order; the loop stops at
		// the first section that is not a CInfoSection, and that section must be a data section.
		while ( ( oCSection = oCSorgente.NextSection() ) instanceof CInfoSection )
		{
			CInfoSection oTmpInfoSection = (CInfoSection)oCSection;
			CAttribute oCAttribute;
			oCAttribute = new CAttribute ( oTmpInfoSection.GetInfoName(), oTmpInfoSection.GetInfoValue() );
			m_attributes.Add ( oCAttribute );
		}

		if ( oCSection instanceof CDataSection )
		{
			CDataSection oTmpDataSection = (CDataSection)oCSection;
			// Both halves of the data section GUID must equal the CSensorDataMap code; the payload
			// bytes are not read.
			if ( oTmpDataSection.m_GUID.m_lLeastSig != Codes4CDataSections.CGUID_CSensorDataMap.m_lLeastSig )
				throw( new IllegalArgumentException( "CSensorDataMap.FromSorgente: oTmpDataSection.m_GUID.m_lLeastSig, valore non corretto" ) );
			if ( oTmpDataSection.m_GUID.m_lMostSig != Codes4CDataSections.CGUID_CSensorDataMap.m_lMostSig )
				throw( new IllegalArgumentException( "CSensorDataMap.FromSorgente: oTmpDataSection.m_GUID.m_lMostSig, valore non corretto" ) );
		}
		else
			throw( new IllegalArgumentException( "CSensorDataMap.FromSorgente: NextSection non \u00ef\u00bf\u00bd ne Info ne Data" ) );
	}
	
	@Override
	public void ToSorgente(CSorgente oCSorgente) throws ExpException 
	{
		if ( oCSorgente == null )
			throw( new IllegalArgumentException( "CSensorDataMap.ToSorgente: oCSorgente == null" ) );
		
		CInfoSection oCInfoSection;
		
		oCInfoSection = new CInfoSection ( "Name", GetName() );
		oCSorgente.AddSection ( oCInfoSection );

		oCInfoSection = new CInfoSection ( "Type", GetType() );
		oCSorgente.AddSection ( oCInfoSection );
		
		oCInfoSection = new CInfoSection ( "Value", GetReferenceValue() );
		oCSorgente.AddSection ( oCInfoSection );
		
		// Attributes go after Value in list order, so FromSorgente reads them back with its
		// info-section loop until the data section arrives.
		for ( int i=0; i < GetAttributes().GetAttributes().size(); i++ )
		{
			CAttribute oCAttribute = GetAttributes().GetAttributes().get(i);
			oCInfoSection = new CInfoSection ( oCAttribute.m_name, oCAttribute.m_value );
			oCSorgente.AddSection ( oCInfoSection );
		}
			
		// The closing data section carries the type GUID and a single zero byte.
		byte [] abByte =  new byte [1];
		abByte[0] = 0;
		CDataSection oCDataSection = new CDataSection ( Codes4CDataSections.CGUID_CSensorDataMap, abByte );
		oCSorgente.AddSection ( oCDataSection );
	}

	@Override
	public void GetTable ( CSerializableTable table ) 		
	{
		if ( table == null  )
			throw( new IllegalArgumentException( "CSensorDataMap.GetTable: table == null" ) );
		
		// Index is added before value, so a reader of the table sees them in that order.
		table.add ( m_index );	
		table.add ( m_value );	
	}
}
