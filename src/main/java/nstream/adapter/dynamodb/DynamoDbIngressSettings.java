/*
 * Immutable ingress configuration holding the first poll delay, the poll interval, the client
 * provision name, the table to scan, and a relay schema Value handed to the relay DSL. As in the
 * egress settings, form() lazily builds a form for casting a configured Value, and defaultSettings
 * returns one shared instance.
 */
package nstream.adapter.dynamodb;

import nstream.adapter.common.AdapterSettings;

import swim.codec.Format;
import swim.codec.Output;
import swim.structure.Form;
import swim.structure.Kind;
import swim.structure.Tag;
import swim.structure.Value;

@Tag("dynamoDbIngressSettings")
public class DynamoDbIngressSettings implements AdapterSettings {

  /**
   * Delay before the first scan, in milliseconds.
   */
  private final long firstFetchDelayMillis;

  /**
   * Delay between scans, in milliseconds, passed to scheduleWithFixedDelay.
   */
  private final long fetchIntervalMillis;

  private final String clientProvisionName;

  private final String table;

  private final Value relaySchema;

  public DynamoDbIngressSettings(long firstFetchDelayMillis, long fetchIntervalMillis,
      String clientProvisionName, String table, Value relaySchema) {
    this.firstFetchDelayMillis = firstFetchDelayMillis;
    this.fetchIntervalMillis = fetchIntervalMillis;
    this.clientProvisionName = clientProvisionName;
    this.table = table;
    this.relaySchema = relaySchema;
  }

  public DynamoDbIngressSettings() {
    // Defaults: the first scan after 2000 ms (2 s), then every 120000 ms (2 min); the provision
    // name, table and schema are null.
    this(2000, 120000, null, null, null);
  }

  public long firstFetchDelayMillis() {
    return firstFetchDelayMillis;
  }

  public long fetchIntervalMillis() {
    return fetchIntervalMillis;
  }

  public String clientProvisionName() {
    return clientProvisionName;
  }

  public String table() {
    return table;
  }

  public Value relaySchema() {
    return relaySchema;
  }

  /**
   * Debug labels drop the Millis suffix and read firstFetchDelay and fetchInterval.
   */
  public <T> Output<T> debug(Output<T> output) {
    output = output.write("DynamoDbIngressSettings").write('.').write("of").write('(').write(')')
        .write('.').write("firstFetchDelay").write('(').debug(this.firstFetchDelayMillis).write(')')
        .write('.').write("fetchInterval").write('(').debug(this.fetchIntervalMillis).write(')')
        .write('.').write("clientProvisionName").write('(').debug(this.clientProvisionName).write(')')
        .write('.').write("table").write('(').debug(this.table).write(')')
        .write('.').write("relaySchema").write('(').debug(relaySchema).write(')');
    return output;
  }

  @Override
  public String toString() {
    return Format.debug(this);
  }

  private static final DynamoDbIngressSettings DEFAULT = new DynamoDbIngressSettings();

  @Kind
  private static Form<DynamoDbIngressSettings> form;

  /**
   * Built from the class on the first call; later calls return the same form.
   */
  public static Form<DynamoDbIngressSettings> form() {
    if (form == null) {
      form = Form.forClass(DynamoDbIngressSettings.class);
    }
    return form;
  }

  /**
   * Shared instance, returned by the ingesting agent when casting the configured Value yields
   * null.
   */
  public static DynamoDbIngressSettings defaultSettings() {
    return DEFAULT;
  }

}
