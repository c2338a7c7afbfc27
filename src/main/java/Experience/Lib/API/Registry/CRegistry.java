/*
 * Static entry point to a registry kept in an LDAP directory, reached through one of two backends
 * chosen by CRegistryKey.m_bUseNovellLib. Init parses a server|user|password connection string and
 * hands the three values to the chosen backend. It then reads the localInstallation attribute of
 * the Installations key, and every later root-key path is built under that name, so Init must run
 * first. The root-key getters build a backslash-separated path Installations\<local
 * installation>\<section>, create that key with the matching LDAP helper when it is missing, and
 * return an opened CRegistryKey.
 */
package Experience.Lib.API.Registry;

import Experience.Lib.API.CAuths;
import Experience.Lib.API.CProcesses;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.O;

import java.util.StringTokenizer;

public class CRegistry {

	// costanti
	private static final String 		MACHINES_KEY_NAME=					"Machines";
	/**
	 * Top-level key. The localInstallation attribute is read from it, and all per-installation
	 * paths start with it.
	 */
	private static final String 		INSTALLATIONS_ROOT_KEY_NAME=		"Installations";
	private static final String 		USERS_ROOT_KEY_NAME=				"Users";

	
	// tipi di sezione
	public static final String 			SYSTEM_SECTION=						"SYSTEM";
	
	/**
	 * ALL_MACHINES and ALL_USERS are appended verbatim as key names, while LOCAL_MACHINE and
	 * THIS_USER select computed sub-paths in GetRootKey.
	 */
	private static final String 		ALL_MACHINES_SECTION=				"ALL_MACHINES";
	private static final String 		LOCAL_MACHINE_SECTION=				"LOCAL_MACHINE";

	private static final String 		ALL_USERS_SECTION=					"ALL_USERS";
	private static final String 		THIS_USER_SECTION=					"THIS_USER";

	
	// parametri vari
	public static final String 			CONNECTION_STRING_SEPARATOR=		"|";
	/**
	 * Joined directly to the numeric user id, so id 42 gives the key name User42.
	 */
	private static final String 		USER_ROOTKEY_PREFIX=				"User";
	

	// dati membro
	private static String 				m_sLocalInstallationName;

