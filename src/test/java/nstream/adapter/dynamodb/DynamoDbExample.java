/*
 * Runs the adapter end to end and supplies the fixtures the tests share: client properties, table
 * creation that tolerates an existing table, items parsed from key=value text, and the settings
 * records each agent reads. main provisions the client under dynamoClientProvision first, since
 * both agents' settings name it. It then creates the table, starts the publisher and writes every
 * item before ingestion starts. Finally it stops both contexts and unloads the provision.
 */
package nstream.adapter.dynamodb;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import nstream.adapter.common.provision.ProvisionLoader;

import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;
import software.amazon.awssdk.services.dynamodb.model.BillingMode;
import software.amazon.awssdk.services.dynamodb.model.KeyType;
import software.amazon.awssdk.services.dynamodb.model.ScalarAttributeType;

import swim.api.agent.AgentContext;
import swim.structure.Num;
import swim.structure.Record;
import swim.structure.Value;

/**
 * Plays the host's part: publishes one item per argument, then relays each item by ingestion.
 */
public class DynamoDbExample {

  /**
   * Uses the client and egress settings its base class holds, so it works only after its context
   * has started it.
   */
  static class VehiclePublisher extends DynamoDbPublishingAgent {
    void publish(Map<String, AttributeValue> item) {
      this.client.putItem(request -> request.tableName(this.egressSettings.table()).item(item));
    }
  }

  public static void main(String[] args) throws InterruptedException {
    ClientProvision provision = new ClientProvision();
    ProvisionLoader.loadProvision("dynamoClientProvision", provision, clientProperties());
    createTable(provision.value(), "vehicles", "id");
    VehiclePublisher publisher = new VehiclePublisher();
    AgentContext publisherContext = new AgentContext("/publisher", egressConf("vehicles"));
    publisherContext.start(publisher);
    for (String arg : args) {
      publisher.publish(item(arg));
    }
    DynamoDbIngestingPatch patch = new DynamoDbIngestingPatch();
    AgentContext ingestContext = new AgentContext("/dynamodb", ingressConf("vehicles", 60000));
    ingestContext.start(patch);
    // Waits up to 100 × 100 ms = 10 s for one command per argument; duplicate ids collapse to one
    // item, so in that case the whole wait runs.
    for (int i = 0; i < 100 && ingestContext.commands.size() < args.length; i++) {
      Thread.sleep(100);
    }
    ingestContext.stop(patch);
    publisherContext.stop(publisher);
    provision.unload();
  }

  static Properties clientProperties() {
    Properties properties = new Properties();
    properties.setProperty("region", "us-east-1");
    properties.setProperty("endpointOverride",
        System.getProperty("dynamodb.endpoint", "http://localhost:8000"));
    return properties;
  }

  static void createTable(DynamoDbClient client, String table, String hashKey) {
    // Skipping a table that is already listed lets tests and reruns call this repeatedly.
    if (!client.listTables().tableNames().contains(table)) {
      client.createTable(request -> request.tableName(table)
          .billingMode(BillingMode.PAY_PER_REQUEST)
          .keySchema(key -> key.attributeName(hashKey).keyType(KeyType.HASH))
          .attributeDefinitions(key -> key.attributeName(hashKey)
              .attributeType(ScalarAttributeType.S)));
      // Writing right after createTable can fail while the table is still being created.
      client.waiter().waitUntilTableExists(request -> request.tableName(table));
    }
  }

  // Numbers become N and everything else S, except the hash key id.
  static Map<String, AttributeValue> item(String arg) {
    Map<String, AttributeValue> item = new LinkedHashMap<>();
    // Example: id=2,speed=45,name=bus gives id as S 2, speed as N 45 and name as S bus, kept in
    // that order by the LinkedHashMap.
    for (String pair : arg.split(",")) {
      // The limit of 2 keeps any later '=' in the value; a pair with no '=', even an empty
      // argument, throws ArrayIndexOutOfBoundsException.
      String[] keyValue = pair.split("=", 2);
      item.put(keyValue[0], !keyValue[0].equals("id") && keyValue[1].matches("-?[0-9.]+")
          ? AttributeValue.fromN(keyValue[1]) : AttributeValue.fromS(keyValue[1]));
    }
    return item;
  }

  static Map<String, Value> egressConf(String table) {
    return Map.of("dynamoDbEgressConf",
        Record.create().attr("dynamoDbEgressSettings").slot("table", table));
  }

  static Map<String, Value> ingressConf(String table, long fetchIntervalMillis) {
    // For the item {id:"1",speed:30} this schema relays /vehicle/1 addEvent {id:"1",speed:30},
    // where $ stands for the whole item.
    return Map.of("dynamoDbIngressConf", Record.create().attr("dynamoDbIngressSettings")
        .slot("firstFetchDelayMillis", Num.from(100))
        .slot("fetchIntervalMillis", Num.from(fetchIntervalMillis))
        .slot("clientProvisionName", "dynamoClientProvision")
        .slot("table", table)
        .slot("relaySchema", Record.create()
            .slot("nodeUri", Record.create().add("/vehicle/").add("$id"))
            .slot("laneUri", "addEvent")
            .slot("value", "$")));
  }

}
