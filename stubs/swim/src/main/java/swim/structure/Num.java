// Stand-in: host runtime's number value.
package swim.structure;

import java.math.BigDecimal;

public final class Num extends Value {

  private final BigDecimal number;

  private Num(BigDecimal number) {
    this.number = number;
  }

  public static Num from(String decimal) {
    return new Num(new BigDecimal(decimal));
  }

  public static Num from(long number) {
    return new Num(BigDecimal.valueOf(number));
  }

  public long longValue() {
    return this.number.longValue();
  }

  @Override
  public String toString() {
    return this.number.toPlainString();
  }

}
