// Stand-in: adapter library's provision.
package nstream.adapter.common.provision;

import java.util.Properties;

public interface Provision<T> {

  T value();

  void load(Properties properties);

}
