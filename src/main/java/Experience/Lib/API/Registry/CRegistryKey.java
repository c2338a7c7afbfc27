package Experience.Lib.API.Registry;

import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Util.O;

import java.util.Vector;

import javax.naming.NameClassPair;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * In-memory view of one key: its full backslash-separated name, its attributes and its sub-key
 * names, all loaded by OpenKey. Write operations go to the directory by way of the backend
 * utility.
 */
public class CRegistryKey {

	// dati membro
	private Vector<CRegistryAttribute> 	m_oAttributes;
	private String 						m_sName;
	private Vector<String> 				m_asSubKeys;
	
	//util
	private static CRegistryLdapUtil 	m_oLdapUtil;
	/**
	 * These utility fields are static, so each constructor replaces the one all instances share. A
	 * key built after the flag changes leaves the other backend's field as it was.
	 */
	private static CRegistryLdapUtil2 	m_oLdapUtil2;
	
	//false se si sta usando la vecchia libreria
	//il default è la nuova libreria
	public static boolean m_bUseNovellLib = true;
		

	/////////////////////////////////////////////////////////////////////////	
	public CRegistryKey(){
		m_oAttributes=new Vector<CRegistryAttribute>();
		m_asSubKeys=new Vector<String>();
		
		if(CRegistryKey.m_bUseNovellLib)
			m_oLdapUtil2= new CRegistryLdapUtil2();
		else
			m_oLdapUtil=new CRegistryLdapUtil();
		
	}


	///////////////////////////////////////////////////////////////////////////////
	public String GetKeyName(){
		// Returns the last path element, so "Installations\inst\Users" gives "Users". A key that
		// was never opened gives the string "NULL".
		if(m_sName!=null)
			return m_sName.substring(m_sName.lastIndexOf("\\")+1);
		return "NULL";
	}

	
	///////////////////////////////////////////////////////////////////////////////
	public CRegistryKey GetSubKeyFar(String sKeyName)throws ExpException{
		CRegistryKey oCRegistryKey=new CRegistryKey();
		// Accepts a multi-level relative path, unlike GetSubKey(String). The result of OpenKey is
		// not checked.
		oCRegistryKey.OpenKey(m_sName+"\\"+sKeyName);
		return oCRegistryKey;	
	}
	
	
	///////////////////////////////////////////////////////////////////////////////
	private boolean OpenKeyNovell(String sKeyName){

		if(sKeyName==null)
			return false;
		
		try {
			// A missing key returns false and leaves this instance's state unchanged.
			if (!m_oLdapUtil2.IsThereKey(sKeyName)) {
				return false;
			} else {

				// azzera tutto
				this.m_oAttributes.clear();
				this.m_oAttributes = m_oLdapUtil2.GetAttributes(sKeyName);
				// The attribute and sub-key lists are replaced with the backend's lists, not
				// merged into the old ones.
				this.m_asSubKeys = m_oLdapUtil2.GetSubKeys(sKeyName);
				
				//quest'ultima serve a popolare GetKeyName
				this.m_sName = sKeyName;
				//se non c'e' stata eccezione tutto e' andato bene.
				m_oLdapUtil2.Disconnect();

				return true;
			}
		} catch (ExpException e) {
			// Backend errors are logged and reported as false rather than rethrown.
			O.log("Impossibile aprire la chiave " + sKeyName + ": "
					+ e.getMessage());
			return false;
		}

	}
	
