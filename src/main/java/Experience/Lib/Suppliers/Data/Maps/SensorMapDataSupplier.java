/*
 * Supplies station sensor data as map layers through IRepresentativeDataSupplier: it lists sensor
 * variables, levels, reference windows and hourly time lines, and renders one map into a temporary
 * file. The listing methods feed each other: GetReferenceDateFor yields windows stored as second
 * counts, which GetTimeLineFor turns into hourly dates, and GetLevelsFor yields hour counts that
 * GetRepresentativeData reads back as iLevel. GetRepresentativeData first connects to the station
 * service, then requests a gridded map over a fixed lon/lat box. Depending on the sensor's show
 * mode, it writes either a PNG with a world file or a contour shapefile. The station service
 * reference is static, so once set it is shared by all instances.
 */
package Experience.Lib.Suppliers.Data.Maps;

import Experience.Corba.ExpService.IExpService;
import Experience.Corba.Services.MeteoModels.MapData;
import Experience.Corba.Services.StationService.IStationServiceOperations;
import Experience.Data.ExpDate;
import Experience.Data.Palette;
import Experience.Lib.API.CMediatore;
import Experience.Lib.API.CProcesses;
import Experience.Lib.AppManCommander;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.MeteoModels.ModelGrid;
import Experience.Lib.Services.MeteoModels.ModelGridType;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Lib.Suppliers.Data.DescriptiveObject;
import Experience.Lib.Suppliers.Data.IMapDataDescriptor.ShowMode;
import Experience.Lib.Suppliers.Palette.PaletteSupplier;
import Experience.Lib.Util.BitmapCreator;
import Experience.Lib.Util.O;

import com.esri.mo2.file.shp.ShapefileWriter;
import com.esri.mo2.map.mem.MemoryFeatureClass;

import java.util.Arrays;
import java.util.UUID;
import java.util.Vector;

import org.omg.CORBA.IntHolder;

public class SensorMapDataSupplier implements IRepresentativeDataSupplier {

	// Coordinate per definire l'immagine in pixel
	private static final float fLonE = 20.f;
	private static final float fLonW = 6.f;
	private static final float fLatS = 35.f;
	private static final float fLatN = 48.f;
	
	/**
	 * Window lengths in hours offered by GetReferenceDateFor; the last entry, 96, is also the
	 * largest span GetTimeLineFor accepts.
	 */
	private static int[] m_aiHour = {3, 6, 12, 24, 48, 72, 96 };
	
	/**
	 * Rain cumulation periods in hours, offered as levels and read back by GetRepresentativeData
	 * as iLevel hours before the end date.
	 */
	private static int[] m_aiCumHour = {1, 3, 6, 12, 24, 48, 72, 96 };
	
	/**
	 * Parallel to m_asSensorPaletteID and m_aeShowMode: index i of each array belongs to the same
	 * sensor, so the three must keep the same length and order. A sensor missing from this list
	 * makes the lookups throw.
	 */
	private static SensorClass[] m_aeSensorManaged = {
		SensorClass.PLUVIOMETRO,
		SensorClass.TERMOMETRO,
		SensorClass.BAROMETRO,
		SensorClass.NIVOMETRO
	};

	private static String[] m_asSensorPaletteID = {
		"Rain",
		"TempSensor",
		"BaroSensor",
		"Snow"
	};
	
	private static ShowMode[] m_aeShowMode = {
		ShowMode.Filled,
		ShowMode.Contour,
		ShowMode.Contour,
		ShowMode.FilledAndContour
	};	
	
	/**
	 * Static, so a service passed to the constructor or found by ConnectToService is shared by
	 * every instance and replaces any earlier one.
	 */
	private static IStationServiceOperations m_oService = null;
	/**
	 * Created on first use in GetRepresentativeData and kept for later calls.
	 */
	private PaletteSupplier m_oPaletteSupplier = null;
	
