/*
 * Runs the same key-tree operations as CRegistryLdapUtil through the Novell library, reusing its
 * KeyDN, AttributeDN and DEFAULT_PORT but taking server, user and password from CRegistry. Connect
 * stores each new connection in m_oConnection, and Close releases it in every operation's finally
 * block. GetAttributes turns attribute entries into CRegistryAttribute objects and GetSubKeys
 * returns child key names. InsertKey, InsertAttribute and DeleteKey log failures and return false,
 * while IsThereKey, the reads and DeleteAttribute throw ExpException.
 */
package Experience.Lib.API.Registry;

import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.O;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSearchResults;

import java.util.Collections;
import java.util.Vector;

/**
 * Accesso al registry LDAP con la libreria Novell (jldap). Stessa struttura delle entry di
 * CRegistryLdapUtil; server, utente e password sono quelli di CRegistry (server host[:porta],
 * porta 389 se manca). Ogni operazione apre e chiude la propria connessione; CRegistryKey tiene
 * un'unica istanza per tutti i thread, quindi le operazioni sono sincronizzate.
 */
public class CRegistryLdapUtil2
{
	/**
	 * Shared by Connect, Disconnect and the operation in progress; the synchronized methods let
	 * only one operation use it at a time.
	 */
	private LDAPConnection m_oConnection;

	public CRegistryLdapUtil2() { }


	/////////////////////////////////////////////////////////////////////////
	private LDAPConnection Connect() throws LDAPException
	{
		String sHost=CRegistry.m_sServer;
		int iPort=CRegistryLdapUtil.DEFAULT_PORT;
		// The text after the last colon is the port: "host:1389" connects to host on port 1389, a
		// server with no colon uses 389, and a non-numeric port throws NumberFormatException.
		int i=sHost.lastIndexOf(':');
		if(i>=0){
			iPort=Integer.parseInt(sHost.substring(i+1));
			sHost=sHost.substring(0, i);
		}
		// Replaced on every call; the previous connection was already released by Close at the end
		// of the last operation.
		m_oConnection=new LDAPConnection();
		m_oConnection.connect(sHost, iPort);
		// utente vuoto: accesso anonimo
		if(CRegistry.m_sUser.length()>0)
			m_oConnection.bind(LDAPConnection.LDAP_V3, CRegistry.m_sUser, CRegistry.m_sPassword.getBytes());
		return m_oConnection;
	}

	/**
	 * Does nothing when no connection was opened or it is already disconnected.
	 */
	public synchronized void Disconnect() throws ExpException
	{
		try {
			if(m_oConnection!=null && m_oConnection.isConnected())
				m_oConnection.disconnect();
		} catch (LDAPException e) {
			throw new ExpException("Errore nella chiusura della connessione al registry: "+e.getMessage());
		}
	}

	/**
	 * Logs a disconnect failure so that cleanup in finally does not replace the operation's result
	 * or exception.
	 */
	private void Close()
	{
		try {
			Disconnect();
		} catch (ExpException e) {
			O.log(e);
		}
	}


	/////////////////////////////////////////////////////////////////////////
	public synchronized boolean IsThereKey(String sPath) throws ExpException
	{
		try {
			Connect().read(CRegistryLdapUtil.KeyDN(sPath), new String[] { "RegKeyName" });
			return true;
		} catch (LDAPException e) {
			// NO_SUCH_OBJECT means the key is absent and gives false; any other result code
			// becomes ExpException.
			if(e.getResultCode()==LDAPException.NO_SUCH_OBJECT)
				return false;
			throw new ExpException("Errore nella ricerca della chiave "+sPath+": "+e.getMessage());
		} finally {
			Close();
		}
	}


