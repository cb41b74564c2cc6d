/*
 * Fills two static registries at class load, both keyed by Class.getName(). serializerInstances
 * maps a type name to a ready object, and serializerClasses maps a type name to a class.
 * Primitives and their boxes are registered under both names, e.g. "int" and "java.lang.Integer",
 * so either form finds an entry. A second, Class-keyed table is sorted into the two registries
 * according to whether each value is a TypeBase.
 */
package serialization2;

import values.BaseFlag;
import values.BaseMarker;
import values.BaseObject;
import values.BaseOption;
import values.BaseTag;
import values.BaseValue;
import values.Choice;
import values.HexDigits;
import values.Marker;
import values.Placeholder;
import values.Token;

import types.BufferedTokens;

import json.mapper.TypeBase;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import app.util6.FactoryBase;

public abstract class TypeSerializers extends FactoryBase implements Serializable {
    public static final int DEFAULT_KIND;
    protected static final HashMap serializerClasses;
    protected static final HashMap serializerInstances;

    static {
        DEFAULT_KIND = 0;
        serializerClasses = new HashMap<>();
        HashMap hashMap = serializerInstances = new HashMap<>();

        // Some types share one object, such as Token.SECOND for StringBuffer, StringBuilder,
        // Character and char. Others get a fresh object per key, e.g. separate Choice objects for
        // Integer and int.
        hashMap.put(String.class.getName(), new Placeholder());
        Token token2 = Token.SECOND;
        hashMap.put(StringBuffer.class.getName(), token2);
        hashMap.put(StringBuilder.class.getName(), token2);
        hashMap.put(Character.class.getName(), token2);
        hashMap.put(Character.TYPE.getName(), token2);
        hashMap.put(Integer.class.getName(), new Choice());
        hashMap.put(Integer.TYPE.getName(), new Choice());
        hashMap.put(Long.class.getName(), new Choice());
        hashMap.put(Long.TYPE.getName(), new Choice());
        Choice choice2 = Choice.SECOND;
        hashMap.put(Byte.class.getName(), choice2);
        hashMap.put(Byte.TYPE.getName(), choice2);
        Choice choice3 = Choice.THIRD;
        hashMap.put(Short.class.getName(), choice3);
        hashMap.put(Short.TYPE.getName(), choice3);
        hashMap.put(Double.class.getName(), new Choice());
        hashMap.put(Double.TYPE.getName(), new Choice());
        Choice choice4 = Choice.FIRST;
        hashMap.put(Float.class.getName(), choice4);
        hashMap.put(Float.TYPE.getName(), choice4);
        hashMap.put(Boolean.TYPE.getName(), new Placeholder());
        hashMap.put(Boolean.class.getName(), new Placeholder());
        hashMap.put(BigInteger.class.getName(), new Placeholder());
        hashMap.put(BigDecimal.class.getName(), new Placeholder());
        hashMap.put(Calendar.class.getName(), Marker.FIRST);
        hashMap.put(Date.class.getName(), Marker.SECOND);
        // hashMap2 is keyed by Class and holds either an instance or a Class. The loop below
        // converts each key to its name and routes the value to one registry.
        HashMap hashMap2 = new HashMap<>();
        hashMap2.put(URL.class, new Token());
        hashMap2.put(URI.class, new Token());
        hashMap2.put(Currency.class, new Token());
        hashMap2.put(UUID.class, new HexDigits());
        hashMap2.put(Pattern.class, new Token());
        hashMap2.put(Locale.class, new Token());
        hashMap2.put(AtomicBoolean.class, BaseFlag.class);
        hashMap2.put(AtomicInteger.class, BaseMarker.class);
        hashMap2.put(AtomicLong.class, BaseTag.class);
        hashMap2.put(File.class, BaseOption.class);
        hashMap2.put(Class.class, BaseValue.class);
        Token token3 = Token.FIRST;
        // Void.TYPE's name is "void", so the box and the primitive both resolve to Token.FIRST.
        hashMap2.put(Void.class, token3);
        hashMap2.put(Void.TYPE, token3);
        // Routing example: AtomicBoolean maps to BaseFlag.class, which is not a TypeBase, so it
        // lands in serializerClasses. A value that is neither a TypeBase nor a Class throws
        // ClassCastException on the cast.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof TypeBase) {
                hashMap.put(((Class) entry.getKey()).getName(), (TypeBase) value);
            } else {
                serializerClasses.put(((Class) entry.getKey()).getName(), (Class) value);
            }
        }
        // Added directly to serializerClasses after the loop rather than through hashMap2.
        serializerClasses.put(BufferedTokens.class.getName(), BaseObject.class);
    }
}
