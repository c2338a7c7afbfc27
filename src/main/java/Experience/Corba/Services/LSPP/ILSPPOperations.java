package Experience.Corba.Services.LSPP;

/**
 * Operazioni del servizio delle linee segnalatrici di possibilita' pluviometrica (LSPP).
 */
public interface ILSPPOperations extends Experience.Corba.ExpService.IExpServiceOperations
{
	/**
	 * Tempi di ritorno disponibili, in anni.
	 */
	int[] GetTR();

	/**
	 * Durate delle cumulate, in ore.
	 */
	int[] GetCumH();

	/**
	 * Soglie di pioggia (mm) del tempo di ritorno iTR per ogni punto: una riga per punto, la
	 * colonna k per la durata GetCumH()[k].
	 */
	float[][] GetLSBulk(float[] afLon, float[] afLat, int iTR);
} // interface ILSPPOperations
