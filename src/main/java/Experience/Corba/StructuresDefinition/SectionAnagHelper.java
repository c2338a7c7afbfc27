/*
 * Converts SectionAnag records to and from CORBA streams and Any values, and describes their
 * layout with a TypeCode. write and read move the thirteen fields in one fixed order, and type()
 * builds the matching struct TypeCode with its members in that same order. insert and extract use
 * these to fill or empty an Any. The TypeCode is built once, on first use, and cached in static
 * state shared by every caller.
 */
package Experience.Corba.StructuresDefinition;

abstract public class SectionAnagHelper {
	/**
	 * Repository ID, used both as the struct TypeCode's id and as the target of the recursive
	 * TypeCode that type() returns during construction.
	 */
	private static String _id = "IDL:Experience/Corba/StructuresDefinition/SectionAnag/SectionAnag:1.0";

	static public void insert(org.omg.CORBA.Any any, Experience.Corba.StructuresDefinition.SectionAnag that) {
		// The value is first written to a fresh output stream and then read back into the Any, so
		// the Any holds marshalled data tagged with this TypeCode rather than a reference to the
		// Java object.
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		any.type(type());
		write(out, that);
		any.read_value(out.create_input_stream(), type());
	}

	static public Experience.Corba.StructuresDefinition.SectionAnag extract(org.omg.CORBA.Any any) {
		// Decodes straight from the Any's input stream with read, so the field order must match
		// what insert wrote.
		return read(any.create_input_stream());
	}

	/**
	 * Lazily built struct TypeCode, shared by all callers once it exists.
	 */
	private static org.omg.CORBA.TypeCode __typeCode = null;
	/**
	 * True only while type() is building the TypeCode, so a re-entrant call gets a recursive
	 * TypeCode instead of looping.
	 */
	private static boolean __active = false;

	synchronized static public org.omg.CORBA.TypeCode type() {
		if (__typeCode == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (__typeCode == null) {
					if (__active) {
						return org.omg.CORBA.ORB.init().create_recursive_tc(_id);
					}
					__active = true;
					// Thirteen members, one per SectionAnag field, in the same order that read and
					// write use on the wire.
					org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[13];
					org.omg.CORBA.TypeCode _tcOf_members0 = null;
					// A bound of 0 means an unbounded string in CORBA.
					_tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
					_members0[0] = new org.omg.CORBA.StructMember("m_sName", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
					_members0[1] = new org.omg.CORBA.StructMember("m_sProcedure", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
					_members0[2] = new org.omg.CORBA.StructMember("m_sBasinName", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
					_members0[3] = new org.omg.CORBA.StructMember("m_fLon", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
					_members0[4] = new org.omg.CORBA.StructMember("m_fLat", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
					_members0[5] = new org.omg.CORBA.StructMember("m_fArea", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
					_members0[6] = new org.omg.CORBA.StructMember("m_iT", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
					_members0[7] = new org.omg.CORBA.StructMember("m_fMeanCN", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
					_members0[8] = new org.omg.CORBA.StructMember("m_fN", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
					// An unbounded float sequence wrapped in the FloatArray alias, so the TypeCode
					// matches what FloatArrayHelper marshals.
					_tcOf_members0 = org.omg.CORBA.ORB.init().create_sequence_tc(0, _tcOf_members0);
					_tcOf_members0 = org.omg.CORBA.ORB.init().create_alias_tc(FloatArrayHelper.id(), "FloatArray",
							_tcOf_members0);
					_members0[9] = new org.omg.CORBA.StructMember("m_afThr", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
					// String sequence aliased as StringArray, paired with StringArrayHelper on the
					// wire.
					_tcOf_members0 = org.omg.CORBA.ORB.init().create_sequence_tc(0, _tcOf_members0);
					_tcOf_members0 = org.omg.CORBA.ORB.init().create_alias_tc(StringArrayHelper.id(), "StringArray",
							_tcOf_members0);
					_members0[10] = new org.omg.CORBA.StructMember("m_asThrNames", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
					_members0[11] = new org.omg.CORBA.StructMember("m_iNumericID", _tcOf_members0, null);
					_tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
					_members0[12] = new org.omg.CORBA.StructMember("m_bOperative", _tcOf_members0, null);
					__typeCode = org.omg.CORBA.ORB.init().create_struct_tc(Experience.Corba.StructuresDefinition.SectionAnagHelper.id(),
							"SectionAnag", _members0);
					__active = false;
				}
			}
		}
		return __typeCode;
	}

	static public String id() {
		return _id;
	}

	static public Experience.Corba.StructuresDefinition.SectionAnag read(org.omg.CORBA.portable.InputStream istream) {
		// Fields are filled strictly in wire order; reordering any call here without the same
		// change in write and type() breaks round trips.
		Experience.Corba.StructuresDefinition.SectionAnag value = new Experience.Corba.StructuresDefinition.SectionAnag();
		value.m_sName = istream.read_string();
		value.m_sProcedure = istream.read_string();
		value.m_sBasinName = istream.read_string();
		value.m_fLon = istream.read_float();
		value.m_fLat = istream.read_float();
		value.m_fArea = istream.read_float();
		// IDL long is 32 bits, so it maps one to one onto the Java int field.
		value.m_iT = istream.read_long();
		value.m_fMeanCN = istream.read_float();
		value.m_fN = istream.read_float();
		value.m_afThr = FloatArrayHelper.read(istream);
		value.m_asThrNames = StringArrayHelper.read(istream);
		value.m_iNumericID = istream.read_long();
		value.m_bOperative = istream.read_boolean();
		return value;
	}

	static public void write(org.omg.CORBA.portable.OutputStream ostream,
			Experience.Corba.StructuresDefinition.SectionAnag value) {
		// Mirrors read call for call: strings, six floats with an int between, the two aliased
		// arrays, then the int ID and the boolean.
		ostream.write_string(value.m_sName);
		ostream.write_string(value.m_sProcedure);
		ostream.write_string(value.m_sBasinName);
		ostream.write_float(value.m_fLon);
		ostream.write_float(value.m_fLat);
		ostream.write_float(value.m_fArea);
		ostream.write_long(value.m_iT);
		ostream.write_float(value.m_fMeanCN);
		ostream.write_float(value.m_fN);
		FloatArrayHelper.write(ostream, value.m_afThr);
		StringArrayHelper.write(ostream, value.m_asThrNames);
		ostream.write_long(value.m_iNumericID);
		ostream.write_boolean(value.m_bOperative);
	}
}
