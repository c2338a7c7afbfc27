package Experience.Lib.Util.Mike.MikeConfigFile;

import Experience.Lib.Exceptions.ExpException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

class MikeConfigSectionWrite {

	private static final int INDENT_SIZE = 3 ;
	
	/**
	 * Writes the section as a "[name]" header, its attributes indented INDENT_SIZE further, then
	 * child sections one level deeper, closed by "EndSect" at the header's indent. With iNumIndent
	 * 0, the header sits at column 0, attributes at 3 spaces and a child header at 3.
	 */
	static void write ( MikeConfigSection aSection , PrintWriter pw , int iNumIndent ) throws IOException , ExpException {
		int iDum ;
		String sIndent = "" ;
		for ( iDum = 0 ; iDum < iNumIndent ; iDum++ )
			sIndent += ' ' ;
			
		String sIndentPlus = sIndent ;
		for ( iDum = 0 ; iDum < INDENT_SIZE ; iDum++ )
			sIndentPlus += ' ' ;
			
		pw.println ( sIndent + '[' + aSection.m_sName + ']' )  ;
		MikeConfigAttribute attrib ;
		for ( Iterator <MikeConfigAttribute> ait = aSection.m_lstAttr.iterator () ; ait.hasNext () ; ) {
			attrib = ait.next () ;
			String sLine = attrib.m_sName + " = " ;
			for ( int i = 0 ; i < attrib.m_lstProperty.size () ; i++ )
				sLine += attrib.m_lstProperty.get ( i ) + ", "  ;
			// rimuove il separatore finale
			sLine = sLine.substring ( 0 , sLine.lastIndexOf ( ',' ) ) ;
			pw.println ( sIndentPlus + sLine )  ;
		}
		
		MikeConfigSection sect ;
		for ( Iterator <MikeConfigSection> ait = aSection.m_lstSection.iterator () ; ait.hasNext () ; ) {
			sect = ait.next () ;
			// Each nested level adds another INDENT_SIZE spaces.
			write ( sect , pw , iNumIndent+INDENT_SIZE ) ;
		}
		
		// Written after the children, so every child's "EndSect" comes before its parent's.
		pw.println ( sIndent + "EndSect" )  ;
	}

}
