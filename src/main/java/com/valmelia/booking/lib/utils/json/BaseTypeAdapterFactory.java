/*
 * Wraps Gson's default adapter for one model class so that subclasses can change the JSON tree on
 * its way in and out through hook methods. Gson calls create for each type it needs, and an
 * adapter is built only when the raw type is exactly modelClass. On write, the delegate turns the
 * model into a tree, "source" is added for ModelMarker models, onSerialize edits the tree, and
 * then the tree is streamed out. On read, the whole value is read as a tree, then
 * beforeDeserialize runs, then the delegate builds the model, then onDeserialize runs.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.ModelMarker;
import com.valmelia.booking.lib.utils.LogTags;

import java.io.IOException;

public abstract class BaseTypeAdapterFactory<C> implements TypeAdapterFactory {
    /**
     * Set on every call to create, whether or not the type matches, so it holds the Gson instance
     * that most recently asked this factory.
     */
    protected Gson gson;
    /**
     * Matched by exact equality in create. It is also the class whose declared fields getJsonName
     * reflects on.
     */
    protected Class<? extends C> modelClass;

    public BaseTypeAdapterFactory(Class<? extends C> modelClass) {
        this.modelClass = modelClass;
    }

    /**
     * Runs after the delegate has built the model, and only for non-null JSON. Subclasses use it
     * to fill fields that need conversion from the tree.
     */
    protected void onDeserialize(C model, JsonElement element) {

    }

    /**
     * Sees the raw tree before the delegate does, so changes made to it here affect the built
     * model. It is called for a JSON null too.
     */
    protected void beforeDeserialize(JsonElement element) {

    }

    /**
     * Gets the tree after the delegate and the "source" property have been applied. Edits made
     * here are written out because the tree is streamed afterwards. It is called only for a
     * non-null model.
     */
    protected void onSerialize(C model, JsonElement jsonElement) {

    }


    private TypeAdapter<C> createAdapter(Gson gson, TypeToken<C> type) {
        // Note the use of getDelegateAdapter here. The
        // delegateAdapter != gson.getAdapter(Type). This is key to avoiding a
        // neverending loop; otherwise we are constantly handing back the same
        // type adapter object.
        final TypeAdapter<C> delegate = (TypeAdapter<C>) gson.getDelegateAdapter(this, type);
        // Streams whole trees in and out, which lets the hooks work on a JsonElement and not on a
        // reader or writer.
        final TypeAdapter<JsonElement> elementAdapter = (TypeAdapter<JsonElement>) gson.getAdapter(JsonElement.class);
        return new TypeAdapter<C>() {
            @Override
            public void write(JsonWriter jsonWriter, C model) throws IOException {

                JsonElement element = null;
                element = delegate.toJsonTree(model);
                if (model != null){
                    // The cast assumes that a ModelMarker model serializes to a JSON object.
                    if (model instanceof ModelMarker) {
                        final JsonObject obj = (JsonObject) element;
                        obj.addProperty("source", "ANDROID");
                    }
                    onSerialize(model, element);
                }

                // The write comes last so that the "source" property and onSerialize edits are
                // included.
                elementAdapter.write(jsonWriter, element);
            }

            @Override
            public C read(JsonReader jsonReader) throws IOException {
                JsonElement element = elementAdapter.read(jsonReader);

                beforeDeserialize(element);
                C model = delegate.fromJsonTree(element);
                // Skipping the hook for a JSON null keeps subclasses from handling a null input.
                if (!element.isJsonNull()) {
                    onDeserialize(model, element);
                }
                return model;
            }
        };
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        this.gson = gson;
        // A subclass or superclass of modelClass gets null here, so Gson moves on to its next
        // factory. For example, a factory built with BookingStop.class does not handle a subclass
        // of BookingStop.
        if (modelClass.equals(type.getRawType())) {
            return (TypeAdapter<T>) createAdapter(gson, (TypeToken<C>) type);
        }
        return null;
    }

    /**
     * Looks only at fields declared directly on modelClass, not inherited ones, and returns the
     * name from the field's JsonField annotation. If there is no such field, it logs and falls
     * back to an empty string.
     */
    String getJsonName(String fieldName) {
        JsonField annotation = null;
        try {
            annotation = modelClass.getDeclaredField(fieldName).getAnnotation(JsonField.class);
            return annotation.name();
        } catch (NoSuchFieldException exception) {
            ApplicationLog.logDebugWithThrowable(LogTags.getTag(BookingAdapter.class), "error", exception);
        }
        return "";
    }

    /**
     * Treats a missing key, for which JsonObject.get returns null, the same as an explicit JSON
     * null.
     */
    boolean isNullElement(JsonElement element) {
        return element == null || element.isJsonNull();
    }
}
