package com.fendavio.android.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Writes strings with every non-ASCII character escaped (backslash, u, four hex digits), so the
 * JSON text is pure ASCII.
 */
public class StringUnicodeSerializer extends JsonSerializer<String> {

    @Override
    public void serialize(String value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.setHighestNonEscapedChar(0x7f);
        gen.writeString(value);
    }
}
