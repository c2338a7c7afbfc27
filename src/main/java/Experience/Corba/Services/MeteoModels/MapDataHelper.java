/*
 * Converts MapData values to and from CORBA streams and Any values, and builds the TypeCode that
 * describes the struct. The wire layout is the float array m_afImg, then m_iNumCols, then
 * m_iNumRows, and read, write and the TypeCode member list must all keep that order.
 */
package Experience.Corba.Services.MeteoModels;


abstract public class MapDataHelper
{
  private static String  _id = "IDL:Experience/Corba/Services/MeteoModels/MapData/MapData:1.0";

  public static void insert (org.omg.CORBA.Any a, Experience.Corba.Services.MeteoModels.MapData that)
  {
    // insert writes the value into a scratch stream and then has the Any read it back, so the Any
    // holds its own marshalled copy together with the struct TypeCode.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static Experience.Corba.Services.MeteoModels.MapData extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  /**
   * The TypeCode is built lazily on first use and then cached; __active marks a build in progress,
   * so a re-entrant call returns a recursive TypeCode instead of looping.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        // The check is repeated while holding the TypeCode.class lock, so only one thread builds
        // and stores the value.
        if (__typeCode == null)
        {
          if (__active)
          {
            return org.omg.CORBA.ORB.init ().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_float);
          // Bound 0 makes the sequence unbounded, and the alias gives it the FloatArray name and
          // id.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (Experience.Corba.StructuresDefinition.FloatArrayHelper.id (), "FloatArray", _tcOf_members0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "m_afImg",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "m_iNumCols",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember (
            "m_iNumRows",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (Experience.Corba.Services.MeteoModels.MapDataHelper.id (), "MapData", _members0);
          __active = false;
        }
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static Experience.Corba.Services.MeteoModels.MapData read (org.omg.CORBA.portable.InputStream istream)
  {
    // Fields are read in exactly the order write emits them; reordering either side would misread
    // the stream.
    Experience.Corba.Services.MeteoModels.MapData value = new Experience.Corba.Services.MeteoModels.MapData ();
    value.m_afImg = Experience.Corba.StructuresDefinition.FloatArrayHelper.read (istream);
    value.m_iNumCols = istream.read_long ();
    value.m_iNumRows = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, Experience.Corba.Services.MeteoModels.MapData value)
  {
    Experience.Corba.StructuresDefinition.FloatArrayHelper.write (ostream, value.m_afImg);
    ostream.write_long (value.m_iNumCols);
    ostream.write_long (value.m_iNumRows);
  }

}
