/*
 * Builds the registry that maps types to serializers for Json. createRegistry registers the core
 * types, and defaultSerializer adds date, timestamp and binary handlers on top. Every delegating
 * serializer gets the same dispatcher instance, so nested values are looked up in the full
 * registry, including entries added after the delegate was created.
 */
package com.brivaren.serial;

import com.brivaren.DbObject;
import com.brivaren.DbRef;

import org.bson.types.BSONTimestamp;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.CodeWScope;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class SerializerFactory {
	public static Serializer defaultSerializer() {
		TypeDispatchSerializer s = createRegistry();
		// DateSerializer receives the dispatcher, like the other delegating serializers.
		s.register(Date.class, new DateSerializer(s));
		s.register(BSONTimestamp.class, new TimestampSerializer(s));
		s.register(Binary.class, new BinarySerializer());
		// byte arrays get their own entry and, like Binary, are written by BinarySerializer.
		s.register(byte[].class, new BinarySerializer());
		return s;
	}

	static TypeDispatchSerializer createRegistry() {
		TypeDispatchSerializer s = new TypeDispatchSerializer();
		s.register(Object[].class, new ArraySerializer(s));
		// Boolean and Number values are written with toString, so they appear without quotes.
		s.register(Boolean.class, new ToStringSerializer());
		s.register(Code.class, new CodeSerializer(s));
		s.register(CodeWScope.class, new ScopedCodeSerializer(s));
		s.register(DbObject.class, new DbObjectSerializer(s));
		s.register(DbRef.class, new DbRefSerializer(s));
		s.register(Iterable.class, new IterableSerializer(s));
		s.register(Map.class, new MapSerializer(s));
		s.register(MaxKey.class, new MaxKeySerializer(s));
		s.register(MinKey.class, new MinKeySerializer(s));
		s.register(Number.class, new ToStringSerializer());
		s.register(ObjectId.class, new ObjectIdSerializer(s));
		s.register(Pattern.class, new PatternSerializer(s));
		// Strings are quoted and escaped by Json.writeString.
		s.register(String.class, new StringSerializer());
		s.register(UUID.class, new UuidSerializer(s));
		return s;
	}
}
