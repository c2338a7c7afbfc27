package Experience.Lib.Util;

import java.nio.ByteBuffer;

/**
 * Conversioni tra tipi numerici e bytes (big endian).
 */
public class Converter
{
	public static byte[] IntToBytes(int iValue)
	{
		return ByteBuffer.allocate(4).putInt(iValue).array();
	}

	// Legge solo i primi 4 bytes del buffer
	public static int BytesToInt(byte[] abBytes)
	{
		return ByteBuffer.wrap(abBytes, 0, 4).getInt();
	}

	public static byte[] FloatToBytes(float fValue)
	{
		return ByteBuffer.allocate(4).putFloat(fValue).array();
	}

	public static float BytesToFloat(byte[] abBytes)
	{
		return ByteBuffer.wrap(abBytes, 0, 4).getFloat();
	}
}
