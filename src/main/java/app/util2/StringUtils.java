/*
 * Small string helpers: null and blank tests, stripping of tabs and line breaks, a check that a
 * key in config.ConfigStore holds a non-blank value, and sorting a map by key.
 */
package app.util2;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static final int DEFAULT_FLAGS = 0;
    // 定义一个正则表达式模式，用于匹配空白字符
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("([\t\r\n])+");
    
    // 从字符串中移除空白字符
    public static String removeWhitespace(String input) {
        if(null == input || "".equals(input)) {
            return input;
        }
        
        // The pattern matches only tab, carriage return and newline, so spaces are kept.
        Matcher matcher = WHITESPACE_PATTERN.matcher(input);
        return matcher.replaceAll("");
    }
    
    // 检查字符串是否为空
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    // 非空且不全是空白
    public static boolean isValid(String str) {
        // trim drops every char up to U+0020, so a string made only of spaces or control
        // characters is not valid.
        return str != null && str.trim().length() > 0;
    }

    // 远程配置里有这个键的值
    public static boolean isEnabled(String configKey) {
        return isValid(config.ConfigStore.getString(configKey, null));
    }
    
    // 根据键的自然顺序排序映射
    public static Map<String, String> sortByKey(final Map<String, String> unsortedMap) {
        // Null or empty input returns null rather than an empty map.
        if (unsortedMap == null || unsortedMap.isEmpty())
            return null;
        TreeMap<String, String> sortedMap = new TreeMap<String, String>(
                new Comparator<Object>() {
                    @Override
                    public int compare(Object key1, Object key2) {
                        // Keys compare by String.compareTo, so uppercase sorts before lowercase. A
                        // null key throws NullPointerException.
                        return ((String) key1).compareTo((String) key2);
                    }
                });
        sortedMap.putAll(unsortedMap);
        return sortedMap;
    }
}
