/*
 * Builds and holds one DynamoDB client from a Properties set. load reads the optional region and
 * endpointOverride keys and builds the client, value returns that client, and unload closes it and
 * clears the reference.
 */
package nstream.adapter.dynamodb;

import java.net.URI;
import java.util.Properties;

import nstream.adapter.common.provision.Provision;

import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.DynamoDbClientBuilder;

public class ClientProvision implements Provision<DynamoDbClient> {

  private DynamoDbClient value;

  @Override
  public DynamoDbClient value() {
    return value;
  }

  public void load(Properties properties) {
    DynamoDbClientBuilder builder = DynamoDbClient.builder();
    String region = properties.getProperty("region");
    // With no region key, the region is left to the SDK builder's own default resolution.
    if (region != null) {
      builder.region(Region.of(region));
    }
    String endpointOverride = properties.getProperty("endpointOverride");
    if (endpointOverride != null) {
      builder.endpointOverride(URI.create(endpointOverride));
    }
    // A second load replaces the reference without closing the client built before it.
    value = builder.build();
  }

  public void unload() {
    if (value != null) {
      this.value.close();
    }
    // value() returns null after unload, and before the first load.
    this.value = null;
  }

}
