// Stand-in for Google Play services' DataBufferUtils: copies a buffer's results into a list and
// releases the buffer.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public class DataBufferUtils {

    public static <T> ArrayList<T> freezeAndClose(DataBuffer<T> buffer) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < buffer.getCount(); i++) {
            list.add(buffer.get(i));
        }
        buffer.release();
        return list;
    }
}