	/////////////////////////////////////////////////////////////////////////
	private Vector<LDAPEntry> Children(String sPath, String sObjectClass) throws ExpException
	{
		// Not synchronized; it is only called from synchronized methods, which already hold the
		// lock.
		try {
			Vector<LDAPEntry> aoEntries=new Vector<LDAPEntry>();
			// One-level scope returns only direct children with the given objectclass; a null
			// attribute list fetches all their attributes.
			LDAPSearchResults oResults=Connect().search(CRegistryLdapUtil.KeyDN(sPath), LDAPConnection.SCOPE_ONE,
				"(objectclass="+sObjectClass+")", null, false);
			// Every entry is collected here, before Close in finally disconnects.
			while(oResults.hasMore())
				aoEntries.add(oResults.next());
			return aoEntries;
		} catch (LDAPException e) {
			throw new ExpException("Errore nella lettura della chiave "+sPath+": "+e.getMessage());
		} finally {
			Close();
		}
	}

	private static String Value(LDAPEntry oEntry, String sName) throws ExpException
	{
		// A missing attribute is an error, not null, so a malformed entry stops the caller.
		LDAPAttribute oAttr=oEntry.getAttribute(sName);
		if(oAttr==null)
			throw new ExpException("impossibile trovare "+sName+" in "+oEntry.getDN());
		return oAttr.getStringValue();
	}


	/////////////////////////////////////////////////////////////////////////
	public synchronized Vector<CRegistryAttribute> GetAttributes(String sPath) throws ExpException
	{
		Vector<CRegistryAttribute> aoAttributes=new Vector<CRegistryAttribute>();
		// Children has already disconnected, so this loop works on entries held in memory.
		for(LDAPEntry oEntry : Children(sPath, "RegAttribute")){
			CRegistryAttribute attr=new CRegistryAttribute();
			attr.SetName(Value(oEntry, "RegKeyAttributeName"));
			String attrType=Value(oEntry, "RegAttributeType");
			String attrValue=Value(oEntry, "RegKeyAttributeValue");
			// Type names are compared ignoring case, so "int" also selects SetInt; an INT value is
			// parsed and stored again as text, so "007" becomes "7", and a non-numeric one throws
			// NumberFormatException.
			if(attrType.equalsIgnoreCase(AttributeType.STRING.getString()))
				attr.SetString(attrValue);
			else if(attrType.equalsIgnoreCase(AttributeType.INT.getString()))
				attr.SetInt(Integer.parseInt(attrValue));
			else{
				// Unknown types are logged and skipped, so the other attributes are still
				// returned; a missing name, type or value instead throws from Value and aborts the
				// read.
				O.log("Tipo "+attrType+" sconosciuto");
				continue;
			}
			aoAttributes.add(attr);
		}
		return aoAttributes;
	}


	/////////////////////////////////////////////////////////////////////////
	public synchronized Vector<String> GetSubKeys(String sPath) throws ExpException
	{
		// Names come from each direct RegKey child's RegKeyName, in the order the server returns
		// them.
		Vector<String> asSubKeys=new Vector<String>();
		for(LDAPEntry oEntry : Children(sPath, "RegKey"))
			asSubKeys.add(Value(oEntry, "RegKeyName"));
		return asSubKeys;
	}


	/////////////////////////////////////////////////////////////////////////
	// con sParent null sKey e' il percorso completo; crea anche i livelli che mancano
	public synchronized boolean InsertKey(String sParent, String sKey)
	{
		String sPath=(sParent==null) ? sKey : sParent+"\\"+sKey;
		try {
			LDAPConnection oConn=Connect();
			String sDone=null;
			for(String sName : sPath.split("\\\\")){
				if(sName.length()==0)
					continue;
				sDone=(sDone==null) ? sName : sDone+"\\"+sName;
				try {
					// Each level is read first and added only if the read fails with
					// NO_SUCH_OBJECT, so existing levels are kept and an existing key still gives
					// true.
					oConn.read(CRegistryLdapUtil.KeyDN(sDone), new String[] { "RegKeyName" });
				} catch (LDAPException e) {
					// Any other failure is rethrown to the outer catch, where it becomes false.
					if(e.getResultCode()!=LDAPException.NO_SUCH_OBJECT)
						throw e;
					LDAPAttributeSet attrs=new LDAPAttributeSet();
					attrs.add(new LDAPAttribute("objectclass", "RegKey"));
					attrs.add(new LDAPAttribute("RegKeyName", sName));
					// Parents are added before children because the directory accepts an entry
					// only under an existing parent.
					oConn.add(new LDAPEntry(CRegistryLdapUtil.KeyDN(sDone), attrs));
				}
			}
			return true;
		} catch (LDAPException e) {
			// Levels created before the failure remain.
			O.log("Impossibile creare la chiave "+sPath+": "+e.getMessage());
			return false;
		} finally {
			Close();
		}
	}


