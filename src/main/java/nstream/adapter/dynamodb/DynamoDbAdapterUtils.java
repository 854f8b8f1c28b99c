/*
 * Converts a DynamoDB item map into a swim structure Value by molding each AttributeValue
 * according to its type. structureItem wraps the item in a string-keyed map form whose value form
 * is ATTRIBUTE_VALUE_MOLDER. List and map attributes recurse through that same form, and number
 * sets go through NS_MOLDER. Both forms only mold; cast throws UnsupportedOperationException.
 */
package nstream.adapter.dynamodb;

import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.AttributeValue;

import swim.structure.Bool;
import swim.structure.Form;
import swim.structure.Item;
import swim.structure.Num;
import swim.structure.Record;
import swim.structure.Text;
import swim.structure.Value;

public final class DynamoDbAdapterUtils {

  private DynamoDbAdapterUtils() {}

  public static Value structureItem(Map<String, AttributeValue> item) {
    return Form.forMap(Form.forString(), ATTRIBUTE_VALUE_MOLDER).mold(item).toValue();
  }

  /**
   * NS_MOLDER is declared below, but mold only reads it when called, after both static fields are
   * set.
   */
  private static final Form<AttributeValue> ATTRIBUTE_VALUE_MOLDER = new Form<AttributeValue>() {
    @Override
    public Item mold(AttributeValue attributeValue) {
      switch (attributeValue.type()) {
        case BOOL:
          return Bool.from(attributeValue.bool());
        case B:
          // Binary values become Text holding the toString() of the SDK bytes.
          return Text.from(attributeValue.b().toString());
        case BS:
          // A binary set becomes a Record with one string item per element, in the order the SDK
          // list holds them.
          int itemCount = attributeValue.bs().size();
          Record record = Record.create(itemCount);
          for (int i = 0; i < itemCount; i++) {
            record.add(attributeValue.bs().get(i).toString());
          }
          return record;
        case L:
          return Form.forList(ATTRIBUTE_VALUE_MOLDER).mold(attributeValue.l()).toValue();
        case M:
          return Form.forMap(Form.forString(), ATTRIBUTE_VALUE_MOLDER).mold(attributeValue.m()).toValue();
        case N:
          // DynamoDB sends numbers as strings, so N and NS values are parsed through Num.from.
          return Num.from(attributeValue.n());
        case NS:
          return Form.forList(NS_MOLDER).mold(attributeValue.ns()).toValue();
        case NUL:
          // A NUL attribute maps to extant rather than to absent.
          return Value.extant();
        case S:
          return Text.from(attributeValue.s());
        case SS:
          return Form.forList(Form.forString()).mold(attributeValue.ss()).toValue();
        // A type this SDK version cannot name, or any unmatched type, aborts the whole conversion
        // with a RuntimeException.
        case UNKNOWN_TO_SDK_VERSION:
        default:
          throw new RuntimeException("Unknown attribute type: " + attributeValue.type());
      }
    }

    @Override
    public AttributeValue cast(Item item) {
      throw new UnsupportedOperationException();
    }

    public Class<?> type() {
      return AttributeValue.class;
    }
  };

  private static final Form<String> NS_MOLDER = new Form<String>() {
    @Override
    public Item mold(String s) {
      return Num.from(s);
    }

    @Override
    public String cast(Item item) {
      throw new UnsupportedOperationException();
    }

    public Class<?> type() {
      return String.class;
    }
  };

}
