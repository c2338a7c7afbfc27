package Experience.Lib.Suppliers.Drops.V3_5;

/**	
* Classe che aggrega tutte le informazioni relative al sensore
**/
public class SensorAttr {
	/**
	 * ID del sensore
	 */
	public int iIDSensore;
	/**
	 * Classe di sensore
	 */
	public SensorClass classe;
	/**
	 * Nome della centralina alla quale e' fisicamente connesso questo sensore
	 */
	public String sNomeCentralina;
	/**
	 * Latitudine
	 */
	public float fLat;
	/**
	 * Longitudine
	 */
	public float fLon;
	/**
	 * Altitudine
	 */
	public int iAltitudine;
	/**
	 * Identificatore del fornitore
	 */
	public int iFornitore;
	
	/**
	 * Campi descrizione della centralina. 
	 * Devono essere letti come: sFornitore/sDescA_Centralina/sDescB_Centralina/ecc/Nome_Centralina/Nome_del_Sensore
	 */
	public String sDescA_Centralina, sDescB_Centralina, sDescC_Centralina;
	/**
	 * Campi descrizione della tipologia del sensore. Tipicamente il primo campo e' riferito alla classe di appartenenza del sensore.
	 * Devono essere letti come: sDescClasse_TipoSensore/sDescA_TipoSensore/sDescB_TipoSensore/ecc/Nome_Centralina/Nome_del_Sensore
	 */
	public String sDescClasse_TipoSensore, sDescA_TipoSensore, sDescB_TipoSensore,sDescC_TipoSensore;
	/**
	 * Unità di misura con la quale verrà espresso il valore misurato dal sensore
	 */
	public String sUnMis;
	/**
	 * Numero di cifre decimali con cui verrà espresso il valore misurato dal sensore
	 */
	public int iDecimals;
	/**
	 * Valore minimo atteso dal sensore 
	 */
	public int iValMin;
	/**
	 * Valore massimo atteso dal sensore 
	 */
	public int iValMax;
	/**
	 * Numero di cifre utilizzate per rappresentare il valore misurato dal sensore
	 */
	public int iPrecision;
}
