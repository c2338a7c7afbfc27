/*
 * Moves a meteorological model record to and from a CSorgente stream of sections. ToSorgente
 * writes ten named info sections in a fixed order, then one info section per attribute, then a
 * data section tagged with the CGUID_MeteoModel GUID. FromSorgente reads the same layout back,
 * rejecting any name that is out of place and any closing section that is not a data section with
 * that GUID. The grid, time and probability counts are not part of this stream. GetTable hands
 * m_images to a CSerializableTable.
 */
package Experience.Data.MeteoModel;

import Experience.Corba.StructuresDefinition.CAttribute;
import Experience.Data.CDataElement;
import Experience.Data.CSerializableTable;
import Experience.Data.CSerie;
import Experience.Data.ExpDate;
import Experience.Lib.CDataSection;
import Experience.Lib.CInfoSection;
import Experience.Lib.CSection;
import Experience.Lib.CSorgente;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.Codes4CDataSections;

/**
 * Classe rappresentante il CMeteoModel.
 */
public class CMeteoModel extends CDataElement
{
	/**
	 * Numero di righe.
	 */
	public int m_numRows;

	/**
	 * Numero di colonne.
	 */
	public int m_numCols;

	/**
	 * Numero di quote.
	 */
	public int m_numQuotas;

	/**
	 * Collezione di immagini.
	 */
	public CSerie m_images = new CSerie();

	/**
	 * Data di riferimento.
	 */
	public ExpDate m_referenceDate = new ExpDate();

	/**
	 * Data di acquisizione.
	 */
	public ExpDate m_acquisitionDate = new ExpDate();

	/**
	 * Data di disponibilita'.
	 */
	public ExpDate m_disponibilityDate = new ExpDate();

	/**
	 * Numero di istanti temporali.
	 */
	public int m_numTimes;

	/**
	 * DataMeasureUnit.
	 */
	public int m_dataMeasureUnit;

	/**
	 * VisibilityArea.
	 */
	public int m_visibilityArea;

	/**
	 * Numero di probabilita'.
	 */
	public int m_numProbabilities;

	/**
	 * Gateway che possiede l'oggetto.
	 */
	public String m_gateway = new String();

	/**
	 * Costruttore del CMeteoModel.
	 * @param name
	 * @param referenceValue
	 * @param type
	 */
	public CMeteoModel(String name, String referenceValue, String type)
	{
		// Only name, reference value and type reach the superclass; the dates start as fresh
		// ExpDate objects and the integer fields at zero until FromSorgente or direct assignment
		// sets them.
		super(name, referenceValue, type);
	}

	/**
	 * Legge un CMeteoModel da una sorgente.
	 * @param oCSorgente
	 * @throws IllegalArgumentException
	 * @throws ExpException
	 */
	@Override
	public void FromSorgente(CSorgente oCSorgente)
		throws IllegalArgumentException, ExpException
	{
		// Throws IllegalArgumentException on null, while ToSorgente throws ExpException for the
		// same case, so callers of both must catch both types.
		if (oCSorgente == null)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCSorgente == null");
		}

		CSection oCSection = null;

		// Each call consumes one section, so the header must arrive in exactly this order; a
		// stream with Type before Name throws at this first check.
		CInfoSection oCInfoSection = oCSorgente.NextInfoSection();
		if (oCInfoSection.GetInfoName().equals("Name") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'Name'");
		}
		m_name = oCInfoSection.GetInfoValue();

		oCInfoSection = oCSorgente.NextInfoSection();
		if (oCInfoSection.GetInfoName().equals("Type") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'Type'");
		}
		m_type = oCInfoSection.GetInfoValue();

		oCInfoSection = oCSorgente.NextInfoSection();
		if (oCInfoSection.GetInfoName().equals("Value") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'Value'");
		}
		m_referenceValue = oCInfoSection.GetInfoValue();

		oCInfoSection = oCSorgente.NextInfoSection();
		// The georef section is only checked for presence and its value is discarded; ToSorgente
		// always writes the literal "GUID" here.
		if (oCInfoSection.GetInfoName().equals("georef") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'georef'");
		}

		oCInfoSection = oCSorgente.NextInfoSection();
		if (oCInfoSection.GetInfoName().equals("refDate") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'refDate'");
		}
		// The text is handed to ExpDate.SetString, so the accepted date format is whatever ExpDate
		// parses and ExpDate.GetString produces.
		m_referenceDate.SetString(oCInfoSection.GetInfoValue());

		oCInfoSection = oCSorgente.NextInfoSection();
		if (oCInfoSection.GetInfoName().equals("acquisitionDate") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'acquisitionDate'");
		}
		m_acquisitionDate.SetString(oCInfoSection.GetInfoValue());

		oCInfoSection = oCSorgente.NextInfoSection();
		if (oCInfoSection.GetInfoName().equals("disponibilityDate") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'disponibilityDate'");
		}
		m_disponibilityDate.SetString(oCInfoSection.GetInfoValue());

		oCInfoSection = oCSorgente.NextInfoSection();
		if (oCInfoSection.GetInfoName().equals("dataMeasureUnit") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'dataMeasureUnit'");
		}
		// Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
		// so a non-numeric value such as "mm" leaves with the same exception type as a misnamed
		// section.
		m_dataMeasureUnit = Integer.parseInt(oCInfoSection.GetInfoValue());

