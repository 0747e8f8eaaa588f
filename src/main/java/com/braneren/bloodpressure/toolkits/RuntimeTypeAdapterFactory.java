package com.braneren.bloodpressure.toolkits;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes a base type as one of its registered subtypes, chosen by the Integer label in
 * the type field of the JSON object. The label field stays part of the object both ways, so the
 * classes keep their own field of that name: writing uses the subtype's own output, and reading
 * picks the subtype by the label and hands it the whole object.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory
{
    private final Class<?> baseType;
    private final String typeFieldName;
    private final Map<Integer, Class<?>> labelToSubtype = new LinkedHashMap<>();

    private RuntimeTypeAdapterFactory(Class<?> baseType, String typeFieldName)
    {
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName)
    {
        return new RuntimeTypeAdapterFactory<>(baseType, typeFieldName);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> subtype, Integer label)
    {
        labelToSubtype.put(label, subtype);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type)
    {
        if (type.getRawType() != baseType)
            return null;

        final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);
        final Map<Integer, TypeAdapter<?>> labelToAdapter = new LinkedHashMap<>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToAdapter = new LinkedHashMap<>();

        // The base type itself is written as it is: a node read from a change-log row whose local
        // record is gone has no type and is no subtype.
        subtypeToAdapter.put(baseType, gson.getDelegateAdapter(this, TypeToken.get(baseType)));

        for (Map.Entry<Integer, Class<?>> entry : labelToSubtype.entrySet())
        {
            TypeAdapter<?> adapter = gson.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToAdapter.put(entry.getKey(), adapter);
            subtypeToAdapter.put(entry.getValue(), adapter);
        }

        return new TypeAdapter<R>()
        {
            @Override
            public void write(JsonWriter out, R value) throws IOException
            {
                @SuppressWarnings("unchecked")
                TypeAdapter<R> adapter = (TypeAdapter<R>) subtypeToAdapter.get(value.getClass());

                if (adapter == null)
                    throw new JsonParseException("Unregistered subtype " + value.getClass().getName() + " of " + baseType.getName());

                jsonElementAdapter.write(out, adapter.toJsonTree(value));
            }

            @Override
            public R read(JsonReader in) throws IOException
            {
                JsonObject object = jsonElementAdapter.read(in).getAsJsonObject();
                JsonElement labelElement = object.get(typeFieldName);

                if (labelElement == null || labelElement.isJsonNull())
                    throw new JsonParseException("Missing field " + typeFieldName + " for " + baseType.getName());

                int label = labelElement.getAsInt();

                @SuppressWarnings("unchecked")
                TypeAdapter<R> adapter = (TypeAdapter<R>) labelToAdapter.get(label);

                if (adapter == null)
                    throw new JsonParseException("Unknown " + typeFieldName + " " + label + " for " + baseType.getName());

                return adapter.fromJsonTree(object);
            }
        }.nullSafe();
    }
}
