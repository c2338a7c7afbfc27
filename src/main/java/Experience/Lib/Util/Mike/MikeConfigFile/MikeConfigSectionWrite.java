package Experience.Lib.Util.Mike.MikeConfigFile;

import Experience.Lib.Exceptions.ExpException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

class MikeConfigSectionWrite {

	private static final int INTEND_SIZE = 3 ;
	
	/**
	 * Writes the section as a "[name]" header, its attributes indented INTEND_SIZE further, then
	 * child sections one level deeper, closed by "EndSect" at the header's indent. With iNumIntend
	 * 0, the header sits at column 0, attributes at 3 spaces and a child header at 3.
	 */
	static void write ( MikeConfigSection aSection , PrintWriter pw , int iNumIntend ) throws IOException , ExpException {
		int iDum ;
		String sIntend = "" ;
		for ( iDum = 0 ; iDum < iNumIntend ; iDum++ )
			sIntend += ' ' ;
			
		String sIntendPlus = sIntend ;
		for ( iDum = 0 ; iDum < INTEND_SIZE ; iDum++ )
			sIntendPlus += ' ' ;
			
		pw.println ( new StringBuilder ( String.valueOf ( sIntend ) ).append ( '[' ).append ( aSection.m_sName ).append (']').toString () )  ;
		MikeConfigAttribute attrib ;
		for ( Iterator <MikeConfigAttribute> ait = aSection.m_lstAttr.iterator () ; ait.hasNext () ; ) {
			attrib = ait.next () ;
			String sLine = new StringBuilder ( String.valueOf ( attrib.m_sName ) ).append ( " = " ).toString () ;
			for ( int i = 0 ; i < attrib.m_lstProperty.size () ; i++ )
				sLine += new StringBuilder ( String.valueOf ( attrib.m_lstProperty.get ( i ) ) ).append ( ", " ).toString ()  ;
			// rimuove il separatore finale
			sLine = sLine.substring ( 0 , sLine.lastIndexOf ( ',' ) ) ;
			pw.println ( new StringBuilder ( String.valueOf ( sIntendPlus ) ).append ( sLine ).toString () )  ;
		}
		
		MikeConfigSection sect ;
		for ( Iterator <MikeConfigSection> ait = aSection.m_lstSection.iterator () ; ait.hasNext () ; ) {
			sect = ait.next () ;
			// Each nested level adds another INTEND_SIZE spaces.
			write ( sect , pw , iNumIntend+INTEND_SIZE ) ;
		}
		
		// Written after the children, so every child's "EndSect" comes before its parent's.
		pw.println ( new StringBuilder ( String.valueOf ( sIntend ) ).append ( "EndSect" ).toString () )  ;
	}

}
