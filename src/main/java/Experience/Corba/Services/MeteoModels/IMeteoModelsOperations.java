/*
 * Lists the queries a meteorological model servant answers, covering model, run, variable, level
 * and time listings, descriptive strings, grid data and point series. Reference dates,
 * serialization, archiving and deletion come from the inherited data-servant operations, because
 * the dispatcher calls them although they are not declared here.
 */
package Experience.Corba.Services.MeteoModels;



public interface IMeteoModelsOperations  extends Experience.Corba.ExpService.IExpDataServantOperations
{
  String[] GetModels ();
  int[] GetRuns (String sModel, int iDt1, int iDt2);
  boolean IsDeterministic (String sModel);
  int[] GetProbabilities (String sModel, int iDtRun, String sVariable);
  int[] GetProbabilitiesWithRepresentative (String sModel, int iDtRun, String sVariable);
  String[] GetVariables (String sModel, int iDtRun);
  String[] GetVariablesWithRepresentative (String sModel, int iDtRun);
  int[] GetLevels (String sModel, int iDtRun, String sVariable);
  int[] GetLevelsWithRepresentative (String sModel, int iDtRun, String sVariable);
  int[] GetTimeLine (String sModel, int iDtRun, String sVariable, int iLevel);
  MapData GetNativeData (String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef);
  String GetRepresentativeData (String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef);
  String GetModelDescription (String sModel);
  String GetVariableDescription (String sModel, String sVariable);
  /**
   * Unlike the other level queries, the level comes before the variable here, and the dispatcher
   * reads them in that order.
   */
  String GetLevelDescription (String sModel, int iLevel, String sVariable);
  String GetPaletteId (String sModel, String sVariable);
  String GetShowMode (String sModel, String sVariable);
  int GetGridType (String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef);
  float[] GetGridLon (String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef);
  float[] GetGridLat (String sModel, int iDtRun, String sVariable, int iLevel, int iDtRef);
  float[] GetTimeSerie (String sModel, int iDtRun, String sVariable, int iLevel, float fLon, float fLat);
}
