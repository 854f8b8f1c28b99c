/*
 * Base publishing agent that, on start, loads egress settings from dynamoDbEgressConf, looks up
 * the named DynamoDB client provision, and keeps its client for subclasses to write with.
 */
package nstream.adapter.dynamodb;

import java.util.Map;

import nstream.adapter.common.egress.PublisherAgent;
import nstream.adapter.common.provision.ProvisionLoader;

import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;

import swim.structure.Value;

public abstract class DynamoDbPublishingAgent extends PublisherAgent<DynamoDbEgressSettings,
    Map<String, AttributeValue>> {

  protected DynamoDbClient client;

  protected void assignClient(DynamoDbClient client) {
    this.client = client;
  }

  @Override
  protected DynamoDbEgressSettings parseEgressSettings(Value prop) {
    // When the cast yields null, the defaults apply, with provision name dynamoClientProvision.
    final DynamoDbEgressSettings obj = DynamoDbEgressSettings.form().cast(prop);
    return obj == null ? DynamoDbEgressSettings.defaultSettings() : obj;
  }

  protected void stagePublication() {
    loadSettings("dynamoDbEgressConf");
    assignClient(ProvisionLoader.<DynamoDbClient>getProvision(this.egressSettings.clientProvisionName()).value());
    info(nodeUri() + ": successfully assigned client for publication");
  }

  public void didStart() {
    info(nodeUri() + ": didStart");
    // Staging runs here, so client stays null until the agent has started.
    stagePublication();
  }

  /**
   * Stopping only logs; the client taken from the provision is not closed here.
   */
  public void willStop() {
    info(nodeUri() + ": willStop");
  }

}
