package com.pelnotra.nusoma.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of one section, carried to ItemDetailActivity in the "home_items" extra.
 */
public class HomeItemList<T> implements Serializable {
    private List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Copies into an ArrayList, so the list stays serializable and later changes to the
        // argument don't show.
        this.items = new ArrayList<>(items);
    }
}
