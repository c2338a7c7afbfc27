package Experience.NativeInterfaces.Interpolator;

import Experience.Corba.Services.MeteoModels.MapData;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;
import Experience.Lib.Services.MeteoModels.ModelGridType;

import java.util.Vector;

/**
 * The native methods return results by writing the private fields below. Concurrent calls on one
 * instance would overwrite each other's output.
 */
public class Interpolator {

	private float[] m_afResult;
	private int m_iResultDimX;
	private int m_iResultDimY;
	private float[] m_afContourX;
	private float[] m_afContourY;


	static {
		System.loadLibrary("Interpolator");
	}

	public Interpolator() {
	}

	/**
	 * Funzione in grado di espandere una griglia in funzione del rapporto di
	 * encoding in grid. oInput.m_afImg contiene i dati in input,
	 * oOutput.m_afImg conterrà i dati in output. I parametri contenuti in
	 * oOutput vengono aggiornati a seguito del calcolo.
	 * 
	 * @throws ExpException
	 *             in caso di errore
	 */
	public void ExpandWithCubicInterpolation(MapData oInput, MapData oOutput,
			float fUndef) throws ExpException {
		// oOutput's columns and rows are the requested size. They are replaced below with the size
		// the native code produced.
		ExpandWithCubicInterpolation(oInput.m_afImg, oInput.m_iNumCols,
				oInput.m_iNumRows, oOutput.m_iNumCols, oOutput.m_iNumRows,
				fUndef);
		oOutput.m_iNumCols = m_iResultDimX;
		oOutput.m_iNumRows = m_iResultDimY;
		oOutput.m_afImg = m_afResult;
		// Cleared so the interpolator keeps no reference to the output array and the next call
		// starts from zero.
		m_afResult = null;
		m_iResultDimY = 0;
		m_iResultDimX = 0;
	}

	/**
	 * Funzione in grado di regolarizzare una mappa irregolare nella sua versione
	 * regolare.
	 * 
	 * @throws ExpException
	 *             in caso di errore
	 */
	public float[] RegulateInterp(float[] afInput, ModelGrid oInputGrid,
			ModelGrid oOutputGrid) throws ExpException {
		if (oInputGrid.GetType() != ModelGridType.Irregular
				|| oOutputGrid.GetType() != ModelGridType.Regular) {
			throw new ExpException("Tipo di griglia non valido");
		}

		// The input length must equal dimX times dimY. For example, 10 by 20 needs 200 values.
		if (afInput == null
				|| afInput.length != oInputGrid.getDimX()
						* oInputGrid.getDimY()) {
			throw new ExpException("Input non compatibile con la griglia");
		}

		final int RAGGIO_CONT = 2;
		// -9999 is passed as the undefined value for output cells.
		RegulateGridInterp(afInput, oInputGrid.getDimX(), oInputGrid.getDimY(),
				oInputGrid.GetLat(), oInputGrid.GetLon(), oOutputGrid
						.getDimX(), oOutputGrid.getDimY(), -9999,
				oOutputGrid.GetLatS(), oOutputGrid.GetLonW(), oOutputGrid
						.GetLatN(), oOutputGrid.GetLonE(), RAGGIO_CONT);
		return m_afResult;

	}

	/**
	 * Funzione in grado di regolarizzare una mappa irregolare nella sua versione
	 * regolare.
	 * 
	 * @throws ExpException
	 *             in caso di errore
	 */
	public float[] Regulate(float[] afInput, ModelGrid oInputGrid,
			ModelGrid oOutputGrid) throws ExpException {
		if (oInputGrid.GetType() != ModelGridType.Irregular
				|| oOutputGrid.GetType() != ModelGridType.Regular) {
			throw new ExpException("Tipo di griglia non valido");
		}

		if (afInput == null
				|| afInput.length != oInputGrid.getDimX()
						* oInputGrid.getDimY()) {
			throw new ExpException("Input non compatibile con la griglia");
		}

		RegulateGrid(afInput, oInputGrid.getDimX(), oInputGrid.getDimY(),
				oInputGrid.GetLat(), oInputGrid.GetLon(), oOutputGrid.getDimX(),
				oOutputGrid.getDimY(), -9999, oOutputGrid.GetLatS(),
				oOutputGrid.GetLonW(), oOutputGrid.GetLatN(), oOutputGrid
						.GetLonE());
		return m_afResult;

	}

