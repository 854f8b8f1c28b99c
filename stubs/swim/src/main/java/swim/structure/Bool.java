// Stand-in: host runtime's boolean value.
package swim.structure;

public final class Bool extends Value {

  private final boolean value;

  private Bool(boolean value) {
    this.value = value;
  }

  /**
   * Allocates on each call, unlike swim's Bool.from, which returns shared constants.
   */
  public static Bool from(boolean value) {
    return new Bool(value);
  }

  @Override
  public String toString() {
    return String.valueOf(this.value);
  }

}
