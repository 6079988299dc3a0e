/*
 * Declares two remote calls. Each takes a token and a string map, and each reports an Integer to a
 * Kotlin Function1 listener.
 */
package pong.registration;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface RemoteDataSource {

    void sendEvent(String token, Map<String, String> map, Function1<? super Integer, Unit> listener);

    void sendRequest(String token, Map<String, String> map, Function1<? super Integer, Unit> listener);
}
