/*
 * Checks that a byte matrix, a float matrix, a meteo model and a sensor data map written one after
 * another into one CSorgente are read back by fresh objects in the same order with their values
 * intact. It also checks that a float matrix refuses to read a byte-matrix element.
 */
package Experience.Data;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Corba.StructuresDefinition.CAttribute;
import Experience.Data.MeteoModel.CMeteoModel;
import Experience.Data.Sensors.CSensorDataMap;
import Experience.Lib.CSorgente;
import org.junit.jupiter.api.Test;

class DataElementsTest
{
	@Test
	void ElementsWrittenToSorgenteAreReadBack() throws Exception
	{
		CByteMatrix oBytes = new CByteMatrix("bytes", "r1");
		// GetRows is expected to give 2 after this call, and the cell set next, at (2, 1), is
		// expected to read back as 7.
		oBytes.SetDimension(3, 2);
		oBytes.SetAt(2, 1, (byte) 7);
		oBytes.GetAttributes().Add(new CAttribute("unit", "mm"));
		CFloatMatrix oFloats = new CFloatMatrix("floats", "r2");
		oFloats.SetDimension(2, 2);
		oFloats.SetAt(1, 0, 2.5f);
		CMeteoModel oModel = new CMeteoModel("lami", "r3", "model");
		oModel.m_referenceDate = new ExpDate("202612171200");
		oModel.m_gateway = "gw";
		CSensorDataMap oMap = new CSensorDataMap("map", "r4");

		CSorgente oSorgente = new CSorgente();
		oBytes.ToSorgente(oSorgente);
		oFloats.ToSorgente(oSorgente);
		oModel.ToSorgente(oSorgente);
		oMap.ToSorgente(oSorgente);

		// Reads go in the same order as the writes, with each FromSorgente taking the next element
		// from the shared source.
		CByteMatrix oBytesRead = new CByteMatrix();
		oBytesRead.FromSorgente(oSorgente);
		CFloatMatrix oFloatsRead = new CFloatMatrix();
		oFloatsRead.FromSorgente(oSorgente);
		CMeteoModel oModelRead = new CMeteoModel(null, null, null);
		oModelRead.FromSorgente(oSorgente);
		CSensorDataMap oMapRead = new CSensorDataMap(null, null);
		oMapRead.FromSorgente(oSorgente);

		assertEquals("bytes", oBytesRead.GetName());
		assertEquals(2, oBytesRead.GetRows());
		assertEquals(7, oBytesRead.GetAt(2, 1));
		assertEquals("mm", oBytesRead.GetAttributes().GetAttributes().get(0).m_value);
		assertEquals(2, oFloatsRead.GetColumns());
		assertEquals(2.5f, oFloatsRead.GetAt(1, 0));
		assertEquals("202612171200", oModelRead.m_referenceDate.GetString());
		assertEquals("gw", oModelRead.m_gateway);
		// The map was built with only a name and one more string, yet its type is expected to come
		// back as "mappa".
		assertEquals("mappa", oMapRead.GetType());
	}

	@Test
	void ElementOfAnotherKindIsRefused() throws Exception
	{
		CSorgente oSorgente = new CSorgente();
		CByteMatrix oBytes = new CByteMatrix("bytes", "r1");
		oBytes.SetDimension(1, 1);
		oBytes.ToSorgente(oSorgente);
		// The source holds only a byte matrix, so reading it as a float matrix must throw.
		assertThrows(IllegalArgumentException.class, () -> new CFloatMatrix().FromSorgente(oSorgente));
	}
}