	//dati pubblici
	public static String 				m_sServer;
	/**
	 * These three fields, together with m_sServer, are filled only by InitNovell. InitOld writes
	 * to CRegistryLdapUtil's static fields instead.
	 */
	public static String				m_sUser;
	public static String 				m_sPassword;
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////	
	public CRegistry() { }

	
	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	//deve essere chiamata prima delle altre funzioni
	public static void Init(String connectionString)throws ExpException {
		
		if(connectionString==null)
			throw new ExpException("CRegistry.Init: connectionString è null");

		// tolgo gli apici, se ci sono
		if(connectionString.startsWith("\"") && connectionString.length()>1)
			connectionString=connectionString.substring(1);
		// One quote is stripped at each end, so "srv|u|p" in quotes becomes srv|u|p. A string made
		// of a single quote is left as it is.
		if(connectionString.endsWith("\"") && connectionString.length()>1)
			connectionString=connectionString.substring(0, connectionString.length()-1);
		
		// The backend flag is read here, so it has to be set before Init. The two init paths store
		// the credentials in different classes.
		if(CRegistryKey.m_bUseNovellLib)
			InitNovell(connectionString);
		else
			InitOld(connectionString);
		  
		// apro la chiave delle installazioni e leggo la stringa che contiene 
		// il nome dell'installazione locale.
	    CRegistryKey oRegKey=new CRegistryKey();
	    
	    // Opening the Installations key already uses the backend configured just above.
	    if(!oRegKey.OpenKey(INSTALLATIONS_ROOT_KEY_NAME))
	    	throw new ExpException("Impossibile aprire la chiave di registro delle installazioni");
	    
	    // The lookup by name is case-insensitive and searches the attributes loaded by OpenKey.
	    CRegistryAttribute oAttr=oRegKey.GetAttribute("localInstallation");
	    if(oAttr==null)
	    	throw new ExpException("Impossibile aprire il nome della installazione locale");
	    	
	    // Every root-key path built afterwards embeds this name.
	    m_sLocalInstallationName=oAttr.GetStringValue();	  
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	private static void InitOld(String connectionString)throws ExpException {
		// leggo il nome del server, il login e la password
	    StringTokenizer st=new StringTokenizer(connectionString, CONNECTION_STRING_SEPARATOR);
	    // StringTokenizer skips empty fields, so srv||p yields two tokens and is rejected.
	    if(st.countTokens()!=3)
      	  throw new ExpException("Stringa di connessione al Registry non valida: "+connectionString);

	    CRegistryLdapUtil.m_sServer=st.nextToken();
	    CRegistryLdapUtil.m_sUser=st.nextToken();
	    CRegistryLdapUtil.m_sPassword=st.nextToken();

	    O.log("Registry inizializzato!");
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	private static void InitNovell(String connectionString)throws ExpException {
		
	    // chiamo lo split per dividere i token
	    String[] as=connectionString.split("\\|");	    

	    // split keeps inner empty fields but drops trailing ones. So srv||p gives three tokens
	    // with an empty user and is accepted, while srv|u| gives two and is rejected.
	    if(as.length!=3)
	    	throw new ExpException("Stringa di connessione al Registry non valida: "+connectionString+System.getProperty("line.separator")+"Trovati "+as.length+"token");
	    

	    m_sServer=as[0];
	    m_sUser=as[1];
	    m_sPassword=as[2];
	    
	    if(m_sServer.startsWith("ldap://")){
	    	String[] ass=m_sServer.split(":");
	    	m_sServer=ass[1].replace("//", "");
	    }

	    O.log("Registry inizializzato: "+m_sServer);

		
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	//ritorna un key sotto ALL_MACHINES
	public static CRegistryKey GetAllMachineRootKey()throws ExpException{
		return GetRootKey(CRegistry.ALL_MACHINES_SECTION);
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	//ritorna un key sotto LOCAL_MACHINE
	public static CRegistryKey GetLocalMachineRootKey()throws ExpException{
		return GetRootKey(CRegistry.LOCAL_MACHINE_SECTION);
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	//ritorna un key sotto ALL_USERS
	public static CRegistryKey GetAllUsersRootKey()throws ExpException{
		return GetRootKey(CRegistry.ALL_USERS_SECTION);
	}

		
	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	//ritorna un key sotto THIS_USER
	public static CRegistryKey GetThisUserRootKey()throws ExpException{
		return GetRootKey(CRegistry.THIS_USER_SECTION);
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	/**
	 * ritorna un key sotto User
	 * consentito solo se CAuths.MyUserId vale -1
	 */
	public static CRegistryKey GetUserRootKey(int iUserId)throws ExpException{
		// Another user's key can be opened only when MyUserId is -1. Any other value throws.
		if(CAuths.MyUserId!=-1)
			throw new ExpException("Impossibile aprire la chiave di registro dell'utente "+iUserId);
		
		// With local installation inst and id 42, this builds Installations\inst\Users\User42.
		String sKey=CRegistry.INSTALLATIONS_ROOT_KEY_NAME+"\\"+m_sLocalInstallationName+"\\"+USERS_ROOT_KEY_NAME+"\\"+USER_ROOTKEY_PREFIX+iUserId;
		
		if(CRegistryKey.m_bUseNovellLib)
			return GetRootKeyNovell(sKey);
		
		return GetRootKeyOld(sKey);
	}

		
	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	// torna Installations
	public static CRegistryKey GetInstallationsRootKey()throws ExpException{
	    CRegistryKey oRegKey=new CRegistryKey();
	    // Unlike the other getters, this one neither checks that the key exists nor creates it.
	    oRegKey.OpenKey(INSTALLATIONS_ROOT_KEY_NAME);
		return oRegKey;
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	//metodo privato di supporto
	private static CRegistryKey GetRootKey(String sSectionName)throws ExpException{
		if(sSectionName==null)
			throw new IllegalArgumentException("CRegistryKey.GetRootKey: sSectionName == null");
		
		// The trailing backslash lets each section branch append its part directly.
		String sRootkeyName=CRegistry.INSTALLATIONS_ROOT_KEY_NAME+"\\"+m_sLocalInstallationName+"\\";

	    // For example, with MyUserId 7 this builds Installations\inst\Users\User7. LOCAL_MACHINE
	    // instead builds Installations\inst\Machines\<machine of the current process>.
	    if(sSectionName.equals(THIS_USER_SECTION))
	    	sRootkeyName+=USERS_ROOT_KEY_NAME+"\\"+USER_ROOTKEY_PREFIX+CAuths.MyUserId;
	    else if(sSectionName.equals(LOCAL_MACHINE_SECTION))
	    	sRootkeyName+=MACHINES_KEY_NAME+"\\"+CProcesses.MyRef.m_machine;
	    else if(sSectionName.equals(ALL_MACHINES_SECTION) || sSectionName.equals(ALL_USERS_SECTION))
	    	sRootkeyName+=sSectionName;

	    if(sRootkeyName==null)
	    	throw new ExpException("nome della sezione non valida: "+sSectionName);
	    
		if(CRegistryKey.m_bUseNovellLib)
			return GetRootKeyNovell(sRootkeyName);
		
		return GetRootKeyOld(sRootkeyName);

	}


	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	//metodo privato di supporto
	private static CRegistryKey GetRootKeyOld(String sRootkeyName)throws ExpException{
	    CRegistryLdapUtil oLdapUtil=new CRegistryLdapUtil();
	    // The key is created before it is opened, with a null parent and the full path. A failed
	    // insert throws instead of returning an unopened key.
	    boolean bCreated=oLdapUtil.IsThereKey(sRootkeyName);
	    if(!bCreated){
	        boolean bInserted=oLdapUtil.InsertKey(null, sRootkeyName);
	        if(!bInserted)
	          throw new ExpException("impossibile creare la chiave "+sRootkeyName);
	    }
	    CRegistryKey oRegKey=new CRegistryKey();
	    oRegKey.OpenKey(sRootkeyName);
		return oRegKey;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////// 
	//metodo privato di supporto
	private static CRegistryKey GetRootKeyNovell(String sRootkeyName)throws ExpException{
	    // Same sequence as GetRootKeyOld, but through the CRegistryLdapUtil2 backend.
	    CRegistryLdapUtil2 oLdapUtil=new CRegistryLdapUtil2();
	    boolean bCreated=oLdapUtil.IsThereKey(sRootkeyName);
	    if(!bCreated){
	        boolean bInserted=oLdapUtil.InsertKey(null, sRootkeyName);
	        if(!bInserted)
	          throw new ExpException("impossibile creare la chiave "+sRootkeyName);
	    }
	    CRegistryKey oRegKey=new CRegistryKey();
	    oRegKey.OpenKey(sRootkeyName);
		return oRegKey;
	}

}
