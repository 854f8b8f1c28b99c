// Stand-in: host runtime's forms.
package swim.structure;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class Form<T> {

  public abstract Item mold(T object);

  public abstract T cast(Item item);

  private static <T> Form<T> of(Function<T, Item> mold, Function<Item, T> cast) {
    return new Form<T>() {
      @Override
      public Item mold(T object) {
        return mold.apply(object);
      }

      @Override
      public T cast(Item item) {
        return cast.apply(item);
      }
    };
  }

  /**
   * In this stub, forString, forList and forMap have no cast function and forClass has no mold
   * function, so those calls throw NullPointerException; the host runtime's forms work both ways.
   */
  public static Form<String> forString() {
    return of(Text::from, null);
  }

  public static <T> Form<List<T>> forList(Form<T> form) {
    return of(list -> {
      Record record = Record.create();
      list.forEach(element -> record.add(form.mold(element)));
      return record;
    }, null);
  }

  public static <K, V> Form<Map<K, V>> forMap(Form<K> keyForm, Form<V> valueForm) {
    return of(map -> {
      Record record = Record.create();
      map.forEach((key, value) -> record.slot(keyForm.mold(key).toValue().stringValue(),
          valueForm.mold(value).toValue()));
      return record;
    }, null);
  }

  public static <T> Form<T> forClass(Class<T> type) {
    return of(null, item -> cast(type, item));
  }

  private static <T> T cast(Class<T> type, Item item) {
    if (!(item instanceof Record record)
        || !type.getAnnotation(Tag.class).value().equals(record.tag())) {
      return null;
    }
    try {
      T object = type.getDeclaredConstructor().newInstance();
      for (Field field : type.getDeclaredFields()) {
        Value slot = record.get(field.getName());
        if (slot == null) {
          continue;
        }
        Class<?> kind = field.getType();
        Object value = kind == long.class && slot instanceof Num num ? (Object) num.longValue()
            : kind == String.class && slot instanceof Text ? slot.stringValue()
            : kind == Value.class ? slot : null;
        if (value == null) {
          return null;
        }
        field.setAccessible(true);
        field.set(object, value);
      }
      return object;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

}
