// Stand-in: host runtime's record.
package swim.structure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public final class Record extends Value {

  private final Map<String, Value> slots = new LinkedHashMap<>();

  private final List<Value> values = new ArrayList<>();

  private String tag;

  public static Record create() {
    return new Record();
  }

  public static Record create(int capacity) {
    return new Record();
  }

  public Record attr(String tag) {
    this.tag = tag;
    return this;
  }

  public String tag() {
    return this.tag;
  }

  public Record slot(String key, Value value) {
    this.slots.put(key, value);
    return this;
  }

  public Record slot(String key, String value) {
    return slot(key, Text.from(value));
  }

  public Record add(Item item) {
    this.values.add(item.toValue());
    return this;
  }

  public Record add(String value) {
    return add(Text.from(value));
  }

  @Override
  public Value get(String key) {
    // Null for a missing key in this stub, where the host runtime returns the absent value.
    return this.slots.get(key);
  }

  public List<Value> values() {
    return this.values;
  }

  @Override
  public String toString() {
    StringJoiner string = new StringJoiner(",", this.tag == null ? "{" : "@" + this.tag + "{", "}");
    this.slots.forEach((key, value) -> string.add(key + ":" + value));
    this.values.forEach(value -> string.add(value.toString()));
    return string.toString();
  }

}
