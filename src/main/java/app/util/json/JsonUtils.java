/*
 * Wraps one shared, statically configured Jackson ObjectMapper that converts objects to JSON and
 * back. Each method returns null on null or empty input and, after printing the stack trace, on a
 * caught failure. A null result can therefore mean either missing input or a failed conversion.
 */
package app.util.json;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * @Description: Json转换工具
 */
public class JsonUtils {
    /**
     * 自动忽略空值
     * 自动忽略序列化后属性不存在的实体类字段
     */
    public static final ObjectMapper mapper = new ObjectMapper();

    static {
        // 未知属性不报错
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // An empty JSON array given where an object is expected deserializes as null.
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true);
        // 为null不序列化
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Beans with no serializable properties become {} instead of raising an error.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    /**
     * 实体类序列化
     *
     * @param object 对象
     * @return json
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }

        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same null-on-failure rule for a plain class target; generic parameters are lost here, so use
     * the TypeReference overload for those.
     */
    public static <T> T fromJson(String json, Class<T> tClass) {
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return mapper.readValue(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析json，支持解析泛型
     *
     * @param json json字符串
     * @param type 对象类型
     * @return 实体类
     */
    public static <T> T fromJson(String json, TypeReference type) {
        if (TextUtils.isEmpty(json))
            return null;
        // Jackson's parse and mapping errors subclass IOException and yield null, while other
        // runtime exceptions propagate.
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
