/*
 * Dispatches incoming requests for the interpolation interface to Interpolate, which a concrete
 * subclass supplies, and writes the reply. A request's operation name is looked up in a static
 * table, the arguments are unmarshalled in declaration order, the subclass method runs, and the
 * result followed by the two dimension holders is marshalled back. The interface id list backs
 * _all_interfaces, and _this narrows the servant's object reference to the typed interface.
 */
package Experience.Corba.Services.Interpolators;



public abstract class IInterpolators_Thiessen_IQDPOA extends org.omg.PortableServer.Servant
 implements IInterpolators_Thiessen_IQDOperations, org.omg.CORBA.portable.InvokeHandler
{


  /**
   * Maps operation names to switch cases; the lookup is exact and case-sensitive, so any other
   * name yields BAD_OPERATION.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("Interpolate", new java.lang.Integer (0));
  }

  /**
   * The most-derived interface id comes first, then the inherited base service id.
   */
  private static String [] __ids = {
    "IDL:Experience/Corba/Services/Interpolators/IInterpolators_Thiessen_IQD:1.0", 
    "IDL:Experience/Corba/ExpService/IExpService:1.0"};

  public org.omg.CORBA.portable.OutputStream _invoke (String $method, 
                                org.omg.CORBA.portable.InputStream in, 
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {

       case 0:
       {
         float fRadius = in.read_float ();
         float[] fXCoor = Experience.Corba.StructuresDefinition.FloatArrayHelper.read (in);
         float[] fYCoor = Experience.Corba.StructuresDefinition.FloatArrayHelper.read (in);
         float[] fValue = Experience.Corba.StructuresDefinition.FloatArrayHelper.read (in);
         float fHorBeg = in.read_float ();
         float fHorEnd = in.read_float ();
         float fHorStep = in.read_float ();
         float fVerBeg = in.read_float ();
         float fVerEnd = in.read_float ();
         float fVerStep = in.read_float ();
         // The two holders are inout: their incoming values are read here, Interpolate may
         // overwrite them, and the final values go back in the reply.
         org.omg.CORBA.IntHolder bufXDim = new org.omg.CORBA.IntHolder ();
         bufXDim.value = in.read_long ();
         org.omg.CORBA.IntHolder bufYDim = new org.omg.CORBA.IntHolder ();
         bufYDim.value = in.read_long ();
         float[] $result = null;
         $result = this.Interpolate (fRadius, fXCoor, fYCoor, fValue, fHorBeg, fHorEnd, fHorStep, fVerBeg, fVerEnd, fVerStep, bufXDim, bufYDim);
         // The reply stream is made only after Interpolate returns, and the result must precede
         // the holder values to match the order in which the caller reads them.
         out = $rh.createReply();
         Experience.Corba.StructuresDefinition.FloatArrayHelper.write (out, $result);
         out.write_long (bufXDim.value);
         out.write_long (bufYDim.value);
         break;
       }

       default:
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    return out;
  }

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // A copy is returned, so a caller that changes the array cannot alter the shared ids.
    return (String[])__ids.clone ();
  }

  public IInterpolators_Thiessen_IQD _this() 
  {
    return IInterpolators_Thiessen_IQDHelper.narrow(
    super._this_object());
  }

  public IInterpolators_Thiessen_IQD _this(org.omg.CORBA.ORB orb) 
  {
    return IInterpolators_Thiessen_IQDHelper.narrow(
    super._this_object(orb));
  }


}
