// Stand-in for Jolyglot (com.github.VictorAlbertos.Jolyglot): the JSON serializer interface RxCache persists with.
package io.victoralbertos.jolyglot;

import java.lang.reflect.Type;

public interface JolyglotGenerics {
    String toJson(Object src);

    <T> T fromJson(String json, Type typeOfT);
}
