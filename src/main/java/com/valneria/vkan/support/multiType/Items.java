package com.valneria.vkan.support.multiType;

import java.util.ArrayList;
import java.util.Collection;

/** A container of items which displayed in the recycler view */
public class Items extends ArrayList<Object> {
  /**
   * A plain ArrayList of Object, so items of different types share one list.
   */
  public Items() {
    super();
  }

  public Items(int capacity) {
    super(capacity);
  }

  public Items(Collection<?> collection) {
    super(collection);
  }
}
