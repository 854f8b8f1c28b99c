// Stand-in: host runtime's formatting.
package swim.codec;

public final class Format {

  public static String debug(Object object) {
    return object instanceof Debug debug ? debug.debug(new Output<String>()).toString()
        : String.valueOf(object);
  }

}
