package Experience.Lib.Suppliers.Drops.MSG;

import Experience.Data.ExpDate;
import Experience.Lib.Exceptions.ExpException;

import java.io.File;
import java.util.Vector;

/**
 * Walks the tree root/YYYY/MM/DD looking for .BIN channel files.
 */
public class MSGFileBrowser {

	// File separator
	char pthSeparator;
	String m_MSGpath;	
	
	// Costruttore
	public MSGFileBrowser(String pathCFG) throws Exception {
		pthSeparator = File.separatorChar;
		// A trailing separator is added so the path can be concatenated directly.
		if (!(pathCFG.endsWith("/") || pathCFG.endsWith("\\"))) {
			pathCFG += pthSeparator;
		}
		m_MSGpath = pathCFG;
		
		// Check if Directory exists		
		File tmp = new File(m_MSGpath);
		
		if(!tmp.exists())
			throw new Exception("Path not found: " + m_MSGpath);
	
		// The native library receives the path only after the directory has been confirmed to
		// exist.
		setMsgPath(pathCFG);
	}
	
	// Scorre le directory anno/mese/giorno e raccoglie i canali disponibili nel range di date
	public MSGDBBrowserElement[] GetAvailableChannelByDate(String strDateBeg, String strDateEnd) throws ExpException {
		File oDayDir;
		MSGDBBrowserElement ret[] = new MSGDBBrowserElement[0];
		@SuppressWarnings("rawtypes")
		Vector<MSGDBBrowserElement> aoElements = new Vector();
		
		ExpDate dtStart=new ExpDate(strDateBeg);
		ExpDate dtEnd=new ExpDate(strDateEnd);
		ExpDate dtCur=new ExpDate(dtStart);
		// Si parte dalla mezzanotte del giorno iniziale, altrimenti il giorno finale puo' essere saltato
		dtCur.AddSeconds(-Math.floorMod(dtCur.GetTime(), 3600*24));
		System.out.print(dtCur.GetTime());
		// Steps one day at a time and includes the end day. Missing day directories are skipped.
		while (dtCur.GetTime()<=dtEnd.GetTime())
		{
			oDayDir= new File(m_MSGpath+ pthSeparator +dtCur.GetString().substring(0,4)+ pthSeparator +dtCur.GetString().substring(4,6)+ pthSeparator +dtCur.GetString().substring(6,8));
			// Se la directory esiste entro (possono mancare dei giorni)
			if (oDayDir.exists())
			{
				// Mi ricavo la lista dei file lì esistenti
				String fls[]=oDayDir.list();
				for (int i=0;i<fls.length;i++){
					// The extension is the second dot-separated token, compared
					// case-insensitively.
					String vtmp[]=fls[i].split("\\.");
					// Se il file è binario
					if (vtmp.length > 1 && vtmp[1].toUpperCase().equals("BIN"))
					{
						// Ricavo IDCanale e data
						String id = fls[i].split("_")[0];
						// Names are expected as ID_DATE, and the first 12 characters after "_" are
						// used as the date. Equal-length digit strings compare correctly as text.
						String idate = fls[i].split("_")[1].substring(0,12);
						// Se la data è compresa nel range aggiungo l'elemento
						if (dtStart.GetString().compareTo(idate)<=0 && dtEnd.GetString().compareTo(idate)>=0)
						{
							aoElements.add( new MSGDBBrowserElement(idate,id));
						}
												
					}
                        
    			}
			}
			// Adjusting date
			dtCur.AddSeconds(3600*24);
				
		}
		ret = new MSGDBBrowserElement[aoElements.size()];
		aoElements.toArray(ret);
		return ret;
	}

	// Passa il path alla libreria nativa
	public native void setMsgPath(String path);	
	
	//valorizzazione libreria nativa
	static {
		System.loadLibrary("NIMSGFornitore4");	
	}
}
