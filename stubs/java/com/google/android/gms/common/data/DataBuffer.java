// Stand-in for Google Play services' data buffers: a list of results that is read by position and
// then released.
package com.google.android.gms.common.data;

import java.util.Collections;
import java.util.List;

public class DataBuffer<T> {
    private List<T> items;

    protected DataBuffer(List<T> items) {
        this.items = items;
    }

    public T get(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public void release() {
        items = Collections.emptyList();
    }
}
