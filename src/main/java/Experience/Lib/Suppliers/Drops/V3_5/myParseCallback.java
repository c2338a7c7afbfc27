/*
 * Collects the href of each anchor start tag with a non-empty href into the caller's vector while
 * an HTML parser runs, resolving relative links against the page URL given at construction.
 */
package Experience.Lib.Suppliers.Drops.V3_5;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class myParseCallback extends HTMLEditorKit.ParserCallback
{
	private URL m_url;
	private Vector<String> m_vctOut;
	
	public myParseCallback(URL url, Vector<String> vctOut){
		m_url = url;
		// The vector is filled in place, so the caller reads results from its own reference after
		// parsing.
		m_vctOut = vctOut;
	}
	
	@Override
	public void handleStartTag(HTML.Tag t, MutableAttributeSet attrSet, int pos){
		if (t == HTML.Tag.A){
			String sLink = (String)attrSet.getAttribute(HTML.Attribute.HREF);
			if(sLink != null && sLink.length()>0){
				try {
					makeLinkAbsolute(sLink);
				} catch (MalformedURLException e) {
					// An unresolvable link is only printed, so the rest of the page still gets
					// parsed.
					e.printStackTrace();
				}
			}
		}
	}
	
	private void makeLinkAbsolute(String link) throws MalformedURLException{
		boolean bValidLink;
		
		try{
			// A link without a protocol, such as "a.html", fails here and is treated as relative.
			new URL(link);
			bValidLink = true;
		}
		catch(MalformedURLException e){
			bValidLink = false;
		}
		
		// un link gia' assoluto non va ricomposto con l'host della pagina
		if(bValidLink){
			m_vctOut.add(link);
			return;
		}
		
		// Il link relativo si risolve rispetto alla pagina (protocollo, host, porta e cartella)
		URL myURL = new URL (m_url, link);
		m_vctOut.add(myURL.toString());
	}
}
