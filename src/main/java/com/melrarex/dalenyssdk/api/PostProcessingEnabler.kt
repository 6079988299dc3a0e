/*
 * Wraps the adapter Gson would otherwise pick for every type, so that any object that implements
 * PostProcessable has gsonPostProcess run right after it is read. Writing passes through
 * unchanged.
 */
package com.melrarex.dalenyssdk.api

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class PostProcessingEnabler : TypeAdapterFactory {
    interface PostProcessable {
        fun gsonPostProcess()
    }

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the wrapper does not wrap itself.
        val delegate = gson.getDelegateAdapter(this, type)

        // Lets deserialized PostProcessable objects finish their own setup
        return object: TypeAdapter<T>() {
            override fun read(reader: JsonReader): T? {
                val obj = delegate.read(reader)
                // Field values are read through their own wrapped adapters, so nested
                // PostProcessable objects finish before their parent. A JSON null yields null and
                // skips the call.
                if (obj is PostProcessable)
                {
                    obj.gsonPostProcess()
                }
                return obj
            }

            override fun write(out: JsonWriter, value: T?) {
                delegate.write(out, value)
            }

        }
    }
}
