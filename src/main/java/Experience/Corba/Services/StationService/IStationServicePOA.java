/*
 * Server-side skeleton for the station service. The ORB hands each request to _invoke with the
 * operation name, which a static name-to-index table maps to a switch case. Each case reads the
 * arguments from the request stream in parameter order and calls the matching abstract operation
 * on this servant. It then creates the reply and writes the result, followed by any holder values.
 * Concrete servants subclass this class and implement the operations. _this yields a typed
 * IStationService reference, and _all_interfaces reports the repository ids this servant answers
 * to.
 */
package Experience.Corba.Services.StationService;

import Experience.Corba.StructuresDefinition.CSorgenteHandle;

public abstract class IStationServicePOA extends org.omg.PortableServer.Servant
 implements Experience.Corba.Services.StationService.IStationServiceOperations, org.omg.CORBA.portable.InvokeHandler
{

  /**
   * Gets the object reference for this servant through the Servant base class and narrows it with
   * IStationServiceHelper, so callers receive an IStationService rather than a plain CORBA object.
   */
  public IStationService _this() 
  {
    return IStationServiceHelper.narrow(
    super._this_object());
  }

  /**
   * Same as _this(), but passes the given ORB to the base class, which associates the servant with
   * that ORB while it builds the reference.
   */
  public IStationService _this(org.omg.CORBA.ORB orb) 
  {
    return IStationServiceHelper.narrow(
    super._this_object(orb));
  }


  /**
   * Maps each operation name, exactly as it arrives in the request, to the switch index used in
   * _invoke. Each index must equal its case label, or a request runs the wrong operation. The
   * table is shared by every instance and filled once by the static block.
   */
  private static java.util.Hashtable methods = new java.util.Hashtable ();
  static
  {
    methods.put ("FillDataStation", new java.lang.Integer (0));
    methods.put ("FillDataStationByName", new java.lang.Integer (1));
    methods.put ("GetSupplierList", new java.lang.Integer (2));
    methods.put ("GetSensorList", new java.lang.Integer (3));
    methods.put ("GetStations", new java.lang.Integer (4));
    methods.put ("GetStationsByGeoWin", new java.lang.Integer (5));
    methods.put ("GetSensorData", new java.lang.Integer (6));
    methods.put ("GetUndefValue", new java.lang.Integer (7));
    methods.put ("GetNoDataValue", new java.lang.Integer (8));
    methods.put ("GetStationShapeFile", new java.lang.Integer (9));
    methods.put ("GetMap", new java.lang.Integer (10));
    methods.put ("GetMapIrr", new java.lang.Integer (11));
    // Indexes 12 to 16 cover operations inherited from the base service interfaces. This skeleton
    // dispatches them too, so a subclass must implement them as well.
    methods.put ("GetReferenceDates", new java.lang.Integer (12));
    methods.put ("GetSerializationSize", new java.lang.Integer (13));
    methods.put ("GetSerialization", new java.lang.Integer (14));
    methods.put ("Archive", new java.lang.Integer (15));
    methods.put ("Delete", new java.lang.Integer (16));
  }

  /**
   * Repository ids returned by _all_interfaces, most derived first: this interface, then its two
   * base interfaces. Listing all three lets the ORB accept type checks against any of them.
   */
  private static String[] __ids = {
    "IDL:Experience/Corba/Services/StationService/IStationService:1.0", 
    "IDL:Experience/Corba/ExpService/IExpDataServant:1.0", 
    "IDL:Experience/Corba/ExpService/IExpService:1.0"};

  /**
   * $method is the operation name, in holds the marshalled arguments, and $rh creates the reply
   * stream. The return value is that reply stream with the results already written.
   */
  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    // An unknown name gives null here. The request is then rejected with BAD_OPERATION, marked
    // COMPLETED_MAYBE, before anything is read from the stream.
    java.lang.Integer __method = (java.lang.Integer)methods.get ($method);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {
       case 0:  // Experience/Corba/Services/StationService/IStationService/FillDataStation
       {
         // The holder starts with the record the client sent. FillDataStation may change
         // oDataStation.value, and the changed record is what the reply carries.
         Experience.Corba.StructuresDefinition.StationAnagHolder oDataStation = new Experience.Corba.StructuresDefinition.StationAnagHolder ();
         oDataStation.value = Experience.Corba.StructuresDefinition.StationAnagHelper.read (in);
         int $result = (int)0;
         $result = this.FillDataStation (oDataStation);
         out = $rh.createReply();
         // Reply order is fixed: the int result first, then the record. The client must read them
         // in the same order.
         out.write_long ($result);
         Experience.Corba.StructuresDefinition.StationAnagHelper.write (out, oDataStation.value);
         break;
       }

       case 1:  // Experience/Corba/Services/StationService/IStationService/FillDataStationByName
       {
         // Handled exactly like case 0: the record goes in, is passed to FillDataStationByName,
         // and comes back after the result.
         Experience.Corba.StructuresDefinition.StationAnagHolder oDataStation = new Experience.Corba.StructuresDefinition.StationAnagHolder ();
         oDataStation.value = Experience.Corba.StructuresDefinition.StationAnagHelper.read (in);
         int $result = (int)0;
         $result = this.FillDataStationByName (oDataStation);
         out = $rh.createReply();
         out.write_long ($result);
         Experience.Corba.StructuresDefinition.StationAnagHelper.write (out, oDataStation.value);
         break;
       }

       case 2:  // Experience/Corba/Services/StationService/IStationService/GetSupplierList
       {
         Experience.Corba.StructuresDefinition.SupplierAnag $result[] = null;
         $result = this.GetSupplierList ();
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.SupplierArrayHelper.write (out, $result);
         break;
       }

       case 3:  // Experience/Corba/Services/StationService/IStationService/GetSensorList
       {
         // LongArrayHelper yields an int array. IDL long is 32 bits and maps to Java int, which is
         // why read_long and write_long carry int values throughout this class.
         int iStationId[] = Experience.Corba.StructuresDefinition.LongArrayHelper.read (in);
         Experience.Corba.StructuresDefinition.SensorAnag $result[] = null;
         $result = this.GetSensorList (iStationId);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.SensorAnagArrayHelper.write (out, $result);
         break;
       }

       case 4:  // Experience/Corba/Services/StationService/IStationService/GetStations
       {
         // Reads follow the parameter order: supplier ids, then sensor classes, then the sRaggr
         // string. Swapping any two reads would misparse the request.
         int aiStationSupplier[] = Experience.Corba.StructuresDefinition.LongArrayHelper.read (in);
         int aiSensorClass[] = Experience.Corba.StructuresDefinition.LongArrayHelper.read (in);
         String sRaggr = in.read_string ();
         Experience.Corba.StructuresDefinition.StationAnag $result[] = null;
         $result = this.GetStations (aiStationSupplier, aiSensorClass, sRaggr);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.StationAnagArrayHelper.write (out, $result);
         break;
       }

       case 5:  // Experience/Corba/Services/StationService/IStationService/GetStationsByGeoWin
       {
         // The window bounds are read as four floats in the order left longitude, bottom latitude,
         // right longitude, top latitude, matching the operation's parameters.
         float fLonLeft = in.read_float ();
         float fLatBottom = in.read_float ();
         float fLonRight = in.read_float ();
         float fLatTop = in.read_float ();
         int aiStationSupplier[] = Experience.Corba.StructuresDefinition.LongArrayHelper.read (in);
         int aiSensorClass[] = Experience.Corba.StructuresDefinition.LongArrayHelper.read (in);
         String sRaggr = in.read_string ();
         Experience.Corba.StructuresDefinition.StationAnag $result[] = null;
         $result = this.GetStationsByGeoWin (fLonLeft, fLatBottom, fLonRight, fLatTop, aiStationSupplier, aiSensorClass, sRaggr);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.StationAnagArrayHelper.write (out, $result);
         break;
       }

       case 6:  // Experience/Corba/Services/StationService/IStationService/GetSensorData
       {
         int sensorType = in.read_long ();
         int sensorId = in.read_long ();
         String sDt1 = in.read_string ();
         String sDt2 = in.read_string ();
         int iStep = in.read_long ();
         // Output-only holders are created empty, and nothing is read for them. The implementation
         // sets afValues.value and aiDates.value, and these are written after the result code.
         Experience.Corba.StructuresDefinition.FloatArrayHolder afValues = new Experience.Corba.StructuresDefinition.FloatArrayHolder ();
         Experience.Corba.StructuresDefinition.LongArrayHolder aiDates = new Experience.Corba.StructuresDefinition.LongArrayHolder ();
         int $result = (int)0;
         $result = this.GetSensorData (sensorType, sensorId, sDt1, sDt2, iStep, afValues, aiDates);
         out = $rh.createReply();
         out.write_long ($result);
         Experience.Corba.StructuresDefinition.FloatArrayHelper.write (out, afValues.value);
         Experience.Corba.StructuresDefinition.LongArrayHelper.write (out, aiDates.value);
         break;
       }

       case 7:  // Experience/Corba/Services/StationService/IStationService/GetUndefValue
       {
         // No arguments are read; the float result goes out with write_float.
         float $result = (float)0;
         $result = this.GetUndefValue ();
         out = $rh.createReply();
         out.write_float ($result);
         break;
       }

       case 8:  // Experience/Corba/Services/StationService/IStationService/GetNoDataValue
       {
         float $result = (float)0;
         $result = this.GetNoDataValue ();
         out = $rh.createReply();
         out.write_float ($result);
         break;
       }

       case 9:  // Experience/Corba/Services/StationService/IStationService/GetStationShapeFile
       {
         // The share subdirectory string comes first, followed by the same filter triple as
         // GetStations.
         String sShareSubDir = in.read_string ();
         int aiStationSupplier[] = Experience.Corba.StructuresDefinition.LongArrayHelper.read (in);
         int aiSensorClass[] = Experience.Corba.StructuresDefinition.LongArrayHelper.read (in);
         String sRaggr = in.read_string ();
         String $result = null;
         $result = this.GetStationShapeFile (sShareSubDir, aiStationSupplier, aiSensorClass, sRaggr);
         out = $rh.createReply();
         out.write_string ($result);
         break;
       }

       case 10:  // Experience/Corba/Services/StationService/IStationService/GetMap
       {
         float fLonLeft = in.read_float ();
         float fLatBottom = in.read_float ();
         float fLonRight = in.read_float ();
         float fLatTop = in.read_float ();
         float pLatstep = in.read_float ();
         float pLonStep = in.read_float ();
         String pDtBegin = in.read_string ();
         String pDtEnd = in.read_string ();
         float pRadius = in.read_float ();
         // iDimX and iDimY sit between pRadius and iSensorClass in the parameter list, but nothing
         // is read for them, so the stream goes straight from pRadius to iSensorClass.
         org.omg.CORBA.IntHolder iDimX = new org.omg.CORBA.IntHolder ();
         org.omg.CORBA.IntHolder iDimY = new org.omg.CORBA.IntHolder ();
         int iSensorClass = in.read_long ();
         String sRaggr = in.read_string ();
         float $result[] = null;
         $result = this.GetMap (fLonLeft, fLatBottom, fLonRight, fLatTop, pLatstep, pLonStep, pDtBegin, pDtEnd, pRadius, iDimX, iDimY, iSensorClass, sRaggr);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.FloatArrayHelper.write (out, $result);
         // Reply order is the map values, then iDimX, then iDimY, all written after the call has
         // filled the holders.
         out.write_long (iDimX.value);
         out.write_long (iDimY.value);
         break;
       }

       case 11:  // Experience/Corba/Services/StationService/IStationService/GetMapIrr
       {
         // Here the points come as explicit longitude and latitude arrays, and iDimX and iDimY
         // arrive as plain input ints. As a result, only the float array is sent back.
         float afLon[] = Experience.Corba.StructuresDefinition.FloatArrayHelper.read (in);
         float afLat[] = Experience.Corba.StructuresDefinition.FloatArrayHelper.read (in);
         int iDimX = in.read_long ();
         int iDimY = in.read_long ();
         String pDtBegin = in.read_string ();
         String pDtEnd = in.read_string ();
         float pRadius = in.read_float ();
         int iSensorClass = in.read_long ();
         String sRaggr = in.read_string ();
         float $result[] = null;
         $result = this.GetMapIrr (afLon, afLat, iDimX, iDimY, pDtBegin, pDtEnd, pRadius, iSensorClass, sRaggr);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.FloatArrayHelper.write (out, $result);
         break;
       }

       case 12:  // Experience/Corba/ExpService/IExpDataServant/GetReferenceDates
       {
         // The date bounds travel as ints, and the resulting date array is written with the same
         // int-array helper used for station ids.
         String sType = in.read_string ();
         int iDtBegin = in.read_long ();
         int iDtEnd = in.read_long ();
         int $result[] = null;
         $result = this.GetReferenceDates (sType, iDtBegin, iDtEnd);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.LongArrayHelper.write (out, $result);
         break;
       }

       case 13:  // Experience/Corba/ExpService/IExpDataServant/GetSerializationSize
       {
         String sType = in.read_string ();
         int iDtRef = in.read_long ();
         int $result = (int)0;
         $result = this.GetSerializationSize (sType, iDtRef);
         out = $rh.createReply();
         out.write_long ($result);
         break;
       }

       case 14:  // Experience/Corba/ExpService/IExpDataServant/GetSerialization
       {
         String sType = in.read_string ();
         int iDtRef = in.read_long ();
         CSorgenteHandle $result = null;
         // The returned handle is marshalled by CSorgenteHandleHelper; Archive in case 15 reads
         // the same type from a request.
         $result = this.GetSerialization (sType, iDtRef);
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.CSorgenteHandleHelper.write (out, $result);
         break;
       }

       case 15:  // Experience/Corba/ExpService/IExpDataServant/Archive
       {
         Experience.Corba.StructuresDefinition.CSorgenteHandle oSource = Experience.Corba.StructuresDefinition.CSorgenteHandleHelper.read (in);
         int $result = (int)0;
         $result = this.Archive (oSource);
         out = $rh.createReply();
         out.write_long ($result);
         break;
       }

       case 16:  // Experience/Corba/ExpService/IExpService/Delete
       {
         // Delete is declared on IExpService, the last of the repository ids, yet it is dispatched
         // here in the same way as the others.
         String sType = in.read_string ();
         int iDtRef = in.read_long ();
         int $result = (int)0;
         $result = this.Delete (sType, iDtRef);
         out = $rh.createReply();
         out.write_long ($result);
         break;
       }

       // Reached only if the table holds an index with no case; every index now in the table, 0 to
       // 16, has one.
       default:
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    // Every matched case assigns out before breaking. An exception thrown by an operation leaves
    // this method before the return and passes to the ORB.
    return out;
  } // _invoke

  @Override
  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // Returns a copy, so callers cannot change the shared static array. poa and objectId are
    // ignored, so every instance reports the same three ids.
    return (String[])__ids.clone ();
  }

} // class IStationServicePOA
