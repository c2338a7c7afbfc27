package Experience.NativeInterfaces.Rains;

/**
 * Lettura in blocco dei valori orari delle stazioni: InitBulkCentraline prepara le serie di un
 * gruppo di stazioni per una classe di sensore e un periodo, LeggiBulkCentraline restituisce
 * quella di una stazione. Un valore negativo indica un errore.
 */
public class NIRains
{
	static { System.loadLibrary("NIRains"); }

	/**
	 * Prepara le serie orarie delle prime iNumCodes stazioni di aiCodes, dalla data sDtBegin alla
	 * sDtEnd comprese (yyyyMMddHHmm); restituisce il numero di stazioni.
	 */
	public native int InitBulkCentraline(int[] aiCodes, int iNumCodes, int iSensorClass, String sDtBegin, String sDtEnd);

	/**
	 * Copia in afValues la serie della stazione (fUndef dove manca il valore) e in abWeights 1 per
	 * i valori presenti, 0 per i mancanti; aiCount[0] e' la capienza in ingresso, il numero di valori
	 * copiati in uscita, che e' anche il valore restituito.
	 */
	public native int LeggiBulkCentraline(int iStationId, float[] afValues, byte[] abWeights, int[] aiCount, float fUndef);
}
