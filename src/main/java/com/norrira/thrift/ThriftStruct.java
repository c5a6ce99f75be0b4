package com.norrira.thrift;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.BitSet;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Shared base of the hand-written Thrift structs, method arguments and method results of SVIface
 * and OCSPIface. A subclass declares public fields and names them in field-id order, from id 1, or
 * from id 0 for a method result whose only field is success. Fields are read and written by id, the
 * wire type following the Java type: int i32, long i64, boolean bool, String string, ByteBuffer
 * binary, a ThriftStruct a struct. As in generated code, a primitive field is always written except
 * a result's success, which is written once set; an object field is written when not null.
 */
public abstract class ThriftStruct implements TBase<ThriftStruct, TFieldIdEnum> {

	private static final long serialVersionUID = 1L;

	private final short firstId;
	private final transient Field[] fields;
	private final BitSet isset = new BitSet();

	protected ThriftStruct(int firstId, String... names) {
		this.firstId = (short) firstId;
		this.fields = new Field[names.length];
		for (int i = 0; i < names.length; i++) {
			try {
				fields[i] = getClass().getField(names[i]);
			} catch (NoSuchFieldException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Sets the fields in order, as a generated all-fields constructor does.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ThriftStruct> T with(Object... values) {
		for (int i = 0; i < values.length; i++) {
			set(i, values[i]);
		}
		return (T) this;
	}

	public boolean isSetField(int index) {
		return fields[index].getType().isPrimitive() ? isset.get(index) : get(index) != null;
	}

	protected void setIsSet(int index, boolean value) {
		isset.set(index, value);
	}

	protected static byte[] bytes(ByteBuffer buffer) {
		return buffer == null ? null : TBaseHelper.byteBufferToByteArray(buffer);
	}

	private Object get(int index) {
		try {
			return fields[index].get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private void set(int index, Object value) {
		try {
			fields[index].set(this, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		isset.set(index);
	}

	private static byte typeOf(Class<?> type) {
		if (type == int.class) {
			return TType.I32;
		} else if (type == long.class) {
			return TType.I64;
		} else if (type == boolean.class) {
			return TType.BOOL;
		} else if (type == String.class || type == ByteBuffer.class) {
			return TType.STRING;
		}
		return TType.STRUCT;
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		iprot.readStructBegin();
		for (TField field = iprot.readFieldBegin(); field.type != TType.STOP; field = iprot.readFieldBegin()) {
			int i = field.id - firstId;
			if (i < 0 || i >= fields.length || field.type != typeOf(fields[i].getType())) {
				TProtocolUtil.skip(iprot, field.type);
			} else if (field.type == TType.I32) {
				set(i, iprot.readI32());
			} else if (field.type == TType.I64) {
				set(i, iprot.readI64());
			} else if (field.type == TType.BOOL) {
				set(i, iprot.readBool());
			} else if (fields[i].getType() == String.class) {
				set(i, iprot.readString());
			} else if (field.type == TType.STRING) {
				// copied out, since the protocol may hand out a view of its reused frame buffer
				set(i, ByteBuffer.wrap(bytes(iprot.readBinary())));
			} else {
				try {
					ThriftStruct struct = (ThriftStruct) fields[i].getType().newInstance();
					struct.read(iprot);
					set(i, struct);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		oprot.writeStructBegin(new TStruct(getClass().getSimpleName()));
		for (int i = 0; i < fields.length; i++) {
			Object value = get(i);
			boolean primitive = fields[i].getType().isPrimitive();
			if (primitive ? firstId > 0 || isset.get(i) : value != null) {
				byte type = typeOf(fields[i].getType());
				oprot.writeFieldBegin(new TField(fields[i].getName(), type, (short) (firstId + i)));
				if (type == TType.I32) {
					oprot.writeI32((Integer) value);
				} else if (type == TType.I64) {
					oprot.writeI64((Long) value);
				} else if (type == TType.BOOL) {
					oprot.writeBool((Boolean) value);
				} else if (value instanceof String) {
					oprot.writeString((String) value);
				} else if (type == TType.STRING) {
					oprot.writeBinary((ByteBuffer) value);
				} else {
					((ThriftStruct) value).write(oprot);
				}
				oprot.writeFieldEnd();
			}
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	// The generic TBase accessors below are not used by the Thrift runtime paths this SDK takes.

	@Override
	public TFieldIdEnum fieldForId(int fieldId) {
		return null;
	}

	@Override
	public boolean isSet(TFieldIdEnum field) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getFieldValue(TFieldIdEnum field) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setFieldValue(TFieldIdEnum field, Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ThriftStruct deepCopy() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int compareTo(ThriftStruct other) {
		throw new UnsupportedOperationException();
	}
}
