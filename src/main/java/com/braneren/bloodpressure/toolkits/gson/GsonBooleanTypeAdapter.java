/*
 * Reads JSON booleans leniently and writes them as numbers. JSON booleans pass through unchanged,
 * strings are true only for "1" or "true" in any letter case, integers are true when nonzero, and
 * null stays null. On write, true becomes 1 and false becomes 0.
 */
package com.braneren.bloodpressure.toolkits.gson;

import com.braneren.bloodpressure.toolkits.Toolkit;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonBooleanTypeAdapter extends TypeAdapter<Boolean> {

	@Override
	public Boolean read(JsonReader in) throws IOException {

		switch (in.peek()) {

			case BOOLEAN: return in.nextBoolean();
			case NULL: in.nextNull(); return null;
			case STRING: String value = in.nextString(); return Toolkit.safeEqualsIgnoreCase(value, "1") || Toolkit.safeEqualsIgnoreCase(value, "true");
			case NUMBER: return in.nextInt() == 0 ? false : true;
			default: return null;
		}
	}

	@Override
	public void write(JsonWriter out, Boolean value) throws IOException {

		if (value == null){ out.nullValue(); }
		else { out.value(value ? 1L : 0L); }
	}

}
