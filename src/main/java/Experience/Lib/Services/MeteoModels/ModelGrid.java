/*
 * Holds the geometry of a model grid of DimX by DimY points and answers per-point coordinates and
 * the bounding box. A Regular grid stores only two values per axis (west/east, south/north) and
 * derives points by even steps. An Irregular grid stores one lon and one lat per point, row by
 * row. The grid is built from arrays or read from and written to a binary file with one layout.
 * Bounds of Irregular grids are computed on first request and cached in the four Min/Max fields.
 */
package Experience.Lib.Services.MeteoModels;

import Experience.Lib.Exceptions.ExpException;

import java.io.File;
import java.io.RandomAccessFile;

public class ModelGrid {

    private ModelGridType m_eType;
    private float[] m_afLon;
    private float[] m_afLat;
    private int m_iDimX;
    private int m_iDimY;
    /**
     * -1 marks a bound not yet computed; a true bound below zero is therefore recomputed on every
     * request.
     */
    private float fLonMin = -1;
    private float fLatMin = -1;
    private float fLonMax = -1;
    private float fLatMax = -1;

    public ModelGrid(File oFile) throws ExpException {
        FromFile(oFile);
    }

    /**
     * Regular grids need exactly two lon and two lat values, read by the getters as west/east and
     * south/north; Irregular grids need DimX*DimY of each. The given arrays are stored as they
     * are.
     */
    public ModelGrid(ModelGridType eType, float[] afLon, float[] afLat, int iDimX, int iDimY) throws ExpException {
        this.m_eType = eType;
        if ((m_eType == ModelGridType.Irregular) && ((afLon.length != iDimX * iDimY) || (afLat.length != iDimX * iDimY))) {
            throw new ExpException("Dati della griglia incompatibili");
        }
        if ((m_eType == ModelGridType.Regular) && ((afLon.length != 2) || (afLat.length != 2))) {
            throw new ExpException("Dati della griglia incompatibili");
        }
        this.m_afLat = afLat;
        this.m_afLon = afLon;
        this.m_iDimX = iDimX;
        this.m_iDimY = iDimY;
    }

