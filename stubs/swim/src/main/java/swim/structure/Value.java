// Stand-in: host runtime's value.
package swim.structure;

public abstract class Value implements Item {

  private static final Value EXTANT = new Value() {
    @Override
    public String toString() {
      return "";
    }
  };

  public static Value extant() {
    return EXTANT;
  }

  @Override
  public Value toValue() {
    return this;
  }

  public Value get(String key) {
    // The host runtime gives absent, not null.
    return null;
  }

  public String stringValue() {
    return toString();
  }

}
