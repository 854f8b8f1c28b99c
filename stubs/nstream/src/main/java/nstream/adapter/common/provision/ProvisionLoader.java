// Stand-in: adapter library's provision registry.
package nstream.adapter.common.provision;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class ProvisionLoader {

  private static final Map<String, Provision<?>> PROVISIONS = new ConcurrentHashMap<>();

  public static void loadProvision(String name, Provision<?> provision, Properties properties) {
    provision.load(properties);
    PROVISIONS.put(name, provision);
  }

  public static <T> Provision<T> getProvision(String name) {
    return (Provision<T>) PROVISIONS.get(name);
  }

}
