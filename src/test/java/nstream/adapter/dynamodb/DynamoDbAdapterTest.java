/*
 * Checks the DynamoDB adapter against a live endpoint. Ingestion relays each scanned item as a
 * command, and a failed item stops polling. Items and settings records mold as expected,
 * publishing writes items, and the client provision opens and closes a client. One client is
 * provisioned once under dynamoClientProvision, the name the agents' settings use to find it.
 * Tables are created only when missing, so they and their items can outlive a run, and fixed keys
 * make reruns overwrite the same items.
 */
package nstream.adapter.dynamodb;

import static nstream.adapter.dynamodb.DynamoDbExample.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static software.amazon.awssdk.services.dynamodb.model.AttributeValue.*;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import nstream.adapter.common.provision.ProvisionLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.core.SdkBytes;
import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;
import software.amazon.awssdk.services.dynamodb.model.ScanRequest;

import swim.api.agent.AgentContext;
import swim.structure.Record;

class DynamoDbAdapterTest {

  static DynamoDbClient client;

  @BeforeAll
  static void loadProvision() {
    ClientProvision provision = new ClientProvision();
    // The ingress conf and the egress defaults both name this provision, so the agents reach this
    // same client.
    ProvisionLoader.loadProvision("dynamoClientProvision", provision, clientProperties());
    client = provision.value();
  }

  @Test
  void ingestRelaysEachScannedItem() throws InterruptedException {
    // Keyed by a string id, which item() keeps as S so the relay's $id resolves to text.
    createTable(client, "ingested", "id");
    for (String arg : List.of("id=1,speed=30", "id=2,speed=45,name=bus")) {
      client.putItem(request -> request.tableName("ingested").item(item(arg)));
    }
    // A 60 s interval leaves only the first scan, 100 ms after start, inside the wait.
    AgentContext context =
        new AgentContext("/dynamodb", ingressConf("ingested", 60000));
    DynamoDbIngestingPatch patch = new DynamoDbIngestingPatch() {
      @Override
      protected ScanRequest scanRequest() {
        // Both commands then arrive only if the patch follows the scan onto its second page.
        return super.scanRequest().toBuilder().limit(1).build(); // a page per item
      }
    };
    context.start(patch);
    // Waits at most 50 × 100 ms = 5 s.
    for (int i = 0; i < 50 && context.commands.size() < 2; i++) {
      Thread.sleep(100);
    }
    context.stop(patch);
    // Compared as sets because a scan returns items in no fixed order.
    assertEquals(Set.of("/vehicle/1 addEvent {id:\"1\",speed:30}",
        "/vehicle/2 addEvent {id:\"2\",speed:45,name:\"bus\"}"), Set.copyOf(context.commands));
  }

  @Test
  void failedItemIsReportedAndStopsPolling() throws InterruptedException {
    createTable(client, "plates", "plate");
    // This item has no id attribute, so the relay schema's $id cannot resolve and ingesting it
    // fails.
    client.putItem(request -> request.tableName("plates").item(item("plate=x")));
    List<Throwable> failures = new CopyOnWriteArrayList<>();
    DynamoDbIngestingPatch patch = new DynamoDbIngestingPatch() {
      @Override
      public void didFail(Throwable error) {
        failures.add(error);
      }
    };
    // A 100 ms interval fits several scans in the 700 ms sleep, so exactly one failure shows
    // polling stopped after the first.
    AgentContext context =
        new AgentContext("/dynamodb", ingressConf("plates", 100));
    context.start(patch);
    Thread.sleep(700);
    context.stop(patch);
    assertEquals(List.of(), context.commands);
    assertEquals(1, failures.size(), "polling goes on after a failed item");
    assertEquals("/dynamodb: {plate=AttributeValue(S=x)} triggered fatal exception; stopping",
        failures.get(0).getMessage());
  }

