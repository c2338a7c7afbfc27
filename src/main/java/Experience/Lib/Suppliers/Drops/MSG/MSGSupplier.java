/*
 * Static entry point to a native MSG library that is loaded when the class initializes. The public
 * methods forward to natives. GetPixelCount fetches a raw channel image for a channel id and date.
 * The radiance, brightness and reflectance methods derive products from a pixel count, and both
 * GEOS2LonLat overloads reproject natively.
 */
package Experience.Lib.Suppliers.Drops.MSG;

import java.util.LinkedList;

public final class MSGSupplier {

	// Costruttore privato: classe con soli metodi statici
	private MSGSupplier() {
	}

	// Wrapper dei metodi nativi
	public static MSGPixelCount GetPixelCount(String IDcanale, String strDBDate){
		return GetPixelCountImpl(IDcanale, strDBDate);
	}	
	public static native MSGPixelCount GEOS2LonLat(
			MSGPixelCount pixelCount, float xOffset ,float yOffset,
	        float xScale, float yScale,
	        float SatPointX, float SatPointY);
	public static MSGProductRadiance GetRadiance(MSGPixelCount from){
		return GetRadianceImpl(from);
	}
	public static MSGProductBrightness GetBrightness(MSGPixelCount from){
		return GetBrightnessImpl(from);
	}
	public static MSGProductReflectance GetReflectance(MSGPixelCount from){
		return GetReflectanceImpl(from);
	}
	public static native MSGDerivedProduct GEOS2LonLat(
			MSGDerivedProduct product, float xOffset ,float yOffset,
	        float xScale, float yScale,
	        float SatPointX, float SatPointY);
	public static MSGDBBrowserElement[] GetAvailableChannelByDate(String strDBDateBeg, String strDBDateEnd){
		LinkedList<MSGDBBrowserElement> alist=new LinkedList<MSGDBBrowserElement>();
		// The native code appends elements to alist, and its int result is not used.
		GetAvailableChannelByDateImpl(strDBDateBeg, strDBDateEnd, alist);
        MSGDBBrowserElement[] ret = new MSGDBBrowserElement[alist.size()];  
        // The list is copied into an array of the right size so callers get a fixed array.
        ret = alist.toArray(ret);
        return ret;
	}

	// Nativi
	private native static int GetAvailableChannelByDateImpl(String strDBDateBeg, String strDBDateEnd, LinkedList alist);
	private native static MSGPixelCount GetPixelCountImpl(String IDcanale,
			String strCompDBDate);
	private native static MSGProductRadiance GetRadianceImpl(MSGPixelCount from);
	private native static MSGProductBrightness GetBrightnessImpl(MSGPixelCount from);
	private native static MSGProductReflectance GetReflectanceImpl(MSGPixelCount from);

	// Caricamento libreria nativa
	static {
		// If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("NIMSGFornitore4");
	}
}
