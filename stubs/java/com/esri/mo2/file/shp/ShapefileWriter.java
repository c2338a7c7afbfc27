/*
 * Stand-in: sostituisce ESRI MapObjects-Java (com.esri.mo2), che nessun registry distribuisce.
 * Scrive una MemoryFeatureClass come shapefile secondo il formato pubblico: <base>.shp (geometrie),
 * <base>.shx (indice) e <base>.dbf (attributi, dBase III: Number -> N 19.6, String -> C).
 */
package com.esri.mo2.file.shp;

import com.esri.mo2.map.mem.MemoryFeatureClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

public class ShapefileWriter {

	public static void writeFeatureClass(MemoryFeatureClass oFC, String sDir, String sBaseName) throws IOException {
		int n = oFC.getFeatureCount();
		// Lunghezza del contenuto di ogni record e del file, in parole da 16 bit
		int[] aiLen = new int[n];
		int iShpLen = 50;
		double[] adBox = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		// Un record di punto e' solo tipo, x e y
		boolean bPoint = oFC.getShapeType() == MemoryFeatureClass.POINT;
		for (int i = 0; i < n; i++) {
			Vector<double[]> vParts = oFC.getParts(i);
			int iPoints = 0;
			for (double[] ad : vParts) {
				iPoints += ad.length / 2;
			}
			aiLen[i] = bPoint ? 10 : (44 + 4 * vParts.size() + 16 * iPoints) / 2;
			iShpLen += 4 + aiLen[i];
			Box(vParts, adBox);
		}
		if (n == 0) {
			adBox = new double[4];
		}

		ByteBuffer oShp = ByteBuffer.allocate(2 * iShpLen);
		ByteBuffer oShx = ByteBuffer.allocate(100 + 8 * n);
		Header(oShp, iShpLen, oFC.getShapeType(), adBox);
		Header(oShx, 50 + 4 * n, oFC.getShapeType(), adBox);
		for (int i = 0; i < n; i++) {
			Vector<double[]> vParts = oFC.getParts(i);
			oShx.order(ByteOrder.BIG_ENDIAN).putInt(oShp.position() / 2).putInt(aiLen[i]);
			oShp.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(aiLen[i]);
			oShp.order(ByteOrder.LITTLE_ENDIAN).putInt(oFC.getShapeType());
			if (bPoint) {
				oShp.putDouble(vParts.get(0)[0]).putDouble(vParts.get(0)[1]);
				continue;
			}
			double[] adFeatureBox = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
			Box(vParts, adFeatureBox);
			for (double d : adFeatureBox) {
				oShp.putDouble(d);
			}
			oShp.putInt(vParts.size()).putInt((2 * aiLen[i] - 44 - 4 * vParts.size()) / 16);
			int iFirst = 0;
			for (double[] ad : vParts) {
				oShp.putInt(iFirst);
				iFirst += ad.length / 2;
			}
			for (double[] ad : vParts) {
				for (int j = 0; j + 1 < ad.length; j += 2) {
					oShp.putDouble(ad[j]).putDouble(ad[j + 1]);
				}
			}
		}
		Write(new File(sDir, sBaseName + ".shp"), oShp.array());
		Write(new File(sDir, sBaseName + ".shx"), oShx.array());
		Write(new File(sDir, sBaseName + ".dbf"), Dbf(oFC));
	}

	private static void Box(Vector<double[]> vParts, double[] adBox) {
		for (double[] ad : vParts) {
			for (int j = 0; j + 1 < ad.length; j += 2) {
				adBox[0] = Math.min(adBox[0], ad[j]);
				adBox[1] = Math.min(adBox[1], ad[j + 1]);
				adBox[2] = Math.max(adBox[2], ad[j]);
				adBox[3] = Math.max(adBox[3], ad[j + 1]);
			}
		}
	}

	// Intestazione di 100 byte comune a .shp e .shx; Z e M restano a zero
	private static void Header(ByteBuffer o, int iLen, int iShapeType, double[] adBox) {
		o.order(ByteOrder.BIG_ENDIAN).putInt(9994).put(new byte[20]).putInt(iLen);
		o.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(iShapeType);
		for (double d : adBox) {
			o.putDouble(d);
		}
		o.put(new byte[32]);
	}

	private static byte[] Dbf(MemoryFeatureClass oFC) {
		String[] asFields = oFC.getFields();
		int n = oFC.getFeatureCount();
		// Un campo e' numerico se tutti i suoi valori sono Number; gli altri sono testo
		byte[][][] aabValues = new byte[n][asFields.length][];
		int[] aiWidth = new int[asFields.length];
		boolean[] abNumber = new boolean[asFields.length];
		for (int f = 0; f < asFields.length; f++) {
			abNumber[f] = true;
			for (int i = 0; i < n; i++) {
				abNumber[f] &= oFC.getValues(i)[f] instanceof Number;
			}
			aiWidth[f] = abNumber[f] ? 19 : 1;
			for (int i = 0; i < n; i++) {
				Object o = oFC.getValues(i)[f];
				String s = abNumber[f] ? String.format(Locale.US, "%19.6f", ((Number) o).doubleValue()) : String.valueOf(o);
				byte[] ab = s.getBytes(StandardCharsets.UTF_8);
				aabValues[i][f] = ab.length > 254 ? Arrays.copyOf(ab, 254) : ab;
				aiWidth[f] = Math.max(aiWidth[f], aabValues[i][f].length);
			}
		}
		int iRecordLen = 1;
		for (int w : aiWidth) {
			iRecordLen += w;
		}
		int iHeaderLen = 33 + 32 * asFields.length;
		ByteBuffer o = ByteBuffer.allocate(iHeaderLen + n * iRecordLen + 1).order(ByteOrder.LITTLE_ENDIAN);
		LocalDate oToday = LocalDate.now();
		o.put((byte) 3).put((byte) (oToday.getYear() - 1900)).put((byte) oToday.getMonthValue()).put((byte) oToday.getDayOfMonth());
		o.putInt(n).putShort((short) iHeaderLen).putShort((short) iRecordLen).put(new byte[20]);
		for (int f = 0; f < asFields.length; f++) {
			byte[] abName = asFields[f].getBytes(StandardCharsets.US_ASCII);
			o.put(abName, 0, Math.min(10, abName.length)).put(new byte[11 - Math.min(10, abName.length)]);
			o.put((byte) (abNumber[f] ? 'N' : 'C')).putInt(0).put((byte) aiWidth[f]).put((byte) (abNumber[f] ? 6 : 0)).put(new byte[14]);
		}
		o.put((byte) 0x0D);
		for (int i = 0; i < n; i++) {
			o.put((byte) ' ');
			for (int f = 0; f < asFields.length; f++) {
				// Numeri allineati a destra, testo a sinistra, completati con spazi
				byte[] ab = aabValues[i][f];
				byte[] abPad = new byte[aiWidth[f] - ab.length];
				Arrays.fill(abPad, (byte) ' ');
				o.put(abNumber[f] ? abPad : ab).put(abNumber[f] ? ab : abPad);
			}
		}
		o.put((byte) 0x1A);
		return o.array();
	}

	private static void Write(File oFile, byte[] ab) throws IOException {
		try (FileOutputStream oOut = new FileOutputStream(oFile)) {
			oOut.write(ab);
		}
	}
}
