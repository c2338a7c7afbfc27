/*
 * Declares four public static final CGUID constants, one each for the byte-matrix, float-matrix,
 * meteo-model and sensor-data-map data sections. Each is built from two 64-bit literals, and all
 * four values are distinct.
 */
package Experience.Lib.Util;

import Experience.Lib.CGUID;

/**
 * GUID delle sezioni dati dei CDataElement.
 */
public class Codes4CDataSections
{
	public static final CGUID CGUID_CByteMatrix = new CGUID(0x6A1C3E2B90D44F01L, 0x8E5B7A2C4D3F1E01L);
	public static final CGUID CGUID_CFloatMatrix = new CGUID(0x6A1C3E2B90D44F02L, 0x8E5B7A2C4D3F1E02L);
	public static final CGUID CGUID_MeteoModel = new CGUID(0x6A1C3E2B90D44F03L, 0x8E5B7A2C4D3F1E03L);
	public static final CGUID CGUID_CSensorDataMap = new CGUID(0x6A1C3E2B90D44F04L, 0x8E5B7A2C4D3F1E04L);
}
