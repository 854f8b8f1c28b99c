// Stand-in: host runtime's debug form.
package swim.codec;

public interface Debug {

  <T> Output<T> debug(Output<T> output);

}
