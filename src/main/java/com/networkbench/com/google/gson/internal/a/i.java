/*
 * Builds a reflective JSON adapter for a class. create walks the class and its superclasses and
 * turns each field the Excluder keeps into a bound field. Each bound field carries its JSON name,
 * its read and write flags, and a field-level adapter. The bound fields go into a map keyed by
 * JSON name, in the order they were found, and the nested adapter a reads objects name by name and
 * writes them field by field from that map. A field's JSON name comes from SerializedName or from
 * the FieldNamingStrategy, and a field marked Adapt may get a replacement adapter.
 */
package com.networkbench.com.google.gson.internal.a;

import com.networkbench.com.google.gson.FieldNamingStrategy;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;
import com.networkbench.com.google.gson.TypeAdapter;
import com.networkbench.com.google.gson.TypeAdapterFactory;
import com.networkbench.com.google.gson.annotations.Adapt;
import com.networkbench.com.google.gson.annotations.SerializedName;
import com.networkbench.com.google.gson.internal.$Gson$Types;
import com.networkbench.com.google.gson.internal.ConstructorConstructor;
import com.networkbench.com.google.gson.internal.Excluder;
import com.networkbench.com.google.gson.internal.ObjectConstructor;
import com.networkbench.com.google.gson.internal.Primitives;
import com.networkbench.com.google.gson.reflect.TypeToken;
import com.networkbench.com.google.gson.stream.JsonReader;
import com.networkbench.com.google.gson.stream.JsonToken;
import com.networkbench.com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type adapter that reflects over the fields of a type.
 */
public final class i implements TypeAdapterFactory {
    private final ConstructorConstructor a_32;
    private final FieldNamingStrategy b;
    private final Excluder c;

    public i(ConstructorConstructor constructorConstructor,
                                        FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
        this.a_32 = constructorConstructor;
        this.b = fieldNamingPolicy;
        this.c = excluder;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();

        // Primitive classes such as int.class are not assignable to Object, so no adapter is made
        // for them and returning null leaves the type to another factory.
        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        ObjectConstructor<T> constructor = a_32.get(type);
        // The bound-field map is computed here, once per create call, so read and write never
        // reflect over the class again.
        a<T> constructedType = new a<T>(constructor, a(gson, type, raw));
        Gson.Internal.addGeneratedTypeAdapter(gson,constructedType);
        return constructedType;
    }

    /**
     * A field takes part in one direction (serialize true or false) only if the Excluder rejects
     * neither its declared type's class nor the field itself; the map builder calls this once for
     * each direction.
     */
    public boolean a(Field f, boolean serialize) {
        return !c.excludeClass(f.getType(), serialize) && !c.excludeField(f, serialize);
    }

    /**
     * An explicit SerializedName value takes priority; otherwise the FieldNamingStrategy derives
     * the JSON key from the Field.
     */
    private String a(Field f) {
        SerializedName serializedName = f.getAnnotation(SerializedName.class);
        return serializedName == null
                ? b.translateName(f)
                : serializedName.value();
    }

