/*
 * Reads and writes the key tree kept in an LDAP directory through JNDI, turning
 * backslash-separated key paths into entry names with KeyDN and AttributeDN. Each public operation
 * opens its own context with Connect, using the static server, user and password, and closes it in
 * a finally block, so nothing stays open between calls. IsThereKey and OpenKey report a missing
 * key as false or null. InsertKey, InsertAttribute and DeleteKey log failures and return false,
 * while DeleteAttribute throws ExpException.
 */
package Experience.Lib.API.Registry;

import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.O;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Accesso al registry LDAP con JNDI (vecchia libreria).
 * La chiave A\B\C e' l'entry RegKeyName=C,RegKeyName=B,RegKeyName=A,o=Registry (objectclass RegKey);
 * ogni attributo e' un'entry figlia RegKeyAttributeName=nome (objectclass RegAttribute) con
 * RegAttributeType e RegKeyAttributeValue. Il server e' host[:porta], porta 389 se manca.
 */
public class CRegistryLdapUtil
{
	// costanti
	public static final String	BASE_DN=		"o=Registry";
	/**
	 * Not read in this class; CRegistryLdapUtil2 falls back to it when the server string has no
	 * port.
	 */
	public static final int		DEFAULT_PORT=	389;

	// dati pubblici
	public static String		m_sServer;
	/**
	 * Static, so all instances share the same credentials; Connect passes them to every new
	 * context.
	 */
	public static String		m_sUser;
	public static String		m_sPassword;

	public CRegistryLdapUtil() { }


	/////////////////////////////////////////////////////////////////////////
	// DN della chiave: gli elementi vuoti del percorso (es. "\" finale) sono ignorati
	static String KeyDN(String sPath)
	{
		// Each non-empty name is put in front, so the last path element ends up leftmost: "A\B"
		// gives RegKeyName=B,RegKeyName=A,o=Registry, and an empty path gives just the base DN.
		String sDN=BASE_DN;
		// The regex matches one backslash; a leading backslash gives an empty first element, which
		// the check below skips.
		for(String sName : sPath.split("\\\\"))
			if(sName.length()>0)
				sDN="RegKeyName="+sName+","+sDN;
		return sDN;
	}

	static String AttributeDN(String sKeyPath, String sName)
	{
		// The attribute entry is a direct child of its key: attribute x under key A gives
		// RegKeyAttributeName=x,RegKeyName=A,o=Registry.
		return "RegKeyAttributeName="+sName+","+KeyDN(sKeyPath);
	}

