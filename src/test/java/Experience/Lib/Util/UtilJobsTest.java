/*
 * Checks four small utilities: GeneralAttributes reading a key=value settings file, FileTools
 * copies, the O.log line format, and mappings between sensor class codes and observation types.
 */
package Experience.Lib.Util;

import static org.junit.jupiter.api.Assertions.*;

import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Services.StationService.SensorClass;
import Experience.Lib.Suppliers.Drops.EObservationType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilJobsTest
{
	@TempDir
	Path m_oDir;

	@Test
	void SettingsFileFillsDeclaredProperties() throws Exception
	{
		GeneralAttributes oAttributes = new GeneralAttributes();
		assertEquals(0, oAttributes.addStringProperty("Server"));
		// Names ignore case: the first add returns index 0, and SERVER after Server is refused
		// with -1.
		assertEquals(-1, oAttributes.addStringProperty("SERVER"));
		oAttributes.addIntProperty("Port");
		oAttributes.addBooleanProperty("Verbose");
		Path oFile = m_oDir.resolve("settings.txt");
		// Keys differ from the declared names in case and spacing; an unknown key and a line
		// without '=' are mixed in.
		Files.write(oFile, List.of("server = example", "PORT=1922", "verbose=TRUE", "unknown=1", "bad"));

		// Counts only the three declared properties filled; the unknown key and the malformed line
		// are not counted.
		assertEquals(3, oAttributes.readFile(oFile.toString()));
		assertEquals("example", oAttributes.getStringProperty("Server"));
		assertEquals(1922, oAttributes.getIntegerProperty("port"));
		assertTrue(oAttributes.getBooleanProperty("Verbose"));
		// Reading a value with the wrong type raises ExpException.
		assertThrows(ExpException.class, () -> oAttributes.getIntegerProperty("Server"));
		// A missing file gives -1.
		assertEquals(-1, oAttributes.readFile(m_oDir.resolve("none.txt").toString()));
	}

	@Test
	void FilesAreCopied() throws Exception
	{
		Path oSource = Files.writeString(m_oDir.resolve("a.txt"), "contenuto");
		File oDir = Files.createDirectory(m_oDir.resolve("out")).toFile();
		assertTrue(FileTools.CopyFileToDir(oSource.toFile(), oDir));
		assertEquals("contenuto", Files.readString(oDir.toPath().resolve("a.txt")));
		assertTrue(FileTools.CopyFile(oSource.toFile(), m_oDir.resolve("b.txt").toFile()));
		assertEquals("contenuto", Files.readString(m_oDir.resolve("b.txt")));
		// A missing source gives false, not an exception.
		assertFalse(FileTools.CopyFile(m_oDir.resolve("none").toFile(), m_oDir.resolve("c.txt").toFile()));
	}

	@Test
	void LogLineHasTimeAndMessage()
	{
		// Standard output goes to a buffer and is restored in finally, so a failing log call
		// cannot leave it redirected.
		PrintStream oOut = System.out;
		ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(oBuffer));
		try
		{
			O.log("messaggio");
		}
		finally
		{
			System.setOut(oOut);
		}
		// Two two-digit fields, time to milliseconds, then the message; the buffer doubles as the
		// failure message.
		assertTrue(oBuffer.toString().trim().matches("\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} - messaggio"), oBuffer.toString());
	}

	@Test
	void SensorClassesMapCodesAndObservationTypes()
	{
		assertEquals(SensorClass.BAROMETRO, SensorClass.FromClass(12));
		// An unmapped code gives UNKNOWN, not an exception.
		assertEquals(SensorClass.UNKNOWN, SensorClass.FromClass(6));
		assertEquals("TERM", SensorClass.TERMOMETRO.getSensorShortName());
		// The V3_5 SensorClass is a separate enum; code 1001 maps to StorageLevel and back.
		Experience.Lib.Suppliers.Drops.V3_5.SensorClass eClass = Experience.Lib.Suppliers.Drops.V3_5.SensorClass.FromClass(1001);
		assertEquals(EObservationType.StorageLevel, eClass.ToEObservationType());
		assertEquals(eClass, EObservationType.StorageLevel.ToSensorClass());
		assertEquals(5, EObservationType.Thermometer.ToSensorClass().getSensorClass());
	}
}
