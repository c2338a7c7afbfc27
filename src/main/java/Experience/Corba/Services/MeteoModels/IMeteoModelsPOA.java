/*
 * Dispatches requests for the meteorological model interface. _invoke looks the request's
 * operation name up in a static table, unmarshals that operation's arguments in declaration order,
 * calls the abstract method that a concrete subclass supplies, and marshals the single return
 * value into a reply. Cases 21 to 25 call operations inherited from the base data-servant
 * interface rather than ones declared in IMeteoModelsOperations. The id list feeds
 * _all_interfaces, and both _this variants narrow the servant's object reference to the typed
 * interface.
 */
package Experience.Corba.Services.MeteoModels;



public abstract class IMeteoModelsPOA extends org.omg.PortableServer.Servant
 implements IMeteoModelsOperations, org.omg.CORBA.portable.InvokeHandler
{


  /**
   * Maps each operation name to a case number; each key must match the IDL operation name exactly
   * and each value must have a matching case in _invoke. A call to "GetRuns" finds 1, while
   * "getRuns" finds nothing and is rejected.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("GetModels", new java.lang.Integer (0));
    _methods.put ("GetRuns", new java.lang.Integer (1));
    _methods.put ("IsDeterministic", new java.lang.Integer (2));
    _methods.put ("GetProbabilities", new java.lang.Integer (3));
    _methods.put ("GetProbabilitiesWithRepresentative", new java.lang.Integer (4));
    _methods.put ("GetVariables", new java.lang.Integer (5));
    _methods.put ("GetVariablesWithRepresentative", new java.lang.Integer (6));
    _methods.put ("GetLevels", new java.lang.Integer (7));
    _methods.put ("GetLevelsWithRepresentative", new java.lang.Integer (8));
    _methods.put ("GetTimeLine", new java.lang.Integer (9));
    _methods.put ("GetNativeData", new java.lang.Integer (10));
    _methods.put ("GetRepresentativeData", new java.lang.Integer (11));
    _methods.put ("GetModelDescription", new java.lang.Integer (12));
    _methods.put ("GetVariableDescription", new java.lang.Integer (13));
    _methods.put ("GetLevelDescription", new java.lang.Integer (14));
    _methods.put ("GetPaletteId", new java.lang.Integer (15));
    _methods.put ("GetShowMode", new java.lang.Integer (16));
    _methods.put ("GetGridType", new java.lang.Integer (17));
    _methods.put ("GetGridLon", new java.lang.Integer (18));
    _methods.put ("GetGridLat", new java.lang.Integer (19));
    _methods.put ("GetTimeSerie", new java.lang.Integer (20));
    // Entries 21 to 25 belong to the inherited data-servant operations, so this servant answers
    // them through the same dispatcher.
    _methods.put ("GetReferenceDates", new java.lang.Integer (21));
    _methods.put ("GetSerializationSize", new java.lang.Integer (22));
    _methods.put ("GetSerialization", new java.lang.Integer (23));
    _methods.put ("Archive", new java.lang.Integer (24));
    _methods.put ("Delete", new java.lang.Integer (25));
  }

  /**
   * Repository ids run from the most derived interface to the root service interface, and
   * _all_interfaces returns them to describe what this servant supports.
   */
  private static String [] __ids = {
    "IDL:Experience/Corba/Services/MeteoModels/IMeteoModels:1.0", 
    "IDL:Experience/Corba/ExpService/IExpDataServant:1.0", 
    "IDL:Experience/Corba/ExpService/IExpService:1.0"};

  /**
   * Every case follows the same steps: read the arguments from in, call the subclass method,
   * create the reply only after it returns, then write the result. An exception from the subclass
   * method therefore leaves no reply stream created here.
   */
  public org.omg.CORBA.portable.OutputStream _invoke (String $method, 
                                org.omg.CORBA.portable.InputStream in, 
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    // An unknown name is rejected before any argument is read.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {

       case 0:
       {
         // GetModels takes no arguments, so nothing is read from in before the call.
         String $result[] = null;
         $result = this.GetModels ();
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.StringArrayHelper.write (out, $result);
         break;
       }

       case 1:
       {
         // iDt1 and iDt2 arrive as IDL longs, which map to 32-bit Java ints, in the order GetRuns
         // declares them.
         String sModel = in.read_string ();
         int iDt1 = in.read_long ();
         int iDt2 = in.read_long ();
         int $result[] = null;
         $result = this.GetRuns (sModel, iDt1, iDt2);
         out = $rh.createReply();
         // Integer arrays go out through the shared long-array helper, the same writer used for
         // every int[] result in this switch.
         Experience.Corba.StructuresDefinition.LongArrayHelper.write (out, $result);
         break;
       }

       case 2:
       {
         String sModel = in.read_string ();
         // The default false is overwritten by the call, and only the returned flag is written
         // back, as an IDL boolean.
         boolean $result = false;
         $result = this.IsDeterministic (sModel);
         out = $rh.createReply();
         out.write_boolean ($result);
         break;
       }

       case 3:
       {
         // The read order of model, run and variable must match the sender's marshalling order
         // exactly, because the stream carries no field names.
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int $result[] = null;
         $result = this.GetProbabilities (sModel, iDtRun, sVariable);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.LongArrayHelper.write (out, $result);
         break;
       }

       case 4:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int $result[] = null;
         // The argument layout is the same as in case 3; only the called method differs.
         $result = this.GetProbabilitiesWithRepresentative (sModel, iDtRun, sVariable);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.LongArrayHelper.write (out, $result);
         break;
       }

       case 5:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String $result[] = null;
         // String arrays go back through the shared string-array helper, as in cases 0 and 6.
         $result = this.GetVariables (sModel, iDtRun);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.StringArrayHelper.write (out, $result);
         break;
       }

       case 6:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String $result[] = null;
         $result = this.GetVariablesWithRepresentative (sModel, iDtRun);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.StringArrayHelper.write (out, $result);
         break;
       }

       case 7:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int $result[] = null;
         $result = this.GetLevels (sModel, iDtRun, sVariable);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.LongArrayHelper.write (out, $result);
         break;
       }

       case 8:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int $result[] = null;
         $result = this.GetLevelsWithRepresentative (sModel, iDtRun, sVariable);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.LongArrayHelper.write (out, $result);
         break;
       }

       case 9:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         // The level follows the variable here; reading them in any other order would misinterpret
         // the remaining bytes.
         int iLevel = in.read_long ();
         int $result[] = null;
         $result = this.GetTimeLine (sModel, iDtRun, sVariable, iLevel);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.LongArrayHelper.write (out, $result);
         break;
       }

       case 10:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int iLevel = in.read_long ();
         int iDtRef = in.read_long ();
         // MapData is a struct, so MapDataHelper writes its float array first and then its
         // m_iNumCols and m_iNumRows fields.
         Experience.Corba.Services.MeteoModels.MapData $result = null;
         $result = this.GetNativeData (sModel, iDtRun, sVariable, iLevel, iDtRef);
         out = $rh.createReply();
         Experience.Corba.Services.MeteoModels.MapDataHelper.write (out, $result);
         break;
       }

       case 11:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int iLevel = in.read_long ();
         int iDtRef = in.read_long ();
         String $result = null;
         // A single string result is written directly with write_string, as in cases 12 to 16.
         $result = this.GetRepresentativeData (sModel, iDtRun, sVariable, iLevel, iDtRef);
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 12:
       {
         String sModel = in.read_string ();
         String $result = null;
         $result = this.GetModelDescription (sModel);
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 13:
       {
         String sModel = in.read_string ();
         String sVariable = in.read_string ();
         String $result = null;
         $result = this.GetVariableDescription (sModel, sVariable);
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 14:
       {
         // Here the level is read before the variable, which reverses the order used by the other
         // cases that take a level; this mirrors GetLevelDescription's parameter order.
         String sModel = in.read_string ();
         int iLevel = in.read_long ();
         String sVariable = in.read_string ();
         String $result = null;
         $result = this.GetLevelDescription (sModel, iLevel, sVariable);
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 15:
       {
         String sModel = in.read_string ();
         String sVariable = in.read_string ();
         String $result = null;
         $result = this.GetPaletteId (sModel, sVariable);
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 16:
       {
         String sModel = in.read_string ();
         String sVariable = in.read_string ();
         String $result = null;
         $result = this.GetShowMode (sModel, sVariable);
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 17:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int iLevel = in.read_long ();
         int iDtRef = in.read_long ();
         // The grid type is a single IDL long, written without a helper.
         int $result = (int)0;
         $result = this.GetGridType (sModel, iDtRun, sVariable, iLevel, iDtRef);
         out = $rh.createReply();
         out.write_long ($result);
         break;
       }

       case 18:
       {
         // Cases 18 and 19 read the same five arguments and both reply with a float array; only
         // the called method differs.
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int iLevel = in.read_long ();
         int iDtRef = in.read_long ();
         float $result[] = null;
         $result = this.GetGridLon (sModel, iDtRun, sVariable, iLevel, iDtRef);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.FloatArrayHelper.write (out, $result);
         break;
       }

       case 19:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int iLevel = in.read_long ();
         int iDtRef = in.read_long ();
         float $result[] = null;
         $result = this.GetGridLat (sModel, iDtRun, sVariable, iLevel, iDtRef);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.FloatArrayHelper.write (out, $result);
         break;
       }

       case 20:
       {
         String sModel = in.read_string ();
         int iDtRun = in.read_long ();
         String sVariable = in.read_string ();
         int iLevel = in.read_long ();
         // Two floats follow the level instead of iDtRef, with fLon read before fLat; swapping the
         // reads would silently exchange the two coordinates.
         float fLon = in.read_float ();
         float fLat = in.read_float ();
         float $result[] = null;
         $result = this.GetTimeSerie (sModel, iDtRun, sVariable, iLevel, fLon, fLat);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.FloatArrayHelper.write (out, $result);
         break;
       }

       case 21:
       {
         // Cases 21 to 25 are the inherited data-servant operations; their arguments start with
         // sType, except Archive, which takes a struct.
         String sType = in.read_string ();
         int iDtBegin = in.read_long ();
         int iDtEnd = in.read_long ();
         int $result[] = null;
         $result = this.GetReferenceDates (sType, iDtBegin, iDtEnd);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.LongArrayHelper.write (out, $result);
         break;
       }

       case 22:
       {
         String sType = in.read_string ();
         int iDtRef = in.read_long ();
         int $result = (int)0;
         $result = this.GetSerializationSize (sType, iDtRef);
         out = $rh.createReply();
         out.write_long ($result);
         break;
       }

       case 23:
       {
         String sType = in.read_string ();
         int iDtRef = in.read_long ();
         // The returned CSorgenteHandle is marshalled by its helper, so its field layout is
         // defined there.
         Experience.Corba.StructuresDefinition.CSorgenteHandle $result = null;
         $result = this.GetSerialization (sType, iDtRef);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.CSorgenteHandleHelper.write (out, $result);
         break;
       }

       case 24:
       {
         // Archive's only argument is a CSorgenteHandle, read through the same helper that case 23
         // uses to write one.
         Experience.Corba.StructuresDefinition.CSorgenteHandle oSource = Experience.Corba.StructuresDefinition.CSorgenteHandleHelper.read (in);
         int $result = (int)0;
         $result = this.Archive (oSource);
         out = $rh.createReply();
         out.write_long ($result);
         break;
       }

       case 25:
       {
         String sType = in.read_string ();
         int iDtRef = in.read_long ();
         int $result = (int)0;
         $result = this.Delete (sType, iDtRef);
         out = $rh.createReply();
         out.write_long ($result);
         break;
       }

       // This case is reached only if _methods holds a number that has no case here, and it fails
       // the same way as an unknown name.
       default:
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    // Every case assigns out before breaking, so a dispatched call always returns a reply stream.
    return out;
  }

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // A copy is returned, so a caller that changes the array does not alter the shared ids.
    return (String[])__ids.clone ();
  }

  /**
   * Narrows the reference from the servant base class to IMeteoModels through the helper, so
   * callers get the typed interface.
   */
  public IMeteoModels _this() 
  {
    return IMeteoModelsHelper.narrow(
    super._this_object());
  }

  /**
   * Works like _this(), but passes the ORB explicitly to the base class.
   */
  public IMeteoModels _this(org.omg.CORBA.ORB orb) 
  {
    return IMeteoModelsHelper.narrow(
    super._this_object(orb));
  }


}
