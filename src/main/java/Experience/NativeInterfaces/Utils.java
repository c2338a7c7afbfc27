/*
 * Static native calls into the Utils library, which is loaded on class initialization.
 */
package Experience.NativeInterfaces;

public class Utils {
	
	static {
		System.loadLibrary("Utils");
	}
	
	public Utils () {
		
	}
	
	public static native String getHostName();
	
	public static native void INT3();

}