	//===================================================================================================
	public SensorMapDataSupplier() {
	}
	//===================================================================================================
	public SensorMapDataSupplier(IStationServiceOperations oService) {
		m_oService = oService;
	}
	//===================================================================================================
	private void ConnectToService() throws ExpException {
		// Looks up a service only when none is set yet; a missing connection string and a
		// component of another type both end in the exception below.
		if (m_oService == null) {
			String sIOR = CMediatore.GetServiceConnectionString("StationSupplier");
			if (sIOR != null) {
				IExpService oService = CMediatore.GetComponent(sIOR);
				if (oService instanceof IStationServiceOperations) {
					m_oService = (IStationServiceOperations) oService;
					O.log("CONNESSO AL SERVENTE DELLE STAZIONI");
					return;
				}
			}

			throw new ExpException("Impossibile connettersi al servizio");
		}
	}
	//====================================================================================================
	@Override
	public String GetRepresentativeData(String sModel, ExpDate oDtRun, String sVariable, int iLevel, ExpDate oDt2) throws ExpException {
		ConnectToService();
	
		// valueOf throws IllegalArgumentException for a name that is not a SensorClass constant.
		SensorClass e = SensorClass.valueOf(sVariable); 
	
		float fResolution = 0.05f;
		float fRadius = 0.25f;
		
		// Rain uses a 0.05 degree grid with a 0.25 radius, other sensors a coarser 0.1 grid with a
		// 0.5 radius; these values are passed only in the contour branch below.
		if (e != SensorClass.PLUVIOMETRO) {
			fResolution = 0.1f;
			fRadius = 0.5f;
		}
		
		if (m_oPaletteSupplier == null) m_oPaletteSupplier = new PaletteSupplier();
		
		// Generazione di un nome di file univoco
		String sRelativeFileName = UUID.randomUUID().toString();
		String sDir = CProcesses.GetTempDir();
		
		//=================================================================
		ExpDate oDt1 = new ExpDate(oDt2);
		ExpDate oDtEnd = new ExpDate(oDt2);
		
		// Level 0 is an instant image spanning the hour after oDt2; otherwise the level counts
		// hours back, e.g. iLevel 6 gives oDt1 = oDt2 minus 21600 s and oDtEnd = oDt2.
		if (iLevel == 0) {
			oDtEnd.AddSeconds(3600);
		}
		else {
			oDt1.AddSeconds(-iLevel * 3600);
		}
		
		//=================================================================
		IntHolder iDimY = new IntHolder();
		IntHolder iDimX = new IntHolder();
		Palette oPalette = m_oPaletteSupplier.BuildPalette(GetPaletteId(sModel, sVariable), "");
		ShowMode eShowMode = GetShowMode(e);
		// Only PLUVIOMETRO maps to Filled in m_aeShowMode, so this branch renders rain as a PNG
		// from a fixed 0.02 degree grid with a 0.5 radius over oDt1 to oDt2.
		if (eShowMode == ShowMode.Filled) {
			sRelativeFileName += ".png";
			String sFileName = sDir + "/" + sRelativeFileName;
			
			float[] afMap = m_oService.GetMap(
				fLonW, fLatS, fLonE, fLatN, 0.02f, 0.02f, oDt1.GetString(), oDt2.GetString(), 0.5f, iDimX, iDimY, e.getSensorClass(), ""
			);
			
			// Si deve invertire l'immagine poiche' il sistema di riferimento e' diverso da quello del recognizer
			float fMax = 0.f;
			float fMin = 9999.f;
			// Swaps row y with row iDimY-1-y in each column; with 5 rows, y runs 0..1, swapping
			// row 0 with 4 and row 1 with 3, while the middle row stays put.
			for (int x = 0 ; x < iDimX.value ; x++) {
				for (int y = 0 ; y < iDimY.value / 2 ; y++) {
					int i1 = y * iDimX.value + x;
					int i2 = ((iDimY.value - 1) - y) * iDimX.value + x;
					float f = afMap[i1];
					afMap[i1] = afMap[i2];
					afMap[i2] = f;
					fMax = Math.max(f, fMax);
					fMin = Math.min(f, fMin);
				}
			}
			
			// Costruisco l'immagine in memoria
			BitmapCreator oBitmapCreator = new BitmapCreator(afMap, iDimX.value, iDimY.value);
			oBitmapCreator.BuildImage(oPalette, sFileName, "png");
			// The world file sits next to the image, named after it with a trailing "w", and uses
			// the same lon/lat box and dimensions.
			oBitmapCreator.BuildWorldFile(
					new ModelGrid(
							ModelGridType.Regular, 
							new float[]{fLonW, fLonE},
							new float[]{fLatS, fLatN},
							iDimX.value,
							iDimY.value
					), 
					sFileName + "w"
			);
		} else {
			//=================================================================
			float[] afTmp = m_oService.GetMap(
					fLonW, fLatS, fLonE, fLatN, fResolution, fResolution, oDt1.GetString(), oDtEnd.GetString(), fRadius, iDimX, iDimY, e.getSensorClass(), ""
					);

			// Non-rain sensors get a 5x5 median filter before contouring; rain data is used as
			// returned.
			float[] afMap = e != SensorClass.PLUVIOMETRO ? DoTrivellaMedianFilter(iDimX.value, iDimY.value, afTmp, 5) : afTmp;
			
			//=================================================================
			ModelGrid oGrid = new ModelGrid(
					ModelGridType.Regular, 
					new float[]{fLonW, fLonE},
					new float[]{fLatS, fLatN},
					iDimX.value,
					iDimY.value
				);
			MapData oData = new MapData(afMap, iDimX.value, iDimY.value);

			ContourFeatureClass oContour = new ContourFeatureClass(oData, oGrid);
			
			// Il nome della variabile viene costruito cosi': 
			// variabile_livello_data
			String sName = sVariable + "_" + iLevel + "_" + oDt2.GetString();
			// The boolean asks for filled areas: true for FilledAndContour, false for Contour.
			MemoryFeatureClass oFeatureClass = oContour.GetFeatureClass(
					oPalette, eShowMode != ShowMode.Contour, oDt2, sName
				);

			try {
				// The writer is given the UUID base name without an extension, and ".shp" is
				// appended to the returned name only afterwards.
				ShapefileWriter.writeFeatureClass(oFeatureClass, sDir, sRelativeFileName);
			} 
			catch (Exception ex) {
				ex.printStackTrace();
				throw new ExpException("Impossibile costruire lo shape file: " + ex.getMessage());
			}
			
			sRelativeFileName += ".shp";
		}
	
		// Returns a path relative to the temp directory, not the absolute sFileName used for
		// writing.
		return CProcesses.GetTempDirRelativePath() + "/" + sRelativeFileName;
	}
	//=================================================================================================================================
	private float[] DoTrivellaMedianFilter(int iDimX, int iDimY, float[] afInput, int iSz) {
		// Holds the valid neighbours of one cell; iSz 5 gives 25 slots and a window reaching 2
		// cells in each direction.
		float[] af = new float[iSz * iSz];
		float[] afOutput = new float[afInput.length];
		float fNoDataValue = m_oService.GetNoDataValue();
		float fUndefValue = m_oService.GetUndefValue();
		
		int iWinSz = iSz / 2;
		for (int y = 0 ; y < iDimY ; y++) {
			for (int x = 0 ; x < iDimX ; x++) {
				// Unused slots keep Float.MAX_VALUE, so after sorting they sit past the iIdx valid
				// values and never reach the median index.
				Arrays.fill(af, Float.MAX_VALUE);
				int iCenter = y * iDimX + x;
				int iIdx = 0;
				for (int i = -iWinSz ; i <= iWinSz ; i++) {
					for (int j = -iWinSz ; j <= iWinSz ; j++) {
						int iTmp = (y + i) * iDimX + (x + j);
						// The column test keeps the window from wrapping into the next row, the
						// index test drops rows above or below the grid, and no-data and undefined
						// cells are skipped.
						if (x + j >= 0 && x + j < iDimX && iTmp >= 0 && iTmp < afInput.length && afInput[iTmp] != fNoDataValue && afInput[iTmp] != fUndefValue) {
							af[iIdx] = afInput[iTmp];
							++iIdx;
						}
					}					
				}
				
				if (iIdx == 0) {
					// A cell whose window, itself included, holds no valid value becomes no-data.
					afOutput[iCenter] = fNoDataValue;
				}
				else {
					Arrays.sort(af);
					// The median of the valid values, e.g. 5 valid values give index 2 and 1 gives
					// index 0; an even count takes the upper of the two middle values.
					int iIdxMed = iIdx / 2;
					afOutput[iCenter] = af[iIdxMed];
				}
			}
		}
		
		return afOutput;
	}
	//======================================================================================================================
	@Override
	public Vector<DescriptiveObject<Float>> GetLevelsFor(String sModel, ExpDate oDtRun, String sVariable, float fProb) throws ExpException {
		SensorClass e = SensorClass.valueOf(sVariable);
		Vector<DescriptiveObject<Float>> aoRet = new Vector<DescriptiveObject<Float>>();
		// Rain levels are the cumulation hours 1 to 96; other sensors get a single level 0, which
		// GetRepresentativeData treats as the instant image.
		if (e == SensorClass.PLUVIOMETRO) {
			for (int iHour : m_aiCumHour) {
				aoRet.add(new DescriptiveObject<Float>("Cumulata " + iHour + " h", (float) iHour));
			}
		}
		else {
			aoRet.add(new DescriptiveObject<Float>("Immagine istantanea", 0.f));
		}
		return aoRet;
	}
	//======================================================================================================================
	@Override
	public String GetPaletteId(String sModel, String sVariable) throws ExpException {
		SensorClass e = SensorClass.valueOf(sVariable);
		// sModel is ignored; the palette depends only on the sensor, found through the parallel
		// arrays.
		for (int i = 0; i < m_aeSensorManaged.length; i++) {
			if (m_aeSensorManaged[i] == e) return m_asSensorPaletteID[i];
		}
		throw new ExpException("Sensore non riconosciuto: " + e.name());
	}
	//======================================================================================================================
	private ShowMode GetShowMode(SensorClass e) throws ExpException {
		for (int i = 0; i < m_aeSensorManaged.length; i++) {
			if (m_aeSensorManaged[i] == e) return m_aeShowMode[i];
		}	
		throw new ExpException("Sensore non riconosciuto: " + e.name());
	}
	//======================================================================================================================
	@Override
	public Vector<DescriptiveObject<Float>> GetProbabilitiesFor(String sModel, ExpDate oDtRun, String sVariable) throws ExpException {
		Vector<DescriptiveObject<Float>> aoRet = new Vector<DescriptiveObject<Float>>();
		// Always a single 100% entry, whatever the arguments.
		aoRet.add(new DescriptiveObject<Float>("100%", 100.f));
		return aoRet;
	}
	//======================================================================================================================
	@Override
	public Vector<DescriptiveObject<ExpDate>> GetReferenceDateFor(String sModel, ExpDate oNow) throws ExpException {
		Vector<DescriptiveObject<ExpDate>> aoRet = new Vector<DescriptiveObject<ExpDate>>();
		
		for (int iHour : m_aiHour) {
			// Each window is an ExpDate holding a duration of iHour*3600 seconds rather than a
			// calendar date; GetTimeLineFor divides it back into hours.
			aoRet.add(new DescriptiveObject<ExpDate>("Ultime " + iHour + " ore", new ExpDate(iHour * 3600))); // Intervallo in secondi
		}

		return aoRet;
	}
	//===================================================================================================================
	@Override
	public ShowMode GetShowMode(String sModel, String sVariable) throws ExpException {
		return GetShowMode(SensorClass.valueOf(sVariable));
	}
	//===================================================================================================================
	@Override
	public Vector<ExpDate> GetTimeLineFor(String sModel, ExpDate oDtRun, String sVariable, float fProb, float fLevel) throws ExpException {
		// E.g. "Ultime 6 ore" carries 21600 s, giving iHour 6; more than 96 hours is rejected
		// below.
		int iHour = oDtRun.GetTime() / 3600;
		
		if (iHour > m_aiHour[m_aiHour.length-1]) {
			throw new ExpException("Data non valida: " + oDtRun);
		}
		
		Vector<ExpDate> aoRet = new Vector<ExpDate>();
		
		ExpDate oNow = AppManCommander.GetCurrentSystemTime();
		oNow.SetMinutesZero();
		
		// Yields iHour hourly dates ending at the current hour with minutes cleared, oldest first:
		// for 3 hours, now-2h, now-1h, now.
		for (int i = iHour-1; i >= 0; i--) {
			aoRet.add(new ExpDate(oNow.GetTime() - i * 3600));
		}
		
		return aoRet;
	}
	//===================================================================================================================    
	@Override
	public Vector<DescriptiveObject<String>> GetVariablesFor(String sModel, ExpDate oDtRun) throws ExpException {
		Vector<DescriptiveObject<String>> aoRet = new Vector<DescriptiveObject<String>>();
		
		// Both the id and the label are the enum constant name, which GetRepresentativeData and
		// the other lookups parse back with valueOf.
		for (SensorClass e : m_aeSensorManaged) {
			aoRet.add(new DescriptiveObject<String>(e.name(), e.name()));
		}
		
		return aoRet;
	}
}
