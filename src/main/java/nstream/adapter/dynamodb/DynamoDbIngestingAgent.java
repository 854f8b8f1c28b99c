/*
 * Base agent that polls a DynamoDB table on a timer and passes each scanned item to ingestion.
 * stageReception loads settings from dynamoDbIngressConf, takes the client from the named
 * provision, and schedules fetchAndIngest with the configured first delay and interval. Subclasses
 * supply the ScanRequest and the ingest step. pollTimer is shared with cancel, which stops later
 * polls.
 */
package nstream.adapter.dynamodb;

import java.util.Map;

import nstream.adapter.common.ingress.IngestorMetricsAgent;
import nstream.adapter.common.provision.ProvisionLoader;

import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;
import software.amazon.awssdk.services.dynamodb.model.ScanRequest;

import swim.concurrent.TimerRef;
import swim.structure.Value;

public abstract class DynamoDbIngestingAgent extends IngestorMetricsAgent<DynamoDbIngressSettings,
    Map<String, AttributeValue>> {

  protected DynamoDbClient client;

  protected TimerRef pollTimer;

  protected void assignClient(DynamoDbClient client) {
    this.client = client;
  }

  protected void fetchAndIngest() {
    // scanPaginator follows LastEvaluatedKey from page to page, so one call walks the whole scan
    // result; each item goes to ingestOrCancel.
    for (Map<String, AttributeValue> item : client.scanPaginator(scanRequest()).items()) {
      ingestOrCancel(item);
    }
  }

  protected abstract ScanRequest scanRequest();

  protected void cancel() {
    if (pollTimer != null) {
      pollTimer.cancel();
    }
  }

  @Override
  public void didFailIngest(Map<String, AttributeValue> item, Exception cause) {
    this.didFail(new RuntimeException(this.nodeUri() + ": " + item.toString() +
        " triggered fatal exception; stopping", cause));
  }

  @Override
  protected DynamoDbIngressSettings parseIngressSettings(Value prop) {
    // When the cast yields null, the shared default settings are used.
    final DynamoDbIngressSettings obj = DynamoDbIngressSettings.form().cast(prop);
    return obj == null ? DynamoDbIngressSettings.defaultSettings() : obj;
  }

  /**
   * The client has to be assigned before the timer is scheduled, because fetchAndIngest reads it
   * when the timer fires.
   */
  protected void stageReception() {
    loadSettings("dynamoDbIngressConf");
    assignClient(ProvisionLoader.<DynamoDbClient>getProvision(
        this.ingressSettings.clientProvisionName()).value());
    // Poll the table with a fixed delay between scans.
    this.pollTimer = scheduleWithFixedDelay(() -> pollTimer,
        this.ingressSettings.firstFetchDelayMillis(), this.ingressSettings.fetchIntervalMillis(),
        () -> this.fetchAndIngest());
  }

}
