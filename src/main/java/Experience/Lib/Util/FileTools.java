package Experience.Lib.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTools {

	/**
	 * Copies a file (binary) to a folder.
	 *   
	 * @param oFile - File object indicating the file to be copied
	 * @param oDir - Folder to copy the file into.
	 * @return - true: OK false: !OK
	 */
	public static boolean CopyFileToDir(File oFile, File oDir) {
		
		if (oFile.exists()) {

			// The copy keeps the source file name and overwrites any file with that name in oDir.
			File oDstFile = new File(oDir, oFile.getName());
			
			// Both streams are closed on every path.
			try (FileInputStream oIS = new FileInputStream(oFile);
				FileOutputStream oOS = new FileOutputStream(oDstFile)) {
				
				byte[] buf = new byte[1024];
				int i = 0;
				// Copies in 1 KB chunks. read returns -1 only at end of file, so a partial read is
				// written with its actual length.
				while ((i = oIS.read(buf)) != -1) {
					oOS.write(buf, 0, i);
				}
				
				oIS.close();
				
				oOS.flush();
				oOS.close();
				
				// Set last modified 1 min in the past
				oDstFile.setLastModified(System.currentTimeMillis() - 60000);
				return true;
			} catch (FileNotFoundException e) {
				// Any failure is logged and returned as false, never thrown. A partial destination
				// file may remain.
				O.log(e);
				return false;
			} catch (IOException e) {
				O.log(e);
				return false;
			}

			
		} else
			return false;
	}

	/**
	 * Copies a file (binary) to the given destination file.
	 * 
	 * @param oSrcFile - file to be copied
	 * @param oDstFile - destination file
	 * @return - true: OK false: !OK
	 */
	public static boolean CopyFile(File oSrcFile, File oDstFile) {
		
		// A missing source returns false without touching the destination.
		if (oSrcFile.exists()) {

			
			try (FileInputStream oIS = new FileInputStream(oSrcFile);
				FileOutputStream oOS = new FileOutputStream(oDstFile)) {
				
				byte[] buf = new byte[1024];
				int i = 0;
				while ((i = oIS.read(buf)) != -1) {
					oOS.write(buf, 0, i);
				}
				
				oIS.close();				
				oOS.flush();
				oOS.close();
				
				return true;
			} catch (FileNotFoundException e) {
				O.log(e);
				return false;
			} catch (IOException e) {
				O.log(e);
				return false;
			}

			
		} else
			return false;
	}

	
}