	/////////////////////////////////////////////////////////////////////////
	private DirContext Connect() throws NamingException
	{
		Hashtable<String, String> env=new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, m_sServer.startsWith("ldap://") ? m_sServer : "ldap://"+m_sServer);
		env.put(Context.SECURITY_PRINCIPAL, m_sUser);
		env.put(Context.SECURITY_CREDENTIALS, m_sPassword);
		return new InitialDirContext(env);
	}

	private static void Close(DirContext oCtx)
	{
		// Close errors are swallowed because this runs in finally blocks, where a throw would
		// replace the operation's own result or exception.
		try {
			if(oCtx!=null)
				oCtx.close();
		} catch (NamingException e) { }
	}


	/////////////////////////////////////////////////////////////////////////
	public boolean IsThereKey(String sPath) throws ExpException
	{
		DirContext oCtx=null;
		try {
			oCtx=Connect();
			oCtx.getAttributes(KeyDN(sPath), new String[] { "RegKeyName" });
			return true;
		} catch (NameNotFoundException e) {
			// NameNotFoundException is a NamingException, so it is caught first to turn a missing
			// key into false rather than an error.
			return false;
		} catch (NamingException e) {
			throw new ExpException("Errore nella ricerca della chiave "+sPath+": "+e.getMessage());
		} finally {
			Close(oCtx);
		}
	}


	/////////////////////////////////////////////////////////////////////////
	// figli (sottochiavi e attributi) della chiave; null se la chiave non c'e'
	public Vector<NameClassPair> OpenKey(String sPath) throws NamingException
	{
		// Connect sits outside the try, so a connection failure propagates as NamingException
		// instead of becoming null.
		DirContext oCtx=Connect();
		try {
			Vector<NameClassPair> aoPairs=new Vector<NameClassPair>();
			// list gives only direct children, both sub-key and attribute entries; an existing key
			// with no children yields an empty vector.
			NamingEnumeration<NameClassPair> oList=oCtx.list(KeyDN(sPath));
			while(oList.hasMore())
				aoPairs.add(oList.next());
			return aoPairs;
		} catch (NameNotFoundException e) {
			return null;
		} finally {
			Close(oCtx);
		}
	}


	/////////////////////////////////////////////////////////////////////////
	public Attributes GetAttributes(String sDN) throws NamingException
	{
		DirContext oCtx=Connect();
		try {
			return oCtx.getAttributes(sDN);
		} finally {
			Close(oCtx);
		}
	}


	/////////////////////////////////////////////////////////////////////////
	// con sParent null sKey e' il percorso completo; crea anche i livelli che mancano
	public boolean InsertKey(String sParent, String sKey)
	{
		// Parent "A" and key "B" give the path "A\B"; with a null parent the key is the whole
		// path.
		String sPath=(sParent==null) ? sKey : sParent+"\\"+sKey;
		DirContext oCtx=null;
		try {
			oCtx=Connect();
			String sDone=null;
			// Levels are visited from the root outward, because the directory accepts a new entry
			// only under an existing parent.
			for(String sName : sPath.split("\\\\")){
				if(sName.length()==0)
					continue;
				// For "A\B\C" this holds "A", then "A\B", then "A\B\C".
				sDone=(sDone==null) ? sName : sDone+"\\"+sName;
				try {
					oCtx.getAttributes(KeyDN(sDone), new String[] { "RegKeyName" });
				} catch (NameNotFoundException e) {
					Attributes attrs=new BasicAttributes(true);
					attrs.put("objectclass", "RegKey");
					attrs.put("RegKeyName", sName);
					// The returned context is closed at once. Existing levels are left alone, so
					// inserting a key that already exists still returns true.
					oCtx.createSubcontext(KeyDN(sDone), attrs).close();
				}
			}
			return true;
		} catch (NamingException e) {
			O.log("Impossibile creare la chiave "+sPath+": "+e.getMessage());
			// Levels created before the failure stay in the directory.
			return false;
		} finally {
			Close(oCtx);
		}
	}


	/////////////////////////////////////////////////////////////////////////
	public boolean InsertAttribute(String sKeyPath, CRegistryAttribute oAttribute)
	{
		DirContext oCtx=null;
		try {
			oCtx=Connect();
			Attributes attrs=new BasicAttributes(true);
			attrs.put("objectclass", "RegAttribute");
			attrs.put("RegKeyAttributeName", oAttribute.m_name);
			attrs.put("RegAttributeType", oAttribute.m_type.getString());
			attrs.put("RegKeyAttributeValue", oAttribute.m_value);
			// Adding fails when an attribute of that name already exists under the key, so a value
			// is never overwritten; that failure is logged and gives false.
			oCtx.createSubcontext(AttributeDN(sKeyPath, oAttribute.m_name), attrs).close();
			return true;
		} catch (NamingException e) {
			O.log("Impossibile inserire l'attributo "+oAttribute.m_name+" in "+sKeyPath+": "+e.getMessage());
			return false;
		} finally {
			Close(oCtx);
		}
	}


	/////////////////////////////////////////////////////////////////////////
	public boolean DeleteAttribute(String sKeyPath, CRegistryAttribute oAttribute) throws ExpException
	{
		if(oAttribute==null)
			throw new ExpException("Attributo da eliminare non trovato nella chiave "+sKeyPath);
		DirContext oCtx=null;
		try {
			oCtx=Connect();
			oCtx.destroySubcontext(AttributeDN(sKeyPath, oAttribute.m_name));
			return true;
		} catch (NamingException e) {
			// Unlike the inserts, failures are rethrown, so this method either returns true or
			// throws.
			throw new ExpException("Impossibile eliminare l'attributo "+oAttribute.m_name+" da "+sKeyPath+": "+e.getMessage());
		} finally {
			Close(oCtx);
		}
	}


	/////////////////////////////////////////////////////////////////////////
	// elimina la chiave con tutto il suo contenuto (prima i figli: DN piu' lunghi)
	public boolean DeleteKey(String sPath)
	{
		DirContext oCtx=null;
		try {
			oCtx=Connect();
			SearchControls oControls=new SearchControls();
			oControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// An empty attribute list makes the search return entry names only, which is all
			// deletion needs.
			oControls.setReturningAttributes(new String[0]);
			Vector<String> asDN=new Vector<String>();
			// Subtree scope covers the key entry itself as well as every descendant.
			NamingEnumeration<SearchResult> oResults=oCtx.search(KeyDN(sPath), "(objectclass=*)", oControls);
			while(oResults.hasMore())
				asDN.add(oResults.next().getNameInNamespace());
			// A child's DN ends with its parent's, so descending length puts each entry before its
			// ancestors, and the directory does not delete an entry that still has children.
			Collections.sort(asDN, (a, b) -> b.length()-a.length());
			for(String sDN : asDN)
				oCtx.destroySubcontext(sDN);
			return true;
		} catch (NamingException e) {
			O.log("Impossibile eliminare la chiave "+sPath+": "+e.getMessage());
			// The loop stops at the first failed delete; entries already removed stay removed.
			return false;
		} finally {
			Close(oCtx);
		}
	}
}