  @Test
  void structureItemMoldsEveryAttributeType() {
    SdkBytes bytes = SdkBytes.fromUtf8String("z");
    Map<String, AttributeValue> item = new LinkedHashMap<>();
    item.put("s", fromS("a"));
    item.put("n", fromN("-3.5"));
    item.put("bool", fromBool(true));
    // NUL molds to the extant value, which prints as nothing, hence nul: with no value after it.
    item.put("nul", fromNul(true));
    item.put("ss", fromSs(List.of("x", "y")));
    item.put("ns", fromNs(List.of("1", "2")));
    item.put("bs", fromBs(List.of(bytes)));
    item.put("l", fromL(List.of(fromN("1"), fromM(Map.of("b", fromB(bytes))))));
    // Binary values become the SdkBytes text, spliced in so the expectation does not hang on its
    // exact form.
    assertEquals("{s:\"a\",n:-3.5,bool:true,nul:,ss:{\"x\",\"y\"},ns:{1,2},bs:{\"" + bytes
        + "\"},l:{1,{b:\"" + bytes + "\"}}}", DynamoDbAdapterUtils.structureItem(item).toString());
    RuntimeException unknown = assertThrows(RuntimeException.class,
        () -> DynamoDbAdapterUtils.structureItem(Map.of("u", AttributeValue.builder().build())));
    assertEquals("Unknown attribute type: UNKNOWN_TO_SDK_VERSION", unknown.getMessage());
  }

  @Test
  void settingsAreReadOrFallBackToDefaults() {
    DynamoDbIngestingPatch patch = new DynamoDbIngestingPatch();
    assertEquals("DynamoDbIngressSettings.of().firstFetchDelay(100).fetchInterval(5)"
        + ".clientProvisionName(\"dynamoClientProvision\").table(\"t\")"
        + ".relaySchema({nodeUri:{\"/vehicle/\",\"$id\"},laneUri:\"addEvent\",value:\"$\"})",
        patch.parseIngressSettings(ingressConf("t", 5).get("dynamoDbIngressConf")).toString());
    // With only a table slot, the delay and interval fall back to 2000 and 120000 ms, and the
    // provision name and relay schema stay null.
    assertEquals("DynamoDbIngressSettings.of().firstFetchDelay(2000).fetchInterval(120000)"
        + ".clientProvisionName(null).table(\"t\").relaySchema(null)", patch.parseIngressSettings(
        Record.create().attr("dynamoDbIngressSettings").slot("table", "t")).toString());
    // Null and a record with the wrong tag both give the default instance itself, checked by
    // identity.
    assertSame(DynamoDbIngressSettings.defaultSettings(), patch.parseIngressSettings(null));
    assertSame(DynamoDbIngressSettings.defaultSettings(),
        patch.parseIngressSettings(Record.create().attr("dynamoDbEgressSettings")));
    VehiclePublisher publisher = new VehiclePublisher();
    // egressConf sets no provision name, yet it reads as dynamoClientProvision.
    assertEquals("DynamoDbEgressSettings.of().clientProvisionName(\"dynamoClientProvision\")"
        + ".table(\"t\")", publisher.parseEgressSettings(
        egressConf("t").get("dynamoDbEgressConf")).toString());
    assertSame(DynamoDbEgressSettings.defaultSettings(), publisher.parseEgressSettings(null));
  }

  @Test
  void publisherWritesToItsSettingsTable() {
    createTable(client, "published", "id");
    VehiclePublisher publisher = new VehiclePublisher();
    new AgentContext("/publisher", egressConf("published")).start(publisher);
    publisher.publish(item("id=7,name=bus"));
    // One item is expected; id 7 is the key, so reruns overwrite it instead of adding another.
    assertEquals(List.of(item("id=7,name=bus")),
        client.scan(request -> request.tableName("published")).items());
  }

  @Test
  void clientProvisionLoadsAndClosesOnUnload() {
    ClientProvision provision = new ClientProvision();
    provision.load(clientProperties());
    DynamoDbClient loaded = provision.value();
    loaded.listTables();
    // Unloading also closes the client, so the old reference then throws IllegalStateException.
    provision.unload();
    assertNull(provision.value());
    assertThrows(IllegalStateException.class, loaded::listTables);
  }

}