	///////////////////////////////////////////////////////////////////////////////
	//apre una chiave riempiendo gli attributi e le subkeys relative
	public boolean OpenKey(String sKeyName)throws ExpException{
		if(CRegistryKey.m_bUseNovellLib){
			return OpenKeyNovell(sKeyName);
		}else{		
			return OpenKeyOld(sKeyName);
		}
	}

	
	///////////////////////////////////////////////////////////////////////////////
	private boolean OpenKeyOld(String sKeyName)throws ExpException{

		Vector<NameClassPair> aoClassPairs=null;
		
		if(sKeyName==null)
			return false;
		
		// cerchiamo le sottochiavi e gli attributi
		try {
			// A null result means the key was not found.
			aoClassPairs=m_oLdapUtil.OpenKey(sKeyName);
			if(aoClassPairs==null)
				return false;
				
			// The name is set before the children are read, so a failure inside the loop leaves
			// the new name with partly filled lists.
			m_sName=sKeyName;
			
			// azzero tutto
			m_oAttributes.clear();
			m_asSubKeys.clear();
			
			// costruisco la lista delle sottochiavi e degli attributi
			for(int iPairs=0; iPairs<aoClassPairs.size(); iPairs++){
				NameClassPair oLeaf=aoClassPairs.get(iPairs);			
				//leggo il nome dell'oggetto
				String sCheck=oLeaf.getNameInNamespace();
				
				//sul nome preso dall'oggetto richiedo gli attributi
				Attributes attrs=m_oLdapUtil.GetAttributes(sCheck);
				// The objectclass of each child entry decides its kind. RegKey entries become
				// sub-key names and RegAttribute entries become attributes. Other classes are
				// ignored.
				String subKeyObjectClass=(String)attrs.get("objectclass").get();
				
				if(subKeyObjectClass.equals("RegKey")){
					Attribute name=attrs.get("RegKeyName");
					if(name==null)
						throw new ExpException("impossibile trovare il nome della chiave");
					m_asSubKeys.add((String)name.get());
				}

				//se e' un RegAttribute leggo nome, tipo e valore
				if(subKeyObjectClass.equals("RegAttribute")){
					
					CRegistryAttribute attr=new CRegistryAttribute();
					
					Attribute name=attrs.get("RegKeyAttributeName");
					if(name==null)
						throw new ExpException("impossibile trovare il nome dell'attributo");
					attr.SetName((String)name.get());
					
					Attribute type=attrs.get("RegAttributeType");
					if(type==null)
						throw new ExpException("impossibile trovare il tipo dell'attributo");
					String attrType=(String)type.get();

					Attribute value=attrs.get("RegKeyAttributeValue");
					if(value==null)
						throw new ExpException("impossibile trovare il valore dell'attributo");
					String attrValue=(String)value.get();
					
					//Tipo STRING
					if(attrType.equalsIgnoreCase(AttributeType.STRING.getString())){
						attr.SetString(attrValue);
					//Tipo INT
					}else if(attrType.equalsIgnoreCase(AttributeType.INT.getString())){
						// A non-numeric INT value throws NumberFormatException, which makes the
						// whole open return false.
						attr.SetInt(Integer.parseInt(attrValue));
					}else{
						O.log("Tipo "+attrType+" sconosciuto");
						continue;
					}
					
					m_oAttributes.add(attr);
					
				}
				
			} //fine for sugli aoClassPairs
			
		} catch (NumberFormatException e) {
			O.log("Errore nell'apertura della chiave " + sKeyName+": " + e.getMessage());
			return false;
		} catch (NamingException e) {
			O.log("Errore nell'apertura della chiave " + sKeyName+": " + e.getMessage());
			return false;
		}
		
		return true;
	}

	
	///////////////////////////////////////////////////////////////////////////////
	public int GetSubKeysCount(){ 
		return m_asSubKeys.size();
	}

	
	///////////////////////////////////////////////////////////////////////////////
	public CRegistryKey GetSubKey(int i)throws ExpException{
		// Indexes follow the order in which the backend returned the sub-keys.
		if(i<0 || i>=m_asSubKeys.size())
			throw new IllegalArgumentException("CRegistryKey.GetSubKey: i >= m_asSubKeys.size()");
		String sSubKey=m_asSubKeys.get(i);
		String sSubKeyName=m_sName+"\\"+sSubKey;
		CRegistryKey oRetKey=new CRegistryKey();
		oRetKey.OpenKey(sSubKeyName);
		
		return oRetKey;
	}

	
	///////////////////////////////////////////////////////////////////////////////
	public int GetAttributesCount(){ 
		return m_oAttributes.size();
	}

	
	///////////////////////////////////////////////////////////////////////////////
	public CRegistryAttribute GetAttribute(int i){ 
		// An out-of-range index returns null, whereas GetSubKey(int) throws.
		if(i<0 || i>=m_oAttributes.size()){
			O.log("CRegistryAttribute.GetAttribute: i < 0 || i >= m_oAttributes.size()");
			return null;
		}
		return m_oAttributes.get(i);
	}


	/////////////////////////////////////////////////////////////////////////
	public CRegistryAttribute GetAttribute(String name){ 
		if(name==null){
			O.log("CRegistryKey.GetAttribute: name == null");
			return null;
		}
			
		for(int i=0; i<m_oAttributes.size(); i++){
			CRegistryAttribute oCRegistryAttribute=m_oAttributes.get(i);
			// Names are compared case-insensitively, and the first match wins.
			if(oCRegistryAttribute.m_name.equalsIgnoreCase(name))
				return oCRegistryAttribute;
		}
		return null;
	}


