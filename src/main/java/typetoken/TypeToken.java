/*
 * Captures a full generic Java type at runtime so it can be compared and used as a key, relying on
 * Gson's internal type helpers. Subclassing with a concrete argument, as in new
 * TypeToken<List<String>>() {}, lets the protected constructor read that argument from the generic
 * superclass, while of and ofType wrap a Type that is already known. Both paths canonicalize the
 * type, derive its raw class and cache its hash, and equality compares the types structurally.
 */
package typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

/**
 * 类型标记
 */
public class TypeToken<T> {

    /**
     * 已生效类型
     */
    final Type type;

    /**
     * 已生效类型的基类型
     */
    final Class<? super T> rawType;

    /**
     * 已生效类型的哈希值
     */
    final int hash;

    /**
     * Must be called through a subclass, since getClass() is that subclass; for List<String>, type
     * becomes List<String> and rawType becomes List.
     */
    protected TypeToken() {
        // 子类的基类是TypeToken<T>，取其类型参数
        type = getSuperclassTypeParameter(getClass());

        // 获取对应类型
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);

        // 获取哈希
        hash = type.hashCode();
    }

    TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));

        // 获取对应类型
        rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);

        // 获取哈希
        hash = this.type.hashCode();
    }

    /**
     * 获取对应类型TypeToken
     *
     * @param type 对应Class类型
     * @return TypeToken 对应TypeToken
     */
    public static <T> TypeToken<T> of(Class<T> type) {
        // 实例化
        return new TypeToken<>(type);
    }

    /**
     * 获取对应类型TypeToken
     *
     * @param type 对应类型
     * @return TypeToken 对应TypeToken
     */
    public static TypeToken<?> ofType(Type type) {
        // 实例化
        return new TypeToken<>(type);
    }

    /**
     * 获取基类的类型参数
     *
     * @param subclass 子类
     * @return Type 基类的类型参数
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        // 获取基类的类型
        Type superclass = subclass.getGenericSuperclass();
        // A subclass that extends TypeToken without arguments has a plain Class as its superclass,
        // so there is no argument to read.
        if (superclass instanceof Class) {
            // Missing type parameter.
            throw new RuntimeException("Missing type parameter.");
        }

        // 获取类型参数数据
        return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    /**
     * 获取基类型
     *
     * @return 基类型
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        // 相等则返回true，否则返回false
        return o instanceof TypeToken && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        // Cached at construction and consistent with equals, because both depend only on the
        // canonical type.
        return this.hash;
    }

    @Override
    public final String toString() {
        // 返回内部的类型
        return $Gson$Types.typeToString(type);
    }

}