		oCInfoSection = oCSorgente.NextInfoSection();
		if (oCInfoSection.GetInfoName().equals("visibilityArea") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'visibilityArea'");
		}
		m_visibilityArea = Integer.parseInt(oCInfoSection.GetInfoValue());

		oCInfoSection = oCSorgente.NextInfoSection();
		if (oCInfoSection.GetInfoName().equals("gateway") == false)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.FromSorgente: oCInfoSection.GetInfoName() != 'gateway'");
		}
		m_gateway = oCInfoSection.GetInfoValue();

		// NextSection is used instead of NextInfoSection because from here the next section may be
		// either an info or a data section.
		oCSection = oCSorgente.NextSection();

		// Le sezioni info successive sono attributi aggiuntivi
		while (oCSection instanceof CInfoSection)
		{
			// Each extra info section becomes an attribute, in stream order, until a section of
			// another kind is reached.
			CInfoSection oTmpInfoSection = (CInfoSection) oCSection;
			CAttribute oCAttribute =
				new CAttribute(oTmpInfoSection.GetInfoName(), oTmpInfoSection.GetInfoValue());

			m_attributes.Add(oCAttribute);

			oCSection = oCSorgente.NextSection();
		}

		// A null or any other kind of section fails this instanceof test and falls through to the
		// final throw.
		if (oCSection instanceof CDataSection)
		{
			CDataSection oTmpDataSection = (CDataSection) oCSection;

			// Both halves of the GUID must equal CGUID_MeteoModel; the payload bytes are never
			// read, so any content is accepted once the GUID matches.
			if (oTmpDataSection.m_GUID.m_lLeastSig != Codes4CDataSections.CGUID_MeteoModel.m_lLeastSig)
			{
				throw new IllegalArgumentException(
					"CMeteoModel.FromSorgente: oTmpDataSection.m_GUID.m_lLeastSig, valore non corretto");
			}
			if (oTmpDataSection.m_GUID.m_lMostSig != Codes4CDataSections.CGUID_MeteoModel.m_lMostSig)
			{
				throw new IllegalArgumentException(
					"CMeteoModel.FromSorgente: oTmpDataSection.m_GUID.m_lMostSig, valore non corretto");
			}
			return;
		}

		throw new IllegalArgumentException(
			"CMeteoModel.FromSorgente: NextSection non \u00ef\u00bf\u00bd ne Info ne Data");
	}

	/**
	 * Scrive un CMeteoModel su una sorgente.
	 * @param oCSorgente
	 * @throws ExpException
	 */
	@Override
	public void ToSorgente(CSorgente oCSorgente) throws ExpException
	{
		if (oCSorgente == null)
		{
			throw new ExpException(
				"CMeteoModel.ToSorgente: oCSorgente == null");
		}

		// Sections are written in the exact order FromSorgente checks them, so its output reads
		// back without a name mismatch.
		CInfoSection oCInfoSection = new CInfoSection("Name", GetName());
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection = new CInfoSection("Type", GetType());
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection = new CInfoSection("Value", GetReferenceValue());
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection = new CInfoSection("georef", "GUID");
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection = new CInfoSection("refDate", m_referenceDate.GetString());
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection =
			new CInfoSection("acquisitionDate", m_acquisitionDate.GetString());
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection =
			new CInfoSection(
				"disponibilityDate",
				m_disponibilityDate.GetString());
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection =
			new CInfoSection("dataMeasureUnit", String.valueOf(m_dataMeasureUnit));
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection =
			new CInfoSection("visibilityArea", String.valueOf(m_visibilityArea));
		oCSorgente.AddSection(oCInfoSection);

		oCInfoSection = new CInfoSection("gateway", m_gateway);
		oCSorgente.AddSection(oCInfoSection);

		// Attributes go after the fixed header and before the data section, which is where the
		// while loop in FromSorgente collects them.
		for (int i = 0; i < GetAttributes().GetAttributes().size(); i++)
		{
			CAttribute oCAttribute =
				GetAttributes().GetAttributes().get(i);

			oCInfoSection =
				new CInfoSection(oCAttribute.m_name, oCAttribute.m_value);
			oCSorgente.AddSection(oCInfoSection);
		}

		{
			// The data section carries a single zero byte; on reading, only its GUID matters, as
			// the marker that ends the record.
			byte[] abByte = new byte[1];

			abByte[0] = 0;

			CDataSection oCDataSection =
				new CDataSection(Codes4CDataSections.CGUID_MeteoModel, abByte);
			oCSorgente.AddSection(oCDataSection);
		}
	}

	/**
	 * Restituisce le tabelle contenute dall'oggetto.
	 * @param table
	 * @see Experience.Data.CDataElement#GetTable(Experience.Data.CSerializableTable)
	 */
	@Override
	public void GetTable(CSerializableTable table)
	{
		// A null table is rejected with IllegalArgumentException before anything is added.
		if (table == null)
		{
			throw new IllegalArgumentException(
				"CMeteoModel.GetTable: table == null");
		}

		// Only m_images is contributed to the table; the dates, counts and attributes are not
		// added here.
		table.add(m_images);
	}
}
