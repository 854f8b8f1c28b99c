// Stand-in: host runtime's text output.
package swim.codec;

public class Output<T> {

  private final StringBuilder string = new StringBuilder();

  public Output<T> write(String text) {
    this.string.append(text);
    return this;
  }

  public Output<T> write(int character) {
    this.string.appendCodePoint(character);
    return this;
  }

  public Output<T> debug(Object object) {
    return write(object instanceof String ? "\"" + object + '"' : String.valueOf(object));
  }

  @Override
  public String toString() {
    return this.string.toString();
  }

}
