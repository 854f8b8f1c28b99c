/*
 * Immutable egress configuration holding the name of the provision that supplies the DynamoDB
 * client and the name of the target table. form() builds a structure form from the class on first
 * use, and callers use it to cast a configured Value. defaultSettings returns one shared instance
 * whose provision name is dynamoClientProvision and whose table is null.
 */
package nstream.adapter.dynamodb;

import nstream.adapter.common.AdapterSettings;

import swim.codec.Format;
import swim.codec.Output;
import swim.structure.Form;
import swim.structure.Kind;
import swim.structure.Tag;

@Tag("dynamoDbEgressSettings")
public class DynamoDbEgressSettings implements AdapterSettings {

  private final String clientProvisionName;

  private final String table;

  public DynamoDbEgressSettings(String clientProvisionName, String table) {
    this.clientProvisionName = clientProvisionName;
    this.table = table;
  }

  /**
   * This no-argument constructor builds the defaults and is also available to the class-based
   * form.
   */
  public DynamoDbEgressSettings() {
    this("dynamoClientProvision", null);
  }

  public String clientProvisionName() {
    return clientProvisionName;
  }

  public String table() {
    return table;
  }

  /**
   * Renders as DynamoDbEgressSettings.of().clientProvisionName(..).table(..); toString returns
   * this text through Format.debug.
   */
  public <T> Output<T> debug(Output<T> output) {
    output = output.write("DynamoDbEgressSettings").write('.').write("of").write('(').write(')')
        .write('.').write("clientProvisionName").write('(').debug(this.clientProvisionName).write(')')
        .write('.').write("table").write('(').debug(this.table).write(')');
    return output;
  }

  @Override
  public String toString() {
    return Format.debug(this);
  }

  private static final DynamoDbEgressSettings DEFAULT = new DynamoDbEgressSettings();

  @Kind
  private static Form<DynamoDbEgressSettings> form;

  public static Form<DynamoDbEgressSettings> form() {
    if (form == null) {
      form = Form.forClass(DynamoDbEgressSettings.class);
    }
    return form;
  }

  public static DynamoDbEgressSettings defaultSettings() {
    return DEFAULT;
  }

}
