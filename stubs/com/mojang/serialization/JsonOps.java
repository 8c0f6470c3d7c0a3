/* Stand-in for the host's JsonOps: only the members this mod calls. */
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;

/** Serialized form as Gson JSON elements, the form data-pack files are read in. */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()
                ? DataResult.success(input.getAsString()) : DataResult.error("Not a string: " + input);
    }

    @Override public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // Only JSON numbers pass; the library's JsonOps also reads a boolean as 1 or 0.
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber()
                ? DataResult.success(input.getAsNumber()) : DataResult.error("Not a number: " + input);
    }

    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        // Numbers are rejected; the library's JsonOps reads any nonzero number as true.
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isBoolean()
                ? DataResult.success(input.getAsBoolean()) : DataResult.error("Not a boolean: " + input);
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> entries) {
        JsonObject object = new JsonObject();
        entries.forEach(object::add);
        return object;
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        if (!input.isJsonObject()) return DataResult.error("Not an object: " + input);
        Map<String, JsonElement> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : input.getAsJsonObject().entrySet()) map.put(entry.getKey(), entry.getValue());
        return DataResult.success(map);
    }
}