	//SOLO PER I PRIMI LIVELLI
	/////////////////////////////////////////////////////////////////////////
	public CRegistryKey GetSubKey(String name)throws ExpException{ 
		if(name==null){
			O.log("CRegistryKey.GetSubKey: name == null");
			return null;
		}
		
		// The Java literal is the regex \\, which matches one backslash. So "a\b" splits into 2
		// parts and is rejected as deeper than the first level.
		String sSplitVal="\\\\";
		
		String[] sSplitted=name.split(sSplitVal);
		
		if(sSplitted.length>1){
			O.log("CRegistryKeyGetSubKey: la chiave non \u00ef\u00bf\u00bd una sottochiave di primo livello");
			return null;
		}
	

		String sSubKeyName=m_sName+"\\"+name;
		CRegistryKey oRetKey=new CRegistryKey();
		// Returns null, not an unopened key, when the sub-key cannot be opened.
		return (oRetKey.OpenKey(sSubKeyName)?oRetKey:null);// il metodo puo' tornare null
	}
	
	
	/** 
	* aggiunge una sottochiave sotto la chiave sulla quale viene chiamato
	* @param key: sottochiave da aggiungere
	* @return true se l'operazione e' riuscita
	* @throws ExpException
	*/		
	///////////////////////////////////////////////////////////////////////////////
	public boolean AddSubKey(String key)throws ExpException{
		if(key==null){
			O.log("CRegistryKey.AddSubKey: key == null");
			return false;
		}
		if(!m_bUseNovellLib)
			return m_oLdapUtil.InsertKey(m_sName, key);
		else
			return m_oLdapUtil2.InsertKey(m_sName, key);	
	}

	/**
	 * aggiunge un attributo alla chiave corrente
	 * @param attribute
	 * @return true se l'operazione e' riuscita
	 */
	///////////////////////////////////////////////////////////////////////////////
	public boolean AddAttribute(CRegistryAttribute attribute){
		
		if(attribute==null){
			O.log("CRegistryKey.AddAttribute: attribute == null");
			return false;
		}
			
		m_oAttributes.add(attribute);
		
		if(!CRegistryKey.m_bUseNovellLib)
			return m_oLdapUtil.InsertAttribute(m_sName, attribute);
		else
			return m_oLdapUtil2.InsertAttribute(m_sName, attribute);
		
	}

	/**
	 * Modifica un attributo nella chiave corrente
	 * @param attribute
	 * @return true se l'operazione e' riuscita
	 */
	///////////////////////////////////////////////////////////////////////////////
	public boolean ModifyAttribute(CRegistryAttribute attribute){
		
		if(attribute==null){
			O.log("CRegistryKey.AddAttribute: attribute == null");
			return false;
		}
			

		
		// The modification is a delete followed by a re-add, which replaces the old value in this
		// key. If the delete throws, the method returns false before anything is added.
		if(!CRegistryKey.m_bUseNovellLib){
			// DELETTO
			try {
				m_oLdapUtil.DeleteAttribute(m_sName, attribute);
			} catch(ExpException e){
				
				O.log("CRegistry.ModifyAttribute: Eccezione nella eliminazione");
				e.printStackTrace();
				// ECCEZIONE
				return false;
			}
		}else{
			
			try {
				m_oLdapUtil2.DeleteAttribute(m_sName, attribute);
			} catch(ExpException e){
				
				O.log("CRegistry.ModifyAttribute: Eccezione nella eliminazione");
				e.printStackTrace();
				// ECCEZIONE
				return false;
			}
			
		}

		//AGGIUNTO, al posto del vecchio valore
		m_oAttributes.remove(GetAttribute(attribute.m_name));
		return AddAttribute(attribute);
	}

	
	///////////////////////////////////////////////////////////////////////////////
	public boolean DeleteSubKey(String name)throws ExpException{
		if(name==null){
			O.log("CRegistryKey.DeleteSubKey: name == null");
			return false;
		}
		if(!CRegistryKey.m_bUseNovellLib)
			return m_oLdapUtil.DeleteKey(m_sName+"\\"+name);
		
		return m_oLdapUtil2.DeleteKey(m_sName+"\\"+name);
	}

	/**
	 * elimina l'attributo dalla chiave corrente
	 * @param name
	 * @return true  se l'operazione e' riuscita
	 * @throws ExpException
	 */
	
	///////////////////////////////////////////////////////////////////////////////
	public boolean DeleteAttribute(String name)throws ExpException{

		if(name==null){
			O.log("CRegistryKey.DeleteAttribute: name == null");
			return false;
		}
			
		// The attribute comes from the list loaded by OpenKey. Both backends receive the key path.
		CRegistryAttribute oAttribute=GetAttribute(name);
		if(!CRegistryKey.m_bUseNovellLib)
			return m_oLdapUtil.DeleteAttribute(m_sName, oAttribute);

		return m_oLdapUtil2.DeleteAttribute(m_sName,oAttribute);
	}

}
