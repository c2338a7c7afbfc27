/*
 * Builds a section with one two-value attribute and an empty child, then checks the exact text
 * write produces: bracketed names, name = comma-separated values, three spaces of indent per
 * level, and EndSect closing each section.
 */
package Experience.Lib.Util.Mike.MikeConfigFile;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class MikeConfigSectionWriteTest
{
	@Test
	void SectionIsWrittenWithAttributesAndChildren() throws Exception
	{
		MikeConfigSection oRoot = new MikeConfigSection();
		oRoot.m_sName = "MIKE";
		MikeConfigAttribute oAttribute = new MikeConfigAttribute();
		oAttribute.m_sName = "Time";
		oAttribute.m_lstProperty.add(3600);
		oAttribute.m_lstProperty.add("'h'");
		oRoot.m_lstAttr.add(oAttribute);
		MikeConfigSection oChild = new MikeConfigSection();
		oChild.m_sName = "Basin";
		oRoot.m_lstSection.add(oChild);

		StringWriter oText = new StringWriter();
		PrintWriter oWriter = new PrintWriter(oText);
		MikeConfigSectionWrite.write(oRoot, oWriter, 0);
		oWriter.flush();
		// The trailing empty string makes the expected text end with a line separator, as println
		// leaves it.
		assertEquals(String.join(System.lineSeparator(), "[MIKE]", "   Time = 3600, 'h'", "   [Basin]", "   EndSect", "EndSect", ""), oText.toString());
	}
}
