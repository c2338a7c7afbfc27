package Experience.Lib.Suppliers.Data.Maps;

import Experience.Corba.Services.MeteoModels.MapData;
import Experience.Data.ExpDate;
import Experience.Data.Palette;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;
import Experience.NativeInterfaces.Interpolator.Interpolator;

import com.esri.mo2.map.mem.MemoryFeatureClass;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Contour di una mappa su griglia regolare (riga 0 a sud) ai livelli di una palette: una feature per
 * classe della palette, con le isolinee del suo livello oppure (filled) l'area dei valori della classe,
 * cioe' sopra il livello precedente e fino al proprio. Ogni feature porta livello, etichetta e colore
 * della classe e la data della mappa. Le celle indefinite (-9999) restano fuori dalle aree e non danno
 * isolinee.
 */
public class ContourFeatureClass {

	private static final float UNDEF = -9999.f;

	// Valore dato alle celle indefinite per le isolinee: il contour che le tocca passa per il centro
	// della cella definita e viene tolto
	private static final float LOW = -1e30f;

	private static final String[] FIELDS = { "LEVEL", "LABEL", "COLOR", "DATE" };

	private MapData m_oData;
	private ModelGrid m_oGrid;
	private double m_dLonStep;
	private double m_dLatStep;

	//===================================================================================================
	public ContourFeatureClass(MapData oData, ModelGrid oGrid) {
		m_oData = oData;
		m_oGrid = oGrid;
		m_dLonStep = (double) (oGrid.GetLonE() - oGrid.GetLonW()) / oGrid.getDimX();
		m_dLatStep = (double) (oGrid.GetLatN() - oGrid.GetLatS()) / oGrid.getDimY();
	}
	//===================================================================================================
	public MemoryFeatureClass GetFeatureClass(Palette oPalette, boolean bFilled, ExpDate oDate, String sName) throws ExpException {
		MemoryFeatureClass oRet = new MemoryFeatureClass(
				sName, bFilled ? MemoryFeatureClass.POLYGON : MemoryFeatureClass.POLYLINE, FIELDS
			);

		int iNumLevels = oPalette.GetNumLevels();
		for (int i = 0; i < iNumLevels; i++) {
			Vector<double[]> vParts;
			if (bFilled) {
				// La classe i va da sopra il livello i-1 (la prima da ogni valore definito) al livello i
				// (l'ultima senza limite)
				vParts = GetArea(i == 0 ? Double.NEGATIVE_INFINITY : oPalette.GetLevelAt(i - 1),
						i == iNumLevels - 1 ? Double.POSITIVE_INFINITY : oPalette.GetLevelAt(i));
			}
			else {
				vParts = GetLines(oPalette.GetLevelAt(i));
			}

			if (!vParts.isEmpty()) {
				Color oColor = oPalette.GetColorAt(i);
				oRet.addFeature(vParts, (double) oPalette.GetLevelAt(i), oPalette.GetLabelAt(i),
						String.format("#%02X%02X%02X", oColor.getRed(), oColor.getGreen(), oColor.getBlue()), oDate.GetString());
			}
		}

		return oRet;
	}
	//===================================================================================================
	private boolean IsUndef(float f) {
		return f == UNDEF || Float.isNaN(f);
	}
	//===================================================================================================
	/**
	 * Isolinee del livello dal contour della libreria nativa, spezzate dove toccano celle indefinite;
	 * ogni parte e' x0, y0, x1, y1, ... in lon/lat.
	 */
	private Vector<double[]> GetLines(float fLevel) throws ExpException {
		float[] af = m_oData.m_afImg.clone();
		for (int i = 0; i < af.length; i++) {
			if (IsUndef(af[i])) af[i] = LOW;
		}
		Vector<float[]> vLines = new Interpolator().GetContourPoints(
				new MapData(af, m_oData.m_iNumCols, m_oData.m_iNumRows), m_oGrid, fLevel, UNDEF, true
			);

		Vector<double[]> vParts = new Vector<double[]>();
		for (float[] afLine : vLines) {
			Vector<Double> vPart = new Vector<Double>();
			for (int i = 0; i + 1 < afLine.length; i += 2) {
				if (IsOnUndefBorder(afLine[i], afLine[i + 1])) {
					AddPart(vParts, vPart, false);
					vPart = new Vector<Double>();
				}
				else {
					AddPoint(vPart, afLine[i + 1], afLine[i]);
				}
			}
			AddPart(vParts, vPart, false);
		}
		return vParts;
	}
	//===================================================================================================
	/**
	 * Vero per un punto di contour sul centro di una cella definita vicina a una indefinita: viene dal
	 * salto verso LOW, non dai valori.
	 */
	private boolean IsOnUndefBorder(float fLat, float fLon) {
		double dX = (fLon - m_oGrid.GetLonW()) / m_dLonStep - 0.5;
		double dY = (fLat - m_oGrid.GetLatS()) / m_dLatStep - 0.5;
		int x = (int) Math.round(dX);
		int y = (int) Math.round(dY);
		if (Math.abs(dX - x) > 1e-3 || Math.abs(dY - y) > 1e-3) return false;

		int iCols = m_oData.m_iNumCols;
		int iRows = m_oData.m_iNumRows;
		int[][] aiNear = { { x - 1, y }, { x + 1, y }, { x, y - 1 }, { x, y + 1 } };
		for (int[] ai : aiNear) {
			if (ai[0] >= 0 && ai[0] < iCols && ai[1] >= 0 && ai[1] < iRows && IsUndef(m_oData.m_afImg[ai[1] * iCols + ai[0]])) {
				return true;
			}
		}
		return false;
	}
	//===================================================================================================
	/**
	 * Area dei valori sopra dLower e fino a dUpper come anelli in lon/lat, esterni orari e buchi
	 * antiorari. Ogni quadrato tra quattro centri di cella definiti e' diviso in quattro triangoli
	 * sul centro, dove il valore e' lineare: i pezzi dell'area in ogni triangolo si uniscono
	 * annullando i lati in comune, e quelli che restano si concatenano in anelli.
	 */
	private Vector<double[]> GetArea(double dLower, double dUpper) {
		int iCols = m_oData.m_iNumCols;
		float[] af = m_oData.m_afImg;
		HashMap<Point2D, Vector<Point2D>> mNext = new LinkedHashMap<Point2D, Vector<Point2D>>();
		for (int r = 0; r < m_oData.m_iNumRows - 1; r++) {
			for (int c = 0; c < iCols - 1; c++) {
				// Vertici in senso orario da sud-ovest, in unita' di cella
				int[] aiIdx = { r * iCols + c, (r + 1) * iCols + c, (r + 1) * iCols + c + 1, r * iCols + c + 1 };
				Point2D[] aoP = { new Point2D.Double(c, r), new Point2D.Double(c, r + 1), new Point2D.Double(c + 1, r + 1), new Point2D.Double(c + 1, r) };
				double dCenter = 0;
				boolean bUndef = false;
				for (int i : aiIdx) {
					bUndef |= IsUndef(af[i]);
					dCenter += af[i] / 4.;
				}
				if (bUndef) continue;

				for (int i = 0; i < 4; i++) {
					Point2D[] aoT = { aoP[i], aoP[(i + 1) % 4], new Point2D.Double(c + 0.5, r + 0.5) };
					double[] adV = { af[aiIdx[i]], af[aiIdx[(i + 1) % 4]], dCenter };
					Vector<Point2D> vPiece = new Vector<Point2D>();
					for (int j = 0; j < 3; j++) {
						if (adV[j] > dLower && adV[j] <= dUpper) vPiece.add(aoT[j]);
						int j2 = (j + 1) % 3;
						Point2D oLower = Cross(aoT[j], adV[j], aoT[j2], adV[j2], dLower);
						Point2D oUpper = Cross(aoT[j], adV[j], aoT[j2], adV[j2], dUpper);
						// In ordine di distanza dal vertice j
						if (oLower != null && oUpper != null && oUpper.distance(aoT[j]) < oLower.distance(aoT[j])) {
							vPiece.add(oUpper);
							oUpper = null;
						}
						if (oLower != null) vPiece.add(oLower);
						if (oUpper != null) vPiece.add(oUpper);
					}
					for (int j = 0; j < vPiece.size(); j++) {
						Point2D oA = vPiece.get(j), oB = vPiece.get((j + 1) % vPiece.size());
						if (oA.equals(oB)) continue;
						Vector<Point2D> vFromB = mNext.get(oB);
						if (vFromB != null && vFromB.remove(oA)) continue;
						mNext.computeIfAbsent(oA, o -> new Vector<Point2D>()).add(oB);
					}
				}
			}
		}

		Vector<double[]> vRings = new Vector<double[]>();
		for (Point2D oStart : mNext.keySet()) {
			while (!mNext.get(oStart).isEmpty()) {
				Vector<Double> vRing = new Vector<Double>();
				Point2D o = oStart;
				do {
					AddPoint(vRing, m_oGrid.GetLonW() + (o.getX() + 0.5) * m_dLonStep, m_oGrid.GetLatS() + (o.getY() + 0.5) * m_dLatStep);
					Vector<Point2D> v = mNext.get(o);
					o = v.remove(v.size() - 1);
				} while (!o.equals(oStart));
				AddPart(vRings, vRing, true);
			}
		}
		return vRings;
	}
	//===================================================================================================
	/**
	 * Punto del lato A-B dove il valore lineare passa il livello, o null; calcolato sempre dallo stesso
	 * estremo, perche' i triangoli vicini trovino lo stesso punto.
	 */
	private Point2D Cross(Point2D oA, double dA, Point2D oB, double dB, double dLevel) {
		if ((dA > dLevel) == (dB > dLevel)) return null;
		if (oA.getX() > oB.getX() || (oA.getX() == oB.getX() && oA.getY() > oB.getY())) {
			return Cross(oB, dB, oA, dA, dLevel);
		}
		double t = (dLevel - dA) / (dB - dA);
		return new Point2D.Double(oA.getX() + t * (oB.getX() - oA.getX()), oA.getY() + t * (oB.getY() - oA.getY()));
	}
	//===================================================================================================
	// Aggiunge un punto se diverso dal precedente
	private void AddPoint(Vector<Double> v, double dX, double dY) {
		int n = v.size();
		if (n < 2 || v.get(n - 2) != dX || v.get(n - 1) != dY) {
			v.add(dX);
			v.add(dY);
		}
	}
	//===================================================================================================
	// Aggiunge una parte con almeno due punti, un anello (chiuso ripetendo il primo) con almeno tre
	private void AddPart(Vector<double[]> vParts, Vector<Double> v, boolean bRing) {
		int n = v.size();
		if (bRing && n >= 4 && v.get(0).equals(v.get(n - 2)) && v.get(1).equals(v.get(n - 1))) {
			v.setSize(n -= 2);
		}
		if (n < (bRing ? 6 : 4)) return;
		if (bRing) {
			v.add(v.get(0));
			v.add(v.get(1));
		}
		double[] ad = new double[v.size()];
		for (int i = 0; i < ad.length; i++) {
			ad[i] = v.get(i);
		}
		vParts.add(ad);
	}
}
