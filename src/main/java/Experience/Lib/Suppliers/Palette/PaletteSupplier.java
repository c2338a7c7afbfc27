/*
 * Resolves palette files through the machine registry. The constructor finds the palettes key and
 * forms a base directory from the shared directory plus that key's directory-name attribute,
 * throwing ExpException if the root, the key or the attribute is missing. BuildPalette reads the
 * attribute named by the palette id, substitutes the level into its file name and loads a Palette
 * from the resulting path.
 */
package Experience.Lib.Suppliers.Palette;

import Experience.Data.Palette;
import Experience.Lib.API.CProcesses;
import Experience.Lib.API.Registry.CRegistry;
import Experience.Lib.API.Registry.CRegistryAttribute;
import Experience.Lib.API.Registry.CRegistryKey;
import Experience.Lib.API.Registry.RegistryAttributeNames;
import Experience.Lib.API.Registry.RegistryPaths;
import Experience.Lib.Exceptions.ExpException;

public class PaletteSupplier 
{

	/**
	 * Set once in the constructor; every path built by BuildPalette starts with it.
	 */
	private String m_baseDirectory = null;
	/**
	 * Kept so BuildPalette can look up each palette id as an attribute of this key.
	 */
	private CRegistryKey m_paletteKey = null;
	
	/**
	 * Costruisce il supplier e si ottiene la direzione dove sono installati 
	 * i file delle palette
	 */
	public PaletteSupplier() throws ExpException
	{
		CRegistryKey oRootKey = CRegistry.GetAllMachineRootKey();

		if (oRootKey != null)
		{
			m_paletteKey = oRootKey.GetSubKeyFar(RegistryPaths.Palettes.getPath());

			if (m_paletteKey != null)
			{
				// trovo il nome della directory per la palette
				CRegistryAttribute attrDirName = m_paletteKey.GetAttribute(RegistryAttributeNames.DirectoryName.getName());

				if (attrDirName != null)
					m_baseDirectory = CProcesses.SharedDir + "/" + attrDirName.GetStringValue();
				else
					throw new ExpException("Impossibile trovare nella chiave della palette l'attributo " + RegistryAttributeNames.DirectoryName.getName());
			}
			else throw new ExpException("Impossibile trovare nel registry la chiave della palette: " + RegistryPaths.Palettes.getPath());
		}
		else throw new ExpException("Impossibile trovare nel registry la sezione della macchina locale");
	}

	/**
	 * Costruisce una palette colori  relative all'identificativo della palette (registry) e richiesta
	 */
	public Palette BuildPalette(String paletteId, String level) throws ExpException
	{
		CRegistryAttribute attr = m_paletteKey.GetAttribute(paletteId);

		if (attr != null)
		{
			try
			{
				String sFileName = attr.GetStringValue();
				// Each '#' in the stored name becomes the level, e.g. "pal#.dat" with level "3"
				// loads base + "/pal3.dat".
				return new Palette(m_baseDirectory + "/" + sFileName.replaceAll("#", level));
			}
			catch (Exception e)
			{
				// Any failure, including one from the Palette constructor, is rethrown with only
				// its message, not the original exception.
				throw new ExpException("Impossibile costruire la palette per l'id " + paletteId + ": " + e.getMessage());
			}
		}
		else throw new ExpException("Impossibile costruire la palette per l'id " + paletteId + ": identificativo non trovato nel registry");
	}
}