	/**
	 * Funzione in grado di generare un elenco di punti con cui generare una
	 * polyline e che quindi rappresenta un contorno
	 * 
	 * @throws ExpException
	 *             in caso di errore
	 */
	public Vector<float[]> GetContourPoints(MapData oData, ModelGrid oGrid,
			float fLevel, float fUndef, boolean bFlip) throws ExpException {

		Vector<float[]> voPolylines;

		if (oGrid.GetType() != ModelGridType.Regular) {
			throw new ExpException("Consetito contour solo su griglia regolare");
		}

		// Annulla le variabili
		m_afContourX = null;
		m_afContourY = null;

		// Both arrays were cleared first, so a null after this call means no contour was produced.
		// The check below catches this.
		GetContour(oData.m_afImg, oData.m_iNumCols, oData.m_iNumRows, fLevel);
		// Il parametro fUndef non è utilizzato

		if (m_afContourX == null || m_afContourY == null
				|| m_afContourX.length != m_afContourY.length) {
			throw new ExpException("Risultati non validi per il contour");
		}

		// Trasformare punti in coordinate usando lat e lon
		float fLatStep = (oGrid.GetLatN() - oGrid.GetLatS()) / oGrid.getDimY();
		float fLonStep = (oGrid.GetLonE() - oGrid.GetLonW()) / oGrid.getDimX();

		// Trasformare sequenza punti in insieme di polylines
		voPolylines = new Vector<float[]>();
		Vector<Float> vf = new Vector<Float>();

		float fLon = 0, fLat = 0;
		float fLonOld = -1, fLatOld = -1;
		float fXOld = -1, fYOld = -1;
		// The row coordinate comes from m_afContourY and is mapped to latitude. The column
		// coordinate comes from m_afContourX and is mapped to longitude. The 0.5 offset shifts by
		// half a cell. For example, fX 1.0 with step 0.1 and LatN 50 gives 49.95.
		for (int i = 0; i < m_afContourY.length; i++) {
			float fX = m_afContourY[i];
			// With bFlip set, rows count up from the south edge; otherwise they count down from
			// the north.
			if (bFlip) {
				fLat = oGrid.GetLatS() + (fLatStep * (fX - 0.5f));
			} else {
				fLat = oGrid.GetLatN() - (fLatStep * (fX - 0.5f));
			}

			float fY = m_afContourX[i];
			fLon = oGrid.GetLonW() + (fLonStep * (fY - 0.5f));

			// fDist stays MAX_VALUE for a point with no predecessor, so that point is always added
			// below.
			float fDist = Float.MAX_VALUE;
			float fLLDist = Float.MAX_VALUE;

			// fXOld and fYOld of -1 mean there is no previous point. A previous coordinate of
			// exactly 0 is treated the same way.
			if (fXOld > 0 && fYOld > 0) {
				fDist = (fX - fXOld) * (fX - fXOld) + (fY - fYOld)
						* (fY - fYOld);
				// A squared jump above 10 grid units (about 3.16 cells) ends the current polyline.
				// The jumping point itself is discarded, and the next point starts a fresh line.
				if (fDist > 0)
					if (fDist > 10) {
						// Considerare una nuova polyline
						float[] af = GetPoints(vf);
						voPolylines.add(af);
						vf = new Vector<Float>();

						fXOld = -1;
						fYOld = -1;
						continue;
					}

			}

			// Aggiungere i punti
			if (fDist > 0.01) {
				// Reached only when the squared step exceeds 0.01, that is, more than 0.1 grid
				// units, so near-repeated points are dropped.
				vf.add(fLat);
				vf.add(fLon);
			}
			fXOld = fX;
			fYOld = fY;

			fLonOld = fLon;
			fLatOld = fLat;
		}

		// vf holds lat,lon pairs, so more than 8 values means at least 5 points. Shorter trailing
		// pieces are dropped, while pieces ended by a jump are kept at any length.
		if (vf.size() > 8) {
			float[] af = GetPoints(vf);
			voPolylines.add(af);
		}

		return voPolylines;
	}

	/**
	 * Unboxes the alternating lat,lon values into a primitive array in the same order.
	 */
	private float[] GetPoints(Vector<Float> vf) {
		float[] af;
		af = new float[vf.size()];
		for (int j = 0; j < af.length; j++) {
			af[j] = vf.elementAt(j);
		}
		return af;
	}

	/**
	 * Funzione in grado di espandere una griglia in funzione del rapporto di
	 * encoding in grid.
	 * 
	 * @throws ExpException
	 *             in caso di errore
	 */
	private native void ExpandWithCubicInterpolation(float[] afImg,
			int iInputCols, int iInputRows, int iOutputCols, int iOutputRows,
			float fUndef) throws ExpException;

	/**
	 * Funzione in grado di regolarizzare una mappa irregolare nella sua versione
	 * regolare
	 * 
	 * @throws ExpException
	 *             in caso di errore
	 */
	private native void RegulateGridInterp(float[] afInput, int iInputDimX,
			int iInputDimY, float[] afLat, float[] afLon, int iOutputDimX,
			int iOutputDimY, float fUndef, float fLatS, float fLonW,
			float fLatN, float fLonE, int iType) throws ExpException;

	/**
	 * Funzione in grado di regolarizzare una mappa irregolare nella sua versione
	 * regolare. Uguale alla precedente, senza il tipo di inviluppo.
	 * 
	 * @throws ExpException
	 *             in caso di errore
	 */
	private native void RegulateGrid(float[] afInput, int iInputDimX,
			int iInputDimY, float[] afLat, float[] afLon, int iOutputDimX,
			int iOutputDimY, float fUndef, float fLatS, float fLonW,
			float fLatN, float fLonE) throws ExpException;

	/**
	 * Genera l'insieme dei punti del contour della matrice in ingresso
	 * ottenuto disegnando il livello fLevel. Il risultato viene ritornato nei
	 * membri m_afContourX, m_afContourY
	 */
	private native void GetContour(float[] afImg, int iNumCols, int iNumRows,
			float fLevel);

}