    private b a(
            final Gson context, final Field field, final String name,
            final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // Computed once so the read path can tell primitive fields apart; see the null check
        // below.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
        return new b(name, serialize, deserialize) {
            // The field adapter is looked up when the bound field is created during map building,
            // not on every read or write.
            final TypeAdapter<?> a = i.this.a(context, field, fieldType);
            @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
            @Override void a(JsonWriter writer, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                l t =
                        new l(context, a, fieldType.getType());
                t.write(writer, fieldValue);
            }
            @Override void a(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = a.read(reader);
                // A JSON null is never stored into a primitive field, because Field.set with null
                // on a primitive throws IllegalArgumentException; the field keeps whatever the
                // ObjectConstructor left in it, while non-primitive fields do receive null.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }
        };
    }

    /**
     * Uses Gson's adapter for the field type unless Gson.Internal reports it as a generated
     * adapter and the field also carries Adapt; only in that case is a replacement built from the
     * annotation and the ConstructorConstructor.
     */
    private TypeAdapter<?> a(Gson gson, Field field,TypeToken<?> fieldType) {
        TypeAdapter<?> adapter = gson.getAdapter(fieldType);
        if(Gson.Internal.isGeneratedTypeAdapter(gson,adapter)&& field.isAnnotationPresent(Adapt.class)){
            Adapt adapt = field.getAnnotation(Adapt.class);
            return com.networkbench.com.google.gson.internal.a.a.a(gson,a_32,adapt);
        }else {
            return adapter;
        }
    }



    private Map<String, b> a(Gson context, TypeToken<?> type, Class<?> raw) {
        Map<String, b> result = new LinkedHashMap<String, b>();
        // Interfaces have no instance fields to bind, so the map is empty: writing a non-null
        // value gives an empty object, and reading skips every value.
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.getType();
        // Walks from the requested class up through each superclass and stops before Object;
        // subclass fields are inserted first, and since the map is a LinkedHashMap this fixes the
        // write order.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                // A field excluded in both directions is dropped; a field kept in only one
                // direction is still bound, and its flags decide whether it is read or written.
                if (!serialize && !deserialize) {
                    continue;
                }
                // Needed so private fields can be read and set reflectively, which is why a later
                // IllegalAccessException is treated as impossible.
                field.setAccessible(true);
                // Resolves type variables in the field's generic type against the concrete type
                // being walked, so a List<T> field of Box<String> binds as List<String>.
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                b boundField = a(context, field, a(field),
                        TypeToken.get(fieldType), serialize, deserialize);
                b previous = result.put(boundField.g, boundField);
                // Duplicate JSON names are rejected: if Child extends Parent and both declare a
                // field named id, Child's id is put first, Parent's id then returns it as
                // previous, and the exception names the declared type.
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.g);
                }
            }
            // Moves to the superclass and resolves its generic form against the current type, so
            // type arguments keep flowing upward: for Child extends Parent<String>, Parent's T
            // resolves to String.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    /**
     * One JSON property: g is its key, h allows writing it, i_5 allows reading it, and the two
     * abstract methods move the value between a stream and the owning object.
     */
    static abstract class b {
        final String g;
        final boolean h;
        final boolean i_5;

        protected b(String name, boolean serialized, boolean deserialized) {
            this.g = name;
            this.h = serialized;
            this.i_5 = deserialized;
        }
        abstract void a(JsonWriter writer, Object value) throws IOException, IllegalAccessException;
        abstract void a(JsonReader reader, Object value) throws IOException, IllegalAccessException;
    }

    public static final class a<T> extends TypeAdapter<T> {
        private final ObjectConstructor<T> a;
        private final Map<String, b> b;

        private a(ObjectConstructor<T> constructor, Map<String, b> boundFields) {
            this.a = constructor;
            this.b = boundFields;
        }

        @Override public T read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            // The instance is created before any name is read, so properties absent from the JSON
            // keep their constructed values.
            T instance = a.construct();
            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    b field = b.get(name);
                    // Unknown names and fields kept only for writing are consumed with skipValue,
                    // which keeps the reader positioned on the next name.
                    if (field == null || !field.i_5) {
                        reader.skipValue();
                    } else {
                        field.a(reader, instance);
                    }
                }
            } catch (IllegalStateException e) {
                // Stream state errors, such as beginObject meeting a non-object token, surface as
                // JsonSyntaxException; access errors cannot occur once setAccessible has run,
                // hence AssertionError.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            reader.endObject();
            return instance;
        }

        @Override public void write(JsonWriter writer, T value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();
            try {
                for (b boundField : b.values()) {
                    // Only fields allowed for writing are emitted, in map order, with each name
                    // written before its bound field writes the value.
                    if (boundField.h) {
                        writer.name(boundField.g);
                        boundField.a(writer, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError();
            }
            writer.endObject();
        }
    }
}
