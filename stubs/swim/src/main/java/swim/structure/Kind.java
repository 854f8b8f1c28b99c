// Stand-in: host runtime's form field marker.
package swim.structure;

public @interface Kind {
}
