/*
 * Keeps a list of named, typed settings (integer, string or boolean) that must be declared before
 * they can be read, written or loaded from a text file. Names match ignoring case, and each add
 * method refuses a name already declared and stores a default ("-", -1 or false). The getters and
 * setters scan the list for the name and throw ExpException when it is missing or declared with
 * another type. readFile fills declared settings from "name=value" lines, converting each value to
 * its declared type, and ignores names never declared.
 */
package Experience.Lib.Util;

import Experience.Lib.Exceptions.ExpException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class GeneralAttributes {

	/**
	 * Kept in declaration order; lookups are linear and stop at the first case-insensitive match,
	 * and the add methods keep names unique.
	 */
	private Vector<Attribute> m_vctAttr = new Vector<Attribute>();  


	private enum AttributeType {
		INTEGER, STRING, BOOLEAN
	}

	private class Attribute {
		private String strNome;
		private AttributeType Type;
		private Object Value;

		public Attribute(String _NomeAttr, String _Stringa) {
			this.strNome = _NomeAttr;
			this.Value = _Stringa;
			Type = AttributeType.STRING;
		}

		public Attribute(String _NomeAttr, boolean _bool) {
			this.strNome = _NomeAttr;
			this.Value = new Boolean(_bool);
			Type = AttributeType.BOOLEAN;
		}

		public Attribute(String _NomeAttr, int _Intero) {
			this.strNome = _NomeAttr;
			this.Value = new Integer(_Intero);
			Type = AttributeType.INTEGER;
		}
	}
	
  public GeneralAttributes() {
  }

  /**
   * Returns the position of the first attribute whose name equals the argument ignoring case, or
   * -1 when none does.
   */
  private int IndexOf(String _strNome) {
 	  for (int i=0; i<m_vctAttr.size(); i++)
 		  if (m_vctAttr.get(i).strNome.equalsIgnoreCase(_strNome))
 			  return i;
 	  return -1;
  }
 
  /**
   * Returns -1 and leaves the list unchanged if the name is already declared under any type, so
   * "Max" blocks a later "MAX"; otherwise returns 0.
   */
  public int addStringProperty(String _strProperty) {
 	  if (IndexOf(_strProperty)!=-1)
 		  return -1;
 	  m_vctAttr.add(new Attribute(_strProperty,new String("-")));
 	  return 0;
  }

  public int addIntProperty(String _strProperty) {
  	  if (IndexOf(_strProperty)!=-1)
   		  return -1;
  	  m_vctAttr.add(new Attribute(_strProperty,-1));
  	  return 0;
  }
 
  public int addBooleanProperty(String _strProperty) {
   	  if (IndexOf(_strProperty)!=-1)
    		  return -1;
   	  m_vctAttr.add(new Attribute(_strProperty,false));
   	  return 0;
  }
 
  public String getStringProperty(String _strNome) throws ExpException {
  	int i=0;
 	
  	// The loop ends at the match or at the list size, so i equal to the size means the name was
  	// not found.
  	while (i<m_vctAttr.size() && !m_vctAttr.get(i).strNome.equalsIgnoreCase(_strNome)) 
  		i++;
 	
  	if (i==m_vctAttr.size())
  		throw new ExpException("GeneralAttributes.getStringProperty : proprietà non presente: " + _strNome);
  	else if (m_vctAttr.get(i).Type!=AttributeType.STRING )
  		throw new ExpException("GeneralAttributes.getStringProperty : proprietà non di tipo STRING");
  	else
  		return (String) (m_vctAttr.get(i).Value);
  	
   }

   public int getIntegerProperty(String _strNome) throws ExpException {
   	int i=0;
	
   	while (i<m_vctAttr.size() && !m_vctAttr.get(i).strNome.equalsIgnoreCase(_strNome)) 
   		i++;
	
   	if (i==m_vctAttr.size())
   		throw new ExpException("GeneralAttributes.getIntegerProperty : proprietà non presente: " + _strNome);
   	else if (m_vctAttr.get(i).Type!=AttributeType.INTEGER )
   		throw new ExpException("GeneralAttributes.getIntegerProperty : proprietà non di tipo INTEGER");
   	else
   		return ((Integer) (m_vctAttr.get(i).Value)).intValue();
   }

   public boolean getBooleanProperty(String _strNome) throws ExpException {
    	
	  int i=0;
  	
	  while (i<m_vctAttr.size() && !m_vctAttr.get(i).strNome.equalsIgnoreCase(_strNome)) 
 		i++;
  	
	  if (i==m_vctAttr.size())
  		throw new ExpException("GeneralAttributes.getBooleanProperty : proprietà non presente: " + _strNome);
  	else if (m_vctAttr.get(i).Type!=AttributeType.BOOLEAN )
  		throw new ExpException("GeneralAttributes.getBooleanProperty : proprietà non di tipo BOOLEAN");
  	else
  		return ((Boolean) (m_vctAttr.get(i).Value)).booleanValue();
   }

   public void setStringProperty(String _strNome, String _Value) throws ExpException {
	  int i=0;
	 	
	  while (i<m_vctAttr.size() && !m_vctAttr.get(i).strNome.equalsIgnoreCase(_strNome)) 
	  		i++;
		 	
	  if (i==m_vctAttr.size())
	  	throw new ExpException("GeneralAttributes.setStringProperty : proprietà non presente");
	  else if (m_vctAttr.get(i).Type!=AttributeType.STRING )
	  	throw new ExpException("GeneralAttributes.setStringProperty : proprietà non di tipo STRING");
	  else
		  m_vctAttr.get(i).Value=new String(_Value);
    		
   }
   
   public void setIntegerProperty(String _strNome, int _value) throws ExpException {
	  int i=0;
		 	
	  while (i<m_vctAttr.size() && !m_vctAttr.get(i).strNome.equalsIgnoreCase(_strNome)) 
	  		i++;
		 	
	  if (i==m_vctAttr.size())
	  	throw new ExpException("GeneralAttributes.setIntegerProperty : proprietà non presente");
	  else if (m_vctAttr.get(i).Type!=AttributeType.INTEGER )
	  	throw new ExpException("GeneralAttributes.setIntegerProperty : proprietà non di tipo INTEGER");
	  else
		  m_vctAttr.get(i).Value=new Integer(_value);
	    	   	
   }

   public void setBooleanProperty(String _strNome, boolean _value) throws ExpException {
	 int i=0;
	 		 	
	 while (i<m_vctAttr.size() && !m_vctAttr.get(i).strNome.equalsIgnoreCase(_strNome)) 
	 		i++;
			 	
	 if (i==m_vctAttr.size())
	 	throw new ExpException("GeneralAttributes.setBooleanProperty : proprietà non presente");
	 else if (m_vctAttr.get(i).Type!=AttributeType.BOOLEAN )
	 	throw new ExpException("GeneralAttributes.setBooleanProperty : proprietà non di tipo BOOLEAN");
	 else
	 	 m_vctAttr.get(i).Value=new Boolean(_value);
	    	   	
   }
   
   public int readFile(String _strFileName) {
 	  
 	   BufferedReader br = null;
 	   String strLine;
 	   String TAG;
 	   String Value;
 	   String[] tokens;
 	   int iNumAttr=0;

 	 try {	 
 	   br = new BufferedReader(new FileReader( _strFileName ));
 	  } catch (FileNotFoundException e) {
 		return -1;
 	  }
 	  
 	  try {
 	   	while ((strLine = br.readLine()) != null) {
 	   		// A line must split into exactly two parts: "a=b=c" and "a=" are skipped, while " a =
 	   		// b " yields tag "a" and value "b".
 	   		tokens=strLine.split("=");
 	   	
 	   		if (tokens.length==2) {
 	   			TAG=tokens[0].trim();
 	   			Value=tokens[1].trim();
 	   		
 	   			Iterator<Attribute> iter=m_vctAttr.iterator();
 	   			while (iter.hasNext()) {
 	   				Attribute aAttr=iter.next();
 	   				if (aAttr.strNome.equalsIgnoreCase(TAG)) {
 	   				  switch (aAttr.Type) {
 	   				  	case INTEGER:
 	   				  		// Text such as "abc" makes this throw NumberFormatException, which the
 	   				  		// Throwable branch below handles by closing the reader and passing it
 	   				  		// on.
 	   				  		aAttr.Value=new Integer(Value);
 	   				  		break;
 	   				  	case STRING:
 	   				  		aAttr.Value=Value;
 	   				  		break;
 	   				  	case BOOLEAN:	
 	   				  		// Only "true" in any case gives true, so a value such as "yes" or "1"
 	   				  		// stores false.
 	   				  		aAttr.Value=new Boolean(Value);
 	   				  		break;
 	   				  	}		 	   				  
 	   				  // Counts each applied line, so a tag appearing on two lines counts twice and
 	   				  // the later value stays.
 	   				  iNumAttr++;
 	   				}
 	   				}
 	   			}
 	   	} // while end-of-file 		
 	  } catch (IOException e1) {
 		  // A read error still closes the reader: the result is -2, or -3 if closing fails too.
 		  try {
 			  br.close();
 		  } catch (IOException e) {
 			  return -3;
 		  }
 		  return -2;
 	  } catch (Throwable e1) {
 		  // close the reader, then let the unexpected error through
 		  try {
 			  br.close();
 		  } catch (IOException e) {
 			  return -3;
 		  }
 		  throw e1;
 	  }
 	  try {
 		  br.close();
 	  } catch (IOException e) {
 		  return -3;
 	  }
 	  // Result codes: -1 file not opened, -2 read failed, -3 close failed, otherwise the number of
 	  // lines applied, which is 0 when no line names a declared setting.
 	  return iNumAttr;
   }
}