	/////////////////////////////////////////////////////////////////////////
	public synchronized boolean InsertAttribute(String sKeyPath, CRegistryAttribute oAttribute)
	{
		try {
			// Adding fails if an attribute of that name already exists under the key; that is
			// logged and gives false rather than overwriting.
			LDAPAttributeSet attrs=new LDAPAttributeSet();
			attrs.add(new LDAPAttribute("objectclass", "RegAttribute"));
			attrs.add(new LDAPAttribute("RegKeyAttributeName", oAttribute.m_name));
			attrs.add(new LDAPAttribute("RegAttributeType", oAttribute.m_type.getString()));
			attrs.add(new LDAPAttribute("RegKeyAttributeValue", oAttribute.m_value));
			Connect().add(new LDAPEntry(CRegistryLdapUtil.AttributeDN(sKeyPath, oAttribute.m_name), attrs));
			return true;
		} catch (LDAPException e) {
			O.log("Impossibile inserire l'attributo "+oAttribute.m_name+" in "+sKeyPath+": "+e.getMessage());
			return false;
		} finally {
			Close();
		}
	}


	/////////////////////////////////////////////////////////////////////////
	public synchronized boolean DeleteAttribute(String sKeyPath, CRegistryAttribute oAttribute) throws ExpException
	{
		if(oAttribute==null)
			throw new ExpException("Attributo da eliminare non trovato nella chiave "+sKeyPath);
		try {
			// Only the attribute's own entry is deleted; failures are rethrown, so the method
			// returns true or throws.
			Connect().delete(CRegistryLdapUtil.AttributeDN(sKeyPath, oAttribute.m_name));
			return true;
		} catch (LDAPException e) {
			throw new ExpException("Impossibile eliminare l'attributo "+oAttribute.m_name+" da "+sKeyPath+": "+e.getMessage());
		} finally {
			Close();
		}
	}


	/////////////////////////////////////////////////////////////////////////
	// elimina la chiave con tutto il suo contenuto (prima i figli: DN piu' lunghi)
	public synchronized boolean DeleteKey(String sPath)
	{
		try {
			LDAPConnection oConn=Connect();
			Vector<String> asDN=new Vector<String>();
			// NO_ATTRS with types-only true fetches just the DNs of the key and of all its
			// descendants.
			LDAPSearchResults oResults=oConn.search(CRegistryLdapUtil.KeyDN(sPath), LDAPConnection.SCOPE_SUB,
				"(objectclass=*)", new String[] { LDAPConnection.NO_ATTRS }, true);
			while(oResults.hasMore())
				asDN.add(oResults.next().getDN());
			// A child's DN ends with its parent's, so longest first puts children before parents,
			// since a non-empty entry cannot be deleted.
			Collections.sort(asDN, (a, b) -> b.length()-a.length());
			for(String sDN : asDN)
				oConn.delete(sDN);
			return true;
		} catch (LDAPException e) {
			O.log("Impossibile eliminare la chiave "+sPath+": "+e.getMessage());
			// The first failed delete stops the loop; entries already removed stay removed.
			return false;
		} finally {
			Close();
		}
	}
}
