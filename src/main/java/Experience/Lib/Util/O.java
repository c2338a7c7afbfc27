package Experience.Lib.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 
 * Message printout.
 * 
 *
 */
public class O {
	/**
	 * Lazily created shared instance. Creation happens inside the synchronized static log methods.
	 */
	static O m_oInstance=null;
	
	public static O getInstance() {
		if (m_oInstance == null)
			m_oInstance=new O();
		return m_oInstance;
	}

	/**
	* Stampa il messaggio settimmo come parametro sullo stdout
	* 
	* @param sOutput - Messaggio da stampare.
	*/
	public static synchronized void log(String sOutput) {
		getInstance().instanceLog(sOutput);
	}

	/**
	* Stampa informazioni sull'eccezione settima come parametro sullo stdout
	* 
	* @param oEx - Eccezione da stampare.
	*/
	public static synchronized void log(Exception oEx) {
		getInstance().instanceLog(oEx);
	}

	/**
	* Stampa messaggio ed informazioni sull'eccezione settimi come parametri 
	* sullo stdout
	* 
	* @param sOutput - Stringa di messaggio da stampare.
	* @param oEx - eccezione da stampare
	*/
	public static synchronized void log(String sOutput, Exception oEx) {
		getInstance().instanceLog(sOutput, oEx);
	}
	
	/**
	* Stampa il messaggio settimmo come parametro sullo stdout
	* 
	* @param sOutput - Messaggio da stampare.
	*/
	public void instanceLog(String sOutput) {
					
		// Timestamp is day/month plus 24-hour time with milliseconds, with no year.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm:ss.SSS");
		System.out.println(sdf.format(Calendar.getInstance().getTime())
			+ " - " + sOutput);
		System.out.flush();
	}

	/**
	* Stampa informazioni sull'eccezione settima come parametro sullo stdout
	* 
	* @param oEx - Eccezione da stampare.
	*/
	public void instanceLog(Exception oEx) {
		
		// printStackTrace writes to System.err, not System.out.
		oEx.printStackTrace();
	}

	/**
	* Stampa messaggio ed informazioni sull'eccezione settimi come parametri 
	* sullo stdout
	* 
	* @param sOutput - Stringa di messaggio da stampare.
	* @param oEx - eccezione da stampare
	*/
	public void instanceLog(String sOutput, Exception oEx) {
		try {

			// This variant uses a 12-hour clock and no date.
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss.SSS");

			// Walks the stack to prefix the name of the first class outside O, the caller. Any
			// failure drops to the catch, which prints the bare message and the trace.
			Class<?> oCaller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
				.walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass).filter(c -> c != O.class).findFirst()).get();

			 System.out.println(sdf.format(Calendar.getInstance().getTime()) + " - [" +
			 oCaller.getCanonicalName() + "] - " + sOutput);

			oEx.printStackTrace();
		} catch (Exception oMyEx) {
			System.out.println(sOutput);
			oEx.printStackTrace();
		}
	}

	/**
	 * Stampa il messaggio Settimo come parametro sullo stdout, concaternando il
	 * nome della classe.
	 * 
	 * @param sOutput -	Messaggio da stampare.
	 * @param oClass - classe dove e' generato il messaggio da stampare.
	 */
	public static void log(String sOutput, Class oClass) {
		
		// Appends the class name after the message, then passes through the synchronized
		// log(String).
		sOutput += " - " + oClass.getName();

		log(sOutput);
	}

	/**
	 * Stampa messaggio e informazioni sull'eccezione settimi come parametri
	 * sullo stdout.
	 * 
	 * @param sOutput - Stringa di messaggio da stampare.
	 * @param oEx - Eccezione da stampare.
	 * @param oClass - Classe su cui e' generato il messaggio da stampare.
	 */
	public static void log(String sOutput, Exception oEx, Class oClass) {
		sOutput += " - " + oClass.getName();

		log(sOutput, oEx);
	}

}
