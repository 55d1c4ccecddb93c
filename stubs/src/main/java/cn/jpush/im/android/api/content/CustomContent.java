// Stand-in for JMessage's CustomContent (JMessage IM SDK, not served by any registry).
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/** Key/value content: strings and numbers are kept apart, as the app reads them. */
public class CustomContent extends MessageContent {
    private final Map<String, String> strings = new HashMap<>();
    private final Map<String, Number> numbers = new HashMap<>();

    public void setAllValues(Map<String, ?> values) {
        for (Map.Entry<String, ?> e : values.entrySet()) {
            if (e.getValue() instanceof Number) numbers.put(e.getKey(), (Number) e.getValue());
            else if (e.getValue() != null) strings.put(e.getKey(), e.getValue().toString());
        }
    }

    public Map<String, String> getAllStringValues() { return new HashMap<>(strings); }

    public Map<String, Number> getAllNumberValues() { return new HashMap<>(numbers); }

    @Override public ContentType getContentType() { return ContentType.custom; }
}
