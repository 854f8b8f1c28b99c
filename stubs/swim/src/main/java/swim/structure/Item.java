// Stand-in: host runtime's item.
package swim.structure;

public interface Item {

  Value toValue();

}