    /**
     * Layout: int type ordinal, int DimX, int DimY, then the lon floats and the lat floats, 2 each
     * for Regular and DimX*DimY each for Irregular, big-endian as RandomAccessFile reads them. The
     * 1000000 cap bounds the allocation for a corrupt count. Fields are assigned as read, so a
     * failure partway leaves earlier ones replaced.
     */
    public void FromFile(File oFile) throws ExpException {
        try (RandomAccessFile oRAF = new RandomAccessFile(oFile, "r")) {
            this.m_eType = ModelGridType.FromOrdinal(oRAF.readInt());

            this.m_iDimX = oRAF.readInt();
            if (m_iDimX < 0 || m_iDimX > 1000000) {
                throw new ExpException("Numero di longitudini non valido: " + this.m_iDimX);
            }
            this.m_iDimY = oRAF.readInt();
            if (m_iDimY < 0 || m_iDimY > 1000000) {
                throw new ExpException("Numero di latitudini non valido: " + this.m_iDimY);
            }
            // Cached bounds are reset because the point arrays are about to be replaced.
            fLonMin = fLatMin = fLonMax = fLatMax = -1;
            // Lat gets the same count as lon, so a Regular file carries 2 + 2 floats and an
            // Irregular one 2 * DimX * DimY.
            this.m_afLon = new float[m_eType == ModelGridType.Regular ? 2 : m_iDimX * m_iDimY];
            for (int i = 0; i < m_afLon.length; i++) {
                this.m_afLon[i] = oRAF.readFloat();
            }

            this.m_afLat = new float[m_afLon.length];
            for (int i = 0; i < m_afLat.length; i++) {
                this.m_afLat[i] = oRAF.readFloat();
            }
        } catch (Exception e) {
            throw new ExpException("Impossibile leggere la griglia dal file " + oFile.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Writes type ordinal, sizes, lon then lat in the order FromFile reads them.
     */
    public void ToFile(File oFile) throws ExpException {
        try (RandomAccessFile oRAF = new RandomAccessFile(oFile, "rw")) {
            oRAF.writeInt(m_eType.ordinal());
            oRAF.writeInt(m_iDimX);
            oRAF.writeInt(m_iDimY);

            for (int i = 0; i < m_afLon.length; i++) {
                oRAF.writeFloat(this.m_afLon[i]);
            }

            for (int i = 0; i < m_afLat.length; i++) {
                oRAF.writeFloat(this.m_afLat[i]);
            }
        } catch (Exception e) {
            throw new ExpException("Impossibile leggere la griglia dal file " + oFile.getName() + ": " + e.getMessage());
        }
    }

    public float GetLonAt(int iX, int iY) throws ExpException {
        if (iX < 0 || iX >= m_iDimX || iY < 0 || iY >= m_iDimY) {
            throw new ExpException("Impossibile ottenere lat/lon");
        }
        switch (m_eType) {
            case Regular:
                // The span is divided by DimX, not DimX - 1, so the last column stops one step
                // short of east: west 0, east 10, DimX 5 gives step 2, and iX 4 gives 8.
                float fLonStep = (GetLonE() - GetLonW()) / m_iDimX;
                return GetLonW() + (iX * fLonStep);
            case Irregular:
                // Points are stored row by row: on a grid 4 wide, iX 1 and iY 2 give index 2 * 4 +
                // 1 = 9.
                int i = iY * m_iDimX + iX;
                return m_afLon[i];
        }
        throw new ExpException("Impossibile ottenere lat/lon");
    }

    public float GetLatAt(int iX, int iY) throws ExpException {
        if (iX < 0 || iX >= m_iDimX || iY < 0 || iY >= m_iDimY) {
            throw new ExpException("Impossibile ottenere lat/lon");
        }
        switch (m_eType) {
            case Regular:
                // Same stepping as longitude, from south by (north - south) / DimY, so the last
                // row also stops one step short of north.
                float fLatStep = (GetLatN() - GetLatS()) / m_iDimY;
                return GetLatS() + (iY * fLatStep);
            case Irregular:
                int i = iY * m_iDimX + iX;
                return m_afLat[i];
        }
        throw new ExpException("Impossibile ottenere lat/lon");
    }

    /**
     * Returns the held array itself, so changes by the caller reach the grid, but not bounds
     * already cached.
     */
    public float[] GetLon() {
        return this.m_afLon;
    }

    public float[] GetLat() {
        return this.m_afLat;
    }

    /**
     * Regular grids return the stored corner directly; Irregular grids scan all points once and
     * keep the result.
     */
    public float GetLonW() {
        if (m_eType == ModelGridType.Regular) {
            return this.m_afLon[0];
        }
        if (fLonMin < 0) {
            fLonMin = Min(m_afLon);
        }
        return fLonMin;
    }

    public float GetLonE() {
        if (m_eType == ModelGridType.Regular) {
            return this.m_afLon[1];
        }
        if (fLonMax < 0) {
            fLonMax = Max(m_afLon);
        }
        return fLonMax;
    }

    public float GetLatS() {
        if (m_eType == ModelGridType.Regular) {
            return this.m_afLat[0];
        }
        if (fLatMin < 0) {
            fLatMin = Min(m_afLat);
        }
        return fLatMin;
    }

    public float GetLatN() {
        if (m_eType == ModelGridType.Regular) {
            return this.m_afLat[1];
        }
        if (fLatMax < 0) {
            fLatMax = Max(m_afLat);
        }
        return fLatMax;
    }

    public ModelGridType GetType() {
        return this.m_eType;
    }

    public int getDimX() {
        return this.m_iDimX;
    }

    public int getDimY() {
        return this.m_iDimY;
    }

    /**
     * Expects a non-empty array; af[0] seeds the scan.
     */
    private float Min(float[] af) {
        float fMin = af[0];
        for (float f : af) {
            if (f < fMin) {
                fMin = f;
            }
        }
        return fMin;
    }

    private float Max(float[] af) {
        float fMax = af[0];
        for (float f : af) {
            if (f > fMax) {
                fMax = f;
            }
        }
        return fMax;
    }

    @Override
    public String toString() {
        // Steps here use the absolute span, while GetLonAt and GetLatAt step by the signed one.
        return "LatN: " + GetLatN() + " - LatS: " + GetLatS() + " - LonW: " + GetLonW() + " - LonE: " +
            GetLonE() + " - step Lat: " + Math.abs(GetLatN() - GetLatS()) / m_iDimY + " - step Lon: " +
            Math.abs(GetLonW() - GetLonE()) / m_iDimX + " - Dim y: " + m_iDimY + " - Dim x: " + m_iDimX;
    }
}
