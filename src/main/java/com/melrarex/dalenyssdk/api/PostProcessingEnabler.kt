package com.melrarex.dalenyssdk.api

import j7.f_2
import j7.v_2
import j7.w_2

import q7.a_2
import q7.c_2

/**
 * Wraps every adapter Gson makes, so nested objects get post-processed too.
 */
internal class PostProcessingEnabler : w_2 {
    interface PostProcessable {
        fun gsonPostProcess()
    }

    override fun <T> create(gson: f_2, type: p7.a_2<T>): v_2<T> {
        // Asking for the next adapter after this factory avoids returning this wrapper again,
        // which would recurse forever.
        val delegate = gson.n(this, type)

        // Lets deserialized PostProcessable objects finish their own setup
        return object: v_2<T>() {
            override fun read(reader: a_2): T? {
                val obj = delegate.read(reader)
                // A null result fails the check and is returned without processing.
                if (obj is PostProcessable)
                {
                    obj.gsonPostProcess()
                }
                return obj
            }

            override fun write(out: c_2, value: T?) {
                delegate.write(out, value)
            }

        }
    }
}
